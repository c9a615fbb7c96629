/*
 * Delivers order-check results on the handler's thread: what 101 carries a TbOrderInfo to the
 * checker's listener. Other codes are ignored.
 */
package com.garlator.sdk.util;

import android.os.Handler;
import android.os.Message;

import com.garlator.sdk.bean.TbOrderInfo;

final class OrderHandler extends Handler {

	final OrderChecker checker;

	OrderHandler(OrderChecker _checker) {
		this.checker = _checker;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			TbOrderInfo order = (TbOrderInfo) msg.obj;
			checker.listener.CheckOrderFinished(order);
			break;
		}
	}

}
