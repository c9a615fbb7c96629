/*
 * Positive-button handler for the insufficient-balance dialog. It first queues what 1004, so the
 * listener hears that a recharge started. It then opens the web pay page for the order, with two
 * extra flags.
 */
package com.garlator.sdk.util;

import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.garlator.sdk.configs.ApiUrls;
import com.garlator.sdk.configs.LoginState;
import com.garlator.sdk.configs.TbPayInfo;
import com.garlator.sdk.ui.TbCustomWebActivity;

final class RechargeClickListener implements View.OnClickListener {
	final PayFlow flow;

	final TbPayInfo payInfo;

	RechargeClickListener(PayFlow _flow, TbPayInfo _info) {
		this.flow = _flow;
		this.payInfo = _info;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 1004;
		msg.obj = payInfo.getSerial();
		flow.handler.sendMessage(msg);

		Intent intent = new Intent(flow.context, TbCustomWebActivity.class);
		String url = ApiUrls.getInstance().buildGameServerUrl(flow.context,
				LoginState.user, payInfo, "pay");
		// The flags are appended as extra query parameters to the built pay URL.
		url += "&unipay=1&alix=1";

		intent.putExtra("url", url);
		intent.putExtra("type", "pay");
		intent.putExtra("order", payInfo.getSerial());
		flow.context.startActivity(intent);
	}
}
