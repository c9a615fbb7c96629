package com.garlator.sdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class CustomWebCloseListener implements OnClickListener {

	final TbCustomWebActivity activity;
	
	CustomWebCloseListener(TbCustomWebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
        this.activity.finish();
	}
}
