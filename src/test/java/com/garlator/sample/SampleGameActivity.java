package com.garlator.sample;

import android.app.Activity;
import android.os.Bundle;

import com.garlator.sdk.configs.TbPlatform;
import com.garlator.sdk.configs.TbPlatformSettings;
import com.garlator.sdk.listener.OnInitFinishedListener;

/**
 * What a game does with the SDK: init with its settings, then log in once init reports normal.
 * Every callback it gets is printed.
 */
public class SampleGameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TbPlatformSettings settings = new TbPlatformSettings();
		settings.setAppId("100001");
		settings.setOrient(TbPlatformSettings.SCREEN_ORIENTATION_LAND);
		settings.setContinueWhenCheckUpdateFailed(true);
		TbPlatform.getInstance().tbInit(this, settings, flag -> {
			System.out.println("sample: init finished " + flag);
			if (flag == OnInitFinishedListener.FLAG_NORMAL) {
				TbPlatform.getInstance().tbLogin(this, (isLogined, user) -> System.out.println(
						"sample: login finished " + isLogined + (user != null ? " as " + user.account : "")));
			}
		});
	}
}
