/*
 * Opens the url from the intent in a WebView with JavaScript on and UTF-8 text. Page load events
 * go to PayWebViewClient, which shares the loading dialog, and script dialogs go to
 * DialogChromeClient. On a load error the page is swapped for an error panel, and the failed url
 * is kept for the retry button. Leaving a "pay" page tells listeners, passing the order id.
 */
package com.garlator.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.garlator.sdk.listener.OnLeavePlatformListener;
import com.garlator.sdk.util.DialogChromeClient;
import com.garlator.sdk.util.ListenerRegistry;
import com.garlator.sdk.util.PayWebViewClient;
import com.garlator.sdk.util.ResourceIds;
import com.garlator.sdk.widget.LoadingDialog;
import com.garlator.sdk.widget.TipDialog;

/**
 * 充值、找回密码、绑定手机等网页。extras: url, type ("pay" 时离开会通知), order
 */
public class TbCustomWebActivity extends Activity {
	WebView webView;
	LinearLayout errorLayout;
	LoadingDialog progressDialog;
	private String type;
	private String order;
	private String retryUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceIds.getLayoutId(this, "tb_base_web_view"));
		type = getIntent().getStringExtra("type");
		order = getIntent().getStringExtra("order");

		webView = (WebView) findViewById(ResourceIds.getViewId(this, "tb_wv_web"));
		errorLayout = (LinearLayout) findViewById(ResourceIds.getViewId(this, "tb_ll_neterror"));
		findViewById(ResourceIds.getViewId(this, "tb_rl_web")).setOnClickListener(new CustomWebBackListener(this));
		findViewById(ResourceIds.getViewId(this, "tb_bt_web_retry")).setOnClickListener(new CustomWebRetryListener(this));
		findViewById(ResourceIds.getViewId(this, "tb_bt_web_close")).setOnClickListener(new CustomWebCloseListener(this));

		progressDialog = new LoadingDialog(this);
		// Cancelling the loading dialog is routed to CustomWebCancelListener instead of only
		// closing the dialog.
		progressDialog.setOnCancelListener(new CustomWebCancelListener(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.setWebChromeClient(new DialogChromeClient(this, new TipDialog(this).create()));
		webView.setWebViewClient(new PayWebViewClient(this, progressDialog));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	// 网络异常
	public final void showNetworkError() {
		// The WebView is hidden instead of showing the browser's own error page; the retry
		// listener is expected to reverse this.
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}

	public final void setRetryUrl(String url) {
		retryUrl = url;
	}

	final String getRetryUrl() {
		return retryUrl;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the page history and only leaves the activity when there is no earlier
		// page.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		// TextUtils.equals accepts a null type, so pages opened without the extra never notify.
		if (TextUtils.equals(type, "pay")) {
			ListenerRegistry.notifyLeaveFinished(OnLeavePlatformListener.TBPlatformLeavedFromUserPay, order);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		progressDialog.dismiss();
	}
}
