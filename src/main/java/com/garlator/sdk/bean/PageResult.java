/*
 * Reads code, totalcount and data from a JSON reply; data keeps its value as text for the caller
 * to parse further.
 */
package com.garlator.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public final class PageResult {
	public int code;
	public int totalCount;
	public String data;

	public PageResult(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		code = obj.optInt("code");
		totalCount = obj.optInt("totalcount");
		data = obj.optString("data");
	}

}
