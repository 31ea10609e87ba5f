// Stand-in for com.vincent.filepicker.activity.VideoPickActivity (MultiType-FilePicker, served by no registry).
// Result: ParcelableArrayList<VideoFile> "ResultPickVideo", each with a JPEG thumbnail in the cache dir.
package com.vincent.filepicker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.vincent.filepicker.filter.entity.VideoFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoPickActivity extends BasePickActivity<VideoFile> {
    public VideoPickActivity() {
        super(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "ResultPickVideo", "IsNeedCamera", "录像");
    }

    @Override
    protected Intent captureIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    @Override
    protected VideoFile newFile(String path) {
        VideoFile file = new VideoFile();
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap != null) {
            File thumb = new File(getCacheDir(), "thumb_" + Integer.toHexString(path.hashCode()) + ".jpg");
            try (FileOutputStream out = new FileOutputStream(thumb)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
                file.setThumbnail(thumb.getPath());
            } catch (IOException ignored) {
            }
        }
        return file;
    }
}
