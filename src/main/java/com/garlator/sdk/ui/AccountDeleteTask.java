/*
 * Removes one account from login history off the UI thread: it sends the server delete request for
 * the account, then deletes the matching row from the local account table.
 */
package com.garlator.sdk.ui;

import com.garlator.sdk.database.AccountDbHelper;

final class AccountDeleteTask implements Runnable {
	final HistoryDeleteListener parent;
	final String account;

	AccountDeleteTask(HistoryDeleteListener parent, String account) {
		this.parent = parent;
		this.account = account;
	}

	@Override
	public void run() {
		try {
			parent.adapter.activity.historyDeleteRequest.sendRequest(parent.adapter.activity, this.account);
			TbAccountLoginActivity activity = parent.adapter.activity;
			// 同时删除本地数据库中保存的该账号
			AccountDbHelper.getInstance(activity).getWritableDatabase().execSQL(
					"delete from account_table where account = ?",
					new Object[] { this.account });
		} catch (Exception e) {
			// Any failure is only printed; if the server request throws, the local row is left in
			// place.
			e.printStackTrace();
		}
	}
}
