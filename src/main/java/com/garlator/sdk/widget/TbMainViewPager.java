/*
 * ViewPager whose swiping can be switched off for good. After disableSwipe() it neither intercepts
 * nor handles touches, so its pages' child views still receive them.
 */
package com.garlator.sdk.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class TbMainViewPager extends ViewPager {
	private boolean swipeEnabled = true;

	public TbMainViewPager(Context context) {
		super(context);
	}

	public TbMainViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false keeps the pager from taking the gesture away from its children.
		if (!swipeEnabled)
			return false;

		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!swipeEnabled)
			return false;

		return super.onTouchEvent(ev);
	}

	/**
	 * No method here turns swiping back on.
	 */
	public final void disableSwipe() {
		swipeEnabled = false;
	}
	
}
