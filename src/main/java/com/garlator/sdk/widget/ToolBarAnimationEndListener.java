/*
 * Responds when a toolbar animation ends by removing the toolbar's left view and making its float
 * icon visible again; the start and repeat callbacks do nothing.
 */
package com.garlator.sdk.widget;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

final class ToolBarAnimationEndListener implements AnimationListener {

    final TbFloatToolBar toolBar;

    ToolBarAnimationEndListener(TbFloatToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.toolBar.removeView(this.toolBar.leftView);
        this.toolBar.floatIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
