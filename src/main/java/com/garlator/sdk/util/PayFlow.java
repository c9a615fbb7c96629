/*
 * Drives one payment for a TbPayInfo. startPay checks login and the order serial, then either
 * opens the web pay page or starts a balance query on a worker thread. Results come back as
 * messages to PayHandler, which updates the dialogs and calls the OnPayProcessListener. The tasks
 * and click listeners in this package share the flow's handler, context, dialogs and listener
 * through its package-private fields.
 */
package com.garlator.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.garlator.sdk.bean.UserInfo;
import com.garlator.sdk.configs.ApiUrls;
import com.garlator.sdk.configs.LoginState;
import com.garlator.sdk.configs.TbPayInfo;
import com.garlator.sdk.listener.OnPayProcessListener;
import com.garlator.sdk.ui.TbAccountLoginActivity;
import com.garlator.sdk.ui.TbCustomWebActivity;
import com.garlator.sdk.widget.LoadingDialog;
import com.garlator.sdk.widget.TipDialog;

public final class PayFlow {

	/**
	 * Bound to the looper of the thread that constructs the flow. PayHandler shows dialogs and
	 * calls the listener on that thread.
	 */
	Handler handler = new PayHandler(this);

	Context context;

	TbPayInfo payInfo;

	OnPayProcessListener listener;

	LoadingDialog loadingDialog;

	TipDialog balanceDialog;

	public PayFlow(Context context, TbPayInfo payInfo, OnPayProcessListener listener) {
		this.context = context;
		this.payInfo = payInfo;
		this.listener = listener;
		loadingDialog = new LoadingDialog(context);
		balanceDialog = new TipDialog(context).create().setTitle(ResourceIds.getStringResource(context, "tb_base_tip"));
	}

	public final void startPay() {
		UserInfo user = LoginState.user;
		if (user != null) {
			// An empty serial fails at once with code 1002, with no network call.
			if (TextUtils.isEmpty(payInfo.getSerial())) {
				listener.onBuyGoodsDidFailedWithOrder(payInfo.getSerial(), 1002);
				return;
			}
			// A zero or negative amount skips the balance check and opens the pay/amount page
			// instead.
			if (payInfo.getNeedPayRMB() <= 0) {
				Intent intent = new Intent(context, TbCustomWebActivity.class);
				String url = ApiUrls.getInstance().buildGameServerUrl(context, user, payInfo, "pay/amount");
				intent.putExtra("url", url);
				intent.putExtra("type", "pay");
				intent.putExtra("order", payInfo.getSerial());
				context.startActivity(intent);
			} else {
				// The loading dialog stays up until PayHandler dismisses it on what 1005 or 1001.
				loadingDialog.setMessage(ResourceIds.getStringResource(context, "tb_query_balance_loading"))
						.show();
				new Thread(new BalanceQueryTask(this)).start();
			}
		} else {
			// Without a logged-in user only the login screen opens; the listener is not called.
			Intent intent = new Intent(context,TbAccountLoginActivity.class);
			context.startActivity(intent);
		}
	}
}
