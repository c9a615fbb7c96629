package com.garlator.sdk.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

// 输入内容被修改时，标记为需要手动登录
final class ChangeTrackingWatcher implements TextWatcher {
	final TbAccountLoginActivity activity;

	ChangeTrackingWatcher(TbAccountLoginActivity activity) {
		this.activity = activity;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// && binds tighter than ||, so any deletion sets the flag. An insertion sets it unless the
		// text is exactly the remembered-password marker.
		if (!TextUtils.equals(s, TbAccountLoginActivity.PASSWORD_MARKER) && count > 0 || before > 0)
			activity.forceManualLogin = true;
	}

	public final void afterTextChanged(Editable s) {
	}
}
