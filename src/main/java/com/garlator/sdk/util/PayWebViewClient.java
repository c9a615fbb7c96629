package com.garlator.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Telephony;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlator.sdk.configs.LoginState;
import com.garlator.sdk.database.AccountDbHelper;
import com.garlator.sdk.listener.OnSwitchAccountListener;
import com.garlator.sdk.ui.TbAccountLoginActivity;
import com.garlator.sdk.ui.TbCustomWebActivity;
import com.garlator.sdk.ui.TbMainActivity;
import com.garlator.sdk.widget.LoadingDialog;
import com.garlator.sdk.widget.TipDialog;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class PayWebViewClient extends WebViewClient {
	/**
	 * Hosting activity, also read by AlipayPayTask, DetailLoader and PayResultHandler. Its
	 * concrete type picks which error flag and which network-error view are used.
	 */
	Activity activity;
	/**
	 * Launch guards, cleared when a UnionPay or Alipay launch begins so that repeated intercepts
	 * do not start a second payment. alipayPending is set back to true only on the Alipay-missing
	 * path.
	 */
	private boolean unionPayPending = true;
	private boolean alipayPending = true;
	private LoadingDialog loadingDialog;
	private boolean customWebError = false;
	private boolean mainWebError = false;
	private boolean pageFinished = false;
	private boolean loadingEnabled = true;
	/**
	 * Counts intercepted completion URLs, and a URL is handled only while its counter is below 3.
	 * Starting at 1 allows two passes: 1 becomes 2, then 2 becomes 3, and the third pass is
	 * skipped.
	 */
	private int alipayRetryCount = 1;
	private int unionPayRetryCount = 1;
	/**
	 * Receives AlipayPayTask's result message on the thread that built this client.
	 */
	Handler handler = new PayResultHandler(this);

	public PayWebViewClient(Activity activity, LoadingDialog loadingdialog) {
		this.activity = activity;
		loadingDialog = loadingdialog;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String url) {
		// Only http and https URLs are examined. Every URL, including other schemes, returns true,
		// so the WebView never follows a link by itself and only the explicit loadUrl calls below
		// change the page.
		if (url.startsWith("http:") || url.startsWith("https:")) {
			if (url.contains("complete/5")) {
				if (unionPayRetryCount < 3) {
					if (url.contains("tbpay://unipay?")) {
						if (unionPayPending) {
							unionPayPending = false;
							try {
								// tn is the segment after the first "tn=". With no "tn=" the index
								// throws and the catch logs it. unionPayPending stays false, so no
								// later UnionPay launch happens on this client.
								String tn = url.split("tn=")[1];
								UPPayAssistEx.startPayByJAR(activity,
										PayActivity.class, null, null, tn,
										"00");
							} catch (Exception exception) {
								exception.printStackTrace();
							}
						}
					} else {
						webview.loadUrl(url);
					}
					unionPayRetryCount++;
				}
			} else if (url.contains("complete/11")) {
				if (alipayRetryCount < 3) {
					if (url.contains("tbpay://alixpay?")) {
						if (alipayPending) {
							alipayPending = false;
							if (!AlipayUtils.isAlipayInstalled(activity)) {
								if (!AlipayUtils.isAlipayInstalled(activity)) {
									TipDialog tipdialog = (new TipDialog(
											activity)).create();
									tipdialog.setTitle("安装提示");
									tipdialog
											.setMessage("为保证您的交易安全，需要您安装支付宝，才能进行付款。\n\n点击确定，立即安装。");
									// The positive button hands the activity to
									// AlipayInstallClickListener. The negative button adds no
									// action of its own.
									tipdialog.setPositiveButton("是", new AlipayInstallClickListener(
											activity));
									tipdialog.setNegativeButton("否",
											new NoOpClickListener());
									tipdialog.show();
								}
								// Re-arms the guard and resets the counter to 0 so the page can
								// try again after installing. The increment below raises the
								// counter back to 1, restoring two passes.
								alipayPending = true;
								alipayRetryCount = 0;
							} else {
								// The text after the first "alixpay?" is the ";;;" field list that
								// buildPayParams expects.
								String orderInfo = AlipayUtils.buildPayParams(url
										.split("alixpay\\?")[1]);
								String rsa = CryptoUtil.decodeKey("16 56 65 101 121 101 711 87 48 611 121 37 501 48 27 99 35 201 68 111 611 27 98 311 221 48 74 611 78 96 28 67 09 101 74 58 96 05 09 07 221 45 911 97 301 37 911 97 111 84 121 09 811 101 77 35 601 77 811 47 55 67 17 711 37 86 56 58 38 99 08 711 09 211 77 111 211 111 96 18 25 96 17 311 17 28 48 89 211 76 18 37 76 701 611 65 65 67 411 121 99 88 401 45 221 87 511 711 28 75 77 09 911 96 87 89 56 55 211 05 501 121 78 35 801 66 07 101 84 96 901 911 211 99 401 78 301 37 911 97 911 011 74 98 021 77 87 38 601 011 89 57 711 76 77 57 121 76 511 501 66 121 56 94 78 47 68 88 78 501 401 84 78 37 011 75 96 401 97 011 58 86 18 37 76 701 17 77 84 57 68 96 001 77 28 101 611 65 25 901 67 99 55 66 701 25 84 56 66 201 28 68 711 94 67 88 45 301 94 77 601 97 18 88 94 47 211 35 56 96 501 56 021 611 311 09 09 411 27 56 84 05 711 75 66 57 28 96 34 011 011 77 211 411 401 38 98 27 38 011 25 111 711 65 121 99 74 86 87 78 221 87 811 88 711 45 27 35 77 221 68 17 001 48 001 121 55 99 221 311 34 011 55 87 05 17 28 94 65 75 211 28 55 111 201 511 611 84 021 38 011 08 79 221 311 801 66 66 701 56 66 56 18 56 86 37 911 77 98 311 301 411 89 34 87 79 99 601 511 001 57 211 021 68 511 68 75 401 86 67 98 811 58 311 601 58 99 05 201 58 05 98 67 001 611 08 35 98 911 86 89 28 68 121 84 211 74 15 35 74 48 76 57 701 55 711 15 501 48 55 27 74 601 57 96 15 94 58 75 18 611 79 37 68 511 67 05 111 89 45 15 811 56 96 701 56 56 96 301 56 45 96 301 301 911 25 48 56 76 38 56 56 07 96 18 56 66 84 911 75 17 501 701 401 311 701 301 66 87 56 86 56 66 37 56 68 66 37 37 77");
								// The order string is signed with the decoded key, and the
								// signature is URL-encoded and appended with sign_type RSA. If
								// encoding fails, the raw signature is appended instead.
								String sign = CryptoUtil.signRsa(orderInfo,
										rsa);
								try {
									sign = URLEncoder.encode(sign, "UTF-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								orderInfo = (new StringBuilder()).append(orderInfo)
										.append("&sign=\"").append(sign)
										.append("\"&sign_type=\"RSA\"")
										.toString();
								// The payment runs on a new thread, and its result comes back
								// through handler to PayWebViewClient's PayResultHandler.
								new Thread(new AlipayPayTask(this, orderInfo)).start();
							}
						}
					} else {
						webview.loadUrl(url);
					}
					alipayRetryCount++;
				}
			} else if (url.contains("tbpay://sms")) {
				String smsUri = "smsto:"
						+ url.split("sms:")[1].split("\\+")[0];
				String smsBody = url.split("\\+")[1].replaceAll("_", "#");
				// On KitKat and later the intent is tied to the default SMS app when one is
				// reported. Earlier versions leave the choice of app to the system.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					String smsPackage = Telephony.Sms.getDefaultSmsPackage(activity);
					Intent intent = new Intent(Intent.ACTION_SENDTO,
							Uri.parse(smsUri));
					intent.putExtra("sms_body", smsBody);
					if (smsPackage != null) {
						intent.setPackage(smsPackage);
					}
					activity.startActivity(intent);
				} else {
					Uri uri = Uri.parse(smsUri);
					Intent intent = new Intent(Intent.ACTION_SENDTO,
							uri);
					intent.putExtra("sms_body", smsBody);
					activity.startActivity(intent);
				}
			} else {
				// Every other http(s) URL is reloaded with each "unipay=0" and "alix=0" rewritten
				// to "=1". These regex patterns match literally.
				webview.loadUrl(url.replaceAll("unipay=0", "unipay=1")
						.replaceAll("alix=0", "alix=1"));
			}
		}
		return true;
	}

	@Override
	public final void onPageFinished(WebView webview, String url) {
		try {
			super.onPageFinished(webview, url);
			// isPageFinished reads this flag, and onPageStarted clears it again.
			pageFinished = true;
			// The web view is made visible only when no error was recorded for this host type
			// since the page started. After onReceivedError its visibility is not changed here.
			if ((activity instanceof TbCustomWebActivity) && !customWebError) {
				webview.setVisibility(View.VISIBLE);
				customWebError = false;
			} else if ((activity instanceof TbMainActivity) && !mainWebError) {
				webview.setVisibility(View.VISIBLE);
				mainWebError = false;
			}
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

			// These checks form an else-if chain, so only the first matching fragment runs. A URL
			// containing "detail" is handled only when none of the earlier fragments match.
			if (url.contains("#tbpay://logout")) {
				// 注销
				if (LoginState.user != null) {
					// Listeners get the start event with the current user before the user is
					// cleared, then the logout event with null. Auto-login is turned off and the
					// login screen opens in "switch" mode.
					ListenerRegistry.notifySwitchAccountFinished(OnSwitchAccountListener.SWITCH_ACCOUNT_START,
							SdkHelper.toTbUser(LoginState.user));
					LoginState.user = null;
					ListenerRegistry
							.notifySwitchAccountFinished(OnSwitchAccountListener.SWITCH_ACCOUNT_LOGOUT, null);
					GameInfoPrefs.setAutoLogin(activity, false);
					Intent intent = new Intent(activity,
							TbAccountLoginActivity.class);
					intent.putExtra("type", "switch");
					activity.startActivity(intent);
					((TbMainActivity) activity).suppressExitReport();
					// Reached only when the host is a TbMainActivity. For any other host the cast
					// above throws after the login screen has started, and the finish call is
					// skipped.
					activity.finish();
				}
			} else if (url.contains("#tbpay://changepasswd")) {
				// 修改密码
				String sql = (new StringBuilder())
						.append("update account_table set token = '' where uid = ")
						.append(LoginState.user.id).toString();
				// Clears the stored token in the current user's account_table row. LoginState.user
				// must be non-null here; otherwise the exception is caught below and nothing is
				// written.
				SQLiteDatabase sqlitedatabase = AccountDbHelper
						.getInstance(activity).getWritableDatabase();
				sqlitedatabase.execSQL(sql);
				GameInfoPrefs.setChangeAccount(activity, LoginState.user.account);
			} else if (url.contains("#tbpay://back")) {
				// 退出
				activity.finish();
			} else if (url.contains("#tbpay://dismiss")) {
				// 忽略
				activity.finish();
			} else if (url.contains("detail")) {
				(new Thread(new DetailLoader(this))).start();
			} else if (url.contains("tbpay://justlogout") && LoginState.user != null) {
				// Unlike the logout fragment, this path sends no start event and opens no login
				// screen. It clears the user, reports logout, disables auto-login and closes the
				// activity.
				LoginState.user = null;
				ListenerRegistry
						.notifySwitchAccountFinished(OnSwitchAccountListener.SWITCH_ACCOUNT_LOGOUT, null);
				TbMainActivity tbmainactivity = (TbMainActivity) activity;
				GameInfoPrefs.setAutoLogin(activity, false);
				tbmainactivity.suppressExitReport();
				activity.finish();
			}
		} catch (Exception e) {
			// Any exception in this callback, such as a failed cast, is logged and the remaining
			// steps are skipped.
			e.printStackTrace();
		}
		return;
	}

	@Override
	public final void onPageStarted(WebView webview, String url, Bitmap bitmap) {
		super.onPageStarted(webview, url, bitmap);
		// Resets page state so that a new load can make the view visible when it finishes.
		pageFinished = false;
		if (activity instanceof TbCustomWebActivity) {
			customWebError = false;
		} else {
			mainWebError = false;
		}
		// The loading dialog opens only if the activity is not finishing, the dialog is not
		// already showing, and setLoadingEnabled has not turned it off.
		if (!activity.isFinishing() && !loadingDialog.isShowing()
				&& loadingEnabled) {
			loadingDialog
					.setMessage(
							activity.getResources().getString(
							ResourceIds.getStringId(activity,
							"tb_tab_top_loading"))).show();
		}
	}

	@Override
	public final void onReceivedError(WebView webview, int errorCode, String description,
			String failingUrl) {
		try {
			Log.d("log", "onReceivedError");

			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

			// Records the error for this host type and blanks the page body through a javascript:
			// URL. It then shows the host's network-error view and stores failingUrl for a retry.
			// Any host that is not a TbCustomWebActivity is cast to TbMainActivity, and a failed
			// cast is caught below.
			if (activity instanceof TbCustomWebActivity) {
				customWebError = true;
				TbCustomWebActivity tbcustomwebactivity = (TbCustomWebActivity) activity;
				webview.loadUrl("javascript:document.body.innerHTML=\"\"");
				tbcustomwebactivity.showNetworkError();
				tbcustomwebactivity.setRetryUrl(failingUrl);
			} else {
				mainWebError = true;
				TbMainActivity tbmainactivity = (TbMainActivity) activity;
				webview.loadUrl("javascript:document.body.innerHTML=\"\"");
				tbmainactivity.showCurrentNetError();
				tbmainactivity.setCurrentFailedUrl(failingUrl);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True between onPageFinished and the next onPageStarted, and false before the first page
	 * finishes.
	 */
	public final boolean isPageFinished() {
		return pageFinished;
	}

	/**
	 * Affects only whether onPageStarted opens the loading dialog. A dialog that is already
	 * showing is not dismissed.
	 */
	public final void setLoadingEnabled(boolean enabled) {
		loadingEnabled = enabled;
	}
}
