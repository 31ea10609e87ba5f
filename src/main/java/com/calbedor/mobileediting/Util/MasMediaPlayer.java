/*
 * Plays a MediaInfo from a cached local file, its own path, or a URL. Setup runs on a background
 * PrepareThread, and each stage is reported to one OnLoadMasMediaEventListener through a Handler.
 * prepare() records the current MediaInfo, posts onMediaPrepare and starts a new PrepareThread.
 * That thread looks up the id-keyed file cache, then the path, then either streams a large URL or
 * downloads and caches a small one before setting the data source. Player setup inside the thread,
 * and play, pause, stop and reset, all synchronize on the player instance. Duration and frame
 * lookups run separately on a four-thread executor that release() shuts down.
 */
package com.calbedor.mobileediting.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calbedor.mobileediting.Entity.MediaInfo;
import com.calbedor.mobileediting.Storage.MasVoiceService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MasMediaPlayer extends MediaPlayer {
    /**
     * Used by the async duration and frame lookups; the listener gets the MediaInfo after its
     * fields have been filled in.
     */
    public interface OnGetDurationCompleteListener {
        void onGetDurationComplete(MediaInfo mediaInfo);
    }

    /**
     * Receives every playback stage; each method is posted on the player's Handler, so it runs on
     * that handler's thread.
     */
    public interface OnLoadMasMediaEventListener extends OnGetDurationCompleteListener {
        void onMediaPrepare(MediaInfo mediaInfo);

        void onMediaPlay(MediaPlayer mp, MediaInfo mediaInfo);

        void onMediaPause(MediaPlayer mp, MediaInfo mediaInfo);

        void onMediaStop(MediaInfo mediaInfo);

        void onMediaPrepareComplete(MediaInfo mediaInfo);

        void onBufferStart(MediaPlayer mp, MediaInfo mediaInfo);

        void onBufferEnd(MediaPlayer mp, MediaInfo mediaInfo);

        void onError(MediaInfo mediaInfo, Exception error);
    }

    /**
     * Resolves and prepares one MediaInfo off the caller's thread. An instance counts only while
     * it is the one held in mPrepareThread, so a later prepare() call makes an earlier thread
     * return at its next lock check without touching the player.
     */
    public class PrepareThread extends Thread {
        private Context mContext = null;
        private MediaInfo mMediaInfo = null;
        private long mPosition = 0;

        public PrepareThread(Context context, MediaInfo mediaInfo, long position) {
            this.mContext = context;
            this.mMediaInfo = mediaInfo;
            this.mPosition = position;
        }

        @Override
        public void run() {
            super.run();
            try {
                // Source order is the cached file recorded for the id, then the MediaInfo's own
                // path if that file exists, then the URL.
                File saveFile = getSaveFile(mContext, mMediaInfo);
                if (saveFile == null && !TextUtils.isEmpty(mMediaInfo.getPath())) {
                    saveFile = new File(mMediaInfo.getPath());
                    saveFile = saveFile.exists() ? saveFile : null;
                }
                if (saveFile != null && saveFile.exists()) {
                    // Checked under the player lock so a superseded thread cannot reset a player
                    // that a newer thread has already set up.
                    synchronized (MasMediaPlayer.this) {
                        if (mPrepareThread != this) {
                            return;
                        }
                        reset();
                        setDataSource(mContext, Uri.fromFile(saveFile));
                        prepare();
                        // Starts from the position given to prepare(), which is 0 for the
                        // two-argument overload.
                        seekTo((int) mPosition);
                    }
                    // Posted after the lock is released; a thread that returned early above posts
                    // nothing.
                    callbackPrepareComplete(mMediaInfo);
                    return;
                }
                // With no URL, getMediaDuration may fetch one from MasVoiceService and store it on
                // mMediaInfo, which is why the URL is checked again below.
                if (TextUtils.isEmpty(mMediaInfo.getUrl())) {
                    if (getMediaDuration(mContext, mMediaInfo) < 0) {
                        throw new Exception("Duration get failed");
                    }
                    // A second onMediaPrepare follows the one prepare() already posted, this time
                    // with the duration set on the MediaInfo.
                    callbackPrepare(mMediaInfo);
                }
                if (TextUtils.isEmpty(mMediaInfo.getUrl())) {
                    throw new Exception("get url failed");
                }
                // Large files are streamed; smaller ones are downloaded and cached first
                if (MediaUtils.getFileSizeByUrl(mMediaInfo.getUrl()) > 3 * 1024 * 1024) {
                    // Above 3 * 1024 * 1024 = 3,145,728 bytes the URL itself becomes the data
                    // source, so no local copy or cache entry is made. For example, a 5 MB file
                    // streams and a 2 MB file is downloaded.
                    synchronized (MasMediaPlayer.this) {
                        if (mPrepareThread != this) {
                            return;
                        }
                        reset();
                        setDataSource(mMediaInfo.getUrl());
                        prepare();
                        seekTo((int) mPosition);
                        // Buffering start and end info events are forwarded as onBufferStart and
                        // onBufferEnd; returning false marks them as not handled.
                        setOnInfoListener(new OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                switch (what) {
                                    case MediaPlayer.MEDIA_INFO_BUFFERING_START: {
                                        callbackBufferStart(mMediaInfo);
                                    }
                                    break;
                                    case MediaPlayer.MEDIA_INFO_BUFFERING_END: {
                                        callbackBufferEnd(mMediaInfo);
                                    }
                                    break;
                                }
                                return false;
                            }
                        });
                    }
                } else {
                    // The download goes to a new file named from the media id plus a
                    // second-resolution timestamp, so repeated downloads of one id get distinct
                    // names.
                    File folder = StorageUtil.getAppExternalStorageDirectory();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String strTime = dateFormat.format(new Date());
                    File tempFile = StorageUtil.getEmptyVideoStorageFile(folder, mMediaInfo.getId() + "_" + strTime);
                    // Downloading and caching happen before the lock is taken, so a superseded
                    // thread still records its file under the id before returning.
                    downloadFileFromUrl(new URL(mMediaInfo.getUrl()), tempFile);
                    // Records the path under the media id so getSaveFile finds it on the next
                    // prepare or duration lookup.
                    cacheFile(mContext, mMediaInfo, tempFile);
                    synchronized (MasMediaPlayer.this) {
                        if (mPrepareThread != this) {
                            return;
                        }
                        reset();
                        setDataSource(mContext, Uri.fromFile(tempFile));
                        prepare();
                        seekTo((int) mPosition);
                    }
                }
                callbackPrepareComplete(mMediaInfo);
            } catch (Exception e) {
                // Any failure reaches the listener as onError, including a non-200 HTTP status, a
                // missing URL or a failed duration lookup.
                callbackError(mMediaInfo, e);
            }
        }
    }

    private OnLoadMasMediaEventListener mOnLoadMasMediaEventListener = null;
    private MediaInfo mCurrentMediaInfo = null;
    /**
     * Volatile because prepare() assigns it without the lock, while PrepareThread reads it from
     * another thread.
     */
    private volatile PrepareThread mPrepareThread = null;
    /**
     * Every listener callback is posted here.
     */
    private Handler mHandler = null;
    /**
     * Runs up to four duration or frame lookups at once; release() shuts it down.
     */
    private ExecutorService mDurationExecutor = null;

    /**
     * Callbacks go to the main looper, and nothing is reported until
     * setOnLoadMasMediaEventListener is called.
     */
    public MasMediaPlayer() {
        super();
        this.mHandler = new Handler(Looper.getMainLooper());
        mDurationExecutor = Executors.newFixedThreadPool(4);
    }

    public MasMediaPlayer(Handler handler, OnLoadMasMediaEventListener l) {
        super();
        this.mHandler = handler;
        this.mOnLoadMasMediaEventListener = l;
        mDurationExecutor = Executors.newFixedThreadPool(4);
    }

    /**
     * Gets the duration from, in order, the path, the cached file, or the URL, fetching a URL from
     * MasVoiceService when none is set. The result is stored on mediaInfo. Returns -1, without
     * storing it, for a null MediaInfo, an empty id or no obtainable URL.
     */
    public int getMediaDuration(Context context, MediaInfo mediaInfo) {
        if (mediaInfo == null || TextUtils.isEmpty(mediaInfo.getId())) {
            return -1;
        }
        int duration = 0;
        if (!TextUtils.isEmpty(mediaInfo.getPath())) {
            duration = MediaUtils.getMediaDuration(context, Uri.fromFile(new File(mediaInfo.getPath())));
        } else {
            File saveFile = getSaveFile(context, mediaInfo);
            if (saveFile != null) {
                duration = MediaUtils.getMediaDuration(context, Uri.fromFile(saveFile));
                // Records the cached file as the path, so later calls take the path branch
                // directly.
                mediaInfo.setPath(saveFile.getPath());
            }
            // A zero or negative duration from the cached file falls through to the URL lookup.
            if (duration <= 0) {
                if (TextUtils.isEmpty(mediaInfo.getUrl())) {
                    String voiceUrl = MasVoiceService.getVoiceDownloadUrlAsync(mediaInfo.getId());
                    if (TextUtils.isEmpty(voiceUrl)) {
                        duration = -1;
                        return duration;
                    }
                    mediaInfo.setUrl(voiceUrl);
                }
                duration = MediaUtils.getMediaDuration(mediaInfo.getUrl());
            }
        }
        mediaInfo.setDuration(duration);
        return duration;
    }

    /**
     * Returns a Uri for a frame, trying in turn the media file itself when a path is set, a cached
     * thumbnail, the cached media file, then a bitmap grabbed from the URL and saved to storage.
     * Returns null when none of these yields a Uri.
     */
    public Uri getMediaFrame(Context context, MediaInfo mediaInfo) {
        Uri result = null;
        if (mediaInfo == null || TextUtils.isEmpty(mediaInfo.getId())) {
            return result;
        }
        if (!TextUtils.isEmpty(mediaInfo.getPath())) {
            result = Uri.fromFile(new File(mediaInfo.getPath()));
        } else {
            // Thumbnails use getString and addString under the id, a separate store from the
            // getMasString one that getSaveFile reads.
            String existsFile = StringCacheUtil.getSingletonInstance().getString(mediaInfo.getId());
            if (!TextUtils.isEmpty(existsFile)) {
                File tempFile = new File(existsFile);
                if (tempFile.exists()) {
                    mediaInfo.setThumbnail(tempFile.getPath());
                    return Uri.fromFile(tempFile);
                }
            }
            File saveFile = getSaveFile(context, mediaInfo);
            if (saveFile != null) {
                mediaInfo.setThumbnail(saveFile.getPath());
                return Uri.fromFile(saveFile);
            }
            // A URL is requested here even if mediaInfo already has one.
            String url = MasVoiceService.getVoiceDownloadUrlAsync(mediaInfo.getId());
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            mediaInfo.setUrl(url);
            Bitmap bitmap = MediaUtils.getMediaFrame(url);
            if (bitmap != null) {
                // If saveBitmap returns null, the cache and thumbnail are left unchanged and null
                // is returned.
                result = StorageUtil.saveBitmap(bitmap, null, false, context);
                if (result != null) {
                    // Stores the saved image path under the media id in the thumbnail cache read
                    // above, apart from the media file cache, so a later call can find it.
                    StringCacheUtil.getSingletonInstance().addString(mediaInfo.getId(), result.getPath());
                    mediaInfo.setThumbnail(result.getPath());
                }
            }
        }
        return result;
    }

    /**
     * Runs the frame lookup on the executor and posts the listener on the given handler, or on the
     * main looper when it is null. The listener gets the updated MediaInfo, not the Uri.
     */
    public void getMediaFrame(final Context context, final MediaInfo mediaInfo, final OnGetDurationCompleteListener l, Handler handler) {
        if (mediaInfo == null) {
            return;
        }
        final Handler handlerCallback = handler == null ? new Handler(Looper.getMainLooper()) : handler;
        mDurationExecutor.submit(new Runnable() {
            @Override
            public void run() {
                getMediaFrame(context, mediaInfo);
                if (l != null) {
                    handlerCallback.post(new Runnable() {
                        @Override
                        public void run() {
                            l.onGetDurationComplete(mediaInfo);
                        }
                    });
                }
            }
        });
    }

    /**
     * Same pattern for duration: the result is read from mediaInfo.getDuration(), which is left
     * unchanged when no URL can be found.
     */
    public void getMediaDuration(final Context context, final MediaInfo mediaInfo, final OnGetDurationCompleteListener l, Handler handler) {
        if (mediaInfo == null) {
            return;
        }
        final Handler handlerCallback = handler == null ? new Handler(Looper.getMainLooper()) : handler;
        mDurationExecutor.submit(new Runnable() {
            @Override
            public void run() {
                getMediaDuration(context, mediaInfo);
                if (l != null) {
                    handlerCallback.post(new Runnable() {
                        @Override
                        public void run() {
                            l.onGetDurationComplete(mediaInfo);
                        }
                    });
                }
            }
        });
    }

    /**
     * Starts from position 0.
     */
    public void prepare(Context context, MediaInfo mediaInfo) {
        prepare(context, mediaInfo, 0);
    }

    /**
     * Returns silently on null arguments. Otherwise it replaces mPrepareThread before starting it,
     * which makes any earlier thread abandon its work at its next lock check.
     */
    public void prepare(Context context, MediaInfo mediaInfo, long position) {
        if (mediaInfo == null || context == null) {
            return;
        }
        mCurrentMediaInfo = mediaInfo;
        mPrepareThread = new PrepareThread(context, mCurrentMediaInfo, position);
        // The position is stored on the MediaInfo before onMediaPrepare is posted, so the listener
        // sees it.
        mCurrentMediaInfo.setPosition(position);
        callbackPrepare(mCurrentMediaInfo);
        mPrepareThread.start();
    }

    /**
     * Wraps start(); a platform exception, such as one from calling it before preparation
     * finishes, becomes onError instead of being thrown.
     */
    synchronized public void play() {
        try {
            super.start();
            callbackPlay(mCurrentMediaInfo);
        } catch (Exception ex) {
            callbackError(mCurrentMediaInfo, ex);
        }
    }

    /**
     * Synchronized like PrepareThread's setup blocks, so pause and stop cannot interleave with its
     * reset and prepare.
     */
    @Override
    synchronized public void pause() {
        try {
            super.pause();
            callbackPause(mCurrentMediaInfo);
        } catch (Exception ex) {
            callbackError(mCurrentMediaInfo, ex);
        }
    }

    @Override
    synchronized public void stop() {
        try {
            super.stop();
            callbackStop(mCurrentMediaInfo);
        } catch (Exception ex) {
            callbackError(mCurrentMediaInfo, ex);
        }
    }

    /**
     * Synchronized so an outside reset waits for any PrepareThread setup block in progress.
     */
    @Override
    synchronized public void reset() {
        super.reset();
    }

    /**
     * Also calls shutdownNow on the lookup executor, which interrupts running lookups and rejects
     * later async getMediaDuration or getMediaFrame calls.
     */
    @Override
    public void release() {
        super.release();
        mDurationExecutor.shutdownNow();
    }

    /**
     * Returns false instead of throwing when the platform player is in a state where the query is
     * illegal.
     */
    @Override
    public boolean isPlaying() {
        try {
            return super.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public MediaInfo getCurrentMediaInfo() {
        return mCurrentMediaInfo;
    }

    /**
     * Each callback helper does nothing without a listener; otherwise it posts to mHandler so the
     * listener method runs on that handler's thread.
     */
    private void callbackPrepare(final MediaInfo mediaInfo) {
        if (mOnLoadMasMediaEventListener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mOnLoadMasMediaEventListener.onMediaPrepare(mediaInfo);
            }
        });
    }

    /**
     * Passes the player itself as the MediaPlayer argument.
     */
    private void callbackPlay(final MediaInfo mediaInfo) {
        if (mOnLoadMasMediaEventListener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mOnLoadMasMediaEventListener.onMediaPlay(MasMediaPlayer.this, mediaInfo);
            }
        });
    }

    private void callbackPause(final MediaInfo mediaInfo) {
        if (mOnLoadMasMediaEventListener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mOnLoadMasMediaEventListener.onMediaPause(MasMediaPlayer.this, mediaInfo);
            }
        });
    }

    private void callbackStop(final MediaInfo mediaInfo) {
        if (mOnLoadMasMediaEventListener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mOnLoadMasMediaEventListener.onMediaStop(mediaInfo);
            }
        });
    }

    private void callbackPrepareComplete(final MediaInfo mediaInfo) {
        if (mOnLoadMasMediaEventListener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mOnLoadMasMediaEventListener.onMediaPrepareComplete(mediaInfo);
            }
        });
    }

    private void callbackBufferStart(final MediaInfo mediaInfo) {
        if (mOnLoadMasMediaEventListener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mOnLoadMasMediaEventListener.onBufferStart(MasMediaPlayer.this, mediaInfo);
            }
        });
    }

    private void callbackBufferEnd(final MediaInfo mediaInfo) {
        if (mOnLoadMasMediaEventListener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mOnLoadMasMediaEventListener.onBufferEnd(MasMediaPlayer.this, mediaInfo);
            }
        });
    }

    private void callbackDuration(final MediaInfo mediaInfo) {
        if (mOnLoadMasMediaEventListener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mOnLoadMasMediaEventListener.onGetDurationComplete(mediaInfo);
            }
        });
    }

    private void callbackError(final MediaInfo mediaInfo, final Exception e) {
        if (mOnLoadMasMediaEventListener == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mOnLoadMasMediaEventListener.onError(mediaInfo, e);
            }
        });
    }

    /**
     * Replaces the single listener; only one is held at a time.
     */
    public void setOnLoadMasMediaEventListener(OnLoadMasMediaEventListener l) {
        this.mOnLoadMasMediaEventListener = l;
    }

    /**
     * Returns the file recorded for the id in the getMasString store only if it still exists on
     * disk; a missing entry or a deleted file gives null.
     */
    private File getSaveFile(Context context, MediaInfo mediaInfo) {
        String id = mediaInfo.getId();
        String existFile = StringCacheUtil.getSingletonInstance().getMasString(context, id);
        if (!TextUtils.isEmpty(existFile)) {
            File tempFile = new File(existFile);
            if (tempFile.exists()) {
                return tempFile;
            }
        }
        return null;
    }

    /**
     * Overwrites any earlier entry for the same id.
     */
    private void cacheFile(Context context, MediaInfo mediaInfo, File file) {
        StringCacheUtil.getSingletonInstance().addMasString(context, mediaInfo.getId(), file.getPath());
    }

    /**
     * Streams the response body into the file in 1 KB chunks. A non-200 status throws with the
     * code, leaving the file created but empty.
     */
    private void downloadFileFromUrl(URL url, File path) throws Exception {
        if (url == null || path == null) {
            throw new IllegalArgumentException("url == null || file == null");
        }
        // Opened before the connection, so the finally blocks below close it whether the request
        // or the read fails.
        FileOutputStream fileOutputStream = new FileOutputStream(path);
        HttpURLConnection conn = null;
        InputStream inStream = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                inStream = conn.getInputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len);
                }
                fileOutputStream.flush();
            } else {
                throw new Exception("download failed: " + conn.getResponseCode());
            }
        } finally {
            // The nested finally closes the output file and disconnects even if closing the input
            // stream throws.
            try {
                if (inStream != null) {
                    inStream.close();
                }
            } finally {
                fileOutputStream.close();
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
