/*
 * Cancel button of the auto-login tip: it cancels the activity's whole timer, which drops the
 * pending delayed login.
 */
package com.garlator.sdk.ui;

import android.view.View;

final class LoginCancelListener implements View.OnClickListener {
	final AccountLoginHandler handler;

	LoginCancelListener(AccountLoginHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void onClick(View v) {
		handler.activity.timer.cancel();
	}
}
