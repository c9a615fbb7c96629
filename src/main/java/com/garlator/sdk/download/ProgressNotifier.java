/*
 * Runnable that ResultDelivery posts to the main thread to report progress. It keeps the byte
 * counts alongside the percentage, but only the percentage reaches the listener, which must
 * already be set.
 */
package com.garlator.sdk.download;

final class ProgressNotifier implements Runnable {
    final ResultDelivery delivery;
    final DownloadRequest request;
    final long bytesDownloaded;
    final long totalBytes;
    final int progress;

    ProgressNotifier(ResultDelivery delivery, DownloadRequest request, long bytesDownloaded, long totalBytes,
                     int progress) {
        this.delivery = delivery;
        this.request = request;
        this.bytesDownloaded = bytesDownloaded;
        this.totalBytes = totalBytes;
        this.progress = progress;
    }

    @Override
    public final void run() {
        this.request.getListener().onProgress(progress);
    }
}
