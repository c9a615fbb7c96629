/*
 * Callbacks a request's caller receives, posted to the main thread.
 */
package com.garlator.sdk.download;

public interface DownloadListener {
    void onProgress(int percentage);

    void onComplete();
}
