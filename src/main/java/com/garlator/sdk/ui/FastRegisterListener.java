/*
 * Forwards a click to the login activity's openRegisterPage; the clicked view is ignored.
 */
package com.garlator.sdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class FastRegisterListener implements OnClickListener {

	final TbAccountLoginActivity activity;
	
	FastRegisterListener(TbAccountLoginActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.openRegisterPage();
	}

}
