/*
 * Screen for adding or editing one reply in a live show, with text, host, publish time, a
 * visibility flag, pictures and at most one audio or video clip. onCreate reads the mode, the
 * reply and the live entity from intent extras and splits the reply's media into mListPic and
 * mAudioEntity or mVideoEntity; onActivityResult adds media picked or recorded by other
 * activities. Submitting runs a fixed chain: commit validates the form, postPicture uploads local
 * pictures, postMedia/postVideo/postAudio upload a local clip to the MAS file server, and
 * postCommit posts the form. Each step starts the next only from its completion callback. Clips
 * whose server transcoding is unfinished are polled every 15 seconds until a play URL arrives or
 * the activity is destroyed.
 */
package com.calbedor.mobileediting.Live.view;

import com.calbedor.mobileediting.Constants;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.API.HttpClient;
import com.calbedor.mobileediting.API.HttpRequestListener;
import com.calbedor.mobileediting.Entity.ImageUploadEntity;
import com.calbedor.mobileediting.Entity.MasDetailEntity;
import com.calbedor.mobileediting.Entity.MasReturnEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.Live.adapter.CategoryBottomSheetAdapter;
import com.calbedor.mobileediting.Live.adapter.HostBottomSheetAdapter;
import com.calbedor.mobileediting.Live.adapter.MediaAdapter;
import com.calbedor.mobileediting.Live.entity.CategoryEntity;
import com.calbedor.mobileediting.Live.entity.HostEntity;
import com.calbedor.mobileediting.Live.entity.LiveEntity;
import com.calbedor.mobileediting.Live.entity.MediaEntity;
import com.calbedor.mobileediting.Live.entity.ReplyEntity;
import com.calbedor.mobileediting.Live.network.LiveNetworkHelper;
import com.calbedor.mobileediting.Live.util.LiveDialogHelper;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Activity.BaseActivity;
import com.calbedor.mobileediting.View.CustomeView.DividerItemDecoration;
import com.calbedor.mobileediting.View.Dialog.ImageUploadDialog;
import com.calbedor.mobileediting.View.Dialog.MasFileUploadDialog;
import com.calbedor.mobileediting.View.Dialog.ProgressDialog;
import com.vincent.filepicker.ToastUtil;
import com.vincent.filepicker.activity.AudioPickActivity;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.activity.VideoPickActivity;
import com.vincent.filepicker.filter.entity.AudioFile;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.VideoFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import renvovik.utils.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callers pass MODE, LIVE_TITLE, LIVE_ENTITY and, for EDIT_MODE, CURRENT_REPLY_ENTITY; initView
 * and postCommit read the reply without a null check whenever mode is EDIT_MODE.
 */
