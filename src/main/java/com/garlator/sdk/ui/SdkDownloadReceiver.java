package com.garlator.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 服务自动下载是否结束的广播接收器
 * 负责与主界面间进行逻辑交互
 */
final class SdkDownloadReceiver extends BroadcastReceiver {

	final TbSdkCenterActivity activity;
	
	SdkDownloadReceiver(TbSdkCenterActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("com.garlator.sdk.action.ACTION_CHECK_DOWNLOAD")) {
			boolean download = intent.getBooleanExtra("isDownload", false);
			if (download) {
				this.activity.handler.sendEmptyMessage(14);
			} else {
				//切换到子线程获取信息
				new Thread(new SdkCheckUpdateRunnable(this)).start();
			}
		}
	}
}
