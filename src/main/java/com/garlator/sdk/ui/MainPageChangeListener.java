package com.garlator.sdk.ui;

import android.support.v4.view.ViewPager.OnPageChangeListener;

final class MainPageChangeListener implements OnPageChangeListener {

	final TbMainActivity activity;
	
	MainPageChangeListener(TbMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {}

	@Override
	public final void onPageSelected(int position) {
		this.activity.showTabText(position);
		this.activity.selectTab(position);
		this.activity.currentPage = position;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {}

}
