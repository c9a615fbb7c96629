package com.garlator.sdk.requests;

import android.content.Context;

import com.garlator.sdk.bean.PageResult;
import com.garlator.sdk.configs.ApiUrls;
import com.garlator.sdk.util.CryptoUtil;

import org.json.JSONException;

public final class ConfigRequest extends BaseRequest
{

    private ConfigRequest()
    {
    }

    public static PageResult fetchConfig(Context context) throws JSONException
    {
    	String result = httpGet(buildParams(context, ApiUrls.getMessageUrl(context))).split(";;;")[0];
    	return new PageResult(CryptoUtil.decryptDesBase64(result));
    	
    }

    public static synchronized ConfigRequest getInstance()
    {
        if (instance == null)
        {
            instance = new ConfigRequest();
        }
        return instance;
    }

    private static ConfigRequest instance;
}
