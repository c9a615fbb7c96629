package com.garlator.sdk.ui;

import android.os.Message;

import com.garlator.sdk.bean.VersionInfo;
import com.garlator.sdk.configs.ApiUrls;
import com.garlator.sdk.requests.CheckUpdateRequest;
import com.garlator.sdk.util.CryptoUtil;

final class SdkCheckUpdateRunnable implements Runnable {

	final SdkDownloadReceiver receiver;
	
	SdkCheckUpdateRunnable(SdkDownloadReceiver receiver) {
		this.receiver = receiver;
	}
	
	@Override
	public final void run() {
		try {
			String url = ApiUrls.getCheckUpdateUrl(this.receiver.activity);
			String params = CheckUpdateRequest.buildParams(this.receiver.activity, url);
			String response = CheckUpdateRequest.httpGet(params);
			String[] array = response.split(";;;");
			VersionInfo info = new VersionInfo(CryptoUtil.decryptDesBase64(array[0]));
			
			if (info.code.equals("1")) {
				Message msg = new Message();
				if (info.compel.equals("1")) {
					msg.what = 12;
				} else {
					msg.what = 13;
				}
				msg.obj = info;
				this.receiver.activity.handler.sendMessage(msg);
			} else {
				this.receiver.activity.handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (this.receiver.activity.accept) {
				this.receiver.activity.handler.sendEmptyMessage(3);
				this.receiver.activity.finish();
			} else {
				this.receiver.activity.handler.sendEmptyMessage(16);
			}
		}
		
	}
	
}
