/*
 * Parses a JSON object string into uid, balance and result; missing keys give 0 or an empty
 * string.
 */
package com.garlator.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public final class BalanceInfo {
	public int uid;
	public int balance;
	public String result;

	public BalanceInfo(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		uid = obj.optInt("uid");
		balance = obj.optInt("balance");
		result = obj.optString("result");
	}

}
