/*
 * Tests the login screen opened by tbLogin: password login, the account history dropdown, the
 * forgot-password and weekly status pages, token login for a remembered account, and the dialogs
 * for failed logins. open drains pending activity intents, calls tbLogin with a callback that
 * records each (ok, user) pair in heard, and returns the launched screen once its loading dialog
 * has closed. TipDialog state is read through its private dialog, messageView and button fields by
 * reflection. Requests are counted by exact match against the stub server's request log, so
 * TOKEN_LOGIN and PASSWORD_LOGIN count the two kinds of login call.
 */
package com.garlator.sdk.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garlator.sdk.R;
import com.garlator.sdk.SdkHost;
import com.garlator.sdk.bean.TbUser;
import com.garlator.sdk.configs.LoginState;
import com.garlator.sdk.configs.TbPlatform;
import com.garlator.sdk.database.AccountDao;
import com.garlator.sdk.util.DeviceInfo;
import com.garlator.sdk.widget.TipDialog;
import com.garlator.stub.SdkServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private static final String TOKEN_LOGIN = "POST /tgi/api/account.ashx?mode=32";
	private static final String PASSWORD_LOGIN = "POST /tgi/api/account.ashx?mode=21";
	private SdkServer server;
	private Activity game;
	/**
	 * A synchronized list, since the login callback appends to it while heardNow polls it.
	 */
	private final List<Object[]> heard = Collections.synchronizedList(new ArrayList<Object[]>());

	@Before
	public void setUp() throws Exception {
		server = SdkHost.setUp();
		game = SdkHost.initGame(null);
	}

	@After
	public void tearDown() {
		SdkHost.tearDown();
	}

	/** tbLogin as a game calls it; the login screen once the history lookup has answered. */
	private TbAccountLoginActivity open() {
		// Draining the queue means later checks of nextActivityIntent see only intents started
		// after this open.
		while (SdkHost.nextActivityIntent() != null) {
		}
		TbPlatform.getInstance().tbLogin(game, (ok, user) -> heard.add(new Object[] { ok, user }));
		TbAccountLoginActivity a = SdkHost.launch(TbAccountLoginActivity.class);
		// The loading dialog covers the history lookup; the screen is returned once it closes.
		SdkHost.waitFor(() -> !a.loadingDialog.isShowing());
		return a;
	}

	private void login(TbAccountLoginActivity a, String account, String password, boolean auto) {
		// The checkbox is set before typing, since the tests treat the typing helper as enough to
		// start the login.
		a.autoLoginBox.setChecked(auto);
		SdkHost.type(a, account, password);
	}

	/**
	 * Waits for exactly n callbacks, then checks the ok value of the nth one.
	 */
	private void heardNow(int n, boolean ok) {
		SdkHost.waitFor(() -> heard.size() == n);
		assertEquals(ok, heard.get(n - 1)[0]);
	}

	private int count(String request) {
		return Collections.frequency(server.requests(), request);
	}

	private static String message(TipDialog d) {
		return ((TextView) ReflectionHelpers.getField(d, "messageView")).getText().toString();
	}

	private static View button(TipDialog d, String name) {
		return ReflectionHelpers.getField(d, name);
	}

	private static boolean showing(TipDialog d) {
		return ((android.app.Dialog) ReflectionHelpers.getField(d, "dialog")).isShowing();
	}

	@Test
	public void tbLoginLogsInByAccountAndPassword() {
		server.setUnread(server.addAccount("alice", "pw1"), 3);
		TbAccountLoginActivity a = open();
		// No history yet, so the icon beside the account field is hidden.
		assertEquals(View.GONE, a.usernameIcon.getVisibility());
		login(a, "alice", "pw1", true);
		// After typing, the password field shows a drawable at its end.
		assertNotNull(a.passwordField.getCompoundDrawables()[2]);
		heardNow(1, true);
		assertEquals("alice", ((TbUser) heard.get(0)[1]).account);
		assertEquals("alice", LoginState.user.account);
		// A successful login stores a non-empty token for the account.
		assertFalse(AccountDao.findByAccount(a, "alice").token.isEmpty());
		// The welcome toast is a custom one that shows the account name.
		assertTrue(ShadowToast.showedCustomToast("alice", R.id.tb_tv_newtoast_text));
		assertTrue(a.isFinishing());
		// the toolbar hears the logged-in user's unread count
		SdkHost.waitFor(() -> shadowOf(a.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
				"com.garlator.sdk.action.TOOLBAR_NOTIFY".equals(i.getAction()) && i.getIntExtra("msgCount", 0) == 3));
	}

	@Test
	public void historyDropdownPicksAndDeletesAccounts() {
		server.addAccount("alice", "pw1");
		server.addAccount("bob", "pw2");
		// Two logins leave bob as the newest history entry and alice after him.
		login(open(), "alice", "pw1", false);
		heardNow(1, true);
		login(open(), "bob", "pw2", false);
		heardNow(2, true);
		TbAccountLoginActivity a = open();
		// The newest account is filled in and the history icon shows.
		assertEquals("bob", a.usernameField.getText().toString());
		assertEquals(View.VISIBLE, a.usernameIcon.getVisibility());
		a.findViewById(R.id.tb_layout_login_username).performClick();
		assertTrue(a.dropdownWindow.isShowing());
		assertEquals(2, a.dropdownAdapter.getCount());
		// Picking row 1 (alice) closes the dropdown and leaves the password empty.
		row(a, 1, R.id.tb_tv_login_history);
		assertFalse(a.dropdownWindow.isShowing());
		assertEquals("alice", a.usernameField.getText().toString());
		assertEquals("", a.passwordField.getText().toString());
		row(a, 0, R.id.tb_tv_login_history);
		assertEquals("bob", a.usernameField.getText().toString());
		// Picking row 0 (bob) fills PASSWORD_MARKER instead of a real password.
		assertEquals(TbAccountLoginActivity.PASSWORD_MARKER, a.passwordField.getText().toString());

		// The device id keys the server-side history checked below.
		String device = DeviceInfo.getUdid(a);
		// Deleting bob drops the row at once; server history and the local account record follow
		// asynchronously, and the account field keeps "bob".
		row(a, 0, R.id.tb_ib_login_delete);
		assertEquals(1, a.dropdownAdapter.getCount());
		SdkHost.waitFor(() -> server.history(device).equals(Arrays.asList("alice"))
				&& AccountDao.findByAccount(a, "bob") == null);
		assertEquals("bob", a.usernameField.getText().toString());
		// Deleting the last row closes the dropdown and clears both fields.
		row(a, 0, R.id.tb_ib_login_delete);
		assertFalse(a.dropdownWindow.isShowing());
		assertEquals("", a.usernameField.getText().toString());
		assertEquals("", a.passwordField.getText().toString());
		SdkHost.waitFor(() -> server.history(device).isEmpty() && AccountDao.findByAccount(a, "alice") == null);
	}

	private static void row(TbAccountLoginActivity a, int position, int id) {
		// Each call builds a fresh row view from the adapter and clicks the child with the given
		// id.
		a.dropdownAdapter.getView(position, null, null).findViewById(id).performClick();
	}

	@Test
	public void forgotPasswordAndWeeklyStatusPage() {
		int uid = server.addAccount("alice", "pw1");
		TbAccountLoginActivity a = open();
		a.findViewById(R.id.tb_tv_login_forgetpwd).performClick();
		Intent forget = SdkHost.nextActivityIntent();
		assertEquals(TbCustomWebActivity.class.getName(), forget.getComponent().getClassName());
		assertEquals("forget", forget.getStringExtra("type"));
		// The forget page is opened with type "forget" and a URL holding /3.0/forget?.
		assertTrue(forget.getStringExtra("url").contains("/3.0/forget?"));

		long before = System.currentTimeMillis();
		login(a, "alice", "pw1", false);
		heardNow(1, true);
		Intent status = SdkHost.nextActivityIntent();
		assertEquals(TbCustomWebActivity.class.getName(), status.getComponent().getClassName());
		assertTrue(status.getStringExtra("url").contains("/3.0/user/status?"));
		long next = AccountDao.getNextCheckTime(a, uid);
		// The next check is a week after the login: 7 × 24 × 3600 × 1000 = 604800000 ms, bounded
		// by the times before and after.
		assertTrue(next >= before + 604800000L && next <= System.currentTimeMillis() + 604800000L);

		login(open(), "alice", "pw1", false);
		heardNow(2, true);
		// A second login within that week opens no status page.
		assertNull(SdkHost.nextActivityIntent());
	}

	@Test
	public void rememberedAccountLogsInByTokenAutomaticallyOrOnClick() {
		server.addAccount("alice", "pw1");
		// Auto login is on, so the account is remembered with its token.
		login(open(), "alice", "pw1", true);
		heardNow(1, true);

		// auto login is cancelled from the tip: the filled marker then logs in by token on click
		TbAccountLoginActivity a = open();
		assertEquals(TbAccountLoginActivity.PASSWORD_MARKER, a.passwordField.getText().toString());
		assertTrue(showing(a.tipDialog));
		button(a.tipDialog, "negativeButton").performClick();
		// Waiting 3.5 s, past the 3 s delay, shows the cancelled auto login never sent a token
		// login.
		long end = System.currentTimeMillis() + 3500;
		SdkHost.waitFor(() -> System.currentTimeMillis() > end);
		assertEquals(0, count(TOKEN_LOGIN));
		a.findViewById(R.id.tb_bt_login_normal).performClick();
		heardNow(2, true);
		// The click logs in by token; the one password login is the first one above.
		assertEquals(1, count(TOKEN_LOGIN));
		assertEquals(1, count(PASSWORD_LOGIN));

		// not cancelled: the token login starts after 3 s
		long start = System.currentTimeMillis();
		a = open();
		SdkHost.waitFor(() -> count(TOKEN_LOGIN) == 2);
		assertTrue(System.currentTimeMillis() - start >= 3000);
		heardNow(3, true);
		assertTrue(a.isFinishing());

		// a token no longer current (-6) gets the fail dialog
		TbAccountLoginActivity b = open();
		// The token is expired after the screen opens but before the delayed token login runs.
		server.expireToken("alice");
		heardNow(4, false);
		assertTrue(showing(b.failDialog));
		assertEquals(View.VISIBLE, button(b.failDialog, "negativeButton").getVisibility());
		// On that failure the screen stays open with a fail dialog that has a negative button.
		assertFalse(b.isFinishing());
	}

	@Test
	public void failedLoginsShowTheirDialogs() {
		server.addAccount("alice", "pw1");
		TbAccountLoginActivity a = open();
		// Empty input is refused on the device: the fail dialog shows, and no callback or loading
		// dialog follows.
		login(a, "", "", false);
		assertTrue(showing(a.failDialog));
		assertEquals(a.getStringByName("tb_pass_fail_login_username"), message(a.failDialog));
		a.failDialog.dismiss();
		login(a, "alice", "", false);
		assertEquals(a.getStringByName("tb_pass_fail_login_pwd"), message(a.failDialog));
		assertFalse(a.loadingDialog.isShowing());
		a.failDialog.dismiss();

		// unknown account (-4): forgot password or OK
		login(a, "nobody", "pw1", false);
		heardNow(1, false);
		assertTrue(showing(a.failDialog));
		assertEquals("账号不存在", message(a.failDialog));
		// The negative button on the unknown-account dialog opens the forget page and clears the
		// password.
		button(a.failDialog, "negativeButton").performClick();
		assertEquals("forget", SdkHost.nextActivityIntent().getStringExtra("type"));
		assertEquals("", a.passwordField.getText().toString());
		assertEquals(View.VISIBLE, button(a.failDialog, "positiveButton").getVisibility());

		// wrong password: the tip and a cleared field first, the server's message after that
		login(a, "alice", "bad", false);
		heardNow(2, false);
		assertTrue(showing(a.tipDialog));
		assertEquals(a.getStringByName("tb_login_failed_pass"), message(a.tipDialog));
		assertEquals("", a.passwordField.getText().toString());
		// A second wrong password shows the server's message and keeps the typed password.
		login(a, "alice", "bad", false);
		heardNow(3, false);
		assertEquals("密码错误", message(a.tipDialog));
		assertEquals("bad", a.passwordField.getText().toString());

		// the server out of reach: one network toast
		server.stop();
		int toasts = ShadowToast.shownToastCount();
		login(a, "alice", "pw1", false);
		SdkHost.waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals(a.getStringByName("tb_base_net_error"), ShadowToast.getTextOfLatestToast());
		// Exactly one toast appears for the unreachable server.
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		// A network failure sends no callback, so heard stays at 3.
		assertEquals(3, heard.size());
	}
}
