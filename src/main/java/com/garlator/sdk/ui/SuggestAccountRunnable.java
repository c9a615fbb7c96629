/*
 * On a background thread, asks the server for a suggested account and hands the decoded UserInfo
 * to the register activity's handler as message 1. It sends exactly one message per run; obj is
 * null if any step fails.
 */
package com.garlator.sdk.ui;

import android.os.Message;

import com.garlator.sdk.bean.UserInfo;
import com.garlator.sdk.configs.ApiUrls;
import com.garlator.sdk.requests.SuggestAccountRequest;
import com.garlator.sdk.util.CryptoUtil;

final class SuggestAccountRunnable implements Runnable {

	final TbAccountRegisterActivity activity;
	
	SuggestAccountRunnable(TbAccountRegisterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		Message msg = new Message();
		msg.what = 1;
		try {
			String url = ApiUrls.getSuggestAccountUrl(this.activity);
			// The url is used as it comes from ApiUrls, without buildParams, and only the text
			// before the first ";;;" is decoded.
			String json = SuggestAccountRequest.httpGet(url);
			String[] array = json.split(";;;");
			UserInfo info = new UserInfo(CryptoUtil.decryptDesBase64(array[0]));
			msg.obj = info;
		} catch (Exception e) {
			e.printStackTrace();
			msg.obj = null;
		}
		// The result is returned through the handler so that handling runs on the handler's
		// thread, not this worker.
		this.activity.handler.sendMessage(msg);
	}
}
