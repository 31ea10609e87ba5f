/*
 * Shared base for draft-editing screens: it opens pickers for the gallery, camera, attachments,
 * images, video and audio, uploads the chosen files through dialogs, and turns each upload result
 * into a MasDetailEntity handed to addMediaToUi. There are two upload paths. uploadFile picks
 * AudioVideoUploadDialog or ImageUploadDialog by how many paths it gets. uploadFileToMas sends one
 * file through MasFileUploadDialog and then fetches its record with postAudioVideoDetail. If that
 * record has no play URL yet, postAudioVideoDetailOnBackGround polls every 15 seconds and calls
 * refreshMediaToUi once a URL appears; subclasses supply save and override the two empty UI hooks.
 */
package com.calbedor.mobileediting.View.Fragment;

import com.calbedor.mobileediting.Constants;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.nbsp.materialfilepicker.ui.FilePickerActivity;
import com.calbedor.mobileediting.API.HttpClient;
import com.calbedor.mobileediting.API.HttpRequestListener;
import com.calbedor.mobileediting.Entity.ImageUploadEntity;
import com.calbedor.mobileediting.Entity.MasDetailEntity;
import com.calbedor.mobileediting.Entity.MasReturnEntity;
import com.calbedor.mobileediting.View.Activity.AllMediaSelectActivity;
import com.calbedor.mobileediting.View.Dialog.AudioVideoUploadDialog;
import com.calbedor.mobileediting.View.Dialog.ImageUploadDialog;
import com.calbedor.mobileediting.View.Dialog.MasFileUploadDialog;
import com.calbedor.permissionmaniger.PermissionContet;
import com.calbedor.permissionmaniger.PermissionManager;
import com.vincent.filepicker.ToastUtil;
import com.vincent.filepicker.activity.AudioPickActivity;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.activity.VideoPickActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import renvovik.utils.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract: each subclass must implement save; picker results come back through the fragment's
 * onActivityResult, keyed by the request codes passed to startActivityForResult below.
 */
public abstract class Fragment_DraftEdit_Base extends BaseFragment {
    /**
     * 允许的文件后缀
     */
    public static final String SUFFIX = "apk,doc,docx,xsl,xls,xlsx,ppt,pptx,pdf," +
                                                 "log,txt,html,htm,js,css,xml," +
                                                 "zip,rar,gz,bz2,tar,tbz,tgz," +
                                                 "jpg,jpeg,gif,png,bmp," +
                                                 "wav,mid,midi,mp3,mp4,mpa,mp2,ra,ram,rm,wma,asf,avi,mpg,mpeg,mpe,mov,rm,rmvb,wmv,swf,flv," +
                                                 "ivx,ceb,3gp,amr,mkv";

    /**
     * 系统文件选择
     */
    public static final int SYSTEM_FILE_PICK = 5772;
    /**
     * 向图片库添加图片
     */
    protected final int REQUEST_GALLERY = 0x00;

    /**
     * 向相机添加图片
     */
    protected final int REQUEST_CAPTURE = 0x01;

