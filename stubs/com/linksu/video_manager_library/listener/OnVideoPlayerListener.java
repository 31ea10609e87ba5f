// Stand-in for com.linksu.video_manager_library.listener.OnVideoPlayerListener (served by no registry).
// Events of LVideoView.
package com.linksu.video_manager_library.listener;

public interface OnVideoPlayerListener {
    void onVideoPrepared();

    void onVideoCompletion();

    /** Playback stalled to buffer. */
    void onBufferingUpdate();

    void onVideoThumbPause();

    void onVideoThumbStart();

    void onVideoError(int what, String msg);

    /** Every half second while playing: position and duration in ms, buffered percentage. */
    void onVideoPlayingPro(long current, long duration, int tombs);

    /** The user paused by tapping the video. */
    void onVideoPause();

    void onVideoStopped();
}
