/*
 * Tests fast registration reached from the login screen: the suggested account name, the agreement
 * dialog, input checks, server refusals, network failures, and real-name fields when the config
 * asks for them. openRegister inits the game, calls tbLogin with a callback that appends ok and
 * then the user to heard, taps the fast register link and launches the register screen. register
 * fills the account and password and taps the register button. Error text is read through the
 * TipDialog's private dialog field by shownTip, which gives null while the dialog is hidden so
 * tests can poll on it.
 */
package com.garlator.sdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.garlator.sdk.R;
import com.garlator.sdk.SdkHost;
import com.garlator.sdk.bean.TbUser;
import com.garlator.sdk.configs.LoginState;
import com.garlator.sdk.configs.TbPlatform;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.widget.TipDialog;
import com.garlator.stub.SdkServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	private SdkServer server;
	private Activity game;
	private TbAccountLoginActivity login;
	/**
	 * Flat list: each callback adds ok at an even index and the user right after it.
	 */
	private final List<Object> heard = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = SdkHost.setUp();
	}

	@After
	public void tearDown() {
		SdkHost.tearDown();
	}

	/** The game inits the SDK and calls tbLogin; the user taps "fast register". */
	private TbAccountRegisterActivity openRegister() {
		game = SdkHost.initGame(null);
		TbPlatform.getInstance().tbLogin(game, (ok, user) -> { heard.add(ok); heard.add(user); });
		login = SdkHost.launch(TbAccountLoginActivity.class);
		SdkHost.waitFor(() -> !login.loadingDialog.isShowing());
		login.findViewById(R.id.tb_tv_login_fastreg).performClick();
		return SdkHost.launch(TbAccountRegisterActivity.class);
	}

	private static String shownTip(TipDialog tip) {
		Dialog dialog = ReflectionHelpers.getField(tip, "dialog");
		return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.tb_tv_tip_msg)).getText().toString() : null;
	}

	private static void register(TbAccountRegisterActivity reg, String account, String password) {
		reg.usernameEdit.setText(account);
		((TextView) reg.findViewById(R.id.tb_et_register_password)).setText(password);
		reg.findViewById(R.id.tb_bt_register).performClick();
	}

	@Test
	public void fastRegisterMakesAccountLogsInAndTellsGame() throws Exception {
		TbAccountRegisterActivity reg = openRegister();
		// Without a config asking for it, the real-name section is hidden.
		assertEquals(View.GONE, reg.findViewById(R.id.tb_ll_register_real).getVisibility());
		// The suggested account name arrives asynchronously and is also saved in prefs.
		SdkHost.waitFor(() -> reg.usernameEdit.getText().length() > 0);
		String account = reg.usernameEdit.getText().toString();
		assertEquals(account, GameInfoPrefs.getRegisterAccount(reg));
		register(reg, account, "secret1");
		SdkHost.waitFor(() -> !heard.isEmpty());

		assertEquals(true, heard.get(0));
		assertEquals(account, ((TbUser) heard.get(1)).account);
		assertEquals(account, LoginState.user.account);
		// A successful register clears the saved suggestion.
		assertEquals("", GameInfoPrefs.getRegisterAccount(reg));
		assertEquals(account, ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(R.id.tb_tv_newtoast_text)).getText().toString());
		assertTrue(reg.isFinishing());
		// Both the register and the login screens finish, and a weekly status page is opened.
		assertTrue(login.isFinishing());
		Intent status = SdkHost.nextActivityIntent();
		assertEquals(TbCustomWebActivity.class.getName(), status.getComponent().getClassName());
		assertTrue(status.getStringExtra("url").contains("/3.0/user/status?"));
		SdkHost.waitFor(() -> server.requests().contains("GET /sdk/api/message.ashx?mode=12"));
	}

	@Test
	public void savedSuggestionAndRefusals() throws Exception {
		server.addAccount("taken", "pw");
		// A saved suggestion is shown as is, and no mode=05 request is sent.
		GameInfoPrefs.setRegisterAccount(RuntimeEnvironment.getApplication(), "tbsaved");
		TbAccountRegisterActivity reg = openRegister();
		assertEquals("tbsaved", reg.usernameEdit.getText().toString());
		assertFalse(server.requests().contains("GET /tgi/api/account.ashx?mode=05"));

		reg.findViewById(R.id.tb_tv_register_agreement).performClick();
		assertTrue(reg.agreementDialog.isShowing());
		assertEquals("http://app.vendor.example/home/agreement.html",
				shadowOf((WebView) reg.agreementDialog.findViewById(R.id.tb_wv_regdeal)).getLastLoadedUrl());
		reg.agreementDialog.findViewById(R.id.tb_iv_close_regdeal).performClick();
		assertFalse(reg.agreementDialog.isShowing());

		// Empty account or password is refused on the device, so no mode=31 request is sent.
		register(reg, "", "pw");
		assertEquals(reg.getLocalString("tb_pass_fail_login_username"), shownTip(reg.errorDialog));
		reg.errorDialog.dismiss();
		register(reg, "tbsaved", "");
		assertEquals(reg.getLocalString("tb_pass_fail_login_pwd"), shownTip(reg.errorDialog));
		reg.errorDialog.dismiss();
		assertFalse(server.requests().contains("POST /tgi/api/account.ashx?mode=31"));

		// The server's refusal text is shown and the game hears nothing.
		register(reg, "taken", "pw2");
		SdkHost.waitFor(() -> shownTip(reg.errorDialog) != null);
		assertEquals("账号已存在", shownTip(reg.errorDialog));
		assertTrue(heard.isEmpty());
		reg.errorDialog.dismiss();

		server.stop(); // the server cannot be reached
		register(reg, "tbnew", "pw");
		SdkHost.waitFor(() -> reg.getLocalString("tb_app_update_net").equals(ShadowToast.getTextOfLatestToast()));
		// After the network failure toast the progress dialog is hidden.
		assertFalse(reg.progressDialog.isShowing());
	}

	@Test
	public void loginAfterRegisterFailsWithTheNetworkToast() throws Exception {
		TbAccountRegisterActivity reg = openRegister();
		SdkHost.waitFor(() -> reg.usernameEdit.getText().length() > 0);
		register(reg, reg.usernameEdit.getText().toString(), "secret1");
		// the account is made; the server goes before the login that follows
		for (int i = 0; i < 1500 && !reg.handler.hasMessages(2); i++) {
			Thread.sleep(10);
		}
		server.stop();
		SdkHost.waitFor(() -> reg.getLocalString("tb_app_update_net").equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reg.progressDialog.isShowing());
		// The failed login after registering sends no callback to the game.
		assertTrue(heard.isEmpty());
	}

	@Test
	public void realNameFieldsWhenConfigAsks() throws Exception {
		// setReal(1) makes the config ask for the real-name fields.
		server.setReal(1);
		TbAccountRegisterActivity reg = openRegister();
		assertEquals(View.VISIBLE, reg.findViewById(R.id.tb_ll_register_real).getVisibility());
		SdkHost.waitFor(() -> reg.usernameEdit.getText().length() > 0);
		register(reg, "realone", "pw");
		// Submitting without name and id number is refused by the server with its message.
		SdkHost.waitFor(() -> shownTip(reg.errorDialog) != null);
		assertEquals("请填写真实姓名和身份证号", shownTip(reg.errorDialog));
		reg.errorDialog.dismiss();

		((TextView) reg.findViewById(R.id.tb_et_register_realname)).setText("张三");
		((TextView) reg.findViewById(R.id.tb_et_register_idcard)).setText("110101199001011234");
		// With both fields filled the register succeeds and logs in as realone.
		reg.findViewById(R.id.tb_bt_register).performClick();
		SdkHost.waitFor(() -> !heard.isEmpty());
		assertEquals(true, heard.get(0));
		assertEquals("realone", LoginState.user.account);
	}
}
