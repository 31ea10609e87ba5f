/*
 * start creates missing parent folders, sets up a MediaRecorder in the order it requires (source,
 * output format, encoder, file) and begins recording. stop ends the recording and releases the
 * recorder so that a later start can build a fresh one.
 */
package com.calbedor.mobileediting.Util;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 录音：把麦克风录成 AMR 文件，写到构造时给的路径
 */
public class AudioRecorder {

    private final String mPath;
    private MediaRecorder mRecorder;

    public AudioRecorder(String filePath) {
        mPath = filePath;
    }

    public void start() throws IOException {
        File dir = new File(mPath).getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        mRecorder.setOutputFile(mPath);
        // prepare must come after all the set calls and before start.
        mRecorder.prepare();
        mRecorder.start();
    }

    /**
     * 停止并释放录音机。录音太短时 MediaRecorder.stop 会抛 RuntimeException，由调用者捕获。
     */
    public void stop() {
        if (mRecorder == null) {
            return;
        }
        try {
            mRecorder.stop();
        } finally {
            mRecorder.release();
            // Cleared in finally, so a second stop returns early even when stop threw.
            mRecorder = null;
        }
    }
}
