/*
 * Helpers for Alipay checkout. One method scans installed packages for either of two Alipay
 * package names. The other turns a ";;;"-separated field string from the payment page into an
 * order string of "&"-joined key="value" pairs that PayWebViewClient then signs.
 */
package com.garlator.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.net.URLDecoder;
import java.util.List;

public final class AlipayUtils {

    public static boolean isAlipayInstalled(Context context) {
        boolean installed = false;
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        // Walks the whole installed-package list and stops at the first case-insensitive match.
        // Returns false when neither name is present or the list is empty.
        for (int i = 0; i < packages.size(); i++) {
            PackageInfo packageInfo = packages.get(i);
            if (packageInfo.packageName.equalsIgnoreCase("com.alipay.android.app") ||
                    packageInfo.packageName.equalsIgnoreCase("com.eg.android.AlipayGphone")) {
                installed = true;
                break;
            }
        }
        return installed;
    }

    /**
     * create the order info. 创建订单信息
     */
    public static String buildPayParams(String params) {
        // Expects at least five fields. Index 0 goes right after the decoded prefix, 1 is the
        // subject, 2 the body, 3 the total fee and 4 the notify URL. With fewer fields the array
        // access throws. For example "A;;;S;;;B;;;1.00;;;N" gives total_fee "1.00" and notify_url
        // "N".
        String[] temp = params.split(";;;");
        String temp0 = "43 16 111 011 59 101 001 79 411 611 59 611 711 111 83 43 901 111 99 64 711 89 301 011 111 611 46 121 79 211 43 16 001 501 59 411 101 801 801 101 511 83 43 65 25 05 15 25 84 15 65 45 94 84 55 65 65 84 05 43 16 411 101 011 611 411 79 211";
        String partner = CryptoUtil.decodeKey(temp0);
        StringBuilder sb = new StringBuilder();
        sb.append(partner);
        sb.append(temp[0]);
        String notify_url = temp[4];
        String totalFee = temp[3];
        String subject = temp[1];
        String body = temp[2];
        sb.append("\"");

        // Subject and body are URL-decoded as UTF-8. If the subject fails to decode, neither pair
        // is added. If only the body fails, the subject stays and the body is dropped. The later
        // fields are appended in every case.
        try {
            subject = URLDecoder.decode(subject, "UTF-8");
            sb.append("&subject=");
            sb.append("\"" + subject + "\"");
            body = URLDecoder.decode(body, "UTF-8");
            sb.append("&body=");
            sb.append("\"" + body + "\"");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fee and notify URL are appended exactly as received, without decoding.
        sb.append("&total_fee=");
        sb.append("\"" + totalFee + "\"");
        sb.append("&notify_url=");
        sb.append("\"" + notify_url + "\"");
        // The remaining pairs are fixed values that are the same for every order.
        sb.append("&service=");
        sb.append("\"mobile.securitypay.pay\"");
        sb.append("&payment_type=\"1\"");
        sb.append("&_input_charset=\"utf-8\"");
        sb.append("&it_b_pay=\"30m\"");
        sb.append("&return_url=\"m.alipay.com\"");
        return sb.toString();
    }
}
