package com.garlator.sdk.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class MainPagerAdapter extends FragmentPagerAdapter {

	final TbMainActivity activity;
	
	public MainPagerAdapter(TbMainActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}
	
	@Override
	public final Fragment getItem(int position) {
		return this.activity.fragments.get(position);
	}

	@Override
	public final int getCount() {
		return this.activity.fragments.size();
	}
}
