package com.garlator.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garlator.sdk.SdkHost;
import com.garlator.sdk.bean.UserInfo;
import com.garlator.sdk.configs.LoginState;
import com.garlator.sdk.configs.TbPlatform;
import com.garlator.sdk.database.AccountDao;
import com.garlator.sdk.fragment.BaseWebFragment;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.util.PayWebViewClient;
import com.garlator.sdk.util.ResourceIds;
import com.garlator.stub.SdkServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Path segments indexed by tab number: tab 0 loads /game/3.0/user, tab 1 msg, tab 2 bbs.
	 */
	private static final String[] MODES = { "user", "msg", "bbs" };
	private SdkServer server;
	private Activity game;
	/**
	 * Shared log written by the listeners registered in setUp and emptied by enter.
	 */
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		server = SdkHost.setUp();
		game = SdkHost.initGame(flag -> events.add("init " + flag));
		// A null user is written as "null", so a callback without a user reads "switch 2 null".
		TbPlatform.getInstance().setOnSwitchAccountListener((code, user) -> events.add("switch " + code + " " + (user == null ? null : user.uid)));
		// Every leave callback is logged with its code only, such as "leave 2".
		TbPlatform.getInstance().tbLeavedSDKPlatform((code, param) -> events.add("leave " + code));
	}

	@After
	public void tearDown() {
		SdkHost.tearDown();
	}

	/**
	 * Creates a server account with password "secret1", setIfPhone 1 and the given unread count,
	 * and returns its uid.
	 */
	private int newAccount(String account, int unread) {
		int uid = server.addAccount(account, "secret1");
		server.setIfPhone(account, 1);
		server.setUnread(uid, unread);
		return uid;
	}

	/**
	 * tbLogin takes a null callback here, then the launched login screen is filled in; the user
	 * returned by SdkHost.logIn is what tests compare against.
	 */
	private UserInfo newUser(String account, int unread) {
		newAccount(account, unread);
		TbPlatform.getInstance().tbLogin(game, null);
		return SdkHost.logIn(SdkHost.launch(TbAccountLoginActivity.class), account, "secret1");
	}

	/**
	 * call must run before the launch so the main screen has an intent to start from; events is
	 * cleared after it, so setup callbacks never reach the assertions.
	 */
	private TbMainActivity enter(Runnable call) {
		call.run();
		TbMainActivity home = SdkHost.launch(TbMainActivity.class);
		events.clear();
		return home;
	}

	private static BaseWebFragment page(TbMainActivity home, int i) {
		return home.fragments.get(i);
	}

	private static PayWebViewClient client(TbMainActivity home) {
		// The client belongs to the page now shown, so tests can call its error and finish
		// callbacks directly.
		return (PayWebViewClient) shadowOf(page(home, home.currentPage).webView).getWebViewClient();
	}

	private static String loaded(TbMainActivity home, int i) {
		// Null when the tab's web view has loaded nothing yet.
		return shadowOf(page(home, i).webView).getLastLoadedUrl();
	}

	private static void finish(TbMainActivity home, String action) {
		client(home).onPageFinished(page(home, home.currentPage).webView, loaded(home, home.currentPage) + action);
	}

	private static View view(BaseWebFragment page, String id) {
		return page.getView().findViewById(ResourceIds.getViewId(page.getActivity(), id));
	}

	@Test
	public void eachEntryOpensItsTabAfterLogin() {
		newUser("hero", 0);
		TbPlatform tb = TbPlatform.getInstance();
		// Entry order matches tab indices and MODES: user center 0, message box 1, BBS 2.
		Runnable[] entries = { () -> tb.tbEnterUserCenter(game), () -> tb.tbEnterUserMessageBox(game), () -> tb.tbEnterAppBBS(game) };
		for (int tab = 0; tab < 3; tab++) {
			TbMainActivity home = enter(entries[tab]);
			assertEquals(tab, home.currentPage);
			assertEquals("/game/3.0/" + MODES[tab], Uri.parse(loaded(home, tab)).getPath());
			for (int other = 0; other < 3; other++) {
				if (other != tab) {
					// Only the asked tab loads; the other two report no URL.
					assertNull(loaded(home, other));
				}
			}
		}
	}

	@Test
	public void withNobodyLoggedInTheLoginScreenComesFirstThenTheAskedTab() {
		int uid = newAccount("late", 0);
		// Nobody is logged in yet, so the BBS entry leads to the login screen first; after login
		// the main screen still opens on tab 2 for the new uid.
		TbPlatform.getInstance().tbEnterAppBBS(game);
		SdkHost.logIn(SdkHost.launch(TbAccountLoginActivity.class), "late", "secret1");
		TbMainActivity home = SdkHost.launch(TbMainActivity.class);
		assertEquals(2, home.currentPage);
		assertEquals(uid, page(home, 2).userInfo.id);
		assertEquals("/game/3.0/bbs", Uri.parse(loaded(home, 2)).getPath());
	}

	@Test
	public void tabsSwitchPagesAndTheBadgeFollowsTheUnreadCount() {
		UserInfo user = newUser("reader", 3);
		TbMainActivity home = enter(() -> TbPlatform.getInstance().tbEnterUserMessageBox(game));
		// The badge is filled asynchronously from the server's unread count of 3.
		SdkHost.waitFor(() -> home.smsBadge.isShown());
		assertEquals("3", home.smsBadge.getText().toString());
		TextView title = (TextView) home.findViewById(ResourceIds.getViewId(home, "tb_tv_title_main"));
		TextView userTab = (TextView) home.findViewById(ResourceIds.getViewId(home, "tb_tv_main_tab_user"));
		TextView msgTab = (TextView) home.findViewById(ResourceIds.getViewId(home, "tb_tv_main_tab_msg"));
		assertEquals(msgTab.getText(), title.getText());
		assertTrue(msgTab.isSelected());
		// The two tabs share width to within one pixel.
		assertEquals(userTab.getWidth(), msgTab.getWidth(), 1);
		userTab.performClick();
		SdkHost.waitFor(() -> home.currentPage == 0);
		assertEquals(userTab.getText(), title.getText());
		assertTrue(userTab.isSelected());
		assertFalse(msgTab.isSelected());
		assertEquals("/game/3.0/user", Uri.parse(loaded(home, 0)).getPath());

		// The server count is lowered before the detail action, so the refresh it causes reads 0
		// and hides the badge.
		server.setUnread(user.id, 0);
		finish(home, "#tbpay://detail");
		SdkHost.waitFor(() -> !home.smsBadge.isShown());
		// The default of -1 keeps a broadcast without a msgCount extra from matching.
		SdkHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
				"com.garlator.sdk.action.TOOLBAR_NOTIFY".equals(i.getAction()) && i.getIntExtra("msgCount", -1) == 0));
		assertFalse(home.isFinishing());
	}

	@Test
	public void aNetworkErrorShowsTheErrorLayoutAndRetryReloads() {
		newUser("offline", 0);
		TbMainActivity home = enter(() -> TbPlatform.getInstance().tbEnterUserCenter(game));
		BaseWebFragment page = page(home, 0);
		String url = loaded(home, 0);
		// A -2 error hides the web view and shows the error layout.
		client(home).onReceivedError(page.webView, -2, "net::ERR_NAME_NOT_RESOLVED", url);
		assertEquals(View.GONE, page.webView.getVisibility());
		assertEquals(View.VISIBLE, view(page, "tb_ll_neterror").getVisibility());
		client(home).onPageFinished(page.webView, url); // the failed load ends too
		assertEquals(View.GONE, page.webView.getVisibility());
		// The current network is kept so it can be restored after the offline retry.
		NetworkInfo wifi = ((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		SdkHost.setNetwork(null);
		// With no network the retry keeps the error layout showing.
		view(page, "tb_bt_web_retry").performClick();
		assertEquals(View.VISIBLE, view(page, "tb_ll_neterror").getVisibility());
		SdkHost.setNetwork(wifi);
		view(page, "tb_bt_web_retry").performClick();
		assertEquals(View.GONE, view(page, "tb_ll_neterror").getVisibility());
		// A retry with network reloads the same URL.
		assertEquals(url, loaded(home, 0));
		// The web view shows again only after a start and finish with no error between them.
		client(home).onPageStarted(page.webView, url, null);
		client(home).onPageFinished(page.webView, url);
		assertEquals(View.VISIBLE, page.webView.getVisibility());
		assertFalse(home.isFinishing());
	}

	@Test
	public void backGoesBackInThePageElseTheHomeClosesAndReportsTheLeave() {
		newUser("walker", 0);
		TbMainActivity home = enter(() -> TbPlatform.getInstance().tbEnterUserMessageBox(game));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// While the page can go back, the back key steps the page's history back through a
		// javascript URL and leaves the screen open.
		shadowOf(page(home, 1).webView).setCanGoBack(true);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("javascript:window.history.go(-1);", loaded(home, 1));
		assertFalse(home.isFinishing());
		shadowOf(page(home, 1).webView).setCanGoBack(false);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(home.isFinishing());
		// Only once the page has no history does back finish the screen, with exactly one leave
		// report.
		assertEquals(Arrays.asList("leave 2"), events);

		TbMainActivity again = enter(() -> TbPlatform.getInstance().tbEnterAppBBS(game));
		// The title close button likewise finishes and reports one leave; events was cleared by
		// enter, so the list holds only this one.
		again.findViewById(ResourceIds.getViewId(again, "tb_ll_title_close")).performClick();
		assertTrue(again.isFinishing());
		assertEquals(Arrays.asList("leave 2"), events);
	}

	@Test
	public void changePasswordKeepsTheAccountAndBackOrDismissClose() {
		UserInfo user = newUser("keeper", 0);
		TbMainActivity home = enter(() -> TbPlatform.getInstance().tbEnterUserCenter(game));
		// Changing password clears the stored token and records the account as the change account,
		// while the logged-in user and the screen stay.
		finish(home, "#tbpay://changepasswd");
		assertEquals("", AccountDao.findByAccount(home, "keeper").token);
		assertEquals("keeper", GameInfoPrefs.getChangeAccount(home));
		assertSame(user, LoginState.user);
		assertFalse(home.isFinishing());
		// Back and dismiss each finish the screen with one leave report.
		for (String action : new String[] { "#tbpay://back", "#tbpay://dismiss" }) {
			home = enter(() -> TbPlatform.getInstance().tbEnterUserCenter(game));
			finish(home, action);
			assertTrue(home.isFinishing());
			assertEquals(Arrays.asList("leave 2"), events);
		}
		// With the token expired, the next login screen fills the account name but leaves the
		// password empty.
		server.expireToken("keeper");
		TbPlatform.getInstance().tbLogin(game, null);
		TbAccountLoginActivity screen = SdkHost.launch(TbAccountLoginActivity.class);
		SdkHost.waitFor(() -> !screen.loadingDialog.isShowing());
		assertEquals("keeper", screen.usernameField.getText().toString());
		assertEquals("", screen.passwordField.getText().toString());
	}

	@Test
	public void logoutPagesEndTheSessionWithoutALeaveReport() {
		UserInfo user = newUser("quitter", 0);
		TbMainActivity home = enter(() -> TbPlatform.getInstance().tbEnterUserCenter(game));
		finish(home, "#tbpay://logout");
		// Logout reports a switch with code 1 and the uid, then code 2 with no user.
		assertEquals(Arrays.asList("switch 1 " + user.id, "switch 2 null"), events);
		assertNull(LoginState.user);
		assertFalse(GameInfoPrefs.isAutoLogin(home));
		assertTrue(home.isFinishing());
		TbAccountLoginActivity screen = SdkHost.launch(TbAccountLoginActivity.class);
		// The login screen that follows is of the "switch" type; logging in again restores a user
		// for the next part.
		assertEquals("switch", screen.loginType);
		SdkHost.logIn(screen, "quitter", "secret1");

		home = enter(() -> TbPlatform.getInstance().tbEnterAppBBS(game));
		finish(home, "#tbpay://justlogout");
		// justlogout sends only the code 2 callback and, unlike logout, starts no further screen.
		assertEquals(Arrays.asList("switch 2 null"), events);
		assertNull(LoginState.user);
		assertTrue(home.isFinishing());
		assertNull(SdkHost.nextActivityIntent());
	}
}
