package com.garlator.sdk.widget;

import android.view.View;
import android.view.View.OnClickListener;

import com.garlator.sdk.util.SdkHelper;

final class ToolBarMsgClickListener implements OnClickListener {

    final TbFloatToolBar toolBar;

    ToolBarMsgClickListener(TbFloatToolBar toolBar) {
        this.toolBar = toolBar;
    }

    /**
     * Opens the message tab, then dismisses the panel. The alt listener does exactly the same.
     */
    @Override
    public void onClick(View view) {
        SdkHelper.launchHome(toolBar.context, 1);
        TbFloatToolBar.closePanel(toolBar);
    }
}
