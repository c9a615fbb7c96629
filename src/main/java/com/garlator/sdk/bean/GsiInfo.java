package com.garlator.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public final class GsiInfo {

	public String tgi; // Account Server Address
	public String gameSdk; // Game SDK Server Url
	public String gameServer; // Game Server Url
	public int compel;// 是否强制更新
	public int real;

	public GsiInfo(String jsonStr) throws JSONException {
		JSONObject obj = new JSONObject(jsonStr);
		tgi = obj.optString("tgi");
		gameSdk = obj.optString("gamesdk");
		gameServer = obj.optString("gameserver");
		compel = obj.getInt("iscompel");
		real = obj.getInt("real");
	}
}
