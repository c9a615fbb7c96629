package com.garlator.sdk.widget;

import android.view.View;
import android.view.View.OnClickListener;

final class ToolBarCloseClickListener implements OnClickListener {

    final TbFloatToolBar toolBar;

    ToolBarCloseClickListener(TbFloatToolBar toolBar) {
        this.toolBar = toolBar;
    }

    /**
     * A click calls closeLeftPanel on the toolbar. This listener keeps no state of its own.
     */
    @Override
    public void onClick(View view) {
        this.toolBar.closeLeftPanel();
    }
}
