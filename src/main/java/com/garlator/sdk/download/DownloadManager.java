/*
 * Public entry point: each manager builds its own dispatcher, starts its workers at construction,
 * and forwards enqueue and state queries to it.
 */
package com.garlator.sdk.download;

public final class DownloadManager {
    private DownloadDispatcher dispatcher;

    public DownloadManager() {
        dispatcher = new DownloadDispatcher();
        dispatcher.start();
    }

    public DownloadManager(byte flag) {
        dispatcher = new DownloadDispatcher((byte) 0);
        dispatcher.start();
    }

    public final int enqueue(DownloadRequest downloadRequest) {
        if (downloadRequest == null) {
            throw new IllegalArgumentException("DownloadRequest cannot be null");
        }
        return this.dispatcher.enqueue(downloadRequest);
    }

    /**
     * Returns 64 for ids that are no longer active or were never issued.
     */
    public final int getState(int id) {
        return dispatcher.getState(id);
    }

}
