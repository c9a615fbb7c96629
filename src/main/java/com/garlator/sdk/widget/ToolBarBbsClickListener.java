package com.garlator.sdk.widget;

import android.view.View;
import android.view.View.OnClickListener;

import com.garlator.sdk.util.SdkHelper;

final class ToolBarBbsClickListener implements OnClickListener {

    final TbFloatToolBar toolBar;

    ToolBarBbsClickListener(TbFloatToolBar toolBar) {
        this.toolBar = toolBar;
    }

    /**
     * Opens the bbs tab, then dismisses the panel. The alt listener does exactly the same.
     */
    @Override
    public void onClick(View view) {
        SdkHelper.launchHome(toolBar.context, 2);
        TbFloatToolBar.closePanel(toolBar);
    }
}
