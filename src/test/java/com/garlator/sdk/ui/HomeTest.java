package com.garlator.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.garlator.sdk.SdkHost;
import com.garlator.sdk.bean.UserInfo;
import com.garlator.sdk.configs.ApiUrls;
import com.garlator.sdk.configs.LoginState;
import com.garlator.sdk.configs.TbPlatform;
import com.garlator.sdk.configs.TbPlatformSettings;
import com.garlator.sdk.database.AccountDao;
import com.garlator.sdk.fragment.BaseWebFragment;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.util.PayWebViewClient;
import com.garlator.sdk.util.ResourceIds;
import com.garlator.stub.SdkServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private static final String[] MODES = { "user", "msg", "bbs" };
	private SdkServer server;
	private Activity game;
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		server = SdkHost.setUp();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		TbPlatform.getInstance().tbInit(game, new TbPlatformSettings(), flag -> events.add("init " + flag));
		TbSdkCenterActivity center = SdkHost.launch(TbSdkCenterActivity.class);
		SdkHost.waitFor(() -> { try { SdkHost.runStartedServices(); } catch (Exception e) { throw new AssertionError(e); }
			return center.isFinishing(); });
		TbPlatform.getInstance().setOnSwitchAccountListener((code, user) -> events.add("switch " + code + " " + (user == null ? null : user.uid)));
		TbPlatform.getInstance().tbLeavedSDKPlatform((code, param) -> events.add("leave " + code));
	}

	@After
	public void tearDown() {
		SdkHost.tearDown();
	}

	// types the account on the login screen the SDK started and logs in
	private UserInfo login(String account) {
		TbAccountLoginActivity screen = SdkHost.launch(TbAccountLoginActivity.class);
		SdkHost.waitFor(() -> !screen.loadingDialog.isShowing());
		screen.usernameField.setText(account);
		screen.passwordField.setText("secret1");
		screen.findViewById(ResourceIds.getViewId(screen, "tb_bt_login_normal")).performClick();
		SdkHost.waitFor(() -> LoginState.user != null);
		return LoginState.user;
	}

	private UserInfo newUser(String account) {
		server.addAccount(account, "secret1");
		server.setIfPhone(account, 1);
		TbPlatform.getInstance().tbLogin(game, (ok, user) -> events.add("login " + ok));
		return login(account);
	}

	private static BaseWebFragment page(TbMainActivity home, int i) {
		return home.fragments.get(i);
	}

	private static PayWebViewClient client(TbMainActivity home) {
		return (PayWebViewClient) shadowOf(page(home, home.currentPage).webView).getWebViewClient();
	}

	private static String loaded(TbMainActivity home, int i) {
		return shadowOf(page(home, i).webView).getLastLoadedUrl();
	}

	private void finish(TbMainActivity home, String url) {
		client(home).onPageFinished(page(home, home.currentPage).webView, url);
	}

	@Test
	public void eachEntryOpensItsTabAfterLogin() {
		UserInfo user = newUser("hero");
		TbPlatform tb = TbPlatform.getInstance();
		Runnable[] entries = { () -> tb.tbEnterUserCenter(game), () -> tb.tbEnterUserMessageBox(game), () -> tb.tbEnterAppBBS(game) };
		for (int tab = 0; tab < 3; tab++) {
			entries[tab].run();
			TbMainActivity home = SdkHost.launch(TbMainActivity.class);
			assertEquals(tab, home.currentPage);
			assertEquals("/game/3.0/" + MODES[tab], Uri.parse(loaded(home, tab)).getPath());
			for (int other = 0; other < 3; other++) {
				if (other != tab) {
					assertNull(loaded(home, other));
				}
			}
		}
	}
}
