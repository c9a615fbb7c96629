/*
 * Checks an order's status for an OnCheckPayListener. checkOrder either reports an empty order
 * number at once or starts an OrderQueryTask on a new thread. Both paths send what 101 with a
 * TbOrderInfo to the handler, which passes it to the listener on the handler's thread.
 */
package com.garlator.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.garlator.sdk.bean.TbOrderInfo;
import com.garlator.sdk.listener.OnCheckPayListener;

public final class OrderChecker {

	/**
	 * Created with the object, so it is bound to the looper of the thread that constructs the
	 * checker.
	 */
	Handler handler = new OrderHandler(this);
	
	private String orderNum;

	private Context context;

	OnCheckPayListener listener;
	
	public OrderChecker(Context mContext, String mOrderNum, OnCheckPayListener mListener) {
		this.context = mContext;
		this.orderNum = mOrderNum;
		this.listener = mListener;
	}
	
	public final void checkOrder() {
		if (TextUtils.isEmpty(orderNum)) {
			TbOrderInfo order = new TbOrderInfo();
			order.order = orderNum;
			// Code -2 marks a missing order number; the query task uses -1 for request failures.
			order.code = -2;
			order.message = ResourceIds.getStringResource(context, "tb_order_num_null");
			Message msg = new Message();
			msg.what = 101;
			msg.obj = order;
			handler.sendMessage(msg);
			return;
		}
		new Thread(new OrderQueryTask(this, context, orderNum)).start();
	}

}
