package com.garlator.sdk.widget;

import android.view.View;
import android.view.View.OnClickListener;

import com.garlator.sdk.util.SdkHelper;

final class ToolBarBbsAltClickListener implements OnClickListener {

    final TbFloatToolBar toolBar;

    ToolBarBbsAltClickListener(TbFloatToolBar toolBar) {
        this.toolBar = toolBar;
    }

    /**
     * Same as ToolBarBbsClickListener: opens the bbs tab, then dismisses the panel.
     */
    @Override
    public void onClick(View view) {
        SdkHelper.launchHome(toolBar.context, 2);
        TbFloatToolBar.closePanel(toolBar);
    }

}
