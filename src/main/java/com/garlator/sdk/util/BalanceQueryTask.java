/*
 * Runs on a worker thread to fetch the logged-in user's balance from the game server for the
 * flow's order, then reports to the flow's handler. Success sends what 1005 with the pay info and
 * the balance in arg1. Any exception, including a parse failure, sends what 1001 with the order
 * serial and code 1001.
 */
package com.garlator.sdk.util;

import android.os.Message;

import com.garlator.sdk.bean.BalanceInfo;
import com.garlator.sdk.configs.ApiUrls;
import com.garlator.sdk.configs.LoginState;
import com.garlator.sdk.http.HttpClient;
import com.garlator.sdk.http.HttpMethod;

final class BalanceQueryTask implements Runnable {
	final PayFlow flow;

	BalanceQueryTask(PayFlow _flow) {
		this.flow = _flow;
	}

	@Override
	public void run() {
		try {
			Message msg = new Message();
			String url = ApiUrls.getInstance().buildGameServerUrl(flow.context,
					LoginState.user, flow.payInfo, "api/userbalance");
			HttpClient.init();
			String json = HttpClient.request(HttpMethod.GET, url, null);
			BalanceInfo balance = new BalanceInfo(json);
			msg.what = 1005;
			msg.obj = flow.payInfo;
			msg.arg1 = balance.balance;
			flow.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 1001;
			msg.obj = flow.payInfo.getSerial();
			msg.arg1 = 1001;
			flow.handler.sendMessage(msg);
		}
	}
}
