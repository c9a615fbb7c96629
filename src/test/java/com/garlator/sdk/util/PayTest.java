/*
 * Robolectric tests of the SDK's pay entry points against an in-process server. Each test signs in
 * through the login screen and then calls tbUniPayForCoin or tbCheckPaySuccess. It drives the
 * resulting dialogs and web page through views looked up by resource name, and asserts on the
 * listener transcript in heard, on server balances and paid orders, and on started intents. JUnit
 * builds a fresh instance per test, so server, game, uid and heard never carry over; PayTask's
 * static answer does, so setUp resets it. Results arrive asynchronously, so checks go through
 * SdkHost.waitFor, and login() must run before any balance payment.
 */
package com.garlator.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garlator.sdk.SdkHost;
import com.garlator.sdk.bean.TbOrderInfo;
import com.garlator.sdk.configs.TbPayInfo;
import com.garlator.sdk.configs.TbPlatform;
import com.garlator.sdk.http.HttpClient;
import com.garlator.sdk.http.HttpMethod;
import com.garlator.sdk.listener.OnPayProcessListener;
import com.garlator.sdk.ui.TbAccountLoginActivity;
import com.garlator.sdk.ui.TbCustomWebActivity;
import com.garlator.stub.SdkServer;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Web pay, balance pay, the pay page's actions and the order check. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
	/**
	 * Started by SdkHost.setUp for each test; tests set balances and paid orders on it, and stop
	 * it to make requests fail.
	 */
	private SdkServer server;
	private Activity game;
	/**
	 * Account id from addAccount in login(); the server keys balances by it.
	 */
	private int uid;
	/**
	 * Listener calls as "event order [code]" strings, compared whole against expected lists, so
	 * both order and count of callbacks matter.
	 */
	private final List<String> heard = new ArrayList<>();
	private final OnPayProcessListener listener = new OnPayProcessListener() {
		public void onBuyGoodsDidCancelByUser(String o) { heard.add("cancel " + o); }
		public void onBuyGoodsDidSuccessWithOrder(String o) { heard.add("success " + o); }
		// The code is appended after the order, so an empty order gives two spaces, as in "fail
		// 1002".
		public void onBuyGoodsDidFailedWithOrder(String o, int code) { heard.add("fail " + o + " " + code); }
		public void onBuyGoodsDidStartRechargeWithOrder(String o) { heard.add("recharge " + o); }
	};

	@Before
	public void setUp() throws Exception {
		server = SdkHost.setUp();
		// The answer is a static field that outlives a test, so each test starts from 6001
		// (unpaid); the alixpay test switches to 9000 part way.
		PayTask.answerWith("6001");
	}

	@After
	public void tearDown() {
		SdkHost.tearDown();
	}

	@Test
	public void webPayOpensAmountPageAndLeavingReportsOrder() {
		init();
		// Paying with no listener before any login is expected to open the login screen; login()
		// then signs in and openPage starts the pay page for the same serial.
		TbPlatform.getInstance().tbUniPayForCoin(game, info("w-1", 6));
		assertEquals(TbAccountLoginActivity.class.getName(), SdkHost.nextActivityIntent().getComponent().getClassName());
		login();
		// Records the code and order reported when the pay page is left; closing it is expected to
		// give code 3 with w-1.
		TbPlatform.getInstance().tbLeavedSDKPlatform((code, order) -> heard.add("leave " + code + " " + order));
		TbCustomWebActivity page = openPage("w-1");
		String url = shadowOf(web(page)).getLastLoadedUrl();
		assertTrue(url.contains("/pay/amount?key="));
		// The server renders the uid it decodes from the page key, so this proves the key carries
		// the signed-in account.
		assertTrue(HttpClient.request(HttpMethod.GET, url, null).contains("uid " + uid));
		page.findViewById(id("tb_bt_web_close")).performClick();
		assertEquals(Arrays.asList("leave 3 w-1"), heard);
	}

	@Test
	public void balancePayPaysFromBalance() {
		login();
		server.setBalance(uid, 50);
		// 30 is paid from a balance of 50 by confirming the balance dialog, so the server should
		// keep 20 and mark b-1 paid.
		click(pay("b-1", 30), "tb_bt_tip_pos");
		SdkHost.waitFor(() -> !heard.isEmpty());
		assertEquals(Arrays.asList("success b-1"), heard);
		assertEquals(20, server.balance(uid));
		assertTrue(server.isPaid("b-1"));
	}

	@Test
	public void balancePayOffersRechargeOrPayAndReportsCancelAndFailure() {
		login();
		// An empty serial is expected to fail at once with code 1002, before any dialog or
		// request, hence the immediate remove(0).
		TbPlatform.getInstance().tbUniPayForCoin(game, info("", 5), listener);
		assertEquals("fail  1002", heard.remove(0));
		// A zero amount skips the balance dialog and is expected to start the pay page in amount
		// mode for z-1.
		TbPlatform.getInstance().tbUniPayForCoin(game, info("z-1", 0), listener);
		assertPayPage(SdkHost.nextActivityIntent(), "/pay/amount?key=", "z-1");
		server.setBalance(uid, 12);
		Dialog dialog = pay("n-1", 30);
		// With 12 in balance and 30 to pay the expected figure is (30 − 12) × 10 = 180; with 30 in
		// balance below it is 30 × 10 = 300.
		assertEquals(String.format(str("tb_pay_balance_not_enough"), 180), text(dialog));
		// The negative button of either balance dialog is expected to report cancel for that
		// order.
		click(dialog, "tb_bt_tip_neg");
		// Confirming the not-enough dialog is expected to start the page in pay mode with both
		// unipay and alix flags set, and to report recharge n-2.
		click(pay("n-2", 30), "tb_bt_tip_pos");
		Intent recharge = SdkHost.nextActivityIntent();
		assertPayPage(recharge, "/pay?key=", "n-2");
		assertTrue(recharge.getStringExtra("url").endsWith("&unipay=1&alix=1"));
		server.setBalance(uid, 30);
		dialog = pay("e-1", 30);
		assertEquals(String.format(str("tb_pay_balance_enough"), 300), text(dialog));
		click(dialog, "tb_bt_tip_neg");
		dialog = pay("e-2", 30);
		// The balance drops after the dialog opened, so the server refuses the payment; the test
		// expects failure 1004 and no paid record.
		server.setBalance(uid, 10);
		click(dialog, "tb_bt_tip_pos");
		SdkHost.waitFor(() -> heard.size() == 4);
		assertEquals(Arrays.asList("cancel n-1", "recharge n-2", "cancel e-1", "fail e-2 1004"), heard);
		assertFalse(server.isPaid("e-2"));
	}

	@Test
	public void balancePayReportsFailedRequests() {
		login();
		server.setBalance(uid, 50);
		Dialog dialog = pay("f-1", 30);
		// Stopping the server after the dialog showed makes the payment request fail (1003); the
		// next pay call then fails while fetching the balance (1001).
		server.stop();
		click(dialog, "tb_bt_tip_pos");
		SdkHost.waitFor(() -> heard.size() == 1);
		TbPlatform.getInstance().tbUniPayForCoin(game, info("f-2", 30), listener);
		SdkHost.waitFor(() -> heard.size() == 2);
		assertEquals(Arrays.asList("fail f-1 1003", "fail f-2 1001"), heard);
		// No dialog may be left on screen after either failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void payPageStartsUnionPayWithTn() {
		login();
		TbCustomWebActivity page = openPage("u-1");
		client(page).shouldOverrideUrlLoading(web(page), "http://pay.example/complete/5#tbpay://unipay?tn=2015");
		Intent intent = SdkHost.nextActivityIntent();
		assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2015", intent.getStringExtra("tn"));
	}

	@Test
	public void alixpayAsksForTheAppThenShowsTheResult() {
		login();
		// Fields are split by ";;;" and the first is the order serial, which is why replacing a-1
		// with a-2 below addresses the second page's order.
		String alix = "http://pay.example/complete/11#tbpay://alixpay?a-1;;;Coins;;;60%20coins;;;6.00;;;http://pay.example/n";
		TbCustomWebActivity page = openPage("a-1");
		client(page).shouldOverrideUrlLoading(web(page), alix);
		// With the payment app not installed the SDK is expected to ask first; confirming opens
		// its store page.
		click(ShadowDialog.getLatestDialog(), "tb_bt_tip_pos");
		assertEquals("market://details?id=com.eg.android.AlipayGphone", SdkHost.nextActivityIntent().getDataString());
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		alipay.applicationInfo = new ApplicationInfo();
		alipay.applicationInfo.packageName = alipay.packageName;
		// Once the package is installed the next attempt reaches PayTask, which answers 6001 here,
		// so the page is expected to finish with the cancel toast.
		shadowOf(game.getPackageManager()).installPackage(alipay);
		client(page).shouldOverrideUrlLoading(web(page), alix);
		SdkHost.waitFor(page::isFinishing);
		assertEquals(str("tb_alixpay_result_cancel"), ShadowToast.getTextOfLatestToast());
		// Status 9000 is expected to give the success toast on a fresh page.
		PayTask.answerWith("9000");
		TbCustomWebActivity paid = openPage("a-2");
		client(paid).shouldOverrideUrlLoading(web(paid), alix.replace("a-1", "a-2"));
		SdkHost.waitFor(paid::isFinishing);
		assertEquals(str("tb_alixpay_result_success"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payPageSendsSmsReloadsLinksShowsJsDialogsAndRetries() {
		login();
		TbCustomWebActivity page = openPage("s-1");
		WebView web = web(page);
		PayWebViewClient client = client(page);
		// "+" separates the number from the body, and "_" in the body is expected to be sent as
		// "#".
		client.shouldOverrideUrlLoading(web, "http://pay.example/complete/9#tbpay://sms:10658+PAY_s-1");
		Intent sms = SdkHost.nextActivityIntent();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:10658", sms.getDataString());
		assertEquals("PAY#s-1", sms.getStringExtra("sms_body"));
		// A link whose unipay and alix flags are 0 is expected to be reloaded with both set to 1.
		client.shouldOverrideUrlLoading(web, "http://pay.example/pay?unipay=0&alix=0");
		assertEquals("http://pay.example/pay?unipay=1&alix=1", shadowOf(web).getLastLoadedUrl());

		List<JsResult> done = new ArrayList<>();
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		// Both results report completion into done; only the alert's result is expected there,
		// while the cancelled confirm is checked through its shadow.
		JsResult asked = new JsResult(done::add), told = new JsResult(done::add);
		chrome.onJsConfirm(web, "http://pay.example/pay", "Pay 6?", asked);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Pay 6?", text(dialog));
		click(dialog, "tb_bt_tip_neg");
		assertTrue(shadowOf(asked).wasCancelled());
		assertFalse(dialog.isShowing());
		chrome.onJsAlert(web, "http://pay.example/pay", "Paid", told);
		assertEquals("Paid", text(ShadowDialog.getLatestDialog()));
		assertEquals(Arrays.asList(told), done);

		// A page start shows a loading dialog; a load error is expected to hide it, swap the
		// WebView for the error view, and let retry reload the failed URL.
		client.onPageStarted(web, "http://pay.example/pay", null);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		client.onReceivedError(web, -2, "net", "http://pay.example/pay");
		View error = page.findViewById(id("tb_ll_neterror"));
		assertFalse(loading.isShowing());
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(View.VISIBLE, error.getVisibility());
		page.findViewById(id("tb_bt_web_retry")).performClick();
		assertEquals(View.GONE, error.getVisibility());
		assertEquals("http://pay.example/pay", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void orderCheckReportsPaidOrder() {
		login();
		// payOrder marks p-1 paid on the server, so the check is expected to return code 1 with
		// the same order.
		server.payOrder("p-1");
		TbOrderInfo info = check("p-1");
		assertEquals(1, info.code);
		assertEquals("p-1", info.order);
	}

	@Test
	public void orderCheckReportsUnpaidEmptyAndFailed() {
		login();
		// Expected codes: 0 for an unpaid order, -2 with a message for an empty serial, -1 once
		// the server is stopped.
		assertEquals(0, check("p-2").code);
		TbOrderInfo empty = check("");
		assertEquals(-2, empty.code);
		assertEquals(str("tb_order_num_null"), empty.message);
		server.stop();
		assertEquals(-1, check("p-3").code);
	}

	private void init() {
		game = SdkHost.initGame(null);
	}

	private void login() {
		// Creates the game only when init() has not, so the web pay test keeps the activity it
		// already paid from.
		if (game == null) {
			init();
		}
		uid = server.addAccount("payer", "secret7");
		// Set before signing in so the server's login answer carries ifphone 1 for this account.
		server.setIfPhone("payer", 1);
		// tbLogin comes first; SdkHost then launches the login screen and signs in with the
		// account's name and password.
		TbPlatform.getInstance().tbLogin(game, null);
		SdkHost.logIn(SdkHost.launch(TbAccountLoginActivity.class), "payer", "secret7");
	}

	private TbPayInfo info(String serial, int rmb) {
		TbPayInfo info = new TbPayInfo();
		info.setSerial(serial);
		info.setNeedPayRMB(rmb);
		return info;
	}

	private Dialog pay(String serial, int rmb) {
		// Counts the transcript first so the wait can also end on a new callback, for calls that
		// end without a balance dialog.
		int before = heard.size();
		TbPlatform.getInstance().tbUniPayForCoin(game, info(serial, rmb), listener);
		// Only a showing dialog that holds the tip message view counts; any other latest dialog
		// keeps the wait going.
		SdkHost.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id("tb_tv_tip_msg")) != null || heard.size() > before);
		return ShadowDialog.getLatestDialog();
	}

	private TbCustomWebActivity openPage(String serial) {
		// No listener and 6 rmb; launching the page through SdkHost gives the test the activity
		// and its views.
		TbPlatform.getInstance().tbUniPayForCoin(game, info(serial, 6));
		return SdkHost.launch(TbCustomWebActivity.class);
	}

	private void assertPayPage(Intent intent, String mode, String order) {
		assertEquals(TbCustomWebActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getStringExtra("url").contains(mode));
		assertEquals("pay", intent.getStringExtra("type"));
		assertEquals(order, intent.getStringExtra("order"));
	}

	private TbOrderInfo check(String serial) {
		List<TbOrderInfo> got = new ArrayList<>();
		TbPlatform.getInstance().tbCheckPaySuccess(game, serial, got::add);
		SdkHost.waitFor(() -> !got.isEmpty());
		return got.get(0);
	}

	private static WebView web(Activity page) {
		return (WebView) page.findViewById(id("tb_wv_web"));
	}

	private static PayWebViewClient client(Activity page) {
		return (PayWebViewClient) shadowOf(web(page)).getWebViewClient();
	}

	private static void click(Dialog dialog, String button) {
		dialog.findViewById(id(button)).performClick();
		SdkHost.waitFor(() -> true);
	}

	private static String text(Dialog dialog) {
		return ((TextView) dialog.findViewById(id("tb_tv_tip_msg"))).getText().toString();
	}

	private static int id(String name) {
		// Views and strings are resolved by resource name at run time, not through generated R
		// fields.
		return ResourceIds.getViewId(RuntimeEnvironment.getApplication(), name);
	}

	private static String str(String name) {
		return ResourceIds.getStringResource(RuntimeEnvironment.getApplication(), name);
	}
}
