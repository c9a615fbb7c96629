/*
 * Click handler for the confirmation dialog's positive button; it starts a PayBalanceTask on a new
 * thread, so the network call stays off the UI thread.
 */
package com.garlator.sdk.util;

import android.view.View;

import com.garlator.sdk.configs.TbPayInfo;

final class ConfirmPayClickListener implements View.OnClickListener {
	final PayFlow flow;

	final TbPayInfo payInfo;

	ConfirmPayClickListener(PayFlow _flow, TbPayInfo _info) {
		this.flow = _flow;
		this.payInfo = _info;
	}

	@Override
	public void onClick(View v) {
		new Thread(new PayBalanceTask(flow, payInfo)).start();
	}
}
