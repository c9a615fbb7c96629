/*
 * Turns download events from worker threads into notifier runnables and hands them to a
 * HandlerExecutor, so every listener callback runs on the Handler's thread.
 */
package com.garlator.sdk.download;

import android.os.Handler;

import java.util.concurrent.Executor;

final class ResultDelivery {
    private final Executor executor;
    final DownloadDispatcher dispatcher;

    public ResultDelivery(DownloadDispatcher dispatcher, Handler handler) {
        this.dispatcher = dispatcher;
        this.executor = new HandlerExecutor(this, dispatcher, handler);
    }

    /**
     * Each call posts its own runnable, so frequent progress reports queue one main-thread message
     * apiece.
     */
    public final void deliverProgress(DownloadRequest request, long downloadSize, long contentLength, int percentage) {
        this.executor.execute(new ProgressNotifier(this, request, downloadSize, contentLength, percentage));
    }

    public final void deliverFailure(DownloadRequest request, int errorCode, String errorMessage) {
        this.executor.execute(new FailureNotifier(this, request, errorCode, errorMessage));
    }

    public final void deliverComplete(DownloadRequest request) {
        this.executor.execute(new CompleteNotifier(this, request));
    }
}
