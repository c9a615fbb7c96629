/*
 * Handler for Alipay results posted by AlipayPayTask. It finishes the hosting activity, parses the
 * result string into an AlipayResult and shows a short toast chosen by the status code.
 */
package com.garlator.sdk.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.garlator.sdk.bean.AlipayResult;

final class PayResultHandler extends Handler {
	final PayWebViewClient client;

	/**
	 * Uses the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * builds the PayWebViewClient. That thread must have a Looper, normally the main thread.
	 */
	PayResultHandler(PayWebViewClient payWebViewClient) {
		client = payWebViewClient;
	}

	public final void handleMessage(Message message) {
		// Messages with any other what value are ignored.
		if (message.what == 1) { // 返回的支付宝结果
			AlipayResult payResult;
			// The activity is finished first but is still used below as the toast context and for
			// resource lookup.
			client.activity.finish();
			payResult = new AlipayResult((String) message.obj);

			String resultStatus = payResult.resultStatus; // 判断resultStatus中的值，表明支付是否成功
			// TextUtils.equals accepts null, so a null status reaches the failure toast instead of
			// throwing.
			if (TextUtils.equals(resultStatus, "9000")) { // 9000 代表支付成功
				Toast.makeText(
						client.activity,
						ResourceIds.getStringResource(client.activity,
								"tb_alixpay_result_success"), Toast.LENGTH_SHORT)
						.show();
			} else {
				if (TextUtils.equals(resultStatus, "8000")) { // "8000"表示可能正在处理中
					Toast.makeText(
							client.activity,
							ResourceIds.getStringResource(client.activity,
									"tb_alixpay_result_paying"),
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.equals(resultStatus, "6001")) { // "6001"代表用户主动取消
					Toast.makeText(
							client.activity,
							ResourceIds.getStringResource(client.activity,
									"tb_alixpay_result_cancel"),
							Toast.LENGTH_SHORT).show();
				} else {
					// Any status other than 9000, 8000 or 6001, including null, shows the failure
					// message.
					Toast.makeText(
							client.activity,
							ResourceIds.getStringResource(client.activity,
									"tb_alixpay_result_failed"),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
