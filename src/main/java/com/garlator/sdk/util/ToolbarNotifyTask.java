package com.garlator.sdk.util;

import android.content.Context;
import android.content.Intent;

import com.garlator.sdk.bean.PageResult;
import com.garlator.sdk.requests.ConfigRequest;

/**
 * Fetches the config off the calling thread, then broadcasts TOOLBAR_NOTIFY with the total in
 * "msgCount". If anything throws, no broadcast is sent.
 */
final class ToolbarNotifyTask implements Runnable {
	final Context context;

	ToolbarNotifyTask(Context _context) {
		this.context = _context;
	}

	@Override
	public void run() {
		try {
			ConfigRequest.getInstance();
			PageResult result = ConfigRequest.fetchConfig(context);
			Intent intent = new Intent("com.garlator.sdk.action.TOOLBAR_NOTIFY");
			intent.putExtra("msgCount", result.totalCount);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
