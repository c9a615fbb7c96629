/*
 * Executor that posts every command to its Handler, which ResultDelivery receives from the
 * dispatcher bound to the main looper, so notifier runnables run on the main thread in posting
 * order.
 */
package com.garlator.sdk.download;

import android.os.Handler;

import java.util.concurrent.Executor;

final class HandlerExecutor implements Executor {
    final DownloadDispatcher dispatcher;
    final ResultDelivery delivery;
    final Handler handler;

    HandlerExecutor(ResultDelivery delivery, DownloadDispatcher dispatcher, Handler handler) {
        this.delivery = delivery;
        this.dispatcher = dispatcher;
        this.handler = handler;
    }

    @Override
    public final void execute(Runnable command) {
        this.handler.post(command);
    }
}