    /**
     * 拍摄的图片路径
     */
    protected String mInsertImagePath = null;


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a path set by navigateToCamera is marked; deleteOnExit removes the file when the VM
        // exits normally, not at this point.
        if (!TextUtils.isEmpty(mInsertImagePath)) {
            new File(mInsertImagePath).deleteOnExit();
        }
    }

    /**
     * 跳转到图片库
     */
    protected void navigateToGallery() {
        Intent intent = new Intent(getActivity(), AllMediaSelectActivity.class);
        intent.putExtra("MediaType", 0);
        startActivityForResult(intent, REQUEST_GALLERY);
    }

    /**
     * 跳转到相机
     */
    protected void navigateToCamera() {
        // Both branches run the same capture steps: without the CAMERA grant they run only inside
        // the PermissionManager callback, after the user answers; with it they run at once.
        if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            PermissionManager.getPermission(new PermissionManager.RequestPermissionsListener() {
                @Override
                public void onRequestPermissionsReturn(boolean b, int i) {
                    // A refused permission ends the flow with no message to the user.
                    if (!b) {
                        return;
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File sharedFile = null;
                    // The photo goes into a MobileEditing folder on external storage; sharedFile
                    // stays null when storage is not mounted, which stops the capture.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        String imagePath = "MobileEditing/";
                        sharedFile = new File(Environment.getExternalStorageDirectory(), imagePath);
                    }
                    // SD卡未挂载时无法保存拍摄的图片
                    if (sharedFile == null) {
                        return;
                    }
                    if (!sharedFile.exists()) {
                        sharedFile.mkdirs();
                    }
                    // Names the file by the current time down to the second, so two requests in
                    // the same second get the same file name.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    String imagePath = dateFormat.format(new Date()) + ".jpg";
                    File file = new File(sharedFile, imagePath);
                    // The previous capture's file is marked for deletion before the field is
                    // overwritten, because only the newest path is kept.
                    if (!TextUtils.isEmpty(mInsertImagePath)) {
                        new File(mInsertImagePath).deleteOnExit();
                    }
                    mInsertImagePath = file.getPath();
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                    startActivityForResult(intent, REQUEST_CAPTURE);
                }
            }, PermissionContet.CAMERA, getActivity());
        } else {
            // Same steps as the permission-callback branch above, run directly because the grant
            // already exists; a change to one branch must be made to both.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File sharedFile = null;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String imagePath = "MobileEditing/";
                sharedFile = new File(Environment.getExternalStorageDirectory(), imagePath);
            }
            // SD卡未挂载时无法保存拍摄的图片
            if (sharedFile == null) {
                return;
            }
            if (!sharedFile.exists()) {
                sharedFile.mkdirs();
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String imagePath = dateFormat.format(new Date()) + ".jpg";
            File file = new File(sharedFile, imagePath);
            if (!TextUtils.isEmpty(mInsertImagePath)) {
                new File(mInsertImagePath).deleteOnExit();
            }
            mInsertImagePath = file.getPath();
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            startActivityForResult(intent, REQUEST_CAPTURE);
        }
    }

    /**
     * 跳转附件
     */
    protected void navigateToAttachment() {
        // Started with no extras; the picked file comes back under SYSTEM_FILE_PICK.
        Intent intent = new Intent(getActivity(), FilePickerActivity.class);
        startActivityForResult(intent, SYSTEM_FILE_PICK);
    }

    /**
     * 跳转到图片选择
     */
    protected void navigateToImage() {
        Intent intent = new Intent(getActivity(), ImagePickActivity.class);
        // Allows up to 5 images plus a camera option; the result returns under request code 256.
        intent.putExtra("IsNeedCamera", true);
        intent.putExtra("MaxNumber", 5);
        startActivityForResult(intent, 256);
    }

    /**
     * 上传文件
     */
    protected void uploadFile(final ArrayList<String> paths) {
        // The branch depends only on the count, not the file type: exactly one path goes to the
        // audio/video dialog, even a single image, while zero or several paths go to
        // ImageUploadDialog.
        if (paths.size() == 1) { // 单一类型上传，视为视音频类型上传
            final AudioVideoUploadDialog dialog = AudioVideoUploadDialog.newInstance(paths.get(0));
            dialog.setOnUploadEventListener(new AudioVideoUploadDialog.OnUploadEventListener() {
                @Override
                public void onCompleted(int i, ImageUploadEntity imageUploadEntity) {
                    // Dismissed before the code is checked, so every outcome closes the dialog; a
                    // code other than the three handled shows no message.
                    dialog.dismiss();
                    if (i == AudioVideoUploadDialog.UPLOAD_SUCCESSED) {
                        // Pic gets the local file name (e.g. /sdcard/a/clip.mp4 gives clip.mp4),
                        // PicRS the name from the upload, AndroidAppPlayURL its src, PicS is empty
                        // and masId is fixed at -1.
                        MasDetailEntity masDetailEntity = new MasDetailEntity();
                        masDetailEntity.setMasId(-1);
                        masDetailEntity.setPic(extractFileName(paths.get(0)));
                        masDetailEntity.setPicRS(imageUploadEntity.getName());
                        masDetailEntity.setPicS("");
                        masDetailEntity.setAndroidAppPlayURL(imageUploadEntity.getSrc());
                        addMediaToUi(masDetailEntity);
                    } else if (i == AudioVideoUploadDialog.FILE_NOT_EXIST)
                        ToastUtil.getInstance(getActivity()).showToast("需要上传的文件不存在!");
                    else if (i == AudioVideoUploadDialog.UPLOAD_FAILED)
                        ToastUtil.getInstance(getActivity()).showToast("上传失败!");
                }

                @Override
                public void onCanceled() {

                }
            });
            // Back presses and outside touches do not close the dialog, so the listener callbacks
            // decide when it goes away.
            dialog.setCancelable(false);
            // Shown through the host activity's fragment manager, so the fragment must be attached
            // or getActivity() is null.
            dialog.show(getActivity().getSupportFragmentManager(), "");
        } else {
            final ImageUploadDialog dialog = ImageUploadDialog.newInstance(paths);
            dialog.setOnUploadEventListener(new ImageUploadDialog.OnUploadEventListener() {
                @Override
                public void onCompleted(Map<String, ImageUploadEntity> map, List<String> list) {
                    dialog.dismiss();
                    // 将图片添加到UI中
                    for(Map.Entry<String, ImageUploadEntity> entry : map.entrySet()){
                        ImageUploadEntity entity = entry.getValue();
                        MasDetailEntity masDetailEntity = new MasDetailEntity();
                        masDetailEntity.setMasId(-1);
                        masDetailEntity.setPic(extractFileName(entry.getKey()));
                        masDetailEntity.setPicRS(entity.getName());
                        masDetailEntity.setPicS("");
                        masDetailEntity.setAndroidAppPlayURL(entity.getSrc());
                        addMediaToUi(masDetailEntity);
                    }
                }

                @Override
                public void onCanceled(Map<String, ImageUploadEntity> map, List<String> list) {
                    // Cancel only closes the dialog; entries already in the map are not added to
                    // the UI.
                    dialog.dismiss();
                }
            });
            dialog.setCancelable(false);
            dialog.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    /**
     * Each subclass decides what saving means; nothing in this class calls it.
     */
    public abstract void save();

    /**
     * 添加视音频到UI
     *
     * @param entity
     */
    protected void addMediaToUi(MasDetailEntity entity) {
    }

    /**
     * 更新视音频到UI
     *
     * @param entity
     */
    protected void refreshMediaToUi(MasDetailEntity entity) {
    }

    /**
     * 从Url中提取文件名
     *
     * @param url
     * @return
     */
    protected String extractFileName(String url) {
        // Text after the last '/', e.g. /sdcard/x/clip.mp4 gives clip.mp4; with no '/' lastIndexOf
        // is -1, so the whole string comes back.
        return url.substring((url.lastIndexOf("/")) + 1, url.length());
    }

    /**
     * 从url中提取路径
     *
     * @param url
     * @return
     */
    protected String extractPath(String url) {
        // Text up to and including the last '/', e.g. /sdcard/x/clip.mp4 gives /sdcard/x/; with no
        // '/' the result is empty.
        return url.substring(0, (url.lastIndexOf("/") + 1));
    }

    /**
     * 从Url中提取文件后缀
     *
     * @param url
     * @return
     */
    protected String extractFileSuffix(String url) {
        // Text after the last '.', e.g. clip.mp4 gives mp4; with no '.' the whole string is
        // returned, and for a.b/file the result is b/file.
        return url.substring(url.lastIndexOf(".") + 1, url.length());
    }

    /**
     * 跳转到视频选择
     */
    protected void navigateToVideo() {
        Intent intent = new Intent(getActivity(), VideoPickActivity.class);
        intent.putExtra("IsNeedCamera", true);
        // One video with a camera option; the result returns under request code 512.
        intent.putExtra("MaxNumber", 1);
        startActivityForResult(intent, 512);
    }

    /**
     * 跳转到音频选择
     */
    protected void navigateToAudio() {
        Intent intent = new Intent(getActivity(), AudioPickActivity.class);
        intent.putExtra("IsNeedRecorder", true);
        intent.putExtra("MaxNumber", 1);
        // One audio file with a recorder option; the result returns under request code 768.
        startActivityForResult(intent, 768);
    }

    /**
     * Kept in a field so later request callbacks can dismiss the upload dialog after the detail
     * request ends or a step fails; replaced on each upload.
     */
    private MasFileUploadDialog mDialog;
    private String mMasID;
    /**
     * Latest MAS record for the current upload, set by postAudioVideoDetail and replaced by each
     * background poll that returns a record.
     */
    protected MasDetailEntity mAudioVideoEntity; // 当前上传的视音频媒体

    /**
     * 采用上传到MAS进行上传
     * 上传完毕后，请求视音频的详细信息
     *
     * @param filePath
     */
    protected void uploadFileToMas(String filePath) {
        // Returns before any dialog is created when TextUtil.isEmpty reports the path empty.
        if (TextUtil.isEmpty(filePath)) return;
        mDialog = MasFileUploadDialog.newInstance(filePath);
        mDialog.setOnUploadEventListener(new MasFileUploadDialog.OnUploadEventListener() {
            @Override
            public void onCompleted(int code, final MasReturnEntity entity) {
                // On HTTP 200 the dialog stays open, and postAudioVideoDetail dismisses it after
                // fetching the record; any other code closes it here with a failure toast.
                if (code == HttpURLConnection.HTTP_OK) {
                    // 请求视音频信息，继续操作
                    postAudioVideoDetail(entity.getmMasId());
                } else {
                    mDialog.dismiss();
                    ToastUtil.getInstance(getActivity()).showToast("上传失败!");
                }
            }

            @Override
            public void onCanceled() {

            }
        });
        mDialog.setCancelable(false);
        mDialog.show(getActivity().getSupportFragmentManager(), "");
    }

    /**
     * Asks the server's prePlay method for stream info; when streamsMap has an "l" entry with a
     * non-empty httpURL it requests the details, otherwise it tries again after 15 seconds while
     * the fragment stays added.
     */
    private void postPlayAddress(final MasReturnEntity entity) {
        String baseUrl = Constants.SERVER + "/mas/openapi/pages.do?method=prePlay&appKey=YOUR_APP_KEY&json=";
        // The JSON parameter is built by String.format and then URL-encoded into the query;
        // URLEncoder.encode without a charset uses the platform default encoding.
        String playUrl = String.format("{\"masId\":\"%s\", \"isLive\":\"false\",\"player\":\"HTML5\"}", entity.getmMasId());
        String url = baseUrl + URLEncoder.encode(playUrl);
        // Empty form body and a 15000 ms timeout.
        HttpClient.getInstance(getActivity()).requestPost(url, new HashMap<String, String>(), 15000, new HttpRequestListener() {
            @Override
            public void onCompletion(String s, Exception e) {
                if (e != null) {
                    mDialog.dismiss();
                    ToastUtil.getInstance(getActivity()).showToast("上传失败!");
                } else {
                    try {
                        JSONObject retInfo = new JSONObject(s);
                        JSONObject streamsMap = retInfo.getJSONObject("streamsMap");
                        // A missing "l" key counts as not ready yet, but a missing streamsMap or
                        // httpURL throws JSONException and ends in the failure toast.
                        if (streamsMap.has("l")) {
                            JSONObject l = streamsMap.getJSONObject("l");
                            String httpURL = l.getString("httpURL");
                            if (!TextUtils.isEmpty(httpURL)) {
                                // 获得视音频播放地址，请求视音频信息
                                postAudioVideoDetail(mMasID);
                            }
                        } else {
                            // 等待15s，继续请求
                            android.os.Handler handler = new Handler();
                            // new Handler() binds to the calling thread's Looper; the isAdded
                            // check stops retrying once the fragment is removed.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isAdded()) return;
                                    postPlayAddress(entity);
                                }
                            }, 15000);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        mDialog.dismiss();
                        ToastUtil.getInstance(getActivity()).showToast("上传失败!");
                    }
                }
            }
        });
    }

    /**
     * 获得视音频详细信息数据的URL
     */
    public static String MAS_DETAIL_URL = Constants.SERVER + "/mas/openapi/pages.do?method=exQuery&appKey=YOUR_APP_KEY&id=%s";

    /**
     * 请求视音频详细信息
     *
     * @param masId
     */
    protected void postAudioVideoDetail(final String masId) {
        // MAS_DETAIL_URL's %s takes masId as given, without URL-encoding.
        String url = String.format(MAS_DETAIL_URL, masId);
        HttpClient.getInstance(getActivity()).requestGet(url, 15000, new HttpRequestListener() {
            @Override
            public void onCompletion(String s, Exception e) {
                // Dismissed first whatever the outcome; mDialog is null if no uploadFileToMas call
                // has run on this instance yet.
                if (mDialog != null)
                    mDialog.dismiss();
                // A network exception, a null parse or an empty list all end in the failure toast;
                // only the first record is used.
                List<MasDetailEntity> list = e == null ? JSON.parseArray(s, MasDetailEntity.class) : null;
                if (list == null || list.isEmpty()) {
                    ToastUtil.getInstance(getActivity()).showToast("上传失败!");
                    return;
                }
                MasDetailEntity entity = list.get(0);
                mAudioVideoEntity = entity;
                // The item is shown even without a play URL; the background poll calls
                // refreshMediaToUi later when the URL arrives.
                addMediaToUi(entity);
                if (TextUtils.isEmpty(mAudioVideoEntity.getAndroidAppPlayURL())) {
                    // 播放地址为空时，在后台继续获取视音频信息
                    postAudioVideoDetailOnBackGround(String.valueOf(mAudioVideoEntity.getMasId()));
                }
            }
        });
    }

    /**
     * Repeats the detail request every 15 seconds until a record with a non-empty
     * AndroidAppPlayURL arrives, then calls refreshMediaToUi once. Failures and empty lists just
     * schedule another try. Polling ends only on success, when getActivity() is null at call time,
     * or when isAdded is false at the retry.
     */
    protected void postAudioVideoDetailOnBackGround(final String masid) {
        String url = String.format(MAS_DETAIL_URL, masid);
        // With no activity attached, no request is made and polling stops.
        if (getActivity() != null)
            HttpClient.getInstance(getActivity()).requestGet(url, 15000, new HttpRequestListener() {
                @Override
                public void onCompletion(String s, Exception e) {
                    List<MasDetailEntity> list = e == null ? JSON.parseArray(s, MasDetailEntity.class) : null;
                    MasDetailEntity entity = (list == null || list.isEmpty()) ? null : list.get(0);
                    // A failed poll leaves the previous mAudioVideoEntity in place, so the
                    // condition below reads the older record.
                    if (entity != null)
                        mAudioVideoEntity = entity;
                    // 如果播放地址为空，则15s后继续请求
                    if (entity == null || TextUtils.isEmpty(mAudioVideoEntity.getAndroidAppPlayURL())) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isAdded()) return;
                                postAudioVideoDetailOnBackGround(masid);
                            }
                        }, 15000);
                    } else {
                        refreshMediaToUi(mAudioVideoEntity);
                    }
                }
            });

    }


}
