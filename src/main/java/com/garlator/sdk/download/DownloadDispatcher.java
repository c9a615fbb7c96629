/*
 * Holds the queue of pending downloads, hands out request ids and tracks which requests are still
 * active. enqueue puts a request into a priority queue that the worker threads created by start
 * read from. ResultDelivery posts their results back to the main thread. Every access to the
 * shared active set is synchronized on the set itself.
 */
package com.garlator.sdk.download;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public final class DownloadDispatcher {
    private PriorityBlockingQueue pendingQueue = new PriorityBlockingQueue();
    private AtomicInteger nextId = new AtomicInteger();
    private Set activeRequests = new HashSet();
    private DownloadWorker[] workers = new DownloadWorker[1];
    private ResultDelivery delivery = new ResultDelivery(this, new Handler(Looper.getMainLooper()));

    public final void start() {
        // Quitting any existing workers first means a second start replaces them rather than
        // adding another set reading the same queue.
        this.stop();
        for (int i = 0; i < this.workers.length; ++i) {
            DownloadWorker item = new DownloadWorker(this.pendingQueue, this.delivery);
            this.workers[i] = item;
            item.start();
        }

    }

    private void stop() {
        for (int i = 0; i < this.workers.length; ++i) {
            if (this.workers[i] != null) {
                this.workers[i].quit();
            }
        }

    }

    final int enqueue(DownloadRequest downloadRequest) {
        int id = this.nextId.incrementAndGet();
        downloadRequest.setDispatcher(this);
        synchronized (this.activeRequests) {
            this.activeRequests.add(downloadRequest);
        }
        // The id must be set before the queue insert, because compareTo breaks priority ties by
        // id; ids start at 1 and grow with each call.
        downloadRequest.setId(id);
        this.pendingQueue.add(downloadRequest);
        return id;
    }

    final int getState(int id) {
        synchronized (activeRequests) {
            Iterator iterator = this.activeRequests.iterator();
            DownloadRequest downloadRequest;
            do {
                if (!iterator.hasNext()) {
                    // No active request has this id, either because it was never enqueued or
                    // because finish has removed it.
                    return 64;
                }
                downloadRequest = (DownloadRequest) iterator.next();
            } while (downloadRequest.getId() != id);
            return downloadRequest.getState();
        }
    }

    final void removeActive(DownloadRequest request) {
        Set requests = this.activeRequests;
        if (requests != null) {
            synchronized (requests) {
                this.activeRequests.remove(request);
            }
        }
    }

    public DownloadDispatcher() {
    }

    public DownloadDispatcher(byte flag) {
    }
}
