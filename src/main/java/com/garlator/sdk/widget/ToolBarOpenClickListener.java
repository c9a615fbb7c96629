package com.garlator.sdk.widget;

import android.view.View;
import android.view.View.OnClickListener;

final class ToolBarOpenClickListener implements OnClickListener {

    final TbFloatToolBar toolBar;

    ToolBarOpenClickListener(TbFloatToolBar toolBar) {
        this.toolBar = toolBar;
    }

    /**
     * Each click opens the panel through TbFloatToolBar.openPanel. No state is kept here.
     */
    @Override
    public void onClick(View view) {
        TbFloatToolBar.openPanel(this.toolBar);
    }
}
