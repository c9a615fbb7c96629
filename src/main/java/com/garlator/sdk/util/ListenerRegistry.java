/*
 * Static, process-wide holder with one listener slot per SDK event. Each notify method forwards
 * its arguments to the registered listener and does nothing while that slot is null. Login and
 * leave listeners are public fields assigned directly. Switch-account and init listeners are set
 * through setters, and each assignment replaces the previous one.
 */
package com.garlator.sdk.util;

import com.garlator.sdk.bean.TbUser;
import com.garlator.sdk.listener.OnDebugModelListener;
import com.garlator.sdk.listener.OnInitFinishedListener;
import com.garlator.sdk.listener.OnLeavePlatformListener;
import com.garlator.sdk.listener.OnLoginFinishedListener;
import com.garlator.sdk.listener.OnSwitchAccountListener;

public final class ListenerRegistry {
	public static OnLoginFinishedListener loginListener;
	private static OnSwitchAccountListener switchAccountListener;
	private static OnInitFinishedListener initListener;
	public static OnLeavePlatformListener leaveListener;
	private static OnDebugModelListener debugListener;

	/**
	 * Reports whether a debug-mode change succeeded. Nothing happens while debugListener is null.
	 */
	public static void notifyDebugModelChanged(boolean result) {
		if (debugListener != null) {
			debugListener.isChangeSuccess(result);
		}
	}

	public static void setSwitchAccountListener(
			OnSwitchAccountListener onswitchaccountlistener) {
		switchAccountListener = onswitchaccountlistener;
	}

	public static void setInitFinishedListener(
			OnInitFinishedListener oninitfinishedlistener) {
		initListener = oninitfinishedlistener;
	}

	public static void notifyLeaveFinished(int code, String param) {
		if (leaveListener != null) {
			leaveListener.onLeaveFinished(code, param);
		}
	}

	/**
	 * Only this method is synchronized, on the class object. The other notify methods and the
	 * setters take no lock.
	 */
	public static synchronized void notifyLoginFinished(boolean isLogined,
			TbUser user) {
		if (loginListener != null) {
			loginListener.onLoginFinished(isLogined, user);
		}
	}

	/**
	 * PayWebViewClient calls this twice on logout. The first call passes the start code with the
	 * current user, the second the logout code with null.
	 */
	public static void notifySwitchAccountFinished(int stateCode, TbUser user) {
		if (switchAccountListener != null) {
			switchAccountListener.onSwitchAccountFinished(stateCode, user);
		}
	}

	public static void notifyInitFinished(int flag) {
		if (initListener != null) {
			initListener.onInitFinished(flag);
		}
	}
}
