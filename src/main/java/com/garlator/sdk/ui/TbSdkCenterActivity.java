package com.garlator.sdk.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.garlator.sdk.bean.VersionInfo;
import com.garlator.sdk.requests.ConfigFileRequest;
import com.garlator.sdk.requests.CheckUpdateRequest;
import com.garlator.sdk.service.TbUpdateService;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.util.NetworkUtils;
import com.garlator.sdk.util.ResourceIds;
import com.garlator.sdk.widget.TipDialog;

public class TbSdkCenterActivity extends Activity {

	TextView startupText;
	
	boolean accept;
	boolean skipResumeCheck = true;
	boolean updateDialogShown = false;
	private ConfigFileRequest configRequest;
	private CheckUpdateRequest updateRequest;
	TipDialog mustUpdateDialog;
	TipDialog updateDialog;
	
	Handler handler = new SdkCenterHandler(this);
	private BroadcastReceiver downloadReceiver = new SdkDownloadReceiver(this);

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int orient = GameInfoPrefs.getOrient(this);
		switch (orient) {
			case 1:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			case 2:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			case 3:
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				break;
		}
		setContentView(ResourceIds.getLayoutId(this, "tb_startup_view"));
		startupText = (TextView) findViewById(ResourceIds.getViewId(this, "tb_tv_startup"));
		
		this.accept = getIntent().getBooleanExtra("isAccept", true);
		
		this.configRequest = new ConfigFileRequest();
		this.updateRequest = new CheckUpdateRequest();
		this.mustUpdateDialog = new TipDialog(this).create().setCancelable(false);
		this.updateDialog = new TipDialog(this).create().setCancelable(false);
		
		//注册下载接收器，一次，到 onDestroy 取消
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tongu.sdk.action.DOWNLOAD_COMPLETE");
		filter.addAction("com.garlator.sdk.action.ACTION_CHECK_DOWNLOAD");
		this.registerReceiver(this.downloadReceiver, filter);
		
		//加载配置文件
		this.loadConfig();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!this.skipResumeCheck) {
			this.checkUpdate();
		}
	}
	
	/**
	 * 下载配置文件
	 * 实例化后立即执行
	 */
	final void loadConfig() {
		new Thread(new SdkConfigLoadRunnable(this)).start();
	}
	
	/**
	 * 换起服务执行广播接收
	 */
	final void checkUpdate() {
		if (!NetworkUtils.isConnected(this)) {
			this.handler.sendEmptyMessage(11);
		} else {
			Intent intent = new Intent(this, TbUpdateService.class);
			intent.putExtra("action", "com.garlator.sdk.action.ACTION_CHECK_DOWNLOAD");
			this.startService(intent);
		}
	}
	
	/**
	 * 小推版本是否足够新，可以直接下载游戏
	 * 如果能，则使用小推下载游戏
	 * 否则使用SDK下载游戏
	 */
	final boolean isTuiUpToDate() {
		try {
			PackageInfo pi = this.getPackageManager().getPackageInfo("com.garlator.tui", 0);
			if (pi.versionCode > 107) {
				return true;
			}
		} catch (Exception e) {}
		return false;
	}

	/**
	 * 下载游戏更新
	 */
	final void startDownload(VersionInfo info) {
		Intent intent = new Intent(this, TbUpdateService.class);
		intent.putExtra("url", info.url);
		intent.putExtra("action", "com.garlator.sdk.action.ACTION_START_DOWNLOAD");
		this.startService(intent);
		this.startupText.setVisibility(View.VISIBLE);
		this.startupText.setText(this.resString("tb_app_update_msg"));		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		try {
			//取消注册下载接收器
			this.unregisterReceiver(this.downloadReceiver);
			if (this.mustUpdateDialog != null) {
				this.mustUpdateDialog.dismiss();
			}
			if (this.updateDialog != null) {
				this.updateDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	final String resString(String text) {
		return this.getResources().getString(ResourceIds.getStringId(this, text));
	}

	/**
	 * 启动界面关闭后，停止它启动的更新服务
	 */
	static void stopUpdateService(TbSdkCenterActivity activity) {
		Intent intent = new Intent(activity, TbUpdateService.class);
		intent.putExtra("action", "com.garlator.sdk.action.ACTION_DESTORY_DOWNLOAD");
		activity.startService(intent);
	}

	/**
	 * 网络不可用提示，可重新加载配置或退出
	 */
	final void showNetworkDialog() {
		new TipDialog(this).create().setCancelable(false).setTitle(this.resString("tb_base_tip"))
				.setMessage(this.resString("tb_app_update_net"))
				.setPositiveButton(this.resString("tb_base_tip_y"), new SdkErrorRetryListener(this))
				.setNegativeButton(this.resString("tb_base_tip_n"), new SdkNetworkExitListener(this)).show();
	}

	/**
	 * 强制更新提示
	 */
	final void showMustUpdateDialog(VersionInfo info) {
		this.updateDialogShown = true;
		this.mustUpdateDialog.setTitle(this.resString("tb_base_tip"))
				.setMessage(this.resString("tb_app_must_update_title"))
				.setPositiveButton(this.resString("tb_app_update_confirm"), new SdkMustUpdateConfirmListener(this, info))
				.show();
	}

	/**
	 * 普通更新提示，可选择稍后更新
	 */
	final void showUpdateDialog(VersionInfo info) {
		this.updateDialogShown = true;
		this.updateDialog.setTitle(this.resString("tb_base_tip"))
				.setMessage(this.resString("tb_app_update_title"))
				.setPositiveButton(this.resString("tb_base_tip_y"), new SdkUpdateConfirmListener(this, info))
				.setNegativeButton(this.resString("tb_base_tip_n"), new SdkLaterClickListener(this)).show();
	}

	/**
	 * 初始化失败提示
	 */
	final void showInitErrorDialog() {
		new TipDialog(this).create().setCancelable(false).setTitle(this.resString("tb_base_tip"))
				.setMessage(this.resString("tb_init_error"))
				.setPositiveButton(this.resString("tb_base_tip_y"), new SdkInitRetryListener(this))
				.setNegativeButton(this.resString("tb_base_tip_n"), new SdkInitExitListener(this)).show();
	}

	/**
	 * 检查更新失败提示，可重试或退出
	 */
	final void showCheckFailedDialog() {
		new TipDialog(this).create().setCancelable(false).setTitle(this.resString("tb_base_tip"))
				.setMessage(this.resString("tb_check_failed"))
				.setPositiveButton(this.resString("tb_base_tip_y"), new SdkRetryClickListener(this))
				.setNegativeButton(this.resString("tb_base_tip_n"), new SdkExitClickListener(this)).show();
	}
}
