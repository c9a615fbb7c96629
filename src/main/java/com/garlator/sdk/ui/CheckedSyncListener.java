/*
 * Checking the box this listener is attached to also checks the remember-password box; unchecking
 * does nothing. UncheckSyncListener covers the opposite direction.
 */
package com.garlator.sdk.ui;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class CheckedSyncListener implements OnCheckedChangeListener {
	final TbAccountLoginActivity activity;

	CheckedSyncListener(TbAccountLoginActivity activity) {
		this.activity = activity;
	}

	// 设置"保存密码"为勾选
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked)
			activity.rememberPwdBox.setChecked(true);
	}
}
