/*
 * Parses a login reply into code, status, uid, token and data; absent keys become 0 or empty
 * strings, and malformed JSON throws JSONException.
 */
package com.garlator.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginResult {
	public int code;
	public String status;
	public String token;
	public String data;
	public int uid;

	public LoginResult(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		code = obj.optInt("code");
		status = obj.optString("status");
		uid = obj.optInt("uid");
		token = obj.optString("token");
		data = obj.optString("data");
	}

}