public class AddOrEditReplyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key whose int value is ADD_MODE or EDIT_MODE; a missing extra falls back to
     * ADD_MODE in onCreate.
     */
    public static String MODE = "reply_mode";
    public static int ADD_MODE = 0;
    public static int EDIT_MODE = 1;
    public static String CURRENT_REPLY_ENTITY = "CurrentReplyEntity";
    public static String LIVE_TITLE = "LiveTitle";
    public static String LIVE_ENTITY = "LiveEntity";
    /**
     * The %s is filled with a MAS media id by postAudioVideoDetailOnBackGround, which fetches the
     * transcoding status of that clip.
     */
    public static String MAS_DETAIL_URL = Constants.SERVER + "/mas/openapi/pages.do?method=exQuery&appKey=YOUR_MAS_APP_KEY&id=%s";
    /**
     * These four codes share onActivityResult with the literal codes 256, 257, 512 and 768 used
     * for the picker and camera activities, so every code must stay distinct.
     */
    private static final int REQUEST_CODE_VIDEO = 0;
    private static final int REQUEST_CODE_AUDIO = 1;
    private static final int REQUEST_CODE_REC_VIDEO = 2;
    private static final int REQUEST_CODE_REC_AUDIO = 3;
    private int mode = ADD_MODE;
    private ReplyEntity mCurrentEntity;
    private LiveEntity mCurrentLive;
    private RecyclerView mRvPicture;
    private MediaAdapter mPicAdapter;
    private LiveDialogHelper mUploadHelper;
    private List<HostEntity> mListHost;  // 主持人列表
    private TextView tv_host_value;
    private EditText edt_description;
    private TextView tv_publish_time;
    /**
     * Publish times are kept to the minute; postCommit appends ":00" to this text so the server
     * gets seconds as well.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private TimePickerView mPublishView;
    private CheckBox cbx_is_visible;
    private Button mBtnCommit;

    private HttpClient mHttpClient;
    private ProgressDialog mProgressDialog;
    /**
     * Pictures with an empty uuid are local file paths that still need uploading; uploaded ones
     * carry the server name as uuid and the remote src as url.
     */
    private List<MediaEntity> mListPic = new ArrayList<>();
    private MediaEntity mVideoEntity;   //一个回复里音频、视频只能有其一
    /**
     * Every path in this class that sets one clip sets the other to null, except onCreate, which
     * fills whichever types the existing reply contains.
     */
    private MediaEntity mAudioEntity;
    private RelativeLayout layout_media_cell;
    private ImageView img_media;
    private ImageView ic_label_audio;
    private ImageView ic_label_video;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_add_reply);
        mode = getIntent().getIntExtra(MODE, ADD_MODE);
        mCurrentEntity = (ReplyEntity) getIntent().getSerializableExtra(CURRENT_REPLY_ENTITY);
        mCurrentLive = (LiveEntity) getIntent().getSerializableExtra(LIVE_ENTITY);
        // A reply with several media of the same type keeps every picture but only the last audio
        // and the last video, because later entries overwrite the field.
        if (mCurrentEntity != null) {
            for (MediaEntity mediaEntity : mCurrentEntity.getmMediaList()) {
                switch (mediaEntity.getType()) {
                    case 0:   //pic
                        mListPic.add(mediaEntity);
                        break;
                    case 1:   //audio
                        mAudioEntity = mediaEntity;
                        break;
                    case 2:   //video
                        mVideoEntity = mediaEntity;
                        break;
                }
            }
            // Seeding masId from the reply lets an unchanged clip keep its MAS id when the reply
            // is resubmitted. In ADD_MODE masId stays null, which postCommit sends as an empty
            // string.
            if (!TextUtils.isEmpty(mCurrentEntity.getMASID())) {
                masId = mCurrentEntity.getMASID();
            } else {
                masId = "";
            }
        }
        // loadHost runs after initView because its callback writes to tv_host_value and reads the
        // progress dialog, both created in initView.
        mHttpClient = LiveNetworkHelper.getInstance(this);
        initView();
        loadHost();
    }

    /**
     * Finds and wires every view; in EDIT_MODE it also pre-fills title, host name, visibility,
     * text and publish time from mCurrentEntity.
     */
    private void initView() {
        TextView tvCommentTitle = (TextView) findViewById(R.id.tv_reply_title);
        if (mode == EDIT_MODE) {
            tvCommentTitle.setText("修改回复");
        }
        ImageView ivBack = (ImageView) findViewById(R.id.ic_cross);
        if (ivBack != null) {
            ivBack.setOnClickListener(this);
        }
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        String title = getIntent().getStringExtra(LIVE_TITLE);
        tvTitle.setText(title);
        RelativeLayout layoutHost = (RelativeLayout) findViewById(R.id.layout_host);
        if (layoutHost != null) {
            layoutHost.setOnClickListener(this);
        }
        tv_host_value = (TextView) findViewById(R.id.tv_host_value);
        if (mode == EDIT_MODE) {
            tv_host_value.setText(mCurrentEntity.getCOMPERENAME());
        }
        cbx_is_visible = (CheckBox) findViewById(R.id.cbx_is_visible);
        if (mode == EDIT_MODE) {
            // Only the exact string "1" counts as visible; any other value leaves the box
            // unchecked.
            if (mCurrentEntity.getISSHOW().equals("1")) {
                cbx_is_visible.setChecked(true);
            } else {
                cbx_is_visible.setChecked(false);
            }
        }
        edt_description = (EditText) findViewById(R.id.edt_description);
        // 解决EditText与父布局的滑动冲突
        edt_description.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.edt_description) {
                    // While a finger is on the text box the parent is told not to intercept, so
                    // scrolling moves the text and not the page. ACTION_UP releases it, and
                    // returning false lets the EditText still handle the event itself.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                return false;
            }
        });
        if (mode == EDIT_MODE) {
            edt_description.setText(mCurrentEntity.getCONTENT());
        }
        // The publish time defaults to now. In EDIT_MODE the label is then replaced by the reply's
        // CRTIME text, which postCommit sends back unless the user picks a new time.
        Calendar calendar = Calendar.getInstance();
        String date = dateFormat.format(calendar.getTime());
        RelativeLayout layoutPublishTimePicker = (RelativeLayout) findViewById(R.id.layout_publish_time);
        if (layoutPublishTimePicker != null) {
            layoutPublishTimePicker.setOnClickListener(this);
        }
        tv_publish_time = (TextView) findViewById(R.id.tv_publish_time);
        if (tv_publish_time != null) {
            tv_publish_time.setText(date);
            mCurrentPublishTime = calendar.getTime();
            if (mode == EDIT_MODE) {
                tv_publish_time.setText(mCurrentEntity.getCRTIME());
            }
        }
        // The picker is built once here, centred on the current time; its callback updates both
        // the stored Date and the label text that postCommit reads.
        mPublishView = getTimeView(calendar.getTime(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mCurrentPublishTime = date;
                tv_publish_time.setText(dateFormat.format(date));
            }
        });
        // Not cancelable, so it stays up until a network or upload callback dismisses it; several
        // of those callbacks also use isShowing() as a flag.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mBtnCommit = (Button) findViewById(R.id.btn_reply_add_commit);
        mBtnCommit.setOnClickListener(this);
        mRvPicture = (RecyclerView) findViewById(R.id.rv_picture);
        // Five pictures per row in the picker grid.
        mRvPicture.setLayoutManager(new GridLayoutManager(this, 5));
        mRvPicture.addItemDecoration(new DividerItemDecoration(this, R.drawable.shape_divider_no_padding_media));
        // The adapter starts empty and receives mListPic through refreshAll; the cast works
        // because mListPic is created as an ArrayList.
        mPicAdapter = new MediaAdapter(this, new ArrayList<MediaEntity>(), mode);
        mRvPicture.setAdapter(mPicAdapter);
        if (mListPic != null && mListPic.size() > 0) {
            mPicAdapter.refreshAll((ArrayList<MediaEntity>) mListPic);
        }
        layout_media_cell = (RelativeLayout) findViewById(R.id.layout_media_cell);
        img_media = (ImageView) findViewById(R.id.img_media);
        ic_label_audio = (ImageView) findViewById(R.id.ic_label_audio);
        ic_label_video = (ImageView) findViewById(R.id.ic_label_video);
        // The media cell shows a video with its thumbnail and video label, or an audio clip with
        // only its label; with no clip the cell is hidden.
        if (mVideoEntity != null) {   //video
            Glide.with(this)
                    .load(mVideoEntity.getThumbnail())
                    .placeholder(R.color.colorPrimary)
                    .dontAnimate()
                    .centerCrop()
                    .into(img_media);
            layout_media_cell.setVisibility(View.VISIBLE);
            ic_label_video.setVisibility(View.VISIBLE);
            ic_label_audio.setVisibility(View.INVISIBLE);
        } else if (mAudioEntity != null) {  //audio
            layout_media_cell.setVisibility(View.VISIBLE);
            ic_label_audio.setVisibility(View.VISIBLE);
            ic_label_video.setVisibility(View.INVISIBLE);
        } else {  //no media
            layout_media_cell.setVisibility(View.INVISIBLE);
            ic_label_audio.setVisibility(View.INVISIBLE);
            ic_label_video.setVisibility(View.INVISIBLE);
        }
        // Tapping the cell opens the clip in an external player chosen by the user. An empty url
        // means the server has not yet produced a play URL, so only a toast is shown.
        img_media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoEntity != null) {
                    String videoPath = mVideoEntity.getUrl();
                    if (TextUtils.isEmpty(videoPath)) {
                        ToastUtil.getInstance(AddOrEditReplyActivity.this).showToast("后台转码中...请稍候");
                        return;
                    }
                    if (videoPath.startsWith("/")) {
                        videoPath = "file://" + videoPath;
                    }
                    Uri uri = Uri.parse(videoPath);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Log.v("PLAY_URI:::::::::", uri.toString());
                    intent.setDataAndType(uri, "video/mp4");
                    startActivity(Intent.createChooser(intent, "选择打开方式"));
                }
                if (mAudioEntity != null) {
                    String audioPath = mAudioEntity.getUrl();
                    if (TextUtils.isEmpty(audioPath)) {
                        ToastUtil.getInstance(AddOrEditReplyActivity.this).showToast("后台转码中...请稍候");
                        return;
                    }
                    if (audioPath.startsWith("/")) {
                        audioPath = "file://" + audioPath;
                    }
                    Uri uri = Uri.parse(audioPath);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Log.v("PLAY_URI:::::::::", uri.toString());
                    intent.setDataAndType(uri, "audio/mp3");
                    startActivity(Intent.createChooser(intent, "选择打开方式"));
                }
            }
        });
        // An existing clip that has a positive uuid (its MAS id) but no play URL is still
        // transcoding, so polling starts; a video is checked before an audio clip.
        if (mVideoEntity != null && TextUtils.isEmpty(mVideoEntity.getUrl()) && Integer.valueOf(mVideoEntity.getUuid()) > 0) {
            postAudioVideoDetailOnBackGround(mVideoEntity.getUuid());
        } else if (mAudioEntity != null && TextUtils.isEmpty(mAudioEntity.getUrl()) && Integer.valueOf(mAudioEntity.getUuid()) > 0) {
            postAudioVideoDetailOnBackGround(mAudioEntity.getUuid());
        }

        // The camera icon opens a two-entry sheet: the first entry starts the image picker with
        // request 256 and up to 9 images, and the second starts the system camera with request
        // 257.
        ImageView ivCamera = (ImageView) findViewById(R.id.ic_camera);
        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<CategoryEntity> mListCategory = new ArrayList<>();
                CategoryEntity album = new CategoryEntity();
                album.setmCategoryTitle("从相册选择");
                CategoryEntity camera = new CategoryEntity();
                camera.setmCategoryTitle("拍照");
                mListCategory.add(album);
                mListCategory.add(camera);
                CategoryBottomSheetAdapter adapter = new CategoryBottomSheetAdapter(AddOrEditReplyActivity.this);
                adapter.addAll(mListCategory);
                picDialog = LiveDialogHelper.showBottomSheet(AddOrEditReplyActivity.this, adapter, new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        CategoryEntity entity = (CategoryEntity) item;
                        if (entity.getmCategoryTitle().equals("从相册选择")) {
                            Intent intentPicture = new Intent(AddOrEditReplyActivity.this, ImagePickActivity.class);
                            intentPicture.putExtra("IsNeedCamera", true);
                            intentPicture.putExtra("MaxNumber", 9);
                            startActivityForResult(intentPicture, 256);
                        }
                        if (entity.getmCategoryTitle().equals("拍照")) {
                            // 图片拍照
                            Intent intentTakeImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The capture goes to a timestamped file in the public DCIM folder,
                            // e.g. "/IMG_yyyyMMdd_HHmmss.jpg" filled with the current time. Its
                            // path is kept in mTakeImagePath because the 257 result reads that
                            // path rather than anything in the returned intent.
                            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
                            String imageFileName = "/IMG_" + timeStamp + ".jpg";
                            File image = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + imageFileName);
                            mTakeImagePath = image.getAbsolutePath();
                            Uri imageUri = Uri.fromFile(image);
                            intentTakeImage.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(intentTakeImage, 257);
                        }
                        // The sheet closes after any tap, including a tap on an entry that matches
                        // neither title.
                        picDialog.dismiss();
                    }
                });
                picDialog.show();
            }
        });
        ImageView ivMedia = (ImageView) findViewById(R.id.ic_media);
        ivMedia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMediaSheet();
            }
        });
        ImageView ivDelete = (ImageView) findViewById(R.id.ic_trash);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteReply();
            }
        });
        // Deleting needs an existing reply id, so the trash icon is made visible in EDIT_MODE.
        if (mode == EDIT_MODE) {
            ivDelete.setVisibility(View.VISIBLE);
        }
        // Removing the clip also clears masId, so the next postCommit sends an empty MASID and the
        // reply loses its media.
        ImageView ic_delete_media = (ImageView) findViewById(R.id.ic_delete_media);
        ic_delete_media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_media_cell.setVisibility(View.INVISIBLE);
                mAudioEntity = null;
                mVideoEntity = null;
                masId = "";
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A recorded video comes back as a Uri and is turned into a file path. The thumbnail is
        // extracted from the file, centre-cropped to 180x180 and saved as a PNG in the cache; if
        // extraction fails the thumbnail path is empty. A reused entity keeps its old uuid, but
        // its url is now a local path, so postVideo will upload it.
        if ((requestCode == REQUEST_CODE_VIDEO || requestCode == REQUEST_CODE_REC_VIDEO) && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String videoPath = videoUri2filePath(uri);
            if (mVideoEntity == null) {
                mVideoEntity = new MediaEntity();
                mVideoEntity.setType(2);
            }
            mVideoEntity.setUrl(videoPath);
            Bitmap bitmap = getVideoThumbnail(videoPath, 180, 180, MediaStore.Video.Thumbnails.MINI_KIND);
            String thumbnailPath = bitmap == null ? "" : saveBitmap(bitmap);
            mVideoEntity.setThumbnail(thumbnailPath);
            Glide.with(this)
                    .load(mVideoEntity.getThumbnail())
                    .placeholder(R.color.colorPrimary)
                    .dontAnimate()
                    .centerCrop()
                    .into(img_media);
            layout_media_cell.setVisibility(View.VISIBLE);
            ic_label_video.setVisibility(View.VISIBLE);
            ic_label_audio.setVisibility(View.INVISIBLE);
            mAudioEntity = null;
        }
        // Recorded audio has no thumbnail, so the image is cleared and only the audio label is
        // shown.
        if ((requestCode == REQUEST_CODE_AUDIO || requestCode == REQUEST_CODE_REC_AUDIO) && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String audioPath = audioUri2filePath(uri);
            if (mAudioEntity == null) {
                mAudioEntity = new MediaEntity();
                mAudioEntity.setType(1);
            }
            mAudioEntity.setUrl(audioPath);
            layout_media_cell.setVisibility(View.VISIBLE);
            img_media.setImageBitmap(null);
            ic_label_audio.setVisibility(View.VISIBLE);
            ic_label_video.setVisibility(View.INVISIBLE);
            mVideoEntity = null;
        }
        // Each picked image is appended as a local, not-yet-uploaded picture (no uuid), and the
        // grid is refreshed after every item.
        if (requestCode == 256 && resultCode == Activity.RESULT_OK) {
            ArrayList<ImageFile> list = data.getParcelableArrayListExtra("ResultPickImage");
            for (ImageFile imageFile : list) {
                MediaEntity mediaEntity = new MediaEntity();
                mediaEntity.setType(0);
                mediaEntity.setUrl(imageFile.getPath());
                mListPic.add(mediaEntity);
                mPicAdapter.refreshAll((ArrayList<MediaEntity>) mListPic);
            }
        }
        // The video picker is limited to one file, so only the first entry is used; its thumbnail
        // comes from the picker instead of being extracted here. An empty list returns before any
        // later branch runs.
        if (requestCode == 512 && resultCode == Activity.RESULT_OK) {
            ArrayList<VideoFile> list = data.getParcelableArrayListExtra("ResultPickVideo");
            if (list.size() <= 0)
                return;
            if (mVideoEntity == null) {
                mVideoEntity = new MediaEntity();
                mVideoEntity.setType(2);
            }
            mVideoEntity.setUrl(list.get(0).getPath());
            mVideoEntity.setThumbnail(list.get(0).getThumbnail());
            Glide.with(this)
                    .load(mVideoEntity.getThumbnail())
                    .placeholder(R.color.colorPrimary)
                    .dontAnimate()
                    .centerCrop()
                    .into(img_media);
            layout_media_cell.setVisibility(View.VISIBLE);
            ic_label_video.setVisibility(View.VISIBLE);
            ic_label_audio.setVisibility(View.INVISIBLE);
            mAudioEntity = null;
        }
        if (requestCode == 768 && resultCode == Activity.RESULT_OK) {
            ArrayList<AudioFile> list = data.getParcelableArrayListExtra("ResultPickAudio");
            if (list.size() <= 0)
                return;
            if (mAudioEntity == null) {
                mAudioEntity = new MediaEntity();
                mAudioEntity.setType(1);
            }
            mAudioEntity.setUrl(list.get(0).getPath());
            layout_media_cell.setVisibility(View.VISIBLE);
            img_media.setImageBitmap(null);
            ic_label_audio.setVisibility(View.VISIBLE);
            ic_label_video.setVisibility(View.INVISIBLE);
            mVideoEntity = null;
        }
        // The camera result adds the file prepared in the camera entry's handler, using the path
        // stored in mTakeImagePath.
        if (requestCode == 257 && resultCode == Activity.RESULT_OK) {
            MediaEntity mediaEntity = new MediaEntity();
            mediaEntity.setType(0);
            mediaEntity.setUrl(mTakeImagePath);
            mListPic.add(mediaEntity);
            mPicAdapter.refreshAll((ArrayList<MediaEntity>) mListPic);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_cross:
                finish();
                break;
            case R.id.btn_reply_add_commit:
                commit();
                break;
            case R.id.layout_host:
                popupHostSheet();
                break;
            case R.id.layout_publish_time:
                mPublishView.show();
                break;
            default:
                break;
        }
    }

    /**
     * A host counts as chosen if either the newly picked host or the edited reply has a compere
     * id. Passing both checks shows the progress dialog and starts the upload chain, which must
     * end in postCommit or an upload callback to dismiss it again.
     */
    private void commit() {
        if ((mCurrentHostEntity != null && !TextUtils.isEmpty(mCurrentHostEntity.getXWCMLIVESHOWCOMPEREID())) ||
                (mCurrentEntity != null && !TextUtils.isEmpty(mCurrentEntity.getCOMPEREID()))) {
            // 已选择主持人
        } else {
            ToastUtil.getInstance(this).showToast("请选择主持人");
            return;
        }
        if (TextUtils.isEmpty(tv_publish_time.getText().toString())) {
            ToastUtil.getInstance(this).showToast("请选择发布时间");
            return;
        }
        mProgressDialog.show();
        postPicture();
    }


    /**
     * Counts pictures without uuid, i.e. local files. With none, it goes straight to postMedia;
     * otherwise ImageUploadDialog uploads their paths and its onCompleted rebuilds mListPic before
     * continuing the chain.
     */
    private void postPicture() {
        ArrayList<String> pickedImages = new ArrayList<>();
        int mNumberNeedUpload = 0;
        for (int i = 0; i < mListPic.size(); i++) {
            MediaEntity mediaEntity = mListPic.get(i);
            if (TextUtils.isEmpty(mediaEntity.getUuid())) {
                pickedImages.add(mediaEntity.getUrl());
                mNumberNeedUpload++;
            }
        }
        if (mNumberNeedUpload == 0) {
            postMedia();
            return;
        }
        ImageUploadDialog imageUploadDialog = ImageUploadDialog.newInstance(pickedImages);
        imageUploadDialog.setOnUploadEventListener(new ImageUploadDialog.OnUploadEventListener() {
            @Override
            public void onCompleted(Map<String, ImageUploadEntity> map, List<String> failedImagePath) {
                // All local entries are removed and only the uploaded ones are added back, so a
                // picture whose upload failed is not submitted. Uploaded pictures end up after
                // those that already had a uuid.
                for (int i = 0; i < mListPic.size(); i++) {
                    if (TextUtils.isEmpty(mListPic.get(i).getUuid())) {  //remove UnUpload picture
                        mListPic.remove(i);
                        // Stepping back keeps the next element from being skipped, e.g. with [A,
                        // B, C] where A and B lack uuids, removing A at 0 moves B to 0 and i--
                        // makes the loop check index 0 again.
                        i--;
                    }
                }
                Iterator<Map.Entry<String, ImageUploadEntity>> iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, ImageUploadEntity> entity = iterator.next();
                    ImageUploadEntity imageUploadEntity = entity.getValue();
                    MediaEntity mediaEntity = new MediaEntity();
                    mediaEntity.setType(0);
                    mediaEntity.setUrl(imageUploadEntity.getSrc());
                    mediaEntity.setUuid(imageUploadEntity.getName());
                    mListPic.add(mediaEntity);
                }
                postMedia();
            }

            @Override
            public void onCanceled(Map<String, ImageUploadEntity> map, List<String> failedImagePath) {

            }
        });
        imageUploadDialog.setCancelable(false);
        imageUploadDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * A video takes priority over an audio clip; with neither, the chain goes directly to
     * postCommit.
     */
    private void postMedia() {
        if (mVideoEntity != null) {   //video
            postVideo();
        } else if (mAudioEntity != null) {  //audio
            postAudio();
        } else {  //no media
            postCommit();
        }
    }

    /**
     * Only a non-empty local path is uploaded, and the upload callback continues to postCommit. A
     * URL starting with "http" is already on the server, so the existing masId is submitted
     * unchanged.
     */
    private void postVideo() {
        if (!mVideoEntity.getUrl().startsWith("http") && !TextUtils.isEmpty(mVideoEntity.getUrl())) {
            uploadFileToMas(mVideoEntity.getUrl());
        } else {
            postCommit();
        }
    }

    private void postAudio() {
        if (!mAudioEntity.getUrl().startsWith("http") && !TextUtils.isEmpty(mAudioEntity.getUrl())) {
            uploadFileToMas(mAudioEntity.getUrl());
        } else {
            postCommit();
        }
    }

    /**
     * Last step of the chain. It builds the form for the reply service and posts it with a
     * 15-second timeout; a successful response closes the screen, and any other outcome leaves the
     * form open for another try.
     */
    private void postCommit() {
        Map<String, String> postMap = new HashMap<>();
        postMap.put("methodname", "saveLiveShowReply");
        postMap.put("serviceid", "mlf_liveshowreply");
        postMap.put("data", APIService.getToken());
        // A host picked on this screen wins over the reply's stored compere. commit has already
        // ensured that one of the two exists.
        if (mCurrentHostEntity != null && !TextUtils.isEmpty(mCurrentHostEntity.getXWCMLIVESHOWCOMPEREID())) {
            postMap.put("COMPEREID", mCurrentHostEntity.getXWCMLIVESHOWCOMPEREID());
        } else {
            postMap.put("COMPEREID", mCurrentEntity.getCOMPEREID());
        }
        // The label holds "yyyy-MM-dd HH:mm", so appending ":00" gives a full "yyyy-MM-dd
        // HH:mm:ss" value.
        postMap.put("INSERTTIME", tv_publish_time.getText().toString() + ":00");
        // The reply id is added only in EDIT_MODE; an add request carries no reply id.
        if (mode == EDIT_MODE) {
            postMap.put("XWCMLIVESHOWREPLYID", mCurrentEntity.getXWCMLIVESHOWREPLYID());
        }
        postMap.put("ZhuTiId", mCurrentLive.getXWCMLIVESHOWZHUTIID());
        postMap.put("CONTENT", edt_description.getText().toString());
        postMap.put("ISSHOW", Integer.toString(cbx_is_visible.isChecked() ? 1 : 0));
        // Picture uuids are joined with commas, e.g. uuids a, b, c give "a,b,c"; an empty list
        // gives "". Clip data travels through MASID, and the three URL fields are always sent
        // empty.
        StringBuilder augP = new StringBuilder();
        for (int i = 0; i < mListPic.size(); i++) {
            augP.append(mListPic.get(i).getUuid());
            if (i != mListPic.size() - 1) {
                augP.append(",");
            }
        }
        postMap.put("PICNAME", augP.toString());
        postMap.put("MASID", TextUtils.isEmpty(masId) ? "" : masId);
        postMap.put("MUSICURL", "");
        postMap.put("VIDEOURL", "");
        postMap.put("VIDEOPICURL", "");
        mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", postMap, 15000, new HttpRequestListener() {
            @Override
            public void onCompletion(String response, Exception exception) {
                // The dialog is dismissed before the response is checked, so it closes on success,
                // on a server-side failure and on a network error alike.
                mProgressDialog.dismiss();
                if (exception == null) {
                    ReportEntity reportEntity = JSON.parseObject(response, ReportEntity.class);
                    if (reportEntity.isSuccess()) {
                        finish();
                    } else {
                        ToastUtil.getInstance(AddOrEditReplyActivity.this).showToast(response);
                    }
                } else {
                    ToastUtil.getInstance(AddOrEditReplyActivity.this).showToast("提交失败");
                }
            }
        });
    }

    /**
     * 删除
     */
    private void deleteReply() {
        Map<String, String> postMap = new HashMap<>();
        postMap.put("methodname", "delLiveShowReply");
        postMap.put("serviceid", "mlf_liveshowreply");
        postMap.put("ObjectIds", mCurrentEntity.getXWCMLIVESHOWREPLYID());
        mProgressDialog.show();
        mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", postMap, 15000, new HttpRequestListener() {
            @Override
            public void onCompletion(String response, Exception exception) {
                mProgressDialog.dismiss();
                if (exception == null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.has("message"))
                            ToastUtil.getInstance(AddOrEditReplyActivity.this).showToast(jsonObject.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.getInstance(AddOrEditReplyActivity.this).showToast(response);
                    }
                    finish();
                } else {
                    ToastUtil.getInstance(AddOrEditReplyActivity.this).showToast("删除失败");
                }
            }
        });
    }

    /**
     * The dialog fields are kept so their item listeners can dismiss them; hostDialog is reused by
     * popupMediaSheet for the media sheet.
     */
    private DialogPlus picDialog;
    private DialogPlus hostDialog;
    private Date mCurrentPublishTime;
    private String mTakeImagePath;
    /**
     * Set by the host sheet or by loadHost's default choice; stays null in EDIT_MODE until a host
     * is picked, so postCommit falls back to the reply's compere id.
     */
    private HostEntity mCurrentHostEntity;
    /**
     * MAS id of the current clip, set from the edited reply, by a finished upload, or to empty
     * when the clip is removed.
     */
    private String masId;
    private MasFileUploadDialog mDialog;
    /**
     * Set in onDestroy and checked before each delayed poll, so pending retries stop once the
     * screen is gone.
     */
    private boolean mDestroyed;

    /**
     * If the host list is missing or empty, it shows the progress dialog and reloads; loadHost
     * treats that visible dialog as a request to reopen this sheet once the list arrives.
     */
    private void popupHostSheet() {
        if (mListHost == null || mListHost.size() == 0) {
            mProgressDialog.show();
            loadHost();
            return;
        }
        HostBottomSheetAdapter adapter = new HostBottomSheetAdapter(this);
        adapter.addAll(mListHost);
        hostDialog = LiveDialogHelper.showBottomSheet(AddOrEditReplyActivity.this, adapter, new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                mCurrentHostEntity = (HostEntity) item;
                tv_host_value.setText(mCurrentHostEntity.getCOMPERENAME());
                hostDialog.dismiss();
            }
        });
        hostDialog.show();
    }

    /**
     * Requests the first 50 hosts. On a non-empty list, an empty host label is filled with the
     * first host, which also becomes the selection. The call made from onCreate runs without the
     * progress dialog, so it never pops the sheet up by itself.
     */
    private void loadHost() {
        Map<String, String> postMap = new HashMap<>();
        postMap.put("methodname", "queryLiveShowComperes");
        postMap.put("serviceid", "mlf_liveshowcompere");
        postMap.put("data", APIService.getToken());
        postMap.put("CurrPage", Integer.toString(1));
        postMap.put("PageSize", Integer.toString(50));
        mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", postMap, 15000, new HttpRequestListener() {
            @Override
            public void onCompletion(String response, Exception exception) {
                if (exception == null) {
                    // The generic type has to be passed through TypeReference so fastjson builds
                    // HostEntity items rather than plain maps.
                    PagerEntity<HostEntity> result = JSON.parseObject(response, new TypeReference<PagerEntity<HostEntity>>() {
                    }.getType());
                    if (result == null) {
                        mListHost = null;
                    } else {
                        mListHost = result.getDraftList();
                    }
                    if (mListHost != null) {
                        if (mListHost.size() == 0) {
                            ToastUtil.getInstance(AddOrEditReplyActivity.this).showToast("主持人列表为空");
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        } else {
                            if (TextUtils.isEmpty(tv_host_value.getText().toString())) {
                                tv_host_value.setText(mListHost.get(0).getCOMPERENAME());
                                mCurrentHostEntity = mListHost.get(0);
                            }
                            // Dismissing before calling popupHostSheet matters: the list is
                            // non-empty now, so the sheet opens instead of starting another load.
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                                popupHostSheet();   //自动弹出SHEET
                            }
                        }
                    } else {
                        ToastUtil.getInstance(AddOrEditReplyActivity.this).showToast("获取主持人失败");
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                } else {
                    exception.printStackTrace();
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * The picker covers the year of currentDate and the following year, starts at currentDate and
     * does not wrap around at the ends of each wheel.
     */
    private TimePickerView getTimeView(Date currentDate, TimePickerView.OnTimeSelectListener listener) {
        TimePickerView pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        pvTime.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1);
        pvTime.setTime(currentDate);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(listener);
        return pvTime;
    }

    /**
     * 把以 } 结尾的各段拼成 JSON 数组字符串
     */
    private String composePicResult(String pictures) {
        StringBuilder sb = new StringBuilder();
        String[] test = pictures.split("\\}");
        String[] filenames = test;
        for (int i = 0; i < filenames.length; ++i) {
            sb.append(filenames[i]);
            sb.append("}");
            if (i != filenames.length - 1) {
                sb.append(",");
            }
        }
        return "[" + sb.toString() + "]";
    }

    private String videoUri2filePath(Uri uri) {
        String filePath = "";
        if (uri.toString().startsWith("content")) {
            filePath = getVideoPathFromDB(uri);
        } else if (uri.toString().startsWith("file")) {
            filePath = uri.toString().substring(7);
        }
        return filePath;
    }

    private String audioUri2filePath(Uri uri) {
        String filePath = "";
        if (uri.toString().startsWith("content")) {
            filePath = getAudioPathFromDB(uri);
        } else if (uri.toString().startsWith("file")) {
            filePath = uri.toString().substring(7);
        }
        return filePath;
    }

    /**
     * 获取视频路径
     */
    private String getVideoPathFromDB(Uri uri) {
        // managedQuery ties the cursor to the activity's lifecycle, which is why it is not closed
        // here, unlike the audio query below.
        String[] projection = {MediaStore.Video.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    private String getAudioPathFromDB(Uri uri) {
        // Queries all columns and reads only DATA, then closes the cursor before returning the
        // path.
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int column_index = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
        String path = cursor.getString(column_index);
        cursor.close();
        return path;
    }

    /**
     * The frame from createVideoThumbnail is centre-cropped to width x height, and
     * OPTIONS_RECYCLE_INPUT recycles the full-size frame. A null frame returns null so the caller
     * stores an empty thumbnail path.
     */
    private Bitmap getVideoThumbnail(String filePath, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
        if (bitmap == null) {
            return null;
        }
        System.out.println("w" + bitmap.getWidth());
        System.out.println("h" + bitmap.getHeight());
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    /**
     * Writes the bitmap as PNG to a file in the external cache named by the current time in
     * milliseconds, so repeated saves get new files. PNG is lossless, so the quality value has no
     * effect. Returns "" if the file cannot be written.
     */
    public String saveBitmap(Bitmap pBitmap) {
        String filePath = "";
        Log.e(TAG, "保存图片");
        String savePath = this.getExternalCacheDir().getAbsolutePath() + "/" + String.valueOf(System.currentTimeMillis()) + ".png";
        File f = new File(savePath);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            try {
                pBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
            } finally {
                out.close();
            }
            Log.i(TAG, "已经保存");
            filePath = savePath;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * 弹出音视频选择界面
     */
    private void popupMediaSheet() {
        hostDialog = LiveDialogHelper.showMediaBottomSheet(this, new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                switch (view.getId()) {
                    case R.id.layout_pick_video:
                        Intent intentVideo = new Intent(AddOrEditReplyActivity.this, VideoPickActivity.class);
                        intentVideo.putExtra("IsNeedCamera", true);
                        intentVideo.putExtra("MaxNumber", 1);
                        startActivityForResult(intentVideo, 512);
                        break;
                    case R.id.layout_pick_audio:
                        Intent intentAudio = new Intent(AddOrEditReplyActivity.this, AudioPickActivity.class);
                        intentAudio.putExtra("IsNeedRecorder", true);
                        intentAudio.putExtra("MaxNumber", 1);
                        startActivityForResult(intentAudio, 768);
                        break;
                    case R.id.layout_record_audio:
                        // The recorder action is launched only when some activity can handle it;
                        // otherwise a toast is shown instead.
                        if(isIntentAvailable(AddOrEditReplyActivity.this, MediaStore.Audio.Media.RECORD_SOUND_ACTION)) {
                            Intent intentRecordAudio = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                            startActivityForResult(intentRecordAudio, REQUEST_CODE_REC_AUDIO);
                        }else{
                            //提示系统不支持直接调用录音程序
                            ToastUtil.getInstance(AddOrEditReplyActivity.this).showToast("系统不支持直接启动录音程序!");
                        }
                        break;
                    case R.id.layout_record_video:
                        Intent intentRecordVideo = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        intentRecordVideo.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
                        startActivityForResult(intentRecordVideo, REQUEST_CODE_REC_VIDEO);
                        break;
                }
                // The sheet closes after any tap, whichever entry was chosen.
                hostDialog.dismiss();
            }
        });
        hostDialog.show();
    }

    /**
     * 上传文件到Mas文件服务器
     */
    protected void uploadFileToMas(String filePath) {
        if (TextUtil.isEmpty(filePath))
            return;
        mDialog = MasFileUploadDialog.newInstance(filePath);
        mDialog.setOnUploadEventListener(new MasFileUploadDialog.OnUploadEventListener() {
            @Override
            public void onCompleted(int code, MasReturnEntity response) {
                // dismissAllowingStateLoss avoids an exception if the callback arrives after the
                // activity's state has been saved.
                mDialog.dismissAllowingStateLoss();
                if (code == 200) {
                    masId = response.getmMasId();
                    postCommit();
                } else {
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                    ToastUtil.getInstance(AddOrEditReplyActivity.this).showToast("上传失败 " + String.valueOf(code));
                }
            }

            @Override
            public void onCanceled() {
                mDialog.dismiss();
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                Toast.makeText(AddOrEditReplyActivity.this, "上传取消", Toast.LENGTH_SHORT).show();
            }
        });
        mDialog.setCancelable(false);
        mDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 更新音视频文件信息，转码未完成时每15秒重试
     */
    protected void postAudioVideoDetailOnBackGround(final String masid) {
        String postUrl = String.format(MAS_DETAIL_URL, masid);
        HttpClient httpClient = HttpClient.getInstance(this);
        httpClient.requestGet(postUrl, 15000, masid, new HttpRequestListener() {
            @Override
            public void onCompletion(String response, Exception exception) {
                List<MasDetailEntity> masEntities = exception == null ? JSON.parseArray(response, MasDetailEntity.class) : null;
                // && binds tighter than ||, so this reads as "request failed, or (list is
                // non-empty and masid is set)".
                if (exception != null || masEntities != null && masEntities.size() > 0 && !TextUtils.isEmpty(masid)) {
                    if (exception != null || TextUtils.isEmpty(masEntities.get(0).getAndroidAppPlayURL())) {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                //execute the task
                                if (!mDestroyed) {
                                    postAudioVideoDetailOnBackGround(masid);
                                }
                            }
                        }, 15000);
                    } else {
                        refreshMediaToUi(masEntities.get(0));
                    }
                }
            }
        });
    }

    /**
     * Media type "A" fills the audio entity and "V" the video entity, each with the play URL,
     * thumbnail and MAS id as uuid, and clears the other type. The thumbnail is loaded with the
     * application context, so the load is not bound to this activity's lifecycle.
     */
    private void refreshMediaToUi(MasDetailEntity masEntity) {
        layout_media_cell.setVisibility(View.VISIBLE);
        if (masEntity.getMediaType().equals("A")) {  //audio
            ic_label_audio.setVisibility(View.VISIBLE);
            ic_label_video.setVisibility(View.INVISIBLE);
            if (mAudioEntity == null) {
                mAudioEntity = new MediaEntity();
            }
            mAudioEntity.setUrl(masEntity.getAndroidAppPlayURL());
            mAudioEntity.setThumbnail(masEntity.getThumbPicURL());
            mAudioEntity.setType(1);
            mAudioEntity.setUuid(String.valueOf(masEntity.getMasId()));
            mVideoEntity = null;
        }
        if (masEntity.getMediaType().equals("V")) {  //video
            ic_label_video.setVisibility(View.VISIBLE);
            ic_label_audio.setVisibility(View.INVISIBLE);
            if (mVideoEntity == null) {
                mVideoEntity = new MediaEntity();
            }
            mVideoEntity.setUrl(masEntity.getAndroidAppPlayURL());
            mVideoEntity.setThumbnail(masEntity.getThumbPicURL());
            mVideoEntity.setType(2);
            mVideoEntity.setUuid(String.valueOf(masEntity.getMasId()));
            mAudioEntity = null;
        }
        Glide.with(getApplicationContext())
                .load(masEntity.getThumbPicURL())
                .placeholder(R.color.colorPrimary)
                .dontAnimate()
                .centerCrop()
                .into(img_media);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        Glide.clear(img_media);
    }

    /**
     * True when at least one activity answers the action under MATCH_DEFAULT_ONLY, i.e. an
     * implicit startActivity would find a handler.
     */
    public static boolean isIntentAvailable(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> resolveInfo =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo.size() > 0) {
            return true;
        }
        return false;
    }
}
