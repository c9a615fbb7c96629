/*
 * Delete button of one history row. It starts AccountDeleteTask on a new thread, removes the
 * account from the adapter's list and refreshes the dropdown.
 */
package com.garlator.sdk.ui;

import android.view.View;

final class HistoryDeleteListener implements View.OnClickListener {
	final LoginHistoryAdapter adapter;
	final int position;

	HistoryDeleteListener(LoginHistoryAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		String account = adapter.items.get(this.position);
		Thread thread = new Thread(new AccountDeleteTask(this, account));
		thread.start();
		// remove(Object) drops only the first equal entry. An emptied list closes the dropdown and
		// clears both fields.
		adapter.items.remove(account);
		adapter.notifyDataSetChanged();
		if (adapter.items.isEmpty()) {
			adapter.activity.dropdownWindow.dismiss();
			adapter.activity.usernameField.setText("");
			adapter.activity.passwordField.setText("");
		}
	}
}
