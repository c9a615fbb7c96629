/*
 * Fetches the unread count with a plain GET, with no encrypted form fields, and decodes the first
 * ";;;" segment into a PageResult. fetchUnreadCount is static and does not need the singleton.
 */
package com.garlator.sdk.requests;

import android.content.Context;

import com.garlator.sdk.bean.PageResult;
import com.garlator.sdk.configs.ApiUrls;
import com.garlator.sdk.util.CryptoUtil;

import org.json.JSONException;

public final class UnreadCountRequest extends BaseRequest
{

    private UnreadCountRequest()
    {
    }

    public static PageResult fetchUnreadCount(Context context) throws JSONException
    {
    	String result = httpGet(buildParams(context, ApiUrls.getUnreadCountUrl(context))).split(";;;")[0];
    	return new PageResult(CryptoUtil.decryptDesBase64(result));
    	
    }

    /**
     * The instance is created lazily under the class lock, so every caller gets the same object.
     * The private constructor leaves this as the only way to obtain one.
     */
    public static synchronized UnreadCountRequest getInstance()
    {
        if (instance == null)
        {
            instance = new UnreadCountRequest();
        }
        return instance;
    }

    private static UnreadCountRequest instance;
}
