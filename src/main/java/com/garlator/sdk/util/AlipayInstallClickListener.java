package com.garlator.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * "Yes" on the install prompt: opens the store page of the Alipay app.
 */
final class AlipayInstallClickListener implements OnClickListener {
	final Activity activity;

	AlipayInstallClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.eg.android.AlipayGphone")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
