/*
 * Runnable posted through ResultDelivery when a download fails, carrying the request, an error
 * code and a message; running it leaves the listener untouched.
 */
package com.garlator.sdk.download;

final class FailureNotifier implements Runnable {
    final ResultDelivery delivery;
    final DownloadRequest request;
    final int code;
    final String message;

    FailureNotifier(ResultDelivery delivery, DownloadRequest request, int code, String message) {
        this.delivery = delivery;
        this.request = request;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        // Failures are not passed on to the listener.
    }
}
