/*
 * Fetches the login history with an HTTP GET and posts the decoded LoginResult to the activity
 * handler as message 2. Any exception, including a malformed response, posts message 4 instead.
 */
package com.garlator.sdk.ui;

import android.os.Message;

import com.garlator.sdk.bean.LoginResult;
import com.garlator.sdk.configs.ApiUrls;
import com.garlator.sdk.requests.LoginHistoryRequest;
import com.garlator.sdk.util.CryptoUtil;

/**
 * 请求服务器上的账号信息，解密后交给登录界面的 handler 处理
 */
final class AutoLoginTask implements Runnable {
	final TbAccountLoginActivity activity;

	AutoLoginTask(TbAccountLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			String responseData = LoginHistoryRequest.httpGet(LoginHistoryRequest.buildParams(
					activity, ApiUrls.getLoginHistoryUrl(activity)));

			// Only the text before the first ";;;" is decrypted; a response without that separator
			// is used whole.
			String encryptedResult = responseData.split(";;;")[0];
			LoginResult result = new LoginResult(
					CryptoUtil.decryptDesBase64(encryptedResult));

			Message message = new Message();
			message.what = 2;
			message.obj = result;
			activity.handler.sendMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(4);
		}
	}
}
