/*
 * Small static helpers with no state of their own. Each one reads only its arguments, the given
 * context, or the global LoginState.user.
 */
package com.garlator.sdk.util;

import android.content.Context;
import android.content.Intent;

import com.garlator.sdk.bean.TbUser;
import com.garlator.sdk.bean.UserInfo;
import com.garlator.sdk.configs.LoginState;
import com.garlator.sdk.ui.TbAccountLoginActivity;
import com.garlator.sdk.ui.TbMainActivity;

import java.util.UUID;

public final class SdkHelper {

	/**
	 * 根据分辨率进行转换 (dp 转 px)
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
		// 0.5 = 5.0, so 5.
		return (int) (dpValue * scale + 0.5f);
	}

	public static TbUser toTbUser(UserInfo user) {
		// A null user maps to null, not to an empty TbUser.
		if (user != null) {
			TbUser tb = new TbUser();
			tb.account = user.account;
			tb.name = user.name;
			tb.uid = user.id;
			tb.session = user.sessionKey;
			return tb;
		}
		return null;
	}

	public static void notifyToolbar(Context context) {
		new Thread(new ToolbarNotifyTask(context)).start();
	}

	/**
	 * Opens the main page, or the login page when no user is logged in.
	 */
	public static void launchHome(Context context, int position) {
		try {
			Intent intent;
			UserInfo user = LoginState.user;
			if (user != null) {
				intent = new Intent(context, TbMainActivity.class);
				intent.putExtra("userInfo", user);
			} else {
				intent = new Intent(context, TbAccountLoginActivity.class);
				intent.putExtra("isAutoLogin", true);
			}
			// NEW_TASK lets a non-activity context, such as the application context, start the
			// activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("position", position);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String fileNameFromUrl(String url) {
		String fileName;
		int pos = url.lastIndexOf('?');
		// With a query string, the name is the text between the last '/' before '?' and the '?':
		// "a/b/f.apk?x=1" gives "f.apk". A '?' at index 0 or 1 counts as no query.
		if (pos > 1) {
			fileName = url.substring(url.lastIndexOf('/', pos) + 1, pos);
		} else {
			fileName = url.substring(url.lastIndexOf('/') + 1);
		}
		// An empty or blank name, such as from a URL ending in '/', is replaced by a random UUID
		// followed by ".apk".
		if (fileName == null || "".equals(fileName.trim())) {
			fileName = UUID.randomUUID() + ".apk";
		}
		return fileName;
	}

}
