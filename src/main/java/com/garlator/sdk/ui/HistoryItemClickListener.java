/*
 * Selecting a history row puts that account in the username field, closes the dropdown, looks up
 * the saved account by name and fills the password from it.
 */
package com.garlator.sdk.ui;

import android.text.TextUtils;
import android.view.View;

import com.garlator.sdk.bean.UserInfo;
import com.garlator.sdk.database.AccountDao;

final class HistoryItemClickListener implements View.OnClickListener {
	final LoginHistoryAdapter adapter;
	final int position;

	HistoryItemClickListener(LoginHistoryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		adapter.activity.usernameField
				.setText(adapter.items.get(this.position));
		adapter.activity.dropdownWindow.dismiss();
		UserInfo userInfo = AccountDao.findByAccount(adapter.activity,
				adapter.activity.usernameField.getText().toString());

		// The flag is true only when a saved record exists and its account equals defaultUser's,
		// which the server lookup set.
		TbAccountLoginActivity.fillPassword(adapter.activity, userInfo, userInfo != null &&
				TextUtils.equals(userInfo.account,
						adapter.activity.defaultUser.account));
		// This is reset after the fields are filled, so any flag set while filling them does not
		// survive.
		adapter.activity.forceManualLogin = false;
	}
}
