/*
 * Sends a single value to the delete-account endpoint as a JSON object under key p0. The JSON is
 * put through CryptoUtil.encryptDesHex, then signed with md5Sign, and both are posted as form
 * fields.
 */
package com.garlator.sdk.requests;

import android.content.Context;

import com.garlator.sdk.configs.ApiUrls;
import com.garlator.sdk.util.CryptoUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteAccountRequest extends BaseRequest {
    /**
     * The map is reused across calls on one instance; each call overwrites postkey and postsign.
     */
    HashMap params = new HashMap();

    public final Object sendRequest(Context context, String value) throws JSONException {
        JSONObject object = new JSONObject();
        // putOpt skips a null value, so a null argument sends an empty object.
        object.putOpt("p0", value);
        String postKey = CryptoUtil.encryptDesHex(object.toString());
        this.params.put("postkey", postKey);
        this.params.put("postsign", CryptoUtil.md5Sign(postKey));
        String url = ApiUrls.getDeleteAccountUrl(context);
        return httpPost(buildParams(context, url), this.params);
    }
}
