package com.garlator.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class MainReceiver extends BroadcastReceiver {

	final TbMainActivity activity;
	
	MainReceiver(TbMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
	}
}
