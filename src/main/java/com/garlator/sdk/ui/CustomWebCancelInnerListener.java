package com.garlator.sdk.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class CustomWebCancelInnerListener implements OnCancelListener {
	
	final CustomWebCancelListener dialogListener;
	
	CustomWebCancelInnerListener(CustomWebCancelListener dialogOuterListener) {
		this.dialogListener = dialogOuterListener;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		this.dialogListener.activity.finish();
	}
}
