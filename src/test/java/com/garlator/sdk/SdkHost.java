package com.garlator.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.garlator.sdk.bean.UserInfo;
import com.garlator.sdk.configs.ApiUrls;
import com.garlator.sdk.configs.LoginState;
import com.garlator.sdk.configs.TbPlatform;
import com.garlator.sdk.configs.TbPlatformSettings;
import com.garlator.sdk.listener.OnInitFinishedListener;
import com.garlator.sdk.ui.TbAccountLoginActivity;
import com.garlator.sdk.ui.TbSdkCenterActivity;
import com.garlator.sdk.database.AccountDbHelper;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.util.ListenerRegistry;
import com.garlator.sdk.widget.TbFloatToolBar;
import com.garlator.stub.SdkServer;

import java.lang.reflect.Field;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays the device's part for the SDK under Robolectric: the stand-in server with the fixed hosts
 * pointed at it, a connected Wi-Fi network, READ_PHONE_STATE granted, fresh SDK statics, and
 * launching what the SDK starts.
 */
public final class SdkHost {
	public static SdkServer server;
	private static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();

	public static SdkServer setUp() throws Exception {
		server = SdkServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		setNetwork(wifi);
		// an installed app is signed
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("30820122300d06092a864886f70d01010105000382010f00") };
		setStatic(GameInfoPrefs.class, "prefs", null);
		setStatic(AccountDbHelper.class, "instance", null);
		setStatic(TbPlatform.class, "instance", null);
		LoginState.user = null;
		ApiUrls.gsi = null;
		ListenerRegistry.loginListener = null;
		ListenerRegistry.leaveListener = null;
		ListenerRegistry.setInitFinishedListener(null);
		ListenerRegistry.setSwitchAccountListener(null);
		setStatic(TbFloatToolBar.class, "instances", null);
		services.clear();
		return server;
	}

	public static void tearDown() {
		server.stop();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	public static void setNetwork(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(info);
	}

	public static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field field = cls.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Idles the main looper until the condition holds, for at most 15 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				if (condition.getAsBoolean()) {
					return;
				}
			} catch (ConcurrentModificationException e) {
				// a worker thread is still sending a broadcast: look again
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The next activity the SDK started, which must be of this class, launched as Android would. */
	public static <T extends Activity> T launch(Class<T> cls) {
		Intent intent = nextActivityIntent();
		if (intent == null || !cls.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + cls.getName() + " to be started, got " + intent);
		}
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static Intent nextActivityIntent() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Once the login screen's history lookup has answered, types the account and password and taps login. */
	public static void type(TbAccountLoginActivity login, String account, String password) {
		Dialog loading = ReflectionHelpers.getField(login, "loadingDialog");
		waitFor(() -> !loading.isShowing());
		((TextView) login.findViewById(R.id.tb_et_login_username)).setText(account);
		login.findViewById(R.id.tb_et_login_password).requestFocus(); // tapped, as a player types into it
		((TextView) login.findViewById(R.id.tb_et_login_password)).setText(password);
		login.findViewById(R.id.tb_bt_login_normal).performClick();
	}

	/** A password login on this login screen; the user it logged in. */
	public static UserInfo logIn(TbAccountLoginActivity login, String account, String password) {
		type(login, account, password);
		waitFor(() -> LoginState.user != null);
		return LoginState.user;
	}

	/** A game's activity calls tbInit; Android runs the start-up screen and the services it starts until it closes. */
	public static Activity initGame(OnInitFinishedListener listener) {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		TbPlatformSettings settings = new TbPlatformSettings();
		settings.setAppId("100001");
		TbPlatform.getInstance().tbInit(game, settings, listener);
		TbSdkCenterActivity center = launch(TbSdkCenterActivity.class);
		waitFor(() -> runStartedServices() == null && center.isFinishing());
		return game;
	}

	/** Runs every service start the SDK asked for; one instance per service class, as Android keeps. */
	@SuppressWarnings("unchecked")
	public static Service runStartedServices() {
		Service last = null;
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> cls;
			try {
				cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			} catch (ClassNotFoundException e) {
				throw new AssertionError(e);
			}
			ServiceController<? extends Service> controller = services.get(cls);
			if (controller == null) {
				controller = Robolectric.buildService(cls, intent).create();
				services.put(cls, controller);
			}
			controller.withIntent(intent).startCommand(0, 1);
			last = controller.get();
		}
		shadowOf(Looper.getMainLooper()).idle();
		return last;
	}
}
