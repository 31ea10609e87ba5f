package com.calbedor.mobileediting.Util;

import android.media.MediaPlayer;
import android.util.Log;

/**
 * 语音播放，同一时间只放一段。
 * PlaystateListener 收到的状态：1 开始播放，2 播放完毕，3 被停止或播放出错。
 */
public class VoicePlayUtil {
    private static final String TAG = "VoicePlayUtil";

    private static MediaPlayer sPlayer;
    private static PlaystateListener sListener;

    public static synchronized void playVoice(String url, final PlaystateListener listener) {
        stopPlay();
        final MediaPlayer player = new MediaPlayer();
        sPlayer = player;
        sListener = listener;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                notifyState(player, 1);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish(player, 2);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "play error " + what + "/" + extra);
                finish(player, 3);
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            finish(player, 3);
        }
    }

    /**
     * 停止正在播放的语音并释放播放器，监听者收到 3
     */
    public static synchronized void soptPlayNow() {
        if (sPlayer != null) {
            finish(sPlayer, 3);
        }
    }

    /**
     * 离开界面时停止播放，与 soptPlayNow 相同
     */
    public static synchronized void stopPlay() {
        soptPlayNow();
    }

    private static synchronized void notifyState(MediaPlayer player, int state) {
        if (player == sPlayer && sListener != null) {
            sListener.onComplet(state);
        }
    }

    /**
     * 只处理当前的播放器：通知监听者后释放
     */
    private static synchronized void finish(MediaPlayer player, int state) {
        if (player != sPlayer) {
            return;
        }
        PlaystateListener listener = sListener;
        sPlayer = null;
        sListener = null;
        try {
            player.stop();
        } catch (IllegalStateException e) {
            // 尚未开始播放
        }
        player.release();
        if (listener != null) {
            listener.onComplet(state);
        }
    }

    public interface PlaystateListener {
        void onComplet(int state);
    }
}
