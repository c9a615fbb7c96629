package com.garlator.sdk.ui;

import android.os.Message;

import com.garlator.sdk.bean.PageResult;
import com.garlator.sdk.requests.UnreadCountRequest;

final class MainCountRunnable implements Runnable {
	
	final TbMainActivity activity;
	
	MainCountRunnable(TbMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			Message msg = new Message();
			msg.what = 1;
			PageResult countResult = UnreadCountRequest.fetchUnreadCount(this.activity);
			msg.obj = countResult;
			this.activity.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
