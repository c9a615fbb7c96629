/*
 * Click handler for the register button; it passes every click to
 * TbAccountRegisterActivity.onRegisterClick with the activity it holds.
 */
package com.garlator.sdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class RegisterClickListener implements OnClickListener {
	final TbAccountRegisterActivity activity;

	RegisterClickListener(TbAccountRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		TbAccountRegisterActivity.onRegisterClick(activity);
	}
}
