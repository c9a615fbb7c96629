/*
 * Text watcher that empties the password field when the watched text changes by a single
 * character.
 */
package com.garlator.sdk.ui;

import android.text.Editable;
import android.text.TextWatcher;

// 再次改变用户名输入框的内容时，清除密码输入框
final class ClearOnTextChangeWatcher implements TextWatcher {
	final TbAccountLoginActivity activity;

	ClearOnTextChangeWatcher(TbAccountLoginActivity activity) {
		this.activity = activity;
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Either count or before must be 1: typing or deleting one character clears it, but
		// setting "abc" into an empty field (before 0, count 3) does not.
		if (count == 1 || before == 1)
			activity.passwordField.setText("");
	}

	public final void afterTextChanged(Editable s) {
	}
}
