package com.garlator.sdk.ui;

import android.os.Message;

import com.garlator.sdk.bean.UserInfo;

/**
 * 在后台线程调用登录接口，结果连同 flag 一起交给 handler
 */
final class LoginRetryTask implements Runnable {
	final TbAccountLoginActivity activity;
	final int loginType;
	final String account;
	final int flag;

	LoginRetryTask(TbAccountLoginActivity activity, int loginType,
			String account, int flag) {
		this.activity = activity;
		this.loginType = loginType;
		this.account = account;
		this.flag = flag;
	}

	@Override
	public void run() {
		try {
			UserInfo userInfo = activity.registerRequest.sendRequest(activity,
					loginType, account);
			// Same message as AccountLoginTask, except arg1 carries flag. A nonzero flag shows the
			// server's message instead of the wrong-password tip.
			Message message = new Message();
			message.what = 1;
			message.obj = userInfo;
			message.arg1 = flag;
			activity.handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(3);
		}
	}
}
