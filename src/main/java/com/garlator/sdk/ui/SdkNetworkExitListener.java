/*
 * On the network-error exit button, reports init result code 2 to registered listeners and then
 * finishes the activity. Listeners are told before finish() runs.
 */
package com.garlator.sdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.garlator.sdk.util.ListenerRegistry;

final class SdkNetworkExitListener implements OnClickListener {

	final TbSdkCenterActivity activity;
	
	SdkNetworkExitListener(TbSdkCenterActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		ListenerRegistry.notifyInitFinished(2);
		this.activity.finish();
	}
	
}
