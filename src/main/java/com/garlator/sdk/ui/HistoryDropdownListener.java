/*
 * Passes each click on its view to the static TbAccountLoginActivity.toggleHistoryDropdown, with
 * the activity given at construction.
 */
package com.garlator.sdk.ui;

import android.view.View;

final class HistoryDropdownListener implements View.OnClickListener {
	final TbAccountLoginActivity activity;

	HistoryDropdownListener(TbAccountLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		TbAccountLoginActivity.toggleHistoryDropdown(activity);
	}
}
