package com.garlator.sdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class AccountLoginClickListener implements OnClickListener {

	final TbAccountLoginActivity activity;
	
	AccountLoginClickListener(TbAccountLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.openRegisterPage();
	}

}
