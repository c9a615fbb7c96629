/*
 * Click handler for the right panel's icon; it collapses that panel back to the floating icon.
 */
package com.garlator.sdk.widget;

import android.view.View;

final class IconClickListener implements View.OnClickListener {
	final TbFloatToolBar toolBar;
	
	IconClickListener(TbFloatToolBar bar) {
		toolBar = bar;
	}

	public final void onClick(View v) {
		this.toolBar.closeRightPanel();
	}
}
