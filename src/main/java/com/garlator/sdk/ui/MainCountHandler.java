package com.garlator.sdk.ui;

import android.os.Handler;
import android.os.Message;

import com.garlator.sdk.bean.PageResult;

final class MainCountHandler extends Handler {
	
	final TbMainActivity activity;
	
	MainCountHandler(TbMainActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case 1: {
					PageResult result = (PageResult) msg.obj;
					if (result.code == 1 && result.totalCount > 0) {
						activity.smsBadge.setText(String.valueOf(result.totalCount));
						activity.smsBadge.show();
					} else {
						activity.smsBadge.hide();
					}
				}
				break;
		}
	}
}
