package com.garlator.sdk.requests;

import android.content.Context;

import com.garlator.sdk.bean.UserInfo;
import com.garlator.sdk.configs.ApiUrls;
import com.garlator.sdk.util.CryptoUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountRequest extends BaseRequest
{
    HashMap params;

    public AccountRequest()
    {
        params = new HashMap();
    }

    public final UserInfo sendRequest(Context context, String p0Value, String p1Value) throws JSONException
    {
        Object obj = new JSONObject();
        ((JSONObject) (obj)).putOpt("p0", p0Value);
        ((JSONObject) (obj)).putOpt("p1", p1Value);
        String postKey = CryptoUtil.encryptDesHex(((JSONObject) (obj)).toString());
        params.put("postkey", postKey);
        params.put("postsign", CryptoUtil.md5Sign(postKey));
        ApiUrls.getInstance();
        String url = ApiUrls.getAccountInfoUrl(context);
        String result = httpPost(buildParams(context, url), params).split(";;;")[0];
        obj = new UserInfo(CryptoUtil.decryptDesBase64(result));
        return ((UserInfo) (obj));
    }
}
