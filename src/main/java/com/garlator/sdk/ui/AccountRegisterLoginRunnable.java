package com.garlator.sdk.ui;

import android.os.Message;

import com.garlator.sdk.bean.UserInfo;
import com.garlator.sdk.util.CryptoUtil;

final class AccountRegisterLoginRunnable implements Runnable {

	final TbAccountRegisterActivity activity;
	
	AccountRegisterLoginRunnable(TbAccountRegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		try {
			String md5Password = CryptoUtil.md5(this.activity.password);
			UserInfo info = this.activity.loginRequest.sendRequest(this.activity, this.activity.username, md5Password);
			Message msg = new Message();
			msg.what = 3;
			msg.obj = info;
			this.activity.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			this.activity.handler.sendEmptyMessage(4);
		}
	}
}
