/*
 * Holds an account's profile and session values, either parsed from a JSON reply or built empty
 * and filled field by field; LoginState keeps the current instance, and ApiUrls reads id, name and
 * account from it when building request parameters.
 */
package com.garlator.sdk.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfo implements Serializable {

	public int id;
	public String token;
	public String account;

	public String sessionKey;
	public String pwdErrorDes;
	public int point;
	public int tbLevel;
	public String tbLevelDes;
	public String des;
	public String name;
	public String sex;
	public long nextCheckTime;
	public String icon;
	public int code;
	public int bbs;
	public int ifPhone;
	public String phoneNo;
	public int verTimes;
	public String productType;
	public int tbSign;

	public UserInfo() {

	}

	/**
	 * Key case is mixed: "sessionKey", "phoneNo" and "verTimes" are camel case and the rest are
	 * lowercase, so a renamed key silently reads as 0 or an empty string; nextCheckTime is not
	 * read here and keeps its default.
	 */
	public UserInfo(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		code = obj.optInt("code");
		des = obj.optString("des");
		id = obj.optInt("id");
		name = obj.optString("name");
		account = obj.optString("account");
		icon = obj.optString("icon");
		sex = obj.optString("sex");
		point = obj.optInt("point");
		productType = obj.optString("producttype");
		tbLevel = obj.optInt("tblevel");
		tbLevelDes = obj.optString("tbleveldes");
		sessionKey = obj.optString("sessionKey");
		bbs = obj.optInt("bbs");
		ifPhone = obj.optInt("ifphone");
		phoneNo = obj.optString("phoneNo");
		token = obj.optString("token");
		verTimes = obj.optInt("verTimes");
		tbSign = obj.optInt("tbsign");
		pwdErrorDes = obj.optString("pwderrordes");
	}
}
