/*
 * Handles a click on the failure dialog's forget button: it opens the forget-password page for the
 * login activity, then empties its password field.
 */
package com.garlator.sdk.ui;

import android.view.View;

final class FailDialogForgetListener implements View.OnClickListener {
	final TbAccountLoginActivity activity;

	FailDialogForgetListener(TbAccountLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The password is cleared after openForgetPassword runs.
		TbAccountLoginActivity.openForgetPassword(activity);
		activity.passwordField.setText("");
	}
}
