/*
 * Describes one download: a source URL, an optional destination, a listener and a priority, plus
 * the id, state and dispatcher that enqueue fills in. compareTo fixes the order in which the
 * dispatcher's priority queue releases requests. finish removes the request from the dispatcher's
 * active set, so it can only be used after enqueue.
 */
package com.garlator.sdk.download;

import android.net.Uri;

public final class DownloadRequest implements Comparable {
    private int state;
    private int id;
    private boolean cancelled = false;
    private DownloadDispatcher dispatcher;
    private DownloadListener listener;
    private Uri url;
    private Uri destination;
    private int priority = DownloadMode.NORMAL;

    public DownloadRequest(Uri uri) {
        if (uri == null) {
            throw new NullPointerException();
        }
        String scheme = uri.getScheme();
        if (scheme == null || (!scheme.equals("http") && !scheme.equals("https"))) {
            throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + uri);
        }
        state = 1;
        url = uri;
    }

    public final DownloadRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    final void setDispatcher(DownloadDispatcher downloadDispatcher) {
        this.dispatcher = downloadDispatcher;
    }

    final void setId(int id) {
        this.id = id;
    }

    final int getId() {
        return this.id;
    }

    final int getState() {
        return this.state;
    }

    final void setState(int state) {
        this.state = state;
    }

    final DownloadListener getListener() {
        return this.listener;
    }

    public final DownloadRequest setListener(DownloadListener downloadListener) {
        this.listener = downloadListener;
        return this;
    }

    public final Uri getUrl() {
        return url;
    }

    public final Uri getDestination() {
        return destination;
    }

    public final DownloadRequest setDestination(Uri uri) {
        this.destination = uri;
        return this;
    }

    /**
     * Whether this request has been cancelled.
     */
    public final boolean isCancelled() {
        return cancelled;
    }

    final void finish() {
        dispatcher.removeActive(this);
    }

    @Override
    public final int compareTo(Object another) {
        DownloadRequest lhs = this;
        DownloadRequest rhs = (DownloadRequest) another;
        int left = lhs.priority;
        int right = rhs.priority;
        // Equal priorities order by id, so the earlier enqueued request comes first. Otherwise the
        // result reduces to right minus left, which puts higher priorities first: this at 2
        // against another at 1 gives -1.
        return left == right ?
                lhs.id - rhs.id :
                right - 1 - (left - 1);
    }
}
