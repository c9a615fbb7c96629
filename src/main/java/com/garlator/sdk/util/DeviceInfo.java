/*
 * Static helpers that read identifiers and metadata from the device and from installed packages,
 * plus one line of a bundled raw text resource. Most of them catch failures and return a default
 * value such as 0, "0", an empty string or null instead of throwing. Only getUdid keeps state
 * between calls, through GameInfoPrefs.
 */
package com.garlator.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garlator.sdk.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public final class DeviceInfo {
	public static String getUdid(Context context) {
		// The ID is computed once and stored through GameInfoPrefs. Later calls return the stored
		// value while it is non-empty, so changes to the underlying IDs do not change it.
		String udid = GameInfoPrefs.getUdid(context);
		if (TextUtils.isEmpty(udid)) {
			String android_id = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			String mac_address = getMacAddress(context);

			// The three parts are joined before hashing. A null part enters the string as "null",
			// so a missing device ID still gives a hash.
			udid = CryptoUtil.md5(android_id + deviceId + mac_address);
			GameInfoPrefs.setUdid(context, udid);
		}
		return udid;
	}

	public static String getMacAddress(Context mContext) {
		// Stays empty when reading the Wi-Fi info throws, for example when the service or the
		// connection info is null.
		String macAddress = "";
		try {
			WifiManager wifiMgr = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
			macAddress = wifiInfo.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return macAddress;
	}

	public static int getVersionCode(Context mContext, String packageName) {
		try {
			int versionCode = 0;
			// An empty or null package name gives 0 with no lookup. An unknown package makes
			// getPackageInfo throw NameNotFoundException, which also gives 0.
			if (!TextUtils.isEmpty(packageName)) {
				PackageManager pm = mContext.getPackageManager();
				PackageInfo info = pm.getPackageInfo(packageName, 0);
				versionCode = info.versionCode;
			}
			return versionCode;
		} catch (Exception ex) {
			return 0;
		}
	}

	public static String getChannel(Context context) {
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			// Joining with "" turns the value into text, so a missing key gives the string "null",
			// not null. Null is returned only when the lookup throws, for example when the app has
			// no meta-data bundle.
			return appInfo.metaData.get("TONGBU_CHANNEL") + "";
		} catch (Exception e) {
			return null;
		}
	}

	public static String getSignatureHash(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		PackageInfo packageInfo = null;
		String signatureHashStr = "";
		try {
			packageInfo = pm.getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (packageInfo != null) {
			// Only the first signature is hashed, using its toString text. When the package is not
			// found, the result stays the empty string.
			String signatureStr = packageInfo.signatures[0].toString();
			signatureHashStr = CryptoUtil.md5(signatureStr);
		}
		return signatureHashStr;
	}

	/**
	 * @param ctx
	 * @param lineIndex
	 *            行号
	 * @return 相应版本
	 */
	public static String readVersionLine(Context ctx, int lineIndex) {
		InputStream in = null;
		String version = "0";
		try {
			Resources resources = ctx.getResources();
			in = resources.openRawResource(R.raw.ver_data);
			// Decodes the resource with the platform default charset.
			Reader rd = new InputStreamReader(in, Charset.defaultCharset());
			List<String> lines = readLines(rd);
			// An empty file keeps "0". A lineIndex past the end throws IndexOutOfBoundsException,
			// which the catch also turns into "0": with two lines, index 2 gives "0".
			if(lines.size()>0)
				version = lines.get(lineIndex);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on both the success and failure paths. closeStream ignores a null stream and
			// any close error.
			closeStream(in);
		}
		return version;
	}
	
	private static List<String> readLines(Reader input) throws IOException {
	    // Reuses the reader when it is already buffered; otherwise it wraps it. Lines come back in
	    // file order, without line terminators.
	    BufferedReader reader = input instanceof BufferedReader ? (BufferedReader) input
	            : new BufferedReader(input);
	    List<String> list = new ArrayList<String>();
	    String line = reader.readLine();
	    while (line != null) {
	        list.add(line);
	        line = reader.readLine();
	    }
	    return list;
	}
	
	private static void closeStream(InputStream os) {
		try {
			if (os != null)
				os.close();
		} catch (IOException e) {
		}
	}
}
