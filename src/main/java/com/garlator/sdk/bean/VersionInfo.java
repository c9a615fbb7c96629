/*
 * Parses an update-check reply; code and iscompel are kept as strings and isOwn as an int, with
 * missing keys giving empty strings or 0.
 */
package com.garlator.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionInfo {

	public String code;
	public String compel;
	public int isOwn;
	public String plist;
	public String appleId;
	public String url;
	public String version;

	public VersionInfo(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		code = obj.optString("code");
		compel = obj.optString("iscompel");
		plist = obj.optString("plist");
		appleId = obj.optString("appleid");
		url = obj.optString("url");
		version = obj.optString("version");
		isOwn = obj.optInt("isOwn");
	}

}
