/*
 * Runnable that HandlerExecutor posts to the main thread to tell a request's listener the download
 * finished; the listener must be set beforehand.
 */
package com.garlator.sdk.download;

final class CompleteNotifier implements Runnable {
    final ResultDelivery delivery;
    final DownloadRequest request;

    CompleteNotifier(ResultDelivery delivery, DownloadRequest request) {
        this.delivery = delivery;
        this.request = request;
    }

    @Override
    public final void run() {
        this.request.getListener().onComplete();
    }
}
