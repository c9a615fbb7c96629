package com.garlator.sdk.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garlator.sdk.service.TbUpdateService;
import com.garlator.sdk.util.ListenerRegistry;

final class SdkLaterClickListener implements OnClickListener {

	final TbSdkCenterActivity activity;
	
	SdkLaterClickListener(TbSdkCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		ListenerRegistry.notifyInitFinished(1);
		this.activity.finish();
		Intent intent = new Intent(this.activity, TbUpdateService.class);
		intent.putExtra("action", "com.garlator.sdk.action.ACTION_DESTORY_DOWNLOAD");
		this.activity.startService(intent);
		this.activity.updateDialogShown = false;
		this.activity.skipResumeCheck = false;
	}
	
}
