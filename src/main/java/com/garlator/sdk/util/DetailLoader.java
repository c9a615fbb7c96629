/*
 * Worker started by PayWebViewClient when a finished page URL contains "detail". It fetches the
 * unread count, passes the result to the hosting TbMainActivity and broadcasts the total as
 * "msgCount" on the toolbar notify action.
 */
package com.garlator.sdk.util;

import android.content.Intent;

import com.garlator.sdk.bean.PageResult;
import com.garlator.sdk.requests.UnreadCountRequest;
import com.garlator.sdk.ui.TbMainActivity;

final class DetailLoader implements Runnable {
	final PayWebViewClient client;

	DetailLoader(PayWebViewClient payWebViewClient) {
		client = payWebViewClient;
	}

	@Override
	public final void run() {
		try {
            PageResult pr = UnreadCountRequest.fetchUnreadCount(client.activity);
            TbMainActivity tbmainactivity;
            Intent intent;
			// The cast expects a TbMainActivity. Any other host throws, and the catch below logs
			// that together with any failure from the fetch, so no broadcast is sent.
			tbmainactivity = (TbMainActivity) client.activity;
			tbmainactivity.postMessage(pr);
			intent = new Intent("com.garlator.sdk.action.TOOLBAR_NOTIFY");
			intent.putExtra("msgCount", pr.totalCount);
			client.activity.sendBroadcast(intent);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return;
	}
}
