/*
 * Holds an order reply: the JSON constructor fills code, message and value, but never reads order,
 * which must be assigned directly.
 */
package com.garlator.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TbOrderInfo {
	public int code;
	public String message;
	public String order; // 订单号
	public String value;

	public TbOrderInfo() {
	}

	public TbOrderInfo(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		code = obj.optInt("code");
		message = obj.optString("message");
		value = obj.optString("value");
	}

}
