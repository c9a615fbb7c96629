/*
 * Logs the current user out. The logout type is always stored. Only when a user is logged in does
 * it disable auto-login (for type 1), clear the global user and refresh the toolbar in the
 * background.
 */
package com.garlator.sdk.util;

import android.content.Context;

import com.garlator.sdk.configs.LoginState;

public final class LogoutTask {

	private Context context;
	private int logoutType;

	public LogoutTask(Context context, int type) {
		this.context = context;
		this.logoutType = type;
	}

	public final void logout() {
		GameInfoPrefs.setLogoutFlag(context, logoutType);
		if (LoginState.user != null) {
			if (logoutType == 1) {
				GameInfoPrefs.setAutoLogin(context, false);
			}
			LoginState.user = null;
			SdkHelper.notifyToolbar(context);
		}
	}
}
