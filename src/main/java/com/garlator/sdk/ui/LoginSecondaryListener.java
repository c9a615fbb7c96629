package com.garlator.sdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class LoginSecondaryListener implements OnClickListener {
	final TbAccountLoginActivity activity;

	LoginSecondaryListener(TbAccountLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Forwards to the activity's secondary login path.
		TbAccountLoginActivity.doLogin(activity);
	}
}
