package com.garlator.sdk.util;

import android.content.Context;
import android.content.Intent;

import com.garlator.sdk.bean.PageResult;
import com.garlator.sdk.requests.UnreadCountRequest;

/**
 * Fetches the unread count off the calling thread, then broadcasts TOOLBAR_NOTIFY with the total in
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
			PageResult result = UnreadCountRequest.fetchUnreadCount(context);
			Intent intent = new Intent("com.garlator.sdk.action.TOOLBAR_NOTIFY");
			intent.putExtra("msgCount", result.totalCount);
			context.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
