package com.garlator.sdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class SdkErrorRetryListener implements OnClickListener {

	final TbSdkCenterActivity activity;
	
	SdkErrorRetryListener(TbSdkCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.loadConfig();
	}
}
