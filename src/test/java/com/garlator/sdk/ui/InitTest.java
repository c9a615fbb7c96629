package com.garlator.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.app.Dialog;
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
	private SdkServer server;
	private final List<Integer> flags = new ArrayList<>();
	private final List<ActivityController<TbSdkCenterActivity>> screens = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = SdkHost.setUp();
	}

	@After
	public void tearDown() {
		SdkHost.tearDown();
	}

	/** The game's tbInit, and the start-up screen it opens launched as Android would. */
	private TbSdkCenterActivity init(boolean accept) {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		TbPlatformSettings settings = new TbPlatformSettings();
		settings.setAppId("100001");
		settings.setContinueWhenCheckUpdateFailed(accept);
		TbPlatform.getInstance().tbInit(game, settings, flags::add);
		// Android destroys the screens that finished before
		for (ActivityController<TbSdkCenterActivity> c : screens) {
			if (c.get().isFinishing() && !c.get().isDestroyed()) {
				c.pause().stop().destroy();
			}
		}
		screens.add(Robolectric.buildActivity(TbSdkCenterActivity.class, SdkHost.nextActivityIntent()).setup());
		return screens.get(screens.size() - 1).get();
	}

	/** Runs the services the SDK starts, as Android would, until the condition holds. */
	private static void serveUntil(BooleanSupplier condition) {
		SdkHost.waitFor(() -> {
			try {
				SdkHost.runStartedServices();
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return condition.getAsBoolean();
		});
	}

	/** The latest dialog, once it shows this message. */
	private static Dialog dialog(String message) {
		serveUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(text(message), ((TextView) d.findViewById(id("tb_tv_tip_msg"))).getText().toString());
		return d;
	}

	private static void click(Dialog d, String button) {
		d.findViewById(id(button)).performClick();
	}

	private static int id(String name) {
		return ResourceIds.getViewId(RuntimeEnvironment.getApplication(), name);
	}

	private static String text(String name) {
		Application app = RuntimeEnvironment.getApplication();
		return app.getString(ResourceIds.getStringId(app, name));
	}

	/** Lets the config load, then points the update check at a path the server does not have. */
	private void breakCheck() {
		SdkHost.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		ApiUrls.gsi.gameSdk = server.baseUrl() + "/gone/";
	}

	@Test
	public void tbInitLoadsConfigChecksAndTellsNormal() throws Exception {
		TbSdkCenterActivity center = init(true);
		Service[] service = new Service[1];
		SdkHost.waitFor(() -> {
			try {
				Service s = SdkHost.runStartedServices();
				service[0] = s == null ? service[0] : s;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
			return !flags.isEmpty();
		});
		assertEquals(Arrays.asList(1), flags);
		assertTrue(center.isFinishing());
		assertEquals(server.baseUrl() + "/sdk/", ApiUrls.gsi.gameSdk);
		assertTrue(server.requests().contains("GET /sdk/api/Sdk4.ashx?mode=01"));
		// message 1 stops the update service the screen started
		SdkHost.runStartedServices();
		assertTrue(shadowOf(service[0]).isStoppedBySelf());
	}

	@Test
	public void configFromNetworkElseCacheElseInitErrorDialog() {
		// nothing served, nothing cached: the init-error dialog; close tells 2
		server.setConfigServed(false);
		TbSdkCenterActivity center = init(true);
		click(dialog("tb_init_error"), "tb_bt_tip_neg");
		assertEquals(Arrays.asList(2), flags);
		assertTrue(center.isFinishing());
		// retry reloads the config, now served: check, then 1
		init(true);
		Dialog d = dialog("tb_init_error");
		server.setConfigServed(true);
		click(d, "tb_bt_tip_pos");
		serveUntil(() -> flags.size() == 2);
		assertEquals(Arrays.asList(2, 1), flags);
		// the fetch fails: the cached TbGsi.txt serves
		server.setConfigServed(false);
		ApiUrls.gsi = null;
		init(true);
		serveUntil(() -> flags.size() == 3);
		assertEquals(Arrays.asList(2, 1, 1), flags);
		assertEquals(server.baseUrl() + "/sdk/", ApiUrls.gsi.gameSdk);
	}

	@Test
	public void noNetworkDialogRetriesOrExits() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getActiveNetworkInfo();
		SdkHost.setNetwork(null);
		init(true);
		click(dialog("tb_app_update_net"), "tb_bt_tip_pos");
		Dialog d = dialog("tb_app_update_net");
		SdkHost.setNetwork(wifi);
		click(d, "tb_bt_tip_pos");
		serveUntil(() -> !flags.isEmpty());
		assertEquals(Arrays.asList(1), flags);
		SdkHost.setNetwork(null);
		TbSdkCenterActivity center = init(true);
		click(dialog("tb_app_update_net"), "tb_bt_tip_neg");
		assertEquals(Arrays.asList(1, 2), flags);
		assertTrue(center.isFinishing());
	}

	@Test
	public void checkFailsTellsThreeOrShowsDialog() {
		// the game goes on when the check fails: 3
		TbSdkCenterActivity center = init(true);
		breakCheck();
		serveUntil(() -> !flags.isEmpty());
		assertEquals(Arrays.asList(3), flags);
		assertTrue(center.isFinishing());
		// otherwise the check-failed dialog: retry checks again
		init(false);
		breakCheck();
		Dialog d = dialog("tb_check_failed");
		ApiUrls.gsi.gameSdk = server.baseUrl() + "/sdk/";
		click(d, "tb_bt_tip_pos");
		serveUntil(() -> flags.size() == 2);
		assertEquals(Arrays.asList(3, 1), flags);
		// or exit: 2
		center = init(false);
		breakCheck();
		click(dialog("tb_check_failed"), "tb_bt_tip_neg");
		assertEquals(Arrays.asList(3, 1, 2), flags);
		assertTrue(center.isFinishing());
	}

	@Test
	public void newerVersionOffersOrForcesTheUpdate() {
		Application app = RuntimeEnvironment.getApplication();
		server.setLatestVersion("2.0", false);
		// optional: later tells 1
		TbSdkCenterActivity center = init(true);
		click(dialog("tb_app_update_title"), "tb_bt_tip_neg");
		assertEquals(Arrays.asList(1), flags);
		assertTrue(center.isFinishing());
		shadowOf(app).clearStartedServices();
		// optional: yes starts the download
		center = init(true);
		click(dialog("tb_app_update_title"), "tb_bt_tip_pos");
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals("com.garlator.sdk.action.ACTION_START_DOWNLOAD", start.getStringExtra("action"));
		assertEquals(server.baseUrl() + "/files/game-2.0.apk", start.getStringExtra("url"));
		assertEquals(text("tb_app_update_msg"), center.startupText.getText().toString());
		// forced: one button, which downloads; the game hears nothing
		server.setLatestVersion("2.1", true);
		init(true);
		Dialog must = dialog("tb_app_must_update_title");
		assertEquals(View.GONE, must.findViewById(id("tb_bt_tip_neg")).getVisibility());
		click(must, "tb_bt_tip_pos");
		start = shadowOf(app).getNextStartedService();
		assertEquals(server.baseUrl() + "/files/game-2.1.apk", start.getStringExtra("url"));
		assertEquals(Arrays.asList(1), flags);
	}
}
