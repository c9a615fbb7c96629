/*
 * Click handler for the enough-balance confirmation dialog's negative button: it posts what 1002
 * with the order serial, so the flow's handler reports a user cancel.
 */
package com.garlator.sdk.util;

import android.os.Message;
import android.view.View;

import com.garlator.sdk.configs.TbPayInfo;

final class CancelPayClickListener implements View.OnClickListener {
	final PayFlow flow;

	final TbPayInfo payInfo;

	CancelPayClickListener(PayFlow _flow, TbPayInfo _info) {
		this.flow = _flow;
		this.payInfo = _info;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 1002;
		msg.obj = payInfo.getSerial();
		flow.handler.sendMessage(msg);
	}
}
