/*
 * Click handler for the title bar's close button; like the back handler, it finishes the title
 * view's activity.
 */
package com.garlator.sdk.widget;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	final TbBaseTitleView titleView;
	CloseClickListener(TbBaseTitleView view) {
		titleView = view;
	}

	public final void onClick(View v) {
		titleView.activity.finish();
	}
}
