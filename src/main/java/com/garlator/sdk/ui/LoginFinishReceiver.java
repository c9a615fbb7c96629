/*
 * Broadcast receiver that closes the login screen. It clears the activity's notify-on-finish and
 * switch-pending state first, so both are reset before finish().
 */
package com.garlator.sdk.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoginFinishReceiver extends BroadcastReceiver {
	final TbAccountLoginActivity activity;

	LoginFinishReceiver(TbAccountLoginActivity activity) {
		this.activity = activity;
	}

	public final void onReceive(Context context, Intent intent) {
		TbAccountLoginActivity.clearNotifyOnFinish(activity);
		TbAccountLoginActivity.clearSwitchPending(activity);
		activity.finish();
	}
}
