/*
 * Shows the logged-in user's profile fields and lets the user replace the avatar with a photo from
 * the camera or from the in-app media picker. The chosen image is cropped to a square when a crop
 * activity exists and is then uploaded. After upload, the picture name is saved to the user
 * through the API, and the cached user info and settings are updated. The field mImageUri carries
 * the image through the chain of activity results, and it is kept in the saved instance state so
 * it survives recreation while another app is in front.
 */
package com.calbedor.mobileediting.View.Activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import com.bumptech.glide.Glide;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.ImageUploadEntity;
import com.calbedor.mobileediting.Entity.PictureEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.Entity.Settings;
import com.calbedor.mobileediting.Entity.UserInfoEntity;
import com.calbedor.mobileediting.GlobalInfo;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Util.CircleTransform;
import com.calbedor.mobileediting.Util.FileUploadTask;
import com.calbedor.mobileediting.Util.LocalMediaHelper;
import com.calbedor.mobileediting.Util.StorageUtil;
import com.calbedor.mobileediting.View.CustomeView.NameValueItemView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 程序名：com.calbedor.mobileediting.View.Activity
 * 类  名：PersonalDetailActivity
 * <p/>
 * 说  明： 个人详情activity
 */
public class PersonalDetailActivity extends BaseActivity{

    /**
     * Request codes let onActivityResult tell the camera, picker and crop results apart.
     */
    private final int REQUEST_CAMERA = 0;

    private final int REQUEST_GALLERY = 1;

    private final int REQUEST_CROP = 2;

    /**
     * Image currently being processed. navigateToCamera sets it before launch because the camera
     * writes to the EXTRA_OUTPUT file and this result is not read back from the returned intent.
     */
    private Uri mImageUri = null;

    /**
     * Loaded in initViewData. It supplies the fallback avatar and is updated with the server image
     * source after a successful save.
     */
    private Settings mSettings = null;

    private ImageButton mAvatarImageButton = null;

    @Override
    protected void onCreate(Bundle state){
        super.onCreate(state);

        setContentView(R.layout.activity_personal_detal);

        initViewData();

        // Restored after initViewData, which overwrites mImageUri with the settings avatar, so a
        // pending camera target from before recreation wins over that value.
        Uri savedImageUri = state != null ? (Uri) state.getParcelable("ImageUri") : null;
        if(savedImageUri != null){
            mImageUri = savedImageUri;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putParcelable("ImageUri", mImageUri);
    }

    private void initViewData() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.personal_detail_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The avatar from settings is drawn first, and the user's server head image, when
        // non-empty, replaces it on screen. mImageUri keeps the settings value either way.
        mSettings = Settings.getLoginUserSettings(this);
        UserInfoEntity mUserInfo = GlobalInfo.getLoginUserDetailInfo(this);
        setUserInfoValue(mUserInfo);

        mAvatarImageButton = (ImageButton)findViewById(R.id.personal_detail_avatar_btn);
        mImageUri = mSettings.getAvatarUri();
        setAvatarImage(mImageUri);

        if(mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUserHeadImage())){
            setAvatarImage(Uri.parse(mUserInfo.getUserHeadImage()));
        }

        mAvatarImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(PersonalDetailActivity.this);
                dialog.setTitle(R.string.prompt_set_avatar);
                dialog.setItems(R.array.arrs_avatar_source, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Indices follow the order of the arrs_avatar_source array: 0 opens the
                        // camera, 1 opens the picker, and any other index does nothing.
                        switch (i) {
                            case 0:
                                navigateToCamera();
                                break;
                            case 1:
                                navigateToGallery();
                                break;
                        }
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * A null entity returns early and leaves every field view as laid out.
     */
    private void setUserInfoValue(UserInfoEntity userInfoEntity) {
        if(userInfoEntity == null){
            return;
        }

        ((NameValueItemView)findViewById(R.id.personal_detail_name_cv)).setValue(userInfoEntity.getTrueName());
        ((NameValueItemView)findViewById(R.id.personal_detail_empno_cv)).setValue(userInfoEntity.getUserNumber());
        ((NameValueItemView)findViewById(R.id.personal_detail_telephone_cv)).setValue(userInfoEntity.getTelephone());
        ((NameValueItemView)findViewById(R.id.personal_detail_fax_cv)).setValue(userInfoEntity.getFax());
        ((NameValueItemView)findViewById(R.id.personal_detail_mobilephone_cv)).setValue(userInfoEntity.getMobile());
        ((NameValueItemView)findViewById(R.id.personal_detail_virtual_cv)).setValue(userInfoEntity.getMobileSub());
        ((NameValueItemView)findViewById(R.id.personal_detail_hometel_cv)).setValue(userInfoEntity.getHomeTel());
        ((NameValueItemView)findViewById(R.id.personal_detail_location_cv)).setValue(userInfoEntity.getOffice());
        ((NameValueItemView)findViewById(R.id.personal_detail_dept_cv)).setValue(userInfoEntity.getDepartment());
        ((NameValueItemView)findViewById(R.id.personal_detail_office_cv)).setValue(userInfoEntity.getmOfficeNum());
        NameValueItemView roleView = (NameValueItemView)findViewById(R.id.personal_detail_role_cv);
    }

    private void navigateToCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A new empty file becomes the camera's output target. Its uri is stored first so the
        // REQUEST_CAMERA branch can crop or upload it.
        File imageFile = StorageUtil.getEmptyImageStorageFile(this, null, false);
        mImageUri = Uri.fromFile(imageFile);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));

        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    private void navigateToGallery() {
        Intent intent = new Intent(PersonalDetailActivity.this, AllMediaSelectActivity.class);

        // The picker's selection is read back from the LocalMediaHelper singleton in
        // onActivityResult, not from the result intent.
        intent.putExtra("MediaType", 0);
        intent.putExtra("SingletonSelect", true);

        startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * The parameter shadows the field. The loader depends on the scheme: "http" (which also
     * matches https) loads through APIService's authority URL, "content" loads the uri, and "file"
     * loads the path. Any other scheme draws nothing. A null uri or scheme throws and is
     * swallowed, which leaves the button unchanged.
     */
    private void setAvatarImage(Uri mImageUri){
        try {
            String scheme = mImageUri.getScheme();
            if(scheme.contains("http")){
                Glide.with(this)
                        .load(APIService.getAuthorityGlideUrl(mImageUri.toString()))
                        .bitmapTransform(new CircleTransform(this))
                        .into(mAvatarImageButton);
            }
            else if(scheme.contains("content")){
                Glide.with(this)
                        .load(mImageUri)
                        .bitmapTransform(new CircleTransform(this))
                        .into(mAvatarImageButton);
            }
            else if(scheme.contains("file")){
                Glide.with(this)
                        .load(mImageUri.getPath())
                        .bitmapTransform(new CircleTransform(this))
                        .into(mAvatarImageButton);
            }
        }
        catch(Exception ignore){
            ignore.getMessage();
        }
    }

    /**
     * Only the uri's path is uploaded, so the upload works from file-scheme uris such as those
     * from the camera, the picker or saveBitmap. A null uri does nothing and shows no dialog.
     */
    private void uploadAvatar(final Uri mImageUri) {
        if(mImageUri == null){
            return;
        }


        List<String> uriList = new ArrayList<>();
        uriList.add(mImageUri.getPath());

        // The progress dialog opens before the upload and is dismissed on every path through
        // onPostExecute and the save callback.
        FileUploadTask uploadTask = new FileUploadTask(APIService.getUploadServerUrl(), "file"){
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog(getString(R.string.prompt_save_avatar), false);
            }

            protected void onPostExecute(LinkedHashMap<String, ImageUploadEntity> linkUploadResultMap) {
                super.onPostExecute(linkUploadResultMap);

                // Results are keyed by the path put in uriList, so this lookup finds that same
                // file. A missing entry means nothing is saved and only the dialog closes.
                final ImageUploadEntity imageUploadEntity = linkUploadResultMap.get(mImageUri.getPath());

                if(imageUploadEntity == null){
                    dismissProgressDialog();
                    return;
                }
                else{
                    // The avatar is stored server-side by the uploaded file's name rather than by
                    // its local path.
                    PictureEntity pictureEntity = new PictureEntity();
                    pictureEntity.setPicName(imageUploadEntity.getName());
                    pictureEntity.setDescription("avatar");
                    APIService.saveUserAvatar(pictureEntity, new APIRequestListener<ReportEntity>() {
                        public void onSuccessful(ReportEntity result) {
                            dismissProgressDialog();
                            // A null or unsuccessful report only closes the dialog; the local
                            // avatar, cache and settings stay as they were.
                            if(result != null && result.isSuccess()){
                                setAvatarImage(mImageUri);
                                UserInfoEntity userInfo = GlobalInfo.getLoginUserDetailInfo(PersonalDetailActivity.this);
                                if(userInfo != null){
                                    // The cached user info gets the server source so later reads
                                    // of getUserHeadImage show the new avatar.
                                    userInfo.setUserHeadImage(imageUploadEntity.getSrc());
                                    GlobalInfo.putUserDetailInfo(PersonalDetailActivity.this, userInfo);
                                }
                                mSettings.setAvatarUri(Uri.parse(imageUploadEntity.getSrc()));
                                // RESULT_OK signals to the caller that the avatar changed, and it
                                // is set only on a successful save.
                                setResult(RESULT_OK);
                            }
                        }

                        public void onError(int requestCode, Exception e) {
                            dismissProgressDialog();
                        }
                    });
                }
            }
        };
        uploadTask.execute(uriList);
    }

    /**
     * Asks for a 1:1 crop scaled to 200 by 200 pixels and returned inline as a Bitmap in the
     * "data" extra. It returns false only when no activity handles the crop action, and true once
     * the crop has been started.
     */
    private boolean performCrop(Uri uri) {
        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancel from any request stops the chain. Any empty camera file already created is left
        // in place.
        if (resultCode == RESULT_CANCELED){
            return;
        }
        // For the camera, mImageUri already points at the file the camera wrote.
        if (requestCode == REQUEST_CAMERA || requestCode == REQUEST_GALLERY) {
            if(requestCode == REQUEST_GALLERY){
                // Only the first selected file is used. An empty or null selection stops here
                // without cropping or uploading.
                List<LocalMediaHelper.LocalFile> mediaFiles = LocalMediaHelper.getInstance(this).getSelectedFileList();

                if(mediaFiles != null && ! mediaFiles.isEmpty()){
                    LocalMediaHelper.LocalFile image = mediaFiles.get(0);
                    File file = new File(image.getPath());
                    mImageUri = Uri.fromFile(file);
                }
                else{
                    return;
                }
            }

            // Cropping runs asynchronously, and the upload then happens in the REQUEST_CROP
            // branch. When no crop activity exists, the uncropped image is uploaded straight away.
            if (!performCrop(mImageUri)) {
                uploadAvatar(mImageUri);
            }
        }
        else if(requestCode == REQUEST_CROP){
            // Without a returned bitmap nothing is uploaded, and mImageUri keeps its value from
            // before the crop.
            if(data != null && data.getExtras() != null){
                Bitmap mImageBitmap = (Bitmap)data.getExtras().getParcelable("data");
                if(mImageBitmap != null){
                    // The inline 200 by 200 bitmap is written to storage, and its returned uri
                    // becomes mImageUri, so the upload and the later setAvatarImage both use the
                    // cropped copy.
                    mImageUri = StorageUtil.saveBitmap(mImageBitmap, null, true, PersonalDetailActivity.this);
                    uploadAvatar(mImageUri);
                }
            }
        }
    }
}
