/*
 * Singleton entry point that a game calls to drive the SDK. Calls store callbacks in
 * ListenerRegistry, persist settings through GameInfoPrefs and start the SDK's activities or
 * service to do the work. The signed-in user lives in LoginState.user, which login, switching,
 * payment and shutdown read or clear. tbInit should run first, because it stores the app id that
 * ApiUrls later reads when building request parameters.
 */
package com.garlator.sdk.configs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.garlator.sdk.bean.TbUser;
import com.garlator.sdk.listener.OnCheckPayListener;
import com.garlator.sdk.listener.OnInitFinishedListener;
import com.garlator.sdk.listener.OnLeavePlatformListener;
import com.garlator.sdk.listener.OnLoginFinishedListener;
import com.garlator.sdk.listener.OnPayProcessListener;
import com.garlator.sdk.listener.OnSwitchAccountListener;
import com.garlator.sdk.service.TbUpdateService;
import com.garlator.sdk.ui.TbAccountLoginActivity;
import com.garlator.sdk.ui.TbCustomWebActivity;
import com.garlator.sdk.ui.TbSdkCenterActivity;
import com.garlator.sdk.util.ListenerRegistry;
import com.garlator.sdk.util.OrderChecker;
import com.garlator.sdk.util.SdkHelper;
import com.garlator.sdk.util.DeviceInfo;
import com.garlator.sdk.util.LogoutTask;
import com.garlator.sdk.util.PayFlow;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.widget.TbFloatToolBar;

public class TbPlatform {

	private static TbPlatform instance;
	private boolean continueWhenCheckUpdateFailed;
	private boolean debug;
	private String appId;

	/**
	 * Created with the instance, and Handler's no-argument constructor binds to the current
	 * thread's Looper, so the first getInstance call must come from a thread that has one, such as
	 * the main thread.
	 */
	private Handler handler = new PlatformHandler(this);

	private TbPlatform() {
	}

	public static synchronized TbPlatform getInstance() {
		if (instance == null) {
			instance = new TbPlatform();
		}
		return instance;
	}

	/**
	 * 初始化
	 * 
	 * @param activity
	 * @param settings
	 */
	public void tbInit(Activity activity, TbPlatformSettings settings,
			OnInitFinishedListener listener) {
		// The listener is registered before the center activity starts, so it is already in place
		// when that activity reports back.
		ListenerRegistry.setInitFinishedListener(listener);
		appId = settings.getAppId();
		debug = settings.isDebug();
		continueWhenCheckUpdateFailed = settings
				.isContinueWhenCheckUpdateFailed();

		GameInfoPrefs.setAppId(activity, appId);
		GameInfoPrefs.setDebug(activity, debug);
		GameInfoPrefs.setOrient(activity, settings.getOrient());
		// Stores a hash of the host app's own signing signature, looked up by its package name.
		GameInfoPrefs.setTn(activity,
				DeviceInfo.getSignatureHash(activity, activity.getPackageName()));

		Intent intent = new Intent(activity, TbSdkCenterActivity.class);
		// The center activity receives continueWhenCheckUpdateFailed under the key "isAccept".
		intent.putExtra("isAccept", continueWhenCheckUpdateFailed);
		activity.startActivity(intent);

	}

	/**
	 * Login
	 * 
	 * @param context
	 * @param listener
	 */
	public void tbLogin(Context context, OnLoginFinishedListener listener) {
		ListenerRegistry.loginListener = listener;
		Intent intent = new Intent(context, TbAccountLoginActivity.class);
		intent.putExtra("isAutoLogin", true);
		context.startActivity(intent);
	}

	public void tbLeavedSDKPlatform(OnLeavePlatformListener listener) {
		ListenerRegistry.leaveListener = listener;
	}

	/**
	 * 退出登录
	 * 
	 * @param context
	 * @param code
	 */
	public void tbLogout(Context context, int code) {
		new LogoutTask(context, code).logout();
	}

	public void tbSwitchAccount(Context context) {
		// The user is cleared before the login screen opens, so tbIsLogined returns false for the
		// whole switch.
		LoginState.user = null;
		Intent intent = new Intent(context, TbAccountLoginActivity.class);
		intent.putExtra("type", "switch");
		context.startActivity(intent);
	}

	/**
	 * 设置切换账号后的回调事件
	 * 
	 * @param listener
	 */
	public void setOnSwitchAccountListener(OnSwitchAccountListener listener) {
		ListenerRegistry.setSwitchAccountListener(listener);
	}

	public boolean tbIsLogined() {
		return LoginState.user != null;
	}

	public TbUser tbGetMyInfo() {
		return SdkHelper.toTbUser(LoginState.user);
	}

	/**
	 * 充值验证
	 * 
	 * @param context
	 * @param serial
	 */
	public void tbCheckPaySuccess(Context context, String serial,
			OnCheckPayListener checkPayListener) {
		new OrderChecker(context, serial, checkPayListener).checkOrder();
	}

	/**
	 * 网页浏览充值的方式
	 * 
	 * @param context
	 */
	public void tbUniPayForCoin(Context context, TbPayInfo payInfo) {
		// check login
		if (LoginState.user != null) {
			Intent intent = new Intent(context, TbCustomWebActivity.class);
			intent.putExtra("url", ApiUrls.getInstance().buildGameServerUrl(context,
					LoginState.user, payInfo, "pay/amount"));
			intent.putExtra("type", "pay");
			// The serial is sent separately from the signed URL so the web screen can refer to the
			// order.
			intent.putExtra("order", payInfo.getSerial());
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, TbAccountLoginActivity.class);
			context.startActivity(intent);
		}
	}

	/**
	 * 充值购买商品
	 * 
	 * @param context
	 * @param payInfo
	 * @param listener
	 */
	public void tbUniPayForCoin(Context context, TbPayInfo payInfo,
			OnPayProcessListener listener) {
		// This overload hands the whole payment flow to PayFlow instead of opening the web page
		// directly.
		new PayFlow(context, payInfo, listener).startPay();
	}

	/**
	 * 进入个人中心
	 * 
	 * @param context
	 */
	public void tbEnterUserCenter(Context context) {
		// Index 0 opens the user center, 1 the message box and 2 the BBS.
		SdkHelper.launchHome(context, 0);
	}

	/**
	 * 进入BBS
	 * 
	 * @param context
	 */
	public void tbEnterAppBBS(Context context) {
		SdkHelper.launchHome(context, 2);
	}

	/**
	 * 进入用户中心的消息盒子
	 * 
	 * @param context
	 */
	public void tbEnterUserMessageBox(Context context) {
		SdkHelper.launchHome(context, 1);
	}

	/**
	 * 退出平台
	 * 
	 * @param context
	 */
	public void tbDestory(Context context) {
		try {
			// Cleared first, so the user is logged out even if a later step throws and skips the
			// rest.
			LoginState.user = null;
			// stop download
			Intent intent = new Intent(context, TbUpdateService.class);
			intent.putExtra("action",
					"com.garlator.sdk.action.ACTION_DESTORY_DOWNLOAD");
			context.startService(intent);

			// clear account
			GameInfoPrefs.setRegisterAccount(context, "");

			// 清除气泡
			TbFloatToolBar.clear();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
