// Stand-in for com.thin.downloadmanager.DefaultRetryPolicy (ThinDownloadManager, served by no registry).
// Connect/read timeout and how often a failed download is tried again.
package com.thin.downloadmanager;

public class DefaultRetryPolicy {
    private final int timeoutMs = 5000;
    private final int maxRetries = 1;

    public int getCurrentTimeout() {
        return timeoutMs;
    }

    public int getMaxRetries() {
        return maxRetries;
    }
}
