package com.garlator.sdk.widget;

import android.view.View;
import android.view.View.OnClickListener;

import com.garlator.sdk.util.SdkHelper;

final class ToolBarSecondModeAltClickListener implements OnClickListener {

    final TbFloatToolBar toolBar;

    ToolBarSecondModeAltClickListener(TbFloatToolBar toolBar) {
        this.toolBar = toolBar;
    }

    /**
     * Same as ToolBarSecondModeClickListener: opens the user centre tab, then dismisses the panel.
     */
    @Override
    public void onClick(View view) {
        SdkHelper.launchHome(toolBar.context, 0);
        TbFloatToolBar.closePanel(toolBar);
    }
}
