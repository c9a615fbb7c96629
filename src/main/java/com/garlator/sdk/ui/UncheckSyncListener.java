/*
 * Counterpart of CheckedSyncListener: only an uncheck acts. It unchecks autoLoginBox, so
 * auto-login does not stay checked once this box is cleared.
 */
package com.garlator.sdk.ui;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class UncheckSyncListener implements OnCheckedChangeListener {
	final TbAccountLoginActivity activity;

	UncheckSyncListener(TbAccountLoginActivity activity) {
		this.activity = activity;
	}

	// 取消"记住密码"的勾选时，同时取消"一键登录"的勾选
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (!isChecked)
			activity.autoLoginBox.setChecked(false);
	}
}
