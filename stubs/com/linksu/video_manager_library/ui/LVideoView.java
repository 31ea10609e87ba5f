// Stand-in for com.linksu.video_manager_library.ui.LVideoView (served by no registry).
// A FrameLayout around android.widget.VideoView that plays one URL and reports to OnVideoPlayerListener.
// Tapping it pauses/resumes; the position survives moving the view between parents (rotation) and onPause.
package com.linksu.video_manager_library.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.linksu.video_manager_library.listener.OnVideoPlayerListener;

public class LVideoView extends FrameLayout {
    private final VideoView video;
    private OnVideoPlayerListener listener;
    private boolean playing, paused; // playing: a video is loaded and not stopped or finished
    private int resumeAt; // position to restore when the surface comes back

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            if (video.isPlaying() && listener != null) {
                listener.onVideoPlayingPro(video.getCurrentPosition(), video.getDuration(), video.getBufferPercentage());
            }
            postDelayed(this, 500);
        }
    };

    public LVideoView(Context context) {
        super(context);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        video.setOnPreparedListener(mp -> {
            if (resumeAt > 0) {
                video.seekTo(resumeAt);
                resumeAt = 0;
            }
            if (playing && !paused) video.start();
            if (listener != null) listener.onVideoPrepared();
        });
        video.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && listener != null) listener.onBufferingUpdate();
            return false;
        });
        video.setOnCompletionListener(mp -> {
            playing = false;
            if (listener != null) listener.onVideoCompletion();
        });
        video.setOnErrorListener((mp, what, extra) -> {
            playing = false;
            if (listener != null) listener.onVideoError(what, "MediaPlayer error " + what + "/" + extra);
            return true;
        });
        setOnClickListener(v -> {
            if (!playing) return;
            if (video.isPlaying()) {
                video.pause();
                paused = true;
                if (listener != null) listener.onVideoPause();
            } else {
                video.start();
                paused = false;
            }
        });
    }

    public void setOnVideoPlayerListener(OnVideoPlayerListener l) {
        listener = l;
    }

    public void startLive(String url) {
        playing = true;
        paused = false;
        resumeAt = 0;
        video.setVideoURI(Uri.parse(url));
        video.start();
        removeCallbacks(ticker);
        post(ticker);
    }

    public void setSeekTo(long ms) {
        video.seekTo((int) ms);
    }

    public boolean isPlayer() {
        return playing;
    }

    public void stopVideoPlay() {
        playing = false;
        removeCallbacks(ticker);
        video.stopPlayback();
        if (listener != null) listener.onVideoStopped();
    }

    /** Pauses inline playback (screen left or paused by broadcast). */
    public void onThumePause() {
        if (!playing) return;
        resumeAt = video.getCurrentPosition();
        video.pause();
        paused = true;
        if (listener != null) listener.onVideoThumbPause();
    }

    public void startThumb() {
        if (!playing || !paused) return;
        paused = false;
        video.start();
        if (listener != null) listener.onVideoThumbStart();
    }

    /** Called before the view moves to the full-screen or row container; keeps the position. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (playing) resumeAt = video.getCurrentPosition();
    }
}
