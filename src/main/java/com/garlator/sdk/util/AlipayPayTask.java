/*
 * Runs an Alipay payment call on a worker thread and posts the returned result string to the
 * client's handler as a message with what set to 1.
 */
package com.garlator.sdk.util;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class AlipayPayTask implements Runnable {
	final String payInfo;
	final PayWebViewClient client;

	AlipayPayTask(PayWebViewClient payWebViewClient, String orderInfo) {
		client = payWebViewClient;
		payInfo = orderInfo;
	}

	@Override
	public final void run() {
		String result = (new PayTask(client.activity)).pay(payInfo);
		Message msg = new Message();
		// The value 1 is the only code PayResultHandler acts on.
		msg.what = 1;
		msg.obj = result;
		client.handler.sendMessage(msg);
	}
}
