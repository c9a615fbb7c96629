package com.garlator.sample;

import static org.junit.Assert.assertTrue;

import com.garlator.sdk.SdkHost;
import com.garlator.sdk.ui.TbAccountLoginActivity;
import com.garlator.sdk.ui.TbSdkCenterActivity;
import com.garlator.stub.SdkServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric plays the device and the stand-in server plays the SDK's servers while the
 * sample game inits the SDK and opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SampleGameStart {

	@After
	public void stop() {
		SdkHost.tearDown();
	}

	@Test
	public void sampleGameInitsAndOpensLogin() throws Exception {
		SdkServer server = SdkHost.setUp();
		Robolectric.buildActivity(SampleGameActivity.class).setup();
		TbSdkCenterActivity center = SdkHost.launch(TbSdkCenterActivity.class);
		SdkHost.waitFor(() -> server.requests().contains("GET /android/config20141114.txt"));
		SdkHost.waitFor(() -> SdkHost.runStartedServices() == null && center.isFinishing());
		SdkHost.launch(TbAccountLoginActivity.class);
		SdkHost.waitFor(() -> server.requests().contains("GET /tgi/api/account.ashx?mode=61"));
		System.out.println("sample: login screen up, device history asked of the stand-in");
		assertTrue(server.requests().contains("GET /sdk/api/Sdk4.ashx?mode=01"));
	}
}
