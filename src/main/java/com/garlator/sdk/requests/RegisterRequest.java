/*
 * Posts five values as p0 to p4 in a JSON object, encrypted and signed like the other account
 * requests, to the register url. It decodes the first ";;;" segment of the reply into a UserInfo.
 */
package com.garlator.sdk.requests;

import android.content.Context;

import com.garlator.sdk.bean.UserInfo;
import com.garlator.sdk.configs.ApiUrls;
import com.garlator.sdk.util.CryptoUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class RegisterRequest extends BaseRequest
{
    HashMap params;

    public RegisterRequest()
    {
        params = new HashMap();
    }

    public final UserInfo sendRequest(Context context, String p0Value, String p1Value, String p2Value, String p3Value, String p4Value) throws JSONException
    {
        JSONObject object = new JSONObject();
        object.putOpt("p0", p0Value);
        // Only p1 is put through CryptoUtil.md5 before packing; the other four values are sent as
        // given.
        object.putOpt("p1", CryptoUtil.md5(p1Value));
        object.putOpt("p2", p2Value);
        object.putOpt("p3", p3Value);
        object.putOpt("p4", p4Value);
        String postKey = CryptoUtil.encryptDesHex(object.toString());
        params.put("postkey", postKey);
        params.put("postsign", CryptoUtil.md5Sign(postKey));
        String url = ApiUrls.getRegisterUrl(context);
        // The text after the first ";;;" separator is discarded.
        String result = httpPost(buildParams(context, url), params).split(";;;")[0];
        return new UserInfo(CryptoUtil.decryptDesBase64(result));
    }
}
