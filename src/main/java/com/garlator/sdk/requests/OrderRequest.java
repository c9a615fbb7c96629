/*
 * Checks one order with the server. It encrypts the app id and order id into postkey and postsign
 * form fields, posts them to the order-check URL with the common signed query, and decrypts the
 * reply into a TbOrderInfo.
 */
package com.garlator.sdk.requests;

import android.content.Context;

import com.garlator.sdk.bean.TbOrderInfo;
import com.garlator.sdk.configs.ApiUrls;
import com.garlator.sdk.util.CryptoUtil;
import com.garlator.sdk.util.GameInfoPrefs;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class OrderRequest extends BaseRequest
{
    /**
     * Kept between calls on the same instance; each call overwrites the same two keys.
     */
    HashMap params;

    public OrderRequest()
    {
        params = new HashMap();
    }

    public final TbOrderInfo sendRequest(Context context, String orderId) throws JSONException
    {
        JSONObject object = new JSONObject();
        object.putOpt("p0", GameInfoPrefs.getAppId(context));
        object.putOpt("p1", orderId);
        String postKey = CryptoUtil.encryptDesHex(object.toString());
        params.put("postkey", postKey);
        params.put("postsign", CryptoUtil.md5Sign(postKey));
        String url = ApiUrls.getOrderCheckUrl(context);
        // Only the text before the first ";;;" is decrypted; if the reply has no separator, the
        // whole reply is used.
        String result = httpPost(buildParams(context, url), params).split(";;;")[0];
        return new TbOrderInfo(CryptoUtil.decryptDesBase64(result));
    }
}
