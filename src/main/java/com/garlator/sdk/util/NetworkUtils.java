/*
 * Decides whether the device has a usable network by sorting the active connection into internal
 * types: Wi-Fi, WAP, 2G or 3G. Only the zero value, kept when there is no active connected
 * network, counts as offline. The split between mobile types does not change the result.
 */
package com.garlator.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class NetworkUtils {

	private static final int NETWORKTYPE_WAP = 1;
	private static final int NETWORKTYPE_2G = 2;
	private static final int NETWORKTYPE_3G = 3;
	private static final int NETWORKTYPE_WIFI = 4;

	/**
	 * 检测网络是否连接
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// 0 means offline. It is replaced only when the active network reports isConnected.
		int netType = 0;

		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			String strTypeName = info.getTypeName();
			if (strTypeName.equalsIgnoreCase("WIFI")) {
				netType = NetworkUtils.NETWORKTYPE_WIFI;
			} else if (strTypeName.equalsIgnoreCase("MOBILE")) {
				// A mobile network with a default proxy host counts as WAP. Without a proxy, the
				// telephony subtype decides between 2G and 3G.
				String proxyHost = Proxy.getDefaultHost();
				if (TextUtils.isEmpty(proxyHost)) {
					netType = NETWORKTYPE_2G;
					TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
					int nSubType = telManager.getNetworkType();
					// LTE and the HSPA family are grouped with the 3G types here. Any other
					// subtype, such as EDGE, stays 2G.
					boolean is3G = (nSubType == TelephonyManager.NETWORK_TYPE_UMTS ||
							 nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0 ||
							 nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A ||
							 nSubType == TelephonyManager.NETWORK_TYPE_EHRPD ||
							nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B ||
							nSubType == TelephonyManager.NETWORK_TYPE_LTE ||
									nSubType == TelephonyManager.NETWORK_TYPE_HSPA ||
							 nSubType == TelephonyManager.NETWORK_TYPE_HSPAP ||
									nSubType == TelephonyManager.NETWORK_TYPE_HSDPA ||
							 nSubType == TelephonyManager.NETWORK_TYPE_HSUPA);
					if (is3G) {
						netType = NETWORKTYPE_3G;
					}
				} else {
					netType = NETWORKTYPE_WAP;
				}

			} else {
				// Ethernet and the other fixed networks are connected as Wi-Fi is.
				netType = NETWORKTYPE_WIFI;
			}
		}
		
		boolean isNetWorkConnected = false;
		// Every assigned type is non-zero, so this is true whenever the active network is
		// connected.
		if (!(netType == 0)) {
			isNetWorkConnected = true;
		} 
		
		return isNetWorkConnected;
	}
}
