// Stand-in for com.vincent.filepicker.activity.AudioPickActivity (MultiType-FilePicker, served by no registry).
// Result: ParcelableArrayList<AudioFile> "ResultPickAudio". "IsNeedRecorder" offers the sound recorder.
package com.vincent.filepicker.activity;

import android.content.Intent;
import android.provider.MediaStore;

import com.vincent.filepicker.filter.entity.AudioFile;

public class AudioPickActivity extends BasePickActivity<AudioFile> {
    public AudioPickActivity() {
        super(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "ResultPickAudio", "IsNeedRecorder", "录音");
    }

    @Override
    protected Intent captureIntent() {
        return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
    }

    @Override
    protected AudioFile newFile(String path) {
        return new AudioFile();
    }
}
