/*
 * Click handler that closes the screen by finishing the activity held by the given title view.
 */
package com.garlator.sdk.widget;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final TbBaseTitleView titleView;
	
	BackClickListener(TbBaseTitleView view) {
		this.titleView = view;
	}

	public final void onClick(View v) {
		this.titleView.activity.finish();
	}

}
