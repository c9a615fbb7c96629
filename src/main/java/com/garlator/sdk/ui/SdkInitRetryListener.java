/*
 * Retry button of the init dialogs; each click calls loadConfig again on the SDK centre activity.
 */
package com.garlator.sdk.ui;

import android.view.View;

final class SdkInitRetryListener implements View.OnClickListener {
     final TbSdkCenterActivity activity;

     SdkInitRetryListener(TbSdkCenterActivity activity) {
          this.activity = activity;
     }

     @Override
     public final void onClick(View v) {
          activity.loadConfig();
     }
}
