package com.garlator.sdk.widget;

import android.view.View;
import android.view.View.OnClickListener;

import com.garlator.sdk.util.SdkHelper;

final class ToolBarMsgAltClickListener implements OnClickListener {

    final TbFloatToolBar toolBar;

    ToolBarMsgAltClickListener(TbFloatToolBar toolBar) {
        this.toolBar = toolBar;
    }

    /**
     * Same as ToolBarMsgClickListener: opens the message tab, then dismisses the panel.
     */
    @Override
    public void onClick(View view) {
        SdkHelper.launchHome(toolBar.context, 1);
        TbFloatToolBar.closePanel(toolBar);
    }

}
