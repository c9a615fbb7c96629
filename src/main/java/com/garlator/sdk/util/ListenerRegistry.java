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

	public static void notifyDebugModelChanged(boolean flag) {
		if (debugListener != null) {
			debugListener.isChangeSuccess(flag);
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

	public static void notifyLeaveFinished(int i, String s) {
		if (leaveListener != null) {
			leaveListener.onLeaveFinished(i, s);
		}
	}

	public static synchronized void notifyLoginFinished(boolean flag,
			TbUser tbuser) {
		if (loginListener != null) {
			loginListener.onLoginFinished(flag, tbuser);
		}
	}

	public static void notifySwitchAccountFinished(int i, TbUser tbuser) {
		if (switchAccountListener != null) {
			switchAccountListener.onSwitchAccountFinished(i, tbuser);
		}
	}

	public static void notifyInitFinished(int i) {
		if (initListener != null) {
			initListener.onInitFinished(i);
		}
	}
}
