// Stand-in for com.vincent.filepicker.activity.ImagePickActivity (MultiType-FilePicker, served by no registry).
// Result: ParcelableArrayList<ImageFile> "ResultPickImage". "IsNeedCamera" offers taking a photo.
package com.vincent.filepicker.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.vincent.filepicker.filter.entity.ImageFile;

public class ImagePickActivity extends BasePickActivity<ImageFile> {
    private Uri photo; // MediaStore row the camera writes into

    public ImagePickActivity() {
        super(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "ResultPickImage", "IsNeedCamera", "拍照");
    }

    @Override
    protected Intent captureIntent() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        photo = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photo);
    }

    @Override
    protected ImageFile newFile(String path) {
        return new ImageFile();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No photo taken: drop the empty row.
        if (resultCode != RESULT_OK && photo != null) getContentResolver().delete(photo, null, null);
        photo = null;
        super.onActivityResult(requestCode, resultCode, data);
    }
}
