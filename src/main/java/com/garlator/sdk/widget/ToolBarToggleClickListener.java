package com.garlator.sdk.widget;

import android.view.View;
import android.view.View.OnClickListener;

final class ToolBarToggleClickListener implements OnClickListener {

    final TbFloatToolBar toolBar;

    ToolBarToggleClickListener(TbFloatToolBar toolBar) {
        this.toolBar = toolBar;
    }

    /**
     * Each click flips the toolbar through TbFloatToolBar.toggleToolBar. No state is kept here.
     */
    @Override
    public void onClick(View view) {
        TbFloatToolBar.toggleToolBar(this.toolBar);
    }
}
