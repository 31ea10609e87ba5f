/*
 * Static helpers in three groups. MediaMetadataRetriever reads return a duration or a frame,
 * release the retriever in finally and turn any failure into 0 or null. A HEAD request reads a
 * remote Content-Length. Extension checks compare a path against fixed lists without regard to
 * case.
 */
package com.calbedor.mobileediting.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;

/**
 * 媒体文件工具：时长、首帧、远程大小、按扩展名判断类型
 */
public class MediaUtils {
    /**
     * Entries are compared with the lowercased text after the last dot, so they must be lowercase
     * and have no dot.
     */
    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "3gpp", "mkv", "avi", "mov", "wmv", "flv", "rmvb", "ts", "m4v", "webm"};

    /**
     * 本地媒体时长（毫秒），读不到时为 0
     */
    public static int getMediaDuration(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            return parseDuration(retriever);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            release(retriever);
        }
    }

    /**
     * 网络媒体时长（毫秒），读不到时为 0。会访问网络，不可在主线程调用。
     */
    public static int getMediaDuration(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // The empty header map selects the setDataSource overload that takes a network URL.
            retriever.setDataSource(url, new HashMap<String, String>());
            return parseDuration(retriever);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            release(retriever);
        }
    }

    /**
     * 用 HEAD 请求取远程文件的字节数，取不到时为 -1
     */
    public static long getFileSizeByUrl(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // HEAD asks for headers only; getHeaderField below opens the connection and sends the
            // request.
            conn.setRequestMethod("HEAD");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            String length = conn.getHeaderField("Content-Length");
            // A missing header, as with chunked transfer, gives -1; a non-numeric value throws and
            // also ends as -1.
            return length == null ? -1 : Long.parseLong(length.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 网络视频的一帧画面，取不到时为 null
     */
    public static Bitmap getMediaFrame(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(url, new HashMap<String, String>());
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            release(retriever);
        }
    }

    public static boolean isImageFile(String path) {
        return hasExtension(path, IMAGE_EXTENSIONS);
    }

    public static boolean isVideoFile(String path) {
        return hasExtension(path, VIDEO_EXTENSIONS);
    }

    private static boolean hasExtension(String path, String[] extensions) {
        if (path == null) {
            return false;
        }
        // Example: /a/B.JPG yields jpg and counts as an image; with a dot only in a folder, as in
        // /a.b/file, the extension is b/file and nothing matches.
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String ext = path.substring(dot + 1).toLowerCase(Locale.US);
        for (String e : extensions) {
            if (e.equals(ext)) {
                return true;
            }
        }
        return false;
    }

    private static int parseDuration(MediaMetadataRetriever retriever) {
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The value is milliseconds as text; a non-numeric value throws, and the callers' catch
        // turns it into 0.
        return duration == null ? 0 : Integer.parseInt(duration);
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            // Errors from release are logged and swallowed so that they do not replace the value
            // already being returned.
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
