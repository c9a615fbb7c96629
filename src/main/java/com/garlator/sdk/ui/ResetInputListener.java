package com.garlator.sdk.ui;

import android.view.View;

final class ResetInputListener implements View.OnClickListener {
	final TbAccountLoginActivity activity;

	ResetInputListener(TbAccountLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		TbAccountLoginActivity.openForgetPassword(activity);
	}
}
