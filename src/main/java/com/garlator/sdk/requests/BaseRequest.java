/*
 * Shared helpers for server calls. buildParams adds an encrypted, signed block of device, app and
 * login fields to a URL. httpGet and httpPost send requests through HttpClient and call
 * HttpClient.init before each request.
 */
package com.garlator.sdk.requests;

import android.content.Context;
import android.os.Build;

import com.garlator.sdk.configs.ApiUrls;
import com.garlator.sdk.configs.LoginState;
import com.garlator.sdk.http.HttpClient;
import com.garlator.sdk.http.HttpMethod;
import com.garlator.sdk.util.CryptoUtil;
import com.garlator.sdk.util.DeviceInfo;
import com.garlator.sdk.util.GameInfoPrefs;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {
    /**
     * Appends with "&", so url must already carry a query string; a url ending in "?a=1" becomes
     * that url plus "&key=<DES hex>&sign=<md5 of that hex>".
     */
    public static String buildParams(Context context, String url) throws JSONException {
        JSONObject object = new JSONObject();
        object.putOpt("isDebug", GameInfoPrefs.isDebug(context) ? "1" : "0");
        object.putOpt("DLLVer", ApiUrls.getInstance().getAppVersion(context));
        object.putOpt("sku", context.getPackageName());
        object.putOpt("UUID", DeviceInfo.getUdid(context));
        object.putOpt("source", "1005");
        object.putOpt("sn", DeviceInfo.getUdid(context));
        object.putOpt("appVer", String.valueOf(DeviceInfo.getVersionCode(context, context.getPackageName())));
        object.putOpt("channel", DeviceInfo.getChannel(context) == null ? "tongbu" : DeviceInfo.getChannel(context));
        object.putOpt("isbreak", "0");
        object.putOpt("IDFV", DeviceInfo.getUdid(context));
        // 0 when the default locale language is "zh", otherwise 1.
        object.putOpt("lan", Locale.getDefault().getLanguage().equals("zh") ? 0 : 1);
        object.putOpt("SDKVer", "1.0");
        object.putOpt("tn", GameInfoPrefs.getTn(context));
        object.putOpt("mac", DeviceInfo.getMacAddress(context));
        // "0" when no user is logged in, otherwise the logged-in user's id.
        object.putOpt("uid", LoginState.user == null ? "0" : Integer.valueOf(LoginState.user.id));
        object.putOpt("lanStr", Locale.getDefault().getLanguage());
        object.putOpt("IDFA", com.ta.utdid2.device.c.a(context));
        object.putOpt("OpenUDID", DeviceInfo.getUdid(context));
        // Because of the timestamp, the encrypted key and its sign differ on every call even when
        // all other fields are unchanged.
        object.putOpt("timestamp", String.valueOf(System.currentTimeMillis()));
        object.putOpt("gid", GameInfoPrefs.getAppId(context));
        object.putOpt("platform", Build.CPU_ABI);
        object.putOpt("sysVer", Build.VERSION.RELEASE);
        object.putOpt("netStats", "1");
        String key = CryptoUtil.encryptDesHex(object.toString());
        // The sign is computed over the encrypted hex string, not over the plain JSON.
        String sign = CryptoUtil.md5Sign(key);
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        sb.append("&key=");
        sb.append(key);
        sb.append("&sign=");
        sb.append(sign);
        return sb.toString();
    }

    public static String httpGet(String url) {
        HttpClient.init();
        return HttpClient.request(HttpMethod.GET, url, null);
    }

    public static String httpPost(String url, Map params) {
        HttpClient.init();
        return HttpClient.request(HttpMethod.POST, url, params);
    }
}
