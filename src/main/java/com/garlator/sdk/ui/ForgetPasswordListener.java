/*
 * Forwards a click to the static openForgetPassword for the bound login activity; the view
 * argument is not used.
 */
package com.garlator.sdk.ui;

import android.view.View;

final class ForgetPasswordListener implements View.OnClickListener {
	final TbAccountLoginActivity activity;

	ForgetPasswordListener(TbAccountLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		TbAccountLoginActivity.openForgetPassword(activity);
	}
}
