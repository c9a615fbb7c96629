package com.garlator.sdk.ui;

import android.view.View;
import android.view.View.OnClickListener;

final class MainTabClickListener implements OnClickListener {

	final TbMainActivity activity;
	private int tabIndex = 0;
	
	public MainTabClickListener(TbMainActivity activity, int index) {
		this.activity = activity;
		this.tabIndex = index;
	}
	
	@Override
	public final void onClick(View v) {
		this.activity.viewPager.setCurrentItem(this.tabIndex);
	}
}
