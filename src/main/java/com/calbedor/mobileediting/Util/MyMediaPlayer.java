/*
 * Prepares a MediaInfo's local file asynchronously and, once ready, records its duration and a
 * prepared flag, after which the MediaInfo can report the live playback position.
 */
package com.calbedor.mobileediting.Util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.calbedor.mobileediting.Entity.MediaInfo;

import java.io.File;

public class MyMediaPlayer extends MediaPlayer {
    private MediaInfo mMediaInfo = null;
    private boolean bPrepared = false;

    /**
     * Throws if the path cannot be set as a data source; bPrepared stays false until the prepared
     * callback runs.
     */
    public void setMediaInfo(final Context context, final MediaInfo mediaInfo, final OnPreparedListener listener) throws Exception {
        if (mediaInfo == null) {
            return;
        }
        mMediaInfo = mediaInfo;
        reset();
        bPrepared = false;
        setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                bPrepared = true;
                mMediaInfo.setDuration(mp.getDuration());
                if (listener != null) {
                    listener.onPrepared(mp);
                }
            }
        });
        setDataSource(context, Uri.fromFile(new File(mediaInfo.getPath())));
        prepareAsync();
    }

    public MediaInfo getMediaInfo() {
        // The position is read only after preparation, while calling getCurrentPosition is valid.
        if (mMediaInfo != null && bPrepared) {
            mMediaInfo.setPosition(getCurrentPosition());
        }
        return mMediaInfo;
    }

    public boolean isPrepared() {
        return bPrepared;
    }
}
