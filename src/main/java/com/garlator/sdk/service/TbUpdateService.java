/*
 * Runs an app-update download in the background, driven by the "action" extra of each start
 * intent. A start action builds a request that saves to a file under DOWNLOAD_DIR named after the
 * URL. It enqueues that request only when the remembered download id reports state 64, and
 * persists the new id so later starts and checks refer to it. A check action answers with a
 * broadcast carrying isDownload. UpdateDownloadListener works directly on this service's
 * package-visible fields to show progress and finish.
 */
package com.garlator.sdk.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.garlator.sdk.download.DownloadManager;
import com.garlator.sdk.download.DownloadRequest;
import com.garlator.sdk.download.DownloadMode;
import com.garlator.sdk.download.DownloadListener;
import com.garlator.sdk.util.SdkHelper;
import com.garlator.sdk.util.GameInfoPrefs;

import java.io.File;

public class TbUpdateService extends Service {
	/**
	 * Computed once when the class loads; every downloaded file goes directly into this directory.
	 */
	public static final String DOWNLOAD_DIR 		= Environment.getExternalStorageDirectory().getAbsolutePath() + "/tongbu/sdk";
	
	NotificationManager notificationManager;
	NotificationCompat.Builder notificationBuilder;
	private String downloadUrl;
	/**
	 * Set on each start action before enqueueing, because the listener reads its path when the
	 * download completes.
	 */
	Uri downloadUri;
	/**
	 * Last percentage drawn; the listener redraws only when a new value differs from it.
	 */
	long lastProgress = 0l;

	private DownloadManager downloadManager;

	private DownloadListener listener = new UpdateDownloadListener(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
		notificationBuilder = new NotificationCompat.Builder(this);
		downloadManager = new DownloadManager((byte) 0);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		try {
			String action;
			if (!TextUtils.isEmpty(action = intent.getStringExtra("action"))) {
                // Persisted across service instances; the listener writes -1 here once a download
                // completes.
                int downloadId = GameInfoPrefs.getLastDownloadId(this);
				if(action.equals("com.garlator.sdk.action.ACTION_START_DOWNLOAD")) {
					downloadUrl = intent.getStringExtra("url");

					// 开始下载新版APP。
					
					notificationBuilder
						.setContentTitle(SdkHelper.fileNameFromUrl(downloadUrl))
						.setAutoCancel(true)
						.setSmallIcon(getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.icon);
					
					Uri url = Uri.parse(downloadUrl);
					downloadUri = Uri.parse(DOWNLOAD_DIR + File.separator + SdkHelper.fileNameFromUrl(downloadUrl));
					DownloadRequest request = new DownloadRequest(url)
						.setDestination(downloadUri)
						.setPriority(DownloadMode.NORMAL)
						.setListener(listener);

					Log.i("log", "status:"+ downloadManager.getState(downloadId));
					
					// Nothing is enqueued for any other state, and the request built above is
					// dropped.
					if (downloadManager.getState(downloadId) == 64) {
						downloadId = downloadManager.enqueue(request);
						GameInfoPrefs.setLastDownloadId(this, downloadId);
					}
				} else if(action.equals("com.garlator.sdk.action.ACTION_CHECK_DOWNLOAD")) {
					
					// 检测是否正在为下载最新的版本。
					int state = downloadManager.getState(downloadId);
					// Any of states 8, 2 or 16 counts as a download in progress in the reply.
					boolean isDownload = state == 8 || state == 2 || state == 16;
					Intent sendIntent = new Intent("com.garlator.sdk.action.ACTION_CHECK_DOWNLOAD");
					sendIntent.putExtra("isDownload", isDownload);
					sendBroadcast(sendIntent);				}else if(action.equals("com.garlator.sdk.action.ACTION_DESTORY_DOWNLOAD")) {
					stopSelf();
				}
			}
		} catch (Exception e) {
			// A failure anywhere in handling, such as the package lookup for the icon, is only
			// printed.
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
