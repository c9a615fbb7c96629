package com.garlator.sdk.widget;

import android.view.View;
import android.view.View.OnClickListener;

import com.garlator.sdk.util.SdkHelper;

final class ToolBarUserClickListener implements OnClickListener {

    final TbFloatToolBar toolBar;

    ToolBarUserClickListener(TbFloatToolBar toolBar) {
        this.toolBar = toolBar;
    }

    /**
     * Opens the user centre tab, then dismisses the panel. The alt listener does exactly the same.
     */
    @Override
    public void onClick(View view) {
        SdkHelper.launchHome(toolBar.context, 0);
        TbFloatToolBar.closePanel(toolBar);
    }

}
