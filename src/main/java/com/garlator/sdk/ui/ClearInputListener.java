/*
 * Click handler that empties only the password field; the username and all flags stay as they are.
 */
package com.garlator.sdk.ui;

import android.view.View;

final class ClearInputListener implements View.OnClickListener {
	final TbAccountLoginActivity activity;

	ClearInputListener(TbAccountLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.passwordField.setText("");
	}
}
