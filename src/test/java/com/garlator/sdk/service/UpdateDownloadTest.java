/*
 * Robolectric tests of the update download: TbUpdateService driven by its action extras, and
 * DownloadManager used on its own. Besides the SdkServer, a loopback ServerSocket accepts download
 * connections and answers only when a test calls answer404. A download can therefore be held open
 * while the test checks what the service or queue reports. The first test runs the whole path from
 * the update dialog to the installer intent. The others hold connections to check the
 * running-download answer and the queue's priority order.
 */
package com.garlator.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garlator.sdk.SdkHost;
import com.garlator.sdk.configs.TbPlatform;
import com.garlator.sdk.configs.TbPlatformSettings;
import com.garlator.sdk.download.DownloadManager;
import com.garlator.sdk.download.DownloadRequest;
import com.garlator.sdk.ui.TbSdkCenterActivity;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.util.ResourceIds;
import com.garlator.stub.SdkServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
	private SdkServer server;
	private final Application app = RuntimeEnvironment.getApplication();
	/** A server that takes connections and answers only when the test says. */
	private ServerSocket hang;

	@Before
	public void setUp() throws Exception {
		server = SdkHost.setUp();
		// Port 0 picks a free port, and the backlog of 10 lets downloads connect before the test
		// accepts them.
		hang = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
		// accept fails after 15 s instead of blocking the test forever when no download connects.
		hang.setSoTimeout(15000);
	}

	@After
	public void tearDown() throws Exception {
		hang.close();
		SdkHost.tearDown();
	}

	private String hangUrl(String file) {
		return "http://127.0.0.1:" + hang.getLocalPort() + "/files/" + file;
	}

	/**
	 * Ends a held download with an empty 404 and closes the socket, so that download fails and the
	 * next queued one can connect.
	 */
	private static void answer404(Socket s) throws Exception {
		s.getOutputStream().write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
				.getBytes(StandardCharsets.US_ASCII));
		s.close();
	}

	/** Starts the service with this action, as TbSdkCenterActivity does, and runs it. */
	private void send(String action, String url) {
		// The service reads its action from an extra with the com.garlator.sdk.action. prefix, and
		// runStartedServices delivers the start at once.
		app.startService(new Intent(app, TbUpdateService.class).putExtra("action", "com.garlator.sdk.action." + action)
				.putExtra("url", url));
		SdkHost.runStartedServices();
	}

	private static String permissions(File file) {
		try {
			return PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath()));
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** What the service answers to ACTION_CHECK_DOWNLOAD. */
	private boolean downloading() {
		send("ACTION_CHECK_DOWNLOAD", null);
		// The answer is the isDownload extra of the latest broadcast, so the service must have
		// broadcast by the time runStartedServices returns.
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		return sent.get(sent.size() - 1).getBooleanExtra("isDownload", false);
	}

	@Test
	public void updateDialogYesDownloadsTheApkAndOpensTheInstaller() throws Exception {
		server.setLatestVersion("2.0", false);
		TbPlatformSettings settings = new TbPlatformSettings();
		settings.setAppId("100001");
		TbPlatform.getInstance().tbInit(Robolectric.buildActivity(Activity.class).setup().get(), settings, f -> { });
		SdkHost.launch(TbSdkCenterActivity.class);
		// Services are run inside the loop because init starts them over several looper turns. The
		// wait ends once the update dialog is showing.
		SdkHost.waitFor(() -> {
			SdkHost.runStartedServices();
			return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
		});
		File apk = new File(TbUpdateService.DOWNLOAD_DIR, "game-2.0.apk");
		apk.getParentFile().mkdirs();
		// A one-byte, owner-only file at the target name. The length and mode checks below show
		// the service replaced its content and widened its mode.
		Files.write(apk.toPath(), new byte[1]); // an earlier download, the owner's only
		Files.setPosixFilePermissions(apk.toPath(), PosixFilePermissions.fromString("rw-------"));
		// The positive button is found by resource name; tapping it starts the service, which the
		// next call runs.
		ShadowDialog.getLatestDialog().findViewById(ResourceIds.getViewId(app, "tb_bt_tip_pos")).performClick();
		TbUpdateService service = (TbUpdateService) SdkHost.runStartedServices();
		Intent[] installer = new Intent[1];
		// A one-element array carries the intent out of the lambda, which may capture only
		// effectively final locals.
		SdkHost.waitFor(() -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);
		// The file now holds 320 * 1024 bytes, not the one earlier byte.
		assertEquals(320 * 1024, apk.length());
		// the installer may read the package; no other app may replace it
		SdkHost.waitFor(() -> !"rw-------".equals(permissions(apk)));
		assertEquals("rw-r--r--", permissions(apk));
		apk.delete();
		assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
		assertEquals(Uri.parse("file://" + apk.getPath()), installer[0].getData());
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		assertEquals(100, service.lastProgress);
		// Notification id 0 carries the success text once the download ends.
		Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(0);
		assertEquals(app.getString(ResourceIds.getStringId(app, "tb_download_success")),
				shadowOf(done).getContentText().toString());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void checkDownloadAnswersWhetherADownloadIsUnderWay() throws Exception {
		send("ACTION_START_DOWNLOAD", hangUrl("game-3.0.apk"));
		// accept returns once the service has connected, so the download is under way before the
		// check.
		Socket s = hang.accept();
		assertTrue(downloading());
		// a second start while it runs queues nothing
		send("ACTION_START_DOWNLOAD", hangUrl("game-3.0.apk"));
		// The last download id is still 1 after both starts.
		assertEquals(1, GameInfoPrefs.getLastDownloadId(app));
		answer404(s);
		// Each poll sends another ACTION_CHECK_DOWNLOAD until the 404 has ended the download.
		SdkHost.waitFor(() -> !downloading());
	}

	@Test
	public void queueTakesHigherPriorityFirstAndReportsStates() throws Exception {
		DownloadManager manager = new DownloadManager();
		// The first request connects at once, since nothing else is queued.
		int first = manager.enqueue(new DownloadRequest(Uri.parse(hangUrl("a.apk"))));
		Socket s = hang.accept();
		// Both requests are enqueued while the first holds its connection, the priority 1 request
		// first.
		int low = manager.enqueue(new DownloadRequest(Uri.parse(hangUrl("b.apk"))).setPriority(1));
		int high = manager.enqueue(new DownloadRequest(Uri.parse(hangUrl("c.apk"))).setPriority(3));
		// As seen here, the connected request reports 2 and a queued one reports 1. After its 404,
		// the first reports 64.
		assertEquals(2, manager.getState(first));
		assertEquals(1, manager.getState(high));
		answer404(s);
		// The next connection belongs to the priority 3 request, although it was enqueued after
		// the priority 1 one.
		s = hang.accept();
		SdkHost.waitFor(() -> manager.getState(high) == 2);
		assertEquals(64, manager.getState(first));
		assertEquals(1, manager.getState(low));
		answer404(s);
		s = hang.accept();
		SdkHost.waitFor(() -> manager.getState(low) == 2);
		// The last 404 ends the priority 1 request, so no download is left waiting on the socket.
		answer404(s);
	}
}
