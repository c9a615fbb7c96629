/*
 * Runs a loop on its own thread that blocks on the queue and downloads each request in turn,
 * streaming the HTTP body to the destination file. Progress, completion and failure are all
 * reported through the shared ResultDelivery. Every request reaches finish() in the end, whether
 * it succeeds or fails. quit() both sets the flag and interrupts the thread, because take() only
 * returns early when the thread is interrupted.
 */
package com.garlator.sdk.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;

/**
 * The dispatcher's thread: takes requests from the queue one at a time, downloads each to its
 * destination and reports through the delivery. States: 2 started, 8 running, 16 done; a finished
 * request leaves the dispatcher, which then reports 64 for it.
 */
final class DownloadWorker extends Thread {
    private final BlockingQueue queue;
    private final ResultDelivery delivery;
    /**
     * The flag is volatile so that a value written by quit() on another thread is seen by run().
     */
    private volatile boolean quit = false;

    DownloadWorker(BlockingQueue queue, ResultDelivery delivery) {
        this.queue = queue;
        this.delivery = delivery;
    }

    final void quit() {
        quit = true;
        interrupt();
    }

    @Override
    public final void run() {
        while (true) {
            DownloadRequest request;
            try {
                request = (DownloadRequest) queue.take();
            } catch (InterruptedException e) {
                // An interrupt while quit is still false is ignored and the loop waits again; only
                // an interrupt that follows quit() ends the thread.
                if (quit) {
                    return;
                }
                continue;
            }
            download(request);
        }
    }

    private void download(DownloadRequest request) {
        request.setState(2);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.getUrl().toString()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // A status other than 200 is delivered as a failure carrying the server's code and
            // message. The finally block below still disconnects and calls finish().
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                delivery.deliverFailure(request, connection.getResponseCode(), connection.getResponseMessage());
                return;
            }
            // This is -1 when the server sends no length, and progress is then pinned at 0.
            long total = connection.getContentLength();
            File file = new File(request.getDestination().getPath());
            file.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            request.setState(8);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastProgress = -1;
            int read;
            try {
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    // Progress is a whole percentage and is delivered only when it changes. With a
                    // total of 20000 bytes and 8192-byte reads it goes 40, 81, 100, so there are
                    // at most about 101 callbacks.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        delivery.deliverProgress(request, done, total, progress);
                        lastProgress = progress;
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            request.setState(16);
            delivery.deliverComplete(request);
        } catch (Exception e) {
            e.printStackTrace();
            delivery.deliverFailure(request, -1, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // This runs on every path, so a request is finished exactly once per download call.
            request.finish();
        }
    }
}
