/*
 * Tests the startup flow started by tbInit: loading the config from the stub server or a cached
 * copy, the update check, and the dialogs for init error, missing network, failed check and newer
 * versions. Every value the init callback receives is appended to flags, and tests chain several
 * init calls, so flags holds their results in order. init builds a fresh host activity, calls
 * tbInit, destroys earlier center screens that have finished, and sets up the new center screen
 * from the intent tbInit started. serveUntil runs the services the SDK starts until a condition
 * holds, and dialog waits that way for a showing dialog whose message matches a string resource.
 */
package com.garlator.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.garlator.sdk.SdkHost;
import com.garlator.sdk.configs.ApiUrls;
import com.garlator.sdk.configs.TbPlatform;
import com.garlator.sdk.configs.TbPlatformSettings;
import com.garlator.sdk.util.ResourceIds;
import com.garlator.stub.SdkServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Integer> flags = new ArrayList<>();
	/**
	 * Every center screen built so far, kept so finished ones can be taken through pause, stop and
	 * destroy on the next init.
	 */
	private final List<ActivityController<TbSdkCenterActivity>> screens = new ArrayList<>();
	private SdkServer server;
	/**
	 * The last service seen running; a pass that starts none leaves it as it was.
	 */
	private Service service;

	@Before
	public void setUp() throws Exception {
		server = SdkHost.setUp();
	}

	@After
	public void tearDown() {
		SdkHost.tearDown();
	}

	/** The game's tbInit; Android destroys the screens that finished and launches the new one. */
	private TbSdkCenterActivity init(boolean accept) {
		// A single pass lets services left from a previous init run before the new one starts.
		serveUntil(() -> true);
		TbPlatformSettings settings = new TbPlatformSettings();
		settings.setAppId("100001");
		// accept decides what a failed update check does: true gives flag 3, false the
		// check-failed dialog.
		settings.setContinueWhenCheckUpdateFailed(accept);
		TbPlatform.getInstance().tbInit(Robolectric.buildActivity(Activity.class).setup().get(), settings, flags::add);
		for (ActivityController<TbSdkCenterActivity> c : screens) {
			// Only screens that finished but are not yet destroyed are destroyed.
			if (c.get().isFinishing() && !c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		// The new center screen is created from the intent tbInit started.
		screens.add(Robolectric.buildActivity(TbSdkCenterActivity.class, SdkHost.nextActivityIntent()).setup());
		return screens.get(screens.size() - 1).get();
	}

	/** Runs the services the SDK starts until the condition holds. */
	private void serveUntil(BooleanSupplier condition) {
		SdkHost.waitFor(() -> {
			Service s = SdkHost.runStartedServices();
			service = s == null ? service : s;
			return condition.getAsBoolean();
		});
	}

	/** The next dialog shown, which must show this message. */
	private Dialog dialog(String message) {
		serveUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		// The message resource is looked up by name and compared with the text of the dialog's
		// tb_tv_tip_msg view.
		assertEquals(app.getString(ResourceIds.getStringId(app, message)),
				((TextView) d.findViewById(id("tb_tv_tip_msg"))).getText().toString());
		return d;
	}

	private void click(Dialog d, String button) {
		d.findViewById(id(button)).performClick();
	}

	private int id(String name) {
		return ResourceIds.getViewId(app, name);
	}

	/** Lets the config load, then points the update check at a path the server does not have. */
	private void breakCheck() {
		SdkHost.waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		// The config sets gameSdk to base plus "/sdk/" (checked in the first test); waiting for a
		// started service first means the broken path is set after the config step has begun.
		ApiUrls.gsi.gameSdk = server.baseUrl() + "/gone/";
	}

	@Test
	public void tbInitLoadsConfigChecksAndTellsNormal() throws Exception {
		TbSdkCenterActivity center = init(true);
		screens.get(0).pause().resume(); // the player leaves and comes back: still one update check
		// Pausing and resuming the screen leaves exactly one receiver for ACTION_CHECK_DOWNLOAD.
		assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("com.garlator.sdk.action.ACTION_CHECK_DOWNLOAD")).size());
		serveUntil(() -> !flags.isEmpty());
		// The normal path reports flag 1 and finishes the center screen.
		assertEquals(Arrays.asList(1), flags);
		assertTrue(center.isFinishing());
		assertEquals(server.baseUrl() + "/sdk/", ApiUrls.gsi.gameSdk);
		// The service started for the flow stops itself once it is done.
		serveUntil(() -> shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void configFromNetworkElseCacheElseInitErrorDialog() {
		// nothing served, nothing cached: the init-error dialog; close tells 2
		server.setConfigServed(false);
		TbSdkCenterActivity center = init(true);
		click(dialog("tb_init_error"), "tb_bt_tip_neg");
		assertEquals(Arrays.asList(2), flags);
		assertTrue(center.isFinishing());
		// retry loads the config, served again: check, then 1
		init(true);
		Dialog d = dialog("tb_init_error");
		server.setConfigServed(true);
		click(d, "tb_bt_tip_pos");
		serveUntil(() -> flags.size() == 2);
		// the fetch fails: the cached TbGsi.txt serves
		server.setConfigServed(false);
		// Clearing the loaded config leaves the cached copy as the only source, and init still
		// reports 1.
		ApiUrls.gsi = null;
		init(true);
		serveUntil(() -> flags.size() == 3);
		assertEquals(Arrays.asList(2, 1, 1), flags);
		assertEquals(server.baseUrl() + "/sdk/", ApiUrls.gsi.gameSdk);
	}

	@Test
	public void noNetworkDialogRetriesOrExits() {
		// The current network is saved so it can be restored after the offline steps.
		NetworkInfo wifi = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		SdkHost.setNetwork(null);
		init(true);
		// Retrying while still offline shows the same dialog again.
		click(dialog("tb_app_update_net"), "tb_bt_tip_pos");
		Dialog d = dialog("tb_app_update_net");
		SdkHost.setNetwork(wifi);
		click(d, "tb_bt_tip_pos");
		// Retrying with the network back completes with flag 1.
		serveUntil(() -> !flags.isEmpty());
		SdkHost.setNetwork(null);
		TbSdkCenterActivity center = init(true);
		// Exiting from the no-network dialog reports 2 and finishes the screen.
		click(dialog("tb_app_update_net"), "tb_bt_tip_neg");
		assertEquals(Arrays.asList(1, 2), flags);
		assertTrue(center.isFinishing());
	}

	@Test
	public void checkFailsTellsThreeOrShowsDialog() {
		// the game goes on when the check fails: 3
		TbSdkCenterActivity center = init(true);
		// accept is true, so the failed check reports 3 instead of a dialog.
		breakCheck();
		serveUntil(() -> !flags.isEmpty());
		assertTrue(center.isFinishing());
		// otherwise the check-failed dialog: retry checks again
		init(false);
		breakCheck();
		Dialog d = dialog("tb_check_failed");
		// The path is restored before retry, so the second check succeeds and reports 1.
		ApiUrls.gsi.gameSdk = server.baseUrl() + "/sdk/";
		click(d, "tb_bt_tip_pos");
		serveUntil(() -> flags.size() == 2);
		// or exit: 2
		center = init(false);
		breakCheck();
		// Exiting from the check-failed dialog reports 2.
		click(dialog("tb_check_failed"), "tb_bt_tip_neg");
		assertEquals(Arrays.asList(3, 1, 2), flags);
		assertTrue(center.isFinishing());
	}

	@Test
	public void newerVersionOffersOrForcesTheUpdate() {
		// The second argument false makes this update optional.
		server.setLatestVersion("2.0", false);
		// optional: later tells 1
		TbSdkCenterActivity center = init(true);
		click(dialog("tb_app_update_title"), "tb_bt_tip_neg");
		assertEquals(Arrays.asList(1), flags);
		assertTrue(center.isFinishing());
		// optional: yes starts the download
		center = init(true);
		click(dialog("tb_app_update_title"), "tb_bt_tip_pos");
		// Accepting starts a download service whose url extra points at the apk for that version.
		assertEquals(server.baseUrl() + "/files/game-2.0.apk", shadowOf(app).getNextStartedService().getStringExtra("url"));
		assertEquals(View.VISIBLE, center.startupText.getVisibility());
		// forced: one button, which downloads; the game hears nothing
		server.setLatestVersion("2.1", true);
		init(true);
		Dialog must = dialog("tb_app_must_update_title");
		// A forced update hides the negative button.
		assertEquals(View.GONE, must.findViewById(id("tb_bt_tip_neg")).getVisibility());
		click(must, "tb_bt_tip_pos");
		assertEquals(server.baseUrl() + "/files/game-2.1.apk", shadowOf(app).getNextStartedService().getStringExtra("url"));
		// Neither the accepted optional update nor the forced one adds a flag; only the first
		// "later" did.
		assertEquals(Arrays.asList(1), flags);
	}
}
