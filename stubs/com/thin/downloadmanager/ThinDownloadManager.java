// Stand-in for com.thin.downloadmanager.ThinDownloadManager (served by no registry).
// Downloads each request's URL to its destination file on a worker thread with HttpURLConnection and
// reports progress, completion and failure to the request's listener on the main thread.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThinDownloadManager {
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 8;
    public static final int STATUS_SUCCESSFUL = 16;
    public static final int STATUS_FAILED = 32;
    public static final int STATUS_NOT_FOUND = 64;

    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<Integer, DownloadRequest> requests = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();

    public int add(final DownloadRequest request) {
        int id = ids.incrementAndGet();
        requests.put(id, request);
        pool.execute(() -> run(request));
        return id;
    }

    /** The request's STATUS_*; STATUS_NOT_FOUND once cancelled or unknown. */
    public int query(int id) {
        DownloadRequest r = requests.get(id);
        return r == null ? STATUS_NOT_FOUND : r.status;
    }

    /** Stops the download without further callbacks; returns 1 if there was one. */
    public int cancel(int id) {
        DownloadRequest r = requests.remove(id);
        if (r == null) return 0;
        r.cancelled = true;
        return 1;
    }

    public void release() {
        for (DownloadRequest r : requests.values()) r.cancelled = true;
        requests.clear();
        pool.shutdownNow();
    }

    private void run(final DownloadRequest r) {
        r.status = STATUS_RUNNING;
        File file = new File(r.getDestinationURI().getPath());
        int code = -1;
        String message = null;
        for (int attempt = 0; attempt <= r.getRetryPolicy().getMaxRetries() && !r.cancelled; attempt++) {
            try {
                code = download(r, file);
                if (code == HttpURLConnection.HTTP_OK || r.cancelled) break;
                message = "HTTP " + code;
            } catch (IOException e) {
                code = -1;
                message = e.toString();
            }
        }
        if (r.cancelled) return;
        final DownloadStatusListenerV1 l = r.getStatusListener();
        if (code == HttpURLConnection.HTTP_OK) {
            r.status = STATUS_SUCCESSFUL;
            if (l != null) main.post(() -> l.onDownloadComplete(r));
        } else {
            r.status = STATUS_FAILED;
            if (r.getDeleteDestinationFileOnFailure()) file.delete();
            final int errorCode = code;
            final String errorMessage = message;
            if (l != null) main.post(() -> l.onDownloadFailed(r, errorCode, errorMessage));
        }
    }

    /** One attempt; returns the HTTP status (200 when the whole body was written). */
    private int download(final DownloadRequest r, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(r.getUri().toString()).openConnection();
        conn.setConnectTimeout(r.getRetryPolicy().getCurrentTimeout());
        conn.setReadTimeout(r.getRetryPolicy().getCurrentTimeout());
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) return code;
            final long total = conn.getContentLength();
            File dir = file.getParentFile();
            if (dir != null) dir.mkdirs();
            final DownloadStatusListenerV1 l = r.getStatusListener();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                long done = 0;
                int last = -1, n;
                while ((n = in.read(buf)) != -1) {
                    if (r.cancelled) return code;
                    out.write(buf, 0, n);
                    done += n;
                    final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    final long downloaded = done;
                    if (progress != last && l != null) {
                        last = progress;
                        main.post(() -> l.onProgress(r, total, downloaded, progress));
                    }
                }
            }
            return code;
        } finally {
            conn.disconnect();
        }
    }
}
