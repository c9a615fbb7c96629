/*
 * Worker-thread job that queries an order's status through OrderRequest and posts the result as
 * what 101 to the checker's handler.
 */
package com.garlator.sdk.util;

import android.content.Context;
import android.os.Message;

import com.garlator.sdk.bean.TbOrderInfo;
import com.garlator.sdk.requests.OrderRequest;

final class OrderQueryTask implements Runnable {
	final Context context;
	final String orderNum;
	final OrderChecker checker;

	OrderQueryTask(OrderChecker _checker, Context _ctx, String _order) {
		this.checker = _checker;
		this.context = _ctx;
		this.orderNum = _order;
	}

	@Override
	public void run() {
		try {
			OrderRequest req = new OrderRequest();
			TbOrderInfo order = req.sendRequest(context, orderNum);
			// The order number is set on the result on both paths, so the listener sees which
			// order a reply belongs to.
			order.order = orderNum;
			Message msg = new Message();
			msg.what = 101;
			msg.obj = order;
			checker.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception a new TbOrderInfo with code -1 is sent, so the listener still gets
			// a reply. No message text is set here.
			TbOrderInfo order = new TbOrderInfo();
			order.order = orderNum;
			order.code = -1;
			Message msg = new Message();
			msg.what = 101;
			msg.obj = order;
			checker.handler.sendMessage(msg);
		}
	}
}
