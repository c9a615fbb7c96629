/*
 * Builds the URLs the SDK calls, from server addresses decrypted out of the file "TbGsi.txt" and
 * cached in the static gsi. The account, SDK and message getters each append a fixed mode query to
 * one base path. buildGameServerUrl assembles a query string of game, user, payment and device
 * values, encrypts it, signs it with MD5 over the ciphertext plus a decoded key, and appends both
 * to the game server's 3.0 path. Every URL getter loads gsi first, so the file must be readable
 * before any request is made.
 */
package com.garlator.sdk.configs;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garlator.sdk.bean.GsiInfo;
import com.garlator.sdk.bean.UserInfo;
import com.garlator.sdk.util.DeviceInfo;
import com.garlator.sdk.util.FileUtils;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.util.CryptoUtil;

import java.net.URLEncoder;

public final class ApiUrls {

	/**
	 * Decoded server addresses, shared by every URL builder; null until loadGsi succeeds.
	 */
	public static GsiInfo gsi;

	private static ApiUrls instance;
	private static String cachedAppVersion;
	private static String cachedSdkVersion;

	private ApiUrls() {
	}

	public static synchronized ApiUrls getInstance() {
		if (instance == null) {
			instance = new ApiUrls();
		}
		return instance;
	}

	/**
	 * Reads and decrypts the file only while gsi is null; a failure is only printed, so gsi stays
	 * null and the next URL request tries again.
	 */
	private static void loadGsi(Context context) {
		try {
			if (gsi == null) {
				String gsiStr = FileUtils.readFile(context, "TbGsi.txt");
				String decrypt = CryptoUtil.decryptDesHex(gsiStr);
				gsi = new GsiInfo(decrypt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only a non-empty value is cached, so an empty read is repeated on the next call;
	 * getSdkVersion does the same with index 1.
	 */
	public final synchronized String getAppVersion(Context ctx) {
		if (TextUtils.isEmpty(cachedAppVersion)) {
			cachedAppVersion = DeviceInfo.readVersionLine(ctx, 0);
		}
		return cachedAppVersion;
	}

	private synchronized String getSdkVersion(Context ctx) {
		if (TextUtils.isEmpty(cachedSdkVersion)) {
			cachedSdkVersion = DeviceInfo.readVersionLine(ctx, 1);
		}
		return cachedSdkVersion;
	}

	/**
	 * tgi is joined with no separator, so it has to end with a slash for the path to be valid.
	 */
	private static String getAccountApiUrl(Context context) {
		loadGsi(context);
		return gsi.tgi + "api/account.ashx";
	}

	/**
	 * A slash is added only when missing: "srv" and "srv/" both give "srv/3.0/".
	 */
	private static String getApi3Url(Context context) {
		loadGsi(context);
		return gsi.gameServer.endsWith("/") ? gsi.gameServer + "3.0/"
				: gsi.gameServer + "/3.0/";
	}

	private static String getSdkApiUrl(Context context) {
		loadGsi(context);
		return gsi.gameSdk + "api/Sdk4.ashx";
	}

	private static String getMessageApiUrl(Context context) {
		loadGsi(context);
		return gsi.gameSdk + "api/message.ashx";
	}

	/**
	 * 从设备的登录历史中删除账号
	 * 
	 * @return
	 */
	public static String getDeleteAccountUrl(Context context) {
		// The mode number picks the server operation; the query starts with "?", so further
		// parameters must be added with "&".
		return getAccountApiUrl(context) + "?mode=10";
	}

	public static String getTokenLoginUrl(Context context) {
		return getAccountApiUrl(context) + "?mode=32";
	}

	/**
	 * 推荐的注册账号名
	 * 
	 * @return
	 */
	public static String getSuggestAccountUrl(Context context) {
		return getAccountApiUrl(context) + "?mode=05";
	}

	/**
	 * 设备的登录历史
	 * 
	 * @return
	 */
	public static String getLoginHistoryUrl(Context context) {
		return getAccountApiUrl(context) + "?mode=61";
	}

	/**
	 * 注册
	 * 
	 * @return
	 */
	public static String getRegisterUrl(Context context) {
		return getAccountApiUrl(context) + "?mode=31";
	}

	/**
	 * 登录
	 * 
	 * @return
	 */
	public static String getLoginUrl(Context context) {
		return getAccountApiUrl(context) + "?mode=21";
	}

	/**
	 * 检查更新
	 * 
	 * @return
	 */
	public static String getCheckUpdateUrl(Context context) {
		return getSdkApiUrl(context) + "?mode=01";
	}

	/**
	 * 查询订单
	 * 
	 * @return
	 */
	public static String getOrderCheckUrl(Context context) {
		return getSdkApiUrl(context) + "?mode=02";
	}

	/**
	 * 未读消息数
	 * 
	 * @return
	 */
	public static String getUnreadCountUrl(Context context) {
		return getMessageApiUrl(context) + "?mode=12";
	}

	/**
	 * 接口参数
	 * 
	 * @return
	 */
	private String buildParams(Context context, UserInfo user, TbPayInfo payInfo) {

		// A null user leaves uid, username and email empty; a null payInfo sends order 0, empty
		// descriptions and amount 0. Any exception, such as a missing telephony service, makes the
		// method return null.
		try {
			StringBuffer sb = new StringBuffer();

			sb.append("gid=").append(GameInfoPrefs.getAppId(context));
			sb.append("&uid=").append(user != null ? user.id : "");
			sb.append("&username=").append(user != null ? user.name : "");
			sb.append("&email=").append(user != null ? user.account : "");
			sb.append("&order=")
					.append(payInfo != null ? payInfo.getSerial() : 0);
			sb.append("&des=").append(
					payInfo != null ? payInfo.getPayDescription() : "");
			sb.append("&bank=").append(0);
			sb.append("&amount=").append(
					payInfo != null ? payInfo.getNeedPayRMB() : 0);
			sb.append("&osType=").append(Build.MODEL);
			sb.append("&osVer=").append(Build.VERSION.RELEASE);
			sb.append("&ver=").append(getAppVersion(context));
			sb.append("&dver=").append(getSdkVersion(context));
			sb.append("&udid=").append(DeviceInfo.getUdid(context));
			// When no channel is reported, a fixed default channel name is sent instead.
			sb.append("&channel=").append(
					DeviceInfo.getChannel(context) == null ? "tongbu"
							: DeviceInfo.getChannel(context));
			sb.append("&paydes=").append(
					payInfo != null ? payInfo.getPayDescription() : "");
			sb.append("&debug=").append(0);
			// Seconds, not milliseconds: 12345 ms gives "12".
			sb.append("&timestamp=").append(
					String.valueOf(System.currentTimeMillis() / 1000));
			sb.append("&platform=").append("android");
			// Sends 1 when the SIM reports a non-empty operator code, otherwise 0.
			sb.append("&sms=")
					.append(!TextUtils.isEmpty(((TelephonyManager) context
							.getSystemService(Context.TELEPHONY_SERVICE))
							.getSimOperator()) ? 1 : 0);

			return sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 生成带加密参数和签名的地址
	 * 
	 * @return
	 */
	public final String buildGameServerUrl(Context context, UserInfo user, TbPayInfo payInfo, String mode) {
		try {
			String params = buildParams(context, user, payInfo);
			String encrypted = CryptoUtil.encryptDesBase64(params);
			// The signature covers the ciphertext before URL encoding, so the server must decode
			// the key parameter before checking it.
			String sign = CryptoUtil.md5(encrypted
					+ CryptoUtil.decodeKey("121 801 711 89 301 011 111 611 34"));
			StringBuffer sb = new StringBuffer();
			sb.append(getApi3Url(context)).append(mode);
			// Base64 text can contain "+", "/" and "=", which must be escaped inside a query
			// string.
			sb.append("?key=").append(URLEncoder.encode(encrypted, "utf-8"));
			sb.append("&sign=").append(sign);

			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
