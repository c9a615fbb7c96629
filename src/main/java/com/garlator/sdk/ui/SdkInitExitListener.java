/*
 * Exit button of the init dialogs: it reports init result 2 to the registered listeners, then
 * finishes the SDK centre activity.
 */
package com.garlator.sdk.ui;

import android.view.View;

import com.garlator.sdk.util.ListenerRegistry;

final class SdkInitExitListener implements View.OnClickListener {
     final TbSdkCenterActivity activity;

     SdkInitExitListener(TbSdkCenterActivity activity) {
          this.activity = activity;
     }

     @Override
     public final void onClick(View v) {
          ListenerRegistry.notifyInitFinished(2);
          activity.finish();
     }
}
