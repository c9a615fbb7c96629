/*
 * Plain holder for uid, account, session and name, with no parsing.
 */
package com.garlator.sdk.bean;

public class TbUser {

	public int uid;
	public String account;
	public String session;
	public String name;

}
