/*
 * Holds the signed-in user process-wide; null means nobody is logged in.
 */
package com.garlator.sdk.configs;

import com.garlator.sdk.bean.UserInfo;

public final class LoginState {

	public static UserInfo user;
}
