package com.garlator.sdk.ui;

import android.content.Context;

import java.io.FileOutputStream;

import com.garlator.sdk.bean.GsiInfo;
import com.garlator.sdk.configs.ApiUrls;
import com.garlator.sdk.requests.ConfigFileRequest;
import com.garlator.sdk.util.CryptoUtil;
import com.garlator.sdk.util.FileUtils;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.util.NetworkUtils;

/**
 * 程序开门逻辑
 * 先加载配置文件信息
 * 然后匹配渠道是否需要更新
 */
final class SdkConfigLoadRunnable implements Runnable {

	final TbSdkCenterActivity activity;
	
	SdkConfigLoadRunnable(TbSdkCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		if (!NetworkUtils.isConnected(this.activity)) {
			this.activity.handler.sendEmptyMessage(11);
		} else {
			//加载配置文件并更新
			boolean isLoaded = false;
			try {
				//从服务器获取配置文件
				String remoteConfig = ConfigFileRequest.httpGet("http://gsi.sdkhost.example/android/config20141114.txt");
				ApiUrls.gsi = new GsiInfo(CryptoUtil.decryptDesHex(remoteConfig));
				//缓存到本地文件
				String content = remoteConfig == null ? "" : remoteConfig;
				try {
					FileOutputStream stream = this.activity.openFileOutput("TbGsi.txt", Context.MODE_PRIVATE);
					stream.write(content.getBytes());
					stream.close();
				} catch (Exception we) {
					we.printStackTrace();
				}
				GameInfoPrefs.setIsReal(this.activity, ApiUrls.gsi.real);
				//表明文件加载成功
				isLoaded = true;
			} catch (Exception e) {
				e.printStackTrace();
				try {
					//从文件里面获取配置信息
					String localConfig = FileUtils.readFile(this.activity, "TbGsi.txt");
					ApiUrls.gsi = new GsiInfo(CryptoUtil.decryptDesHex(localConfig));
					GameInfoPrefs.setIsReal(this.activity, ApiUrls.gsi.real);
					isLoaded = true;
				} catch (Exception fe) {
					fe.printStackTrace();
					this.activity.handler.sendEmptyMessage(15);
				}
			}
			if (isLoaded) {
				this.activity.skipResumeCheck = true;
				this.activity.checkUpdate();
			}
		}
	}
}
