/*
 * Robolectric tests of the SDK session (login, account switching, logout and destroy), run against
 * the SdkServer. Each test starts from SdkHost.setUp with accounts alice and bob and an
 * initialised game. The switch-account and leave listeners both append to the one list heard, so a
 * test can assert the exact order of callbacks. Logins go through tbLogin and then the login
 * activity the SDK starts. Toolbar unread counts are caught from the TOOLBAR_NOTIFY broadcast.
 */
package com.garlator.sdk.configs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.garlator.sdk.SdkHost;
import com.garlator.sdk.bean.TbUser;
import com.garlator.sdk.ui.TbAccountLoginActivity;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.widget.TbFloatToolBar;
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
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {
	private SdkServer server;
	private Activity game;
	private final TbPlatform sdk = TbPlatform.getInstance();
	/**
	 * Ordered record of every callback: a switch callback adds its code and then the account, and
	 * a leave callback adds one "leave <code>" string.
	 */
	private final List<Object> heard = new ArrayList<>();
	/**
	 * Uid the SdkServer gave alice, checked against tbGetMyInfo in the logout test.
	 */
	private int alice;

	@Before
	public void setUp() throws Exception {
		server = SdkHost.setUp();
		alice = server.addAccount("alice", "pa");
		server.addAccount("bob", "pb");
		game = SdkHost.initGame(null);
		// A null user is recorded as null, so every switch callback adds exactly two entries.
		sdk.setOnSwitchAccountListener((code, user) -> { heard.add(code); heard.add(user == null ? null : user.account); });
		sdk.tbLeavedSDKPlatform((code, param) -> heard.add("leave " + code));
	}

	@After
	public void tearDown() {
		SdkHost.tearDown();
	}

	/** The login screen the SDK started, up with the device's history read. */
	private TbAccountLoginActivity loginScreen() {
		TbAccountLoginActivity login = SdkHost.launch(TbAccountLoginActivity.class);
		Dialog loading = ReflectionHelpers.getField(login, "loadingDialog");
		SdkHost.waitFor(() -> !loading.isShowing());
		return login;
	}

	private void logIn(String account, String password) {
		// tbLogin makes the SDK start the login activity that loginScreen then launches. The no-op
		// callback keeps login results out of heard.
		sdk.tbLogin(game, (ok, user) -> {});
		SdkHost.logIn(loginScreen(), account, password);
	}

	private List<Integer> toolbarCounts() {
		List<Integer> counts = new ArrayList<>();
		// The receiver stays registered for the rest of the test. counts fills as broadcasts are
		// delivered while the main looper idles, and -1 marks a broadcast without msgCount.
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				counts.add(intent.getIntExtra("msgCount", -1));
			}
		}, new IntentFilter("com.garlator.sdk.action.TOOLBAR_NOTIFY"));
		return counts;
	}

	@Test
	public void switchAccountLogsInOtherUser() {
		logIn("alice", "pa");
		sdk.tbSwitchAccount(game);
		// The old session ends at the switch call, before the new login.
		assertFalse(sdk.tbIsLogined());
		TbAccountLoginActivity login = loginScreen();
		SdkHost.type(login, "bob", "pb");
		SdkHost.waitFor(() -> !heard.isEmpty());
		// A successful switch reports 3 with the new account, and nothing reaches the leave
		// listener.
		assertEquals(List.of(3, "bob"), heard);
		assertEquals("bob", sdk.tbGetMyInfo().account);
		assertTrue(login.isFinishing());
	}

	// Leaving: the back key ends in the activity's finish() on a device, but Robolectric's shadow of
	// onBackPressed skips it, so the tests call finish() as the back key would.
	@Test
	public void switchFailedThenLeft() {
		logIn("alice", "pa");
		sdk.tbSwitchAccount(game);
		TbAccountLoginActivity login = loginScreen();
		SdkHost.type(login, "bob", "wrong");
		SdkHost.waitFor(() -> !heard.isEmpty());
		assertEquals(5, heard.get(0));
		login.finish();
		// After the wrong password, the switch listener heard 5 with an empty account. Finishing
		// then adds leave 1 and a second switch callback: 4 with no user.
		assertEquals(Arrays.asList(5, "", "leave 1", 4, null), heard);
		assertNull(LoginState.user);
	}

	@Test
	public void logoutClearsSessionAndRefreshesToolbar() {
		List<Integer> counts = toolbarCounts();
		// The unread count is set before login, so the broadcast after login carries it. Clearing
		// counts afterwards leaves only what logout causes.
		server.setUnread(alice, 3);
		logIn("alice", "pa");
		TbUser me = sdk.tbGetMyInfo();
		assertEquals("alice", me.account);
		assertEquals(alice, me.uid);
		assertTrue(sdk.tbIsLogined());
		SdkHost.waitFor(() -> !counts.isEmpty());
		counts.clear();

		sdk.tbLogout(game, 1);
		assertFalse(sdk.tbIsLogined());
		assertNull(sdk.tbGetMyInfo());
		// The flag passed to tbLogout is stored in the tb_game_info preferences; with 1,
		// auto-login is turned off.
		assertEquals(1, game.getSharedPreferences("tb_game_info", 0).getInt("tb_logout_flag", -1));
		assertFalse(GameInfoPrefs.isAutoLogin(game));
		// the count is asked again, now for nobody: the badges go
		SdkHost.waitFor(() -> !counts.isEmpty());
		assertEquals(List.of(0), counts);
	}

	@Test
	public void logoutKeepsAutoLoginUnlessOneAndDestroyEndsAll() throws Exception {
		sdk.tbLogin(game, (ok, user) -> heard.add(ok));
		loginScreen().finish();
		// Leaving the first login reaches only the leave listener; its login callback never runs.
		assertEquals(List.of("leave 1"), heard);

		logIn("alice", "pa");
		sdk.tbLogout(game, 2);
		assertNull(LoginState.user);
		assertEquals(2, game.getSharedPreferences("tb_game_info", 0).getInt("tb_logout_flag", -1));
		assertTrue(GameInfoPrefs.isAutoLogin(game));
		// the next login goes by itself
		sdk.tbLogin(game, (ok, user) -> heard.add(ok));
		// There is no typing: after a logout with flag 2, the screen logs in by itself, and the
		// login callback adds true.
		loginScreen();
		SdkHost.waitFor(() -> LoginState.user != null);
		assertEquals(List.of("leave 1", true), heard);

		GameInfoPrefs.setRegisterAccount(game, "tbsaved");
		// A toolbar is created so that a TOOLBAR_NOTIFY receiver exists for tbDestory to remove.
		TbFloatToolBar.create(game, TbToolBarPlace.POSITION_TOP_LEFT);
		sdk.tbDestory(game);
		assertFalse(sdk.tbIsLogined());
		assertEquals("", GameInfoPrefs.getRegisterAccount(game));
		// Running the service start that tbDestory asked for shows the service stopped itself.
		assertTrue(shadowOf(SdkHost.runStartedServices()).isStoppedBySelf());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication())
				.getReceiversForIntent(new Intent("com.garlator.sdk.action.TOOLBAR_NOTIFY")).isEmpty());
	}
}
