package com.garlator.sdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.garlator.sdk.util.NetworkUtils;

final class CustomWebRetryListener implements OnClickListener {

	final TbCustomWebActivity activity;
	
	CustomWebRetryListener(TbCustomWebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
        if (NetworkUtils.isConnected(this.activity)) {
        	// 再次请求URL
        	this.activity.errorLayout.setVisibility(View.GONE);
            this.activity.webView.loadUrl(this.activity.getRetryUrl());
        }
	}
}
