/*
 * Posts an int as p0 and a string as p1 to the token-login url, using the same encrypt-and-sign
 * form fields as LoginRequest. It decodes the first ";;;" segment of the reply into a UserInfo.
 */
package com.garlator.sdk.requests;

import android.content.Context;

import com.garlator.sdk.bean.UserInfo;
import com.garlator.sdk.configs.ApiUrls;
import com.garlator.sdk.util.CryptoUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenLoginRequest extends BaseRequest {
    HashMap params = new HashMap();

    public final UserInfo sendRequest(Context context, int p0Value, String p1Value) throws JSONException {
        JSONObject object = new JSONObject();
        // The value is boxed, so it is written into the JSON as a number, not a string.
        object.putOpt("p0", Integer.valueOf(p0Value));
        object.putOpt("p1", p1Value);
        String postKey = CryptoUtil.encryptDesHex(object.toString());
        this.params.put("postkey", postKey);
        this.params.put("postsign", CryptoUtil.md5Sign(postKey));
        String url = ApiUrls.getTokenLoginUrl(context);
        // For example, "X;;;Y" decodes only "X".
        String result = httpPost(buildParams(context, url), this.params).split(";;;")[0];
        return new UserInfo(CryptoUtil.decryptDesBase64(result));
    }
}
