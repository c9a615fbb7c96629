package com.garlator.sdk.ui;

import android.os.Handler;
import android.os.Message;

import com.garlator.sdk.bean.VersionInfo;
import com.garlator.sdk.util.ListenerRegistry;

final class SdkCenterHandler extends Handler {
     final TbSdkCenterActivity activity;

     SdkCenterHandler(TbSdkCenterActivity activity) {
          this.activity = activity;
     }

     public final void handleMessage(Message message) {
          switch (message.what) {
               // The activity finishes first, then exit handling runs, and listeners get init code
               // 1 last.
               case 1:
                    activity.finish();
                    TbSdkCenterActivity.onExitRequested(activity);
                    ListenerRegistry.notifyInitFinished(1);
                    break;
               case 11:
                    TbSdkCenterActivity.onConfigLoaded(activity);
                    break;
               case 12:
                    VersionInfo mustUpdateInfo = (VersionInfo) message.obj;
                    // While a forced update is in progress, later update notices (12 and 13) are
                    // dropped.
                    if (!activity.forceUpdating) {
                         TbSdkCenterActivity.onMustUpdate(activity, mustUpdateInfo);
                    }
                    break;
               case 13:
                    VersionInfo optionalUpdateInfo = (VersionInfo) message.obj;
                    if (!activity.forceUpdating) {
                         TbSdkCenterActivity.onOptionalUpdate(activity, optionalUpdateInfo);
                    }
                    break;
               case 14:
                    // 0 is View.VISIBLE, so the hidden start-up text is shown with the update
                    // message.
                    activity.startupText.setVisibility(0);
                    activity.startupText.setText(
							TbSdkCenterActivity.loadResString(activity, "tb_app_update_msg"));
                    break;
               case 15:
                    TbSdkCenterActivity.onUpdateChecked(activity);
                    break;
               case 16:
                    TbSdkCenterActivity.onUpdateCancelled(activity);
                    break;
          }

     }
}
