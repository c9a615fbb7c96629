/*
 * Turns start-up and update-check messages into actions on the SDK centre activity, on the
 * handler's thread. Code 1 closes the screen and reports init success; 3 reports a continued
 * failure. Codes 11 to 16 show the network dialog, a mandatory or optional update dialog, the
 * update text, the init error dialog or the check-failed dialog.
 */
package com.garlator.sdk.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.garlator.sdk.bean.VersionInfo;
import com.garlator.sdk.util.ListenerRegistry;

final class SdkCenterHandler extends Handler {
     final TbSdkCenterActivity activity;

     SdkCenterHandler(TbSdkCenterActivity activity) {
          this.activity = activity;
     }

     public final void handleMessage(Message message) {
          // Codes not handled here, 0 among them, are ignored.
          switch (message.what) {
               case 1:
                    // The activity finishes and the update service stops before listeners get init
                    // result 1.
                    activity.finish();
                    TbSdkCenterActivity.stopUpdateService(activity);
                    ListenerRegistry.notifyInitFinished(1);
                    break;
               case 3:
                    // The check failed and the game asked to go on.
                    ListenerRegistry.notifyInitFinished(3);
                    break;
               case 11:
                    activity.showNetworkDialog();
                    break;
               case 12:
                    // For 12 and 13, obj must be a VersionInfo; any other type throws
                    // ClassCastException on this thread.
                    VersionInfo mustUpdateInfo = (VersionInfo) message.obj;
                    // While an update dialog is up, later update notices (12 and 13) are
                    // dropped.
                    if (!activity.updateDialogShown) {
                         activity.showMustUpdateDialog(mustUpdateInfo);
                    }
                    break;
               case 13:
                    VersionInfo optionalUpdateInfo = (VersionInfo) message.obj;
                    if (!activity.updateDialogShown) {
                         activity.showUpdateDialog(optionalUpdateInfo);
                    }
                    break;
               case 14:
                    // The hidden start-up text is shown with the update message.
                    activity.startupText.setVisibility(View.VISIBLE);
                    activity.startupText.setText(
							activity.resString("tb_app_update_msg"));
                    break;
               case 15:
                    activity.showInitErrorDialog();
                    break;
               case 16:
                    activity.showCheckFailedDialog();
                    break;
          }

     }
}
