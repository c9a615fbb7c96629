/*
 * Handles the pay flow's messages on the handler's thread and maps each what code to a listener
 * call. 1004 means a recharge started, 1003 success, 1002 a user cancel, 1001 a failure with the
 * code in arg1, and 1005 a balance result. Only 1001 and 1005 dismiss the loading dialog. For 1005
 * it reuses the flow's single balance dialog, with cancel and recharge buttons when the balance is
 * short and cancel and confirm buttons otherwise.
 */
package com.garlator.sdk.util;

import android.os.Handler;
import android.os.Message;

import com.garlator.sdk.configs.TbPayInfo;

final class PayHandler extends Handler {
	final PayFlow flow;

	PayHandler(PayFlow _flow) {
		this.flow = _flow;
	}

	public void handleMessage(Message msg) {
		String order;
		switch (msg.what) {
		case 1004:
			order = (String) msg.obj;
			flow.listener.onBuyGoodsDidStartRechargeWithOrder(order);
			break;
		case 1003:
			order = (String) msg.obj;
			flow.listener.onBuyGoodsDidSuccessWithOrder(order);
			break;
		case 1002:
			order = (String) msg.obj;
			flow.listener.onBuyGoodsDidCancelByUser(order);
			break;
		case 1001:
			flow.loadingDialog.dismiss();
			order = (String) msg.obj;
			flow.listener.onBuyGoodsDidFailedWithOrder(order, msg.arg1);
			break;
		case 1005:
			flow.loadingDialog.dismiss();
			TbPayInfo info = (TbPayInfo) msg.obj;
			int userCoins = msg.arg1;
			// Balance and price are compared in the same unit, and the shortfall shown is scaled
			// by 10. A price of 6 with a balance of 2 shows (6 - 2) * 10 = 40.
			if (userCoins < info.getNeedPayRMB()) {
				int coinLack = (info.getNeedPayRMB() - userCoins) * 10;
				flow.balanceDialog.setCancelable(true)
						.setNegativeButton(
								ResourceIds.getStringResource(flow.context,
										"tb_base_tip_n"),
								new CancelClickListener(flow, info))
						.setPositiveButton(
								ResourceIds.getStringResource(flow.context,
										"tb_base_tip_y"),
								new RechargeClickListener(flow, info))
						.setMessage(
								String.format(
										ResourceIds.getStringResource(
												flow.context,
												"tb_pay_balance_not_enough"),
										coinLack)).show();
			} else {
				// The confirmation shows the full price scaled by 10: a price of 6 shows 60.
				flow.balanceDialog
						.setCancelable(true)
						.setNegativeButton(
								ResourceIds.getStringResource(flow.context,
										"tb_base_tip_n"),
								new CancelPayClickListener(flow, info))
						.setPositiveButton(
								ResourceIds.getStringResource(flow.context,
										"tb_base_tip_y"),
								new ConfirmPayClickListener(flow, info))
						.setMessage(
								String.format(
										ResourceIds
												.getStringResource(
														flow.context,
														"tb_pay_balance_enough"),
										info.getNeedPayRMB() * 10)).show();
			}
			break;
		}
	}
}
