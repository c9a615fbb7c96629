/*
 * Worker-thread job that asks the game server to pay the order from the user's balance. It reports
 * the outcome to the flow's handler, keyed by the order serial.
 */
package com.garlator.sdk.util;

import android.os.Message;

import com.garlator.sdk.bean.BalanceInfo;
import com.garlator.sdk.configs.ApiUrls;
import com.garlator.sdk.configs.LoginState;
import com.garlator.sdk.configs.TbPayInfo;
import com.garlator.sdk.http.HttpClient;
import com.garlator.sdk.http.HttpMethod;

final class PayBalanceTask implements Runnable {
	final PayFlow flow;

	final TbPayInfo payInfo;

	PayBalanceTask(PayFlow _flow, TbPayInfo _info) {
		this.flow = _flow;
		this.payInfo = _info;
	}

	@Override
	public void run() {
		try {
			Message msg = new Message();
			String url = ApiUrls.getInstance().buildGameServerUrl(flow.context,
					LoginState.user, payInfo, "api/paybalance");
			HttpClient.init();
			String json = HttpClient.request(HttpMethod.GET, url, null);
			BalanceInfo status = new BalanceInfo(json);
			// A result of "1" is success (what 1003). Any other result fails with arg1 1004. An
			// exception, including a null result, fails with arg1 1003. These arg1 failure codes
			// are separate from the what codes.
			if (status.result.equals("1")) {
				msg.what = 1003;
				msg.obj = payInfo.getSerial();
				flow.handler.sendMessage(msg);
			} else {
				msg.what = 1001;
				msg.obj = payInfo.getSerial();
				msg.arg1 = 1004;
				flow.handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 1001;
			msg.obj = payInfo.getSerial();
			msg.arg1 = 1003;
			flow.handler.sendMessage(msg);
		}
	}
}
