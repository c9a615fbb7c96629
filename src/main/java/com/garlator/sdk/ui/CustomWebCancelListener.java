package com.garlator.sdk.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

final class CustomWebCancelListener implements OnCancelListener {

	final TbCustomWebActivity activity;
	
	CustomWebCancelListener(TbCustomWebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		this.activity.progressDialog.setOnCancelListener(new CustomWebCancelInnerListener(this));
	}
}
