/*
 * Handles toolbar notify broadcasts using the msgCount extra: a positive count is shown on both
 * the float and sms badges, and any other count hides the badge.
 */
package com.garlator.sdk.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BadgeNotifyReceiver extends BroadcastReceiver {

    final TbFloatToolBar toolBar;

    BadgeNotifyReceiver(TbFloatToolBar toolBar) {
        this.toolBar = toolBar;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.garlator.sdk.action.TOOLBAR_NOTIFY")) {
            // A missing extra reads as 0, so the badge is hidden.
            int count = intent.getIntExtra("msgCount", 0);
            if (count > 0) {
                TbFloatToolBar.showFloatBadge(toolBar, count);
                TbFloatToolBar.showSmsBadge(toolBar, count);
            } else {
                toolBar.hideBadge();
            }
        }
    }

}
