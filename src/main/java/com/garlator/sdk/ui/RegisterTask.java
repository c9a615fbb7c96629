/*
 * Runs registration off the UI thread, using the activity's username, password, real name and
 * identity number. It posts message 2 with the UserInfo, or message 4 on any exception.
 */
package com.garlator.sdk.ui;

import android.os.Message;

import com.garlator.sdk.bean.UserInfo;

final class RegisterTask implements Runnable {
	final TbAccountRegisterActivity activity;

	RegisterTask(TbAccountRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// username fills two argument slots, the second and the fourth.
			UserInfo userInfo = this.activity.registerRequest.sendRequest(
					this.activity,
					this.activity.username,
					this.activity.password,
					this.activity.username,
					this.activity.realName,
					this.activity.identityNumber);
			Message message = new Message();
			message.what = 2;
			message.obj = userInfo;
			activity.handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(4);
		}
	}
}
