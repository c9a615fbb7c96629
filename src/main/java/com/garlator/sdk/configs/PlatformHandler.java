/*
 * Maps message code 1006 to debug mode on and 1007 to debug mode off through ListenerRegistry; any
 * other code is ignored.
 */
package com.garlator.sdk.configs;

import android.os.Handler;
import android.os.Message;

import com.garlator.sdk.util.ListenerRegistry;

final class PlatformHandler extends Handler {
	final TbPlatform platform;

	PlatformHandler(TbPlatform platform) {
		this.platform = platform;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1006:
			ListenerRegistry.notifyDebugModelChanged(true);
			break;
		case 1007:
			ListenerRegistry.notifyDebugModelChanged(false);
			break;
		}
	}
};
