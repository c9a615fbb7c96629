/*
 * Reacts to download events for TbUpdateService, working on its fields. Progress redraws
 * notification 0 with a percentage bar whose tap opens TbSdkCenterActivity. Completion clears the
 * stored id, makes the file readable and launches the package installer on it. It then marks
 * notification 0 as done and stops the service.
 */
package com.garlator.sdk.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.garlator.sdk.download.DownloadListener;
import com.garlator.sdk.ui.TbSdkCenterActivity;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.util.ResourceIds;

import java.io.IOException;

final class UpdateDownloadListener implements DownloadListener {
	final TbUpdateService service;

	UpdateDownloadListener(TbUpdateService service) {
		this.service = service;
	}

	@Override
	public final void onComplete() {
		// Clears the stored id so the next start action reads the state of -1 instead of this
		// finished download.
		GameInfoPrefs.setLastDownloadId(service, -1);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		String path = service.downloadUri.getPath();
		String mode = "644";
		try {
			// Mode 644 lets other apps, such as the installer, read the file; a failure is only
			// printed and the install is still attempted.
			String[] command = new String[] { "chmod", mode, path };
			Runtime.getRuntime().exec(command);

		} catch (IOException e) {
			e.printStackTrace();
		}
		intent.setDataAndType(Uri.parse("file://" + service.downloadUri.getPath()), "application/vnd.android.package-archive");
		// The same view intent becomes the notification tap, so tapping the finished notification
		// opens the installer again.
		PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		service.notificationBuilder.setContentIntent(contentIntent);
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        service.startActivity(intent);
        
        service.notificationBuilder
        	.setContentText(service.getString(ResourceIds.getStringId(service, "tb_download_success")))
        	.setProgress(0, 0, false);
        
        //发送通知，到通知栏
        service.notificationManager.notify(0, service.notificationBuilder.build());
        
		//停用该服务
        service.stopSelf();
	}

	@Override
	public final void onProgress(int progress) {
		// Repeated calls with the same value, such as 42 then 42, post the notification only once.
		if(progress != service.lastProgress) {
			String progressText = service.getString(ResourceIds.getStringId(service, "tb_download_progress"), progress);
			service.notificationBuilder.setContentText(progressText).setProgress(100, progress, false);
			PendingIntent contentIntent = PendingIntent.getActivity(service, 0, new Intent(service, TbSdkCenterActivity.class), PendingIntent.FLAG_CANCEL_CURRENT);
			service.notificationBuilder.setContentIntent(contentIntent);
			service.notificationManager.notify(0, service.notificationBuilder.build());
		}
		service.lastProgress = progress;
	}
}
