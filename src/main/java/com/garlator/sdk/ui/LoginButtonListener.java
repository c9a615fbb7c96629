/*
 * Connects the login button to TbAccountLoginActivity.doLogin, passing the activity it was built
 * with; it keeps no state of its own.
 */
package com.garlator.sdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class LoginButtonListener implements OnClickListener {
	final TbAccountLoginActivity activity;

	LoginButtonListener(TbAccountLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Forwards to the activity's login path.
		TbAccountLoginActivity.doLogin(activity);
	}
}
