/*
 * Installed as a selection callback, it makes every text-selection action mode end as soon as it
 * starts, so no menu is shown.
 */
package com.garlator.sdk.ui;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

// 密码输入框不提供复制、剪切等选择菜单
final class PasswordSelectionCallback implements ActionMode.Callback {
	final TbAccountLoginActivity activity;

	PasswordSelectionCallback(TbAccountLoginActivity activity) {
		this.activity = activity;
	}

	public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Returning false here aborts the action mode, so the remaining callbacks are present only
		// to satisfy the interface.
		return false;
	}

	public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		return false;
	}

	public final void onDestroyActionMode(ActionMode mode) {
	}
}
