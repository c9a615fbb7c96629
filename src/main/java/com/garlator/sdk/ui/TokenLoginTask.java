package com.garlator.sdk.ui;

import android.os.Message;

import com.garlator.sdk.bean.UserInfo;

/**
 * 在后台线程调用登录接口，结果连同 autoLogin 一起交给 handler
 */
final class TokenLoginTask implements Runnable {
	final TbAccountLoginActivity activity;
	final int uid;
	final String token;
	final int autoLogin;

	TokenLoginTask(TbAccountLoginActivity activity, int uid,
			String token, int autoLogin) {
		this.activity = activity;
		this.uid = uid;
		this.token = token;
		this.autoLogin = autoLogin;
	}

	@Override
	public void run() {
		try {
			UserInfo userInfo = activity.tokenLoginRequest.sendRequest(activity,
					uid, token);
			// Same message as AccountLoginTask, except arg1 carries autoLogin. A nonzero autoLogin
			// shows the server's message instead of the wrong-password tip.
			Message message = new Message();
			message.what = 1;
			message.obj = userInfo;
			message.arg1 = autoLogin;
			activity.handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(3);
		}
	}
}
