package com.garlator.sdk.download;

/**
 * Request priorities; a higher one is taken from the queue first.
 */
public final class DownloadMode {
    public static final int NORMAL = 1;
}
