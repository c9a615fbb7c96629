package com.garlator.sdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class SdkRetryClickListener implements OnClickListener {

	final TbSdkCenterActivity activity;
	
	SdkRetryClickListener(TbSdkCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.checkUpdate();
	}
	
}
