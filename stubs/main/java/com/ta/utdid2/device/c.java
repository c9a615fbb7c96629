/*
 * Stand-in for the device-id library the SDK sends as IDFA: a stable id for this device and app,
 * derived from ANDROID_ID and the package name.
 */
package com.ta.utdid2.device;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

public class c {

	public static String a(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return UUID.nameUUIDFromBytes((context.getPackageName() + androidId).getBytes()).toString();
	}
}
