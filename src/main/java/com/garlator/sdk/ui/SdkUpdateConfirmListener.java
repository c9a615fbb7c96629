package com.garlator.sdk.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garlator.sdk.bean.VersionInfo;
import com.garlator.sdk.util.DeviceInfo;

final class SdkUpdateConfirmListener implements OnClickListener {
	
	final TbSdkCenterActivity activity;
	final VersionInfo info;
	
	SdkUpdateConfirmListener(TbSdkCenterActivity activity, VersionInfo info) {
		this.activity = activity;
		this.info = info;
	}
	
	@Override
	public final void onClick(View v) {
		if (this.activity.isTuiUpToDate()) {
			//直接呼叫小推
			try {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(new ComponentName("com.garlator.tui", "com.sand.android.pc.ui.market.detail.AppDetailActivity_"));
				intent.putExtra("extraPackageName", this.activity.getPackageName());
				intent.putExtra("extraChannel", DeviceInfo.getChannel(this.activity));
				this.activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				this.activity.startDownload(this.info);
			}
		} else {
			this.activity.startDownload(this.info);
		}
		//恢复状态，返回界面时重新检查更新
		this.activity.updateDialogShown = false;
		this.activity.skipResumeCheck = false;
	}
	
}
