/*
 * Runnable that removes the floating toolbar window at once; hide() posts it when called off the
 * handler's thread.
 */
package com.garlator.sdk.widget;

final class RemoveViewRunnable implements Runnable {
	final TbFloatToolBar toolBar;
	
	RemoveViewRunnable(TbFloatToolBar bar) {
		this.toolBar = bar;
	}

	public final void run() {
		toolBar.windowManager.removeViewImmediate(toolBar);
	}
}
