/*
 * Creates or edits one reply under a live show. It gathers a host, publish time, visibility flag,
 * text, pictures and at most one audio or video clip, then saves them with a form POST. onCreate
 * reads the mode, the reply being edited and the live show from intent extras, sorts the reply's
 * media into pictures, audio and video, builds the views and starts loading hosts. Commit runs as
 * a chain: pictures without a uuid are uploaded, then a local audio or video file is uploaded and
 * its detail fetched, then postCommit sends the form. Each step calls the next either directly or
 * from its completion callback. The progress dialog shown at commit is dismissed by whichever step
 * ends the chain.
 */
package com.calbedor.mobileediting.Live.view;

import com.calbedor.mobileediting.Constants;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.calbedor.mobileediting.API.HttpClient;
import com.calbedor.mobileediting.API.HttpRequestListener;
import com.calbedor.mobileediting.Entity.ImageUploadEntity;
import com.calbedor.mobileediting.Entity.MasDetailEntity;
import com.calbedor.mobileediting.Entity.MasReturnEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.Live.adapter.HostBottomSheetAdapter;
import com.calbedor.mobileediting.Live.adapter.MediaAdapter;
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
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import renvovik.utils.TextUtil;

/**
 * Picking a video clears the audio and picking an audio clears the video, so after any pick only
 * one of mVideoEntity and mAudioEntity is set; postMedia and postCommit prefer video if both came
 * in with the edited reply.
 */
public class AddOrEditReplyActivity_nowait extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the screen mode; its value is ADD_MODE or EDIT_MODE, and ADD_MODE is
     * used when the extra is missing.
     */
    public static String MODE = "reply_mode";
    public static int ADD_MODE = 0;
    public static int EDIT_MODE = 1;
    /**
     * Intent extra key for the ReplyEntity being edited; EDIT_MODE reads this entity
     * unconditionally, so the extra is required in that mode.
     */
    public static String CURRENT_REPLY_ENTITY = "CurrentReplyEntity";
    public static String LIVE_ENTITY = "LiveEntity";
    public static String LIVE_TITLE = "LiveTitle";
    /**
     * Template for the media detail query; %s is filled with the media id by postAudioVideoDetail
     * and postAudioVideoDetailOnBackGround.
     */
    public static String MAS_DETAIL_URL = Constants.SERVER + "/mas/openapi/pages.do?method=exQuery&appKey=YOUR_MAS_APP_KEY&id=%s";
    /**
     * Request codes for the system capture intents; the file picker screens use the literal codes
     * 256 (images), 512 (video) and 768 (audio), and onActivityResult checks both sets.
     */
    private static final int REQUEST_CODE_VIDEO = 0;
    private static final int REQUEST_CODE_AUDIO = 1;
    private static final int REQUEST_CODE_REC_VIDEO = 2;
    private static final int REQUEST_CODE_REC_AUDIO = 3;
    private int mode = ADD_MODE;
    private TimePickerView mPublishView;
    private EditText edt_description;
    private TextView tv_host_value;
    private CheckBox cbx_is_visible;
    /**
     * Detail of the uploaded clip; when set, postCommit sends its id and play URL instead of the
     * local entity's values.
     */
    protected MasDetailEntity mAudioVideoEntity;
    private TextView tv_publish_time;
    /**
     * Minute precision only; postCommit appends ":00" to the shown text to give the server a
     * seconds field.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    /**
     * Updated by the time picker, but postCommit reads the text in tv_publish_time, not this
     * field.
     */
    private Date mCurrentPublishTime;
    private RecyclerView mRvPicture;
    private MediaAdapter mPicAdapter;
    private List<HostEntity> mListHost;
    private HostEntity mCurrentHostEntity;
    private LiveEntity mCurrentLive;
    private ReplyEntity mCurrentEntity;
    /**
     * Pictures of the reply; an entry with an empty uuid is a local file not yet uploaded, which
     * postPicture uses to decide what to upload.
     */
    private List<MediaEntity> mListPic = new ArrayList<>();
    /**
     * Type 2 entity; its url is a local path until uploaded, and postVideo treats any url starting
     * with "http" as already remote.
     */
    private MediaEntity mVideoEntity;
    /**
     * Type 1 entity, handled like mVideoEntity but only used by postMedia when no video is set.
     */
    private MediaEntity mAudioEntity;
    private RelativeLayout layout_media_cell;
    private ProgressDialog mProgressDialog;
    private MasFileUploadDialog mDialog;
    /**
     * Holds both the host sheet and the media sheet, so each sheet's listener dismisses whichever
     * sheet was shown last.
     */
    private DialogPlus hostDialog;
    private LiveDialogHelper mUploadHelper;
    private HttpClient mHttpClient;
    private String masId;

    private Button mBtnCommit;
    private ImageView img_media;
    private ImageView ic_label_audio;
    private ImageView ic_label_video;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_add_reply);
        // Missing extra falls back to ADD_MODE.
        mode = getIntent().getIntExtra(MODE, ADD_MODE);
        // Null in add mode; initView and postCommit read it only in EDIT_MODE or as the host
        // fallback.
        mCurrentEntity = (ReplyEntity) getIntent().getSerializableExtra(CURRENT_REPLY_ENTITY);
        mCurrentLive = (LiveEntity) getIntent().getSerializableExtra(LIVE_ENTITY);

        if (mCurrentEntity != null) {
            // Sorts the reply's media by type; if several audio or video entries exist, the last
            // one of each type wins, and any type outside 0 to 2 is ignored.
            List<MediaEntity> list = mCurrentEntity.getmMediaList();
            // media type: 0 = picture, 1 = audio, 2 = video
            for (MediaEntity entity1 : list) {
                switch (entity1.getType()) {
                    case 0:
                        mListPic.add(entity1);
                        break;
                    case 1:
                        mAudioEntity = entity1;
                        break;
                    case 2:
                        mVideoEntity = entity1;
                }
            }
        }
        // The client must exist before loadHost, which posts through it.
        mHttpClient = LiveNetworkHelper.getInstance(this);
        initView();
        // Loads hosts in the background; because the progress dialog is not showing yet, loadHost
        // only caches the list and does not open the sheet.
        loadHost();

    }

    private void initView() {

        TextView tv_title = (TextView) findViewById(R.id.tv_reply_title);
        // Add mode keeps the layout's default title.
        if (mode == EDIT_MODE) tv_title.setText("修改回复");

        ImageView img_cross = (ImageView) findViewById(R.id.ic_cross);
        if (img_cross != null) img_cross.setOnClickListener(this);

        TextView tv_live_title = (TextView) findViewById(R.id.tv_title);
        tv_live_title.setText(getIntent().getStringExtra(LIVE_TITLE));

        RelativeLayout layout_host = (RelativeLayout) findViewById(R.id.layout_host);
        if (layout_host != null) layout_host.setOnClickListener(this);

        tv_host_value = (TextView) findViewById(R.id.tv_host_value);
        // In add mode the host label stays empty until the user picks one from the sheet.
        if (mode == EDIT_MODE) tv_host_value.setText(mCurrentEntity.getCOMPERENAME());

        cbx_is_visible = (CheckBox) findViewById(R.id.cbx_is_visible);
        if (mode == EDIT_MODE) {
            // The server stores visibility as "1" or "0"; in add mode the checkbox keeps the
            // layout default.
            if (mCurrentEntity.getISSHOW().equals("1")) {
                cbx_is_visible.setChecked(true);
            } else {
                cbx_is_visible.setChecked(false);
            }
        }

        edt_description = (EditText) findViewById(R.id.edt_description);
        // Keep the parent from stealing touches while the description field is scrolled
        edt_description.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.edt_description) {
                    // Blocks parent scrolling while the finger is down in the field, so the text
                    // scrolls instead of the page.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            // Releasing on ACTION_UP lets the parent intercept touches again for
                            // the next gesture.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                // Returning false lets the EditText still handle the event for cursor and
                // scrolling.
                return false;
            }
        });

        if (mode == EDIT_MODE) {
            edt_description.setText(mCurrentEntity.getCONTENT());
        }

        // One snapshot serves as the default publish text, the initial mCurrentPublishTime and the
        // picker's start time.
        Calendar calendar = Calendar.getInstance();
        String dateString = dateFormat.format(calendar.getTime());

        RelativeLayout layout_publish_time = (RelativeLayout) findViewById(R.id.layout_publish_time);
        if (layout_publish_time != null) layout_publish_time.setOnClickListener(this);
        tv_publish_time = (TextView) findViewById(R.id.tv_publish_time);
        if (tv_publish_time != null) {
            tv_publish_time.setText(dateString);
            mCurrentPublishTime = calendar.getTime();
            if (mode == EDIT_MODE) {
                // Edit mode shows the stored time instead, while mCurrentPublishTime and the
                // picker still start at the current time.
                tv_publish_time.setText(mCurrentEntity.getCRTIME());
            }
        }

        mPublishView = getTimeView(calendar.getTime(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Keeps field and label in step; the label is what postCommit sends.
                mCurrentPublishTime = date;
                tv_publish_time.setText(dateFormat.format(date));
            }
        });

        mProgressDialog = new ProgressDialog(this);
        // Not cancelable, so the user cannot leave the commit chain half done by tapping away.
        mProgressDialog.setCancelable(false);

        mBtnCommit = (Button) findViewById(R.id.btn_reply_add_commit);
        mBtnCommit.setOnClickListener(this);


        mRvPicture = (RecyclerView) findViewById(R.id.rv_picture);
        // Pictures lay out five per row.
        mRvPicture.setLayoutManager(new GridLayoutManager(this, 5));
        mRvPicture.addItemDecoration(new DividerItemDecoration(this, R.drawable.shape_divider_no_padding_media));
        // Adapter starts empty and is given the mode; existing pictures are pushed in below.
        mRvPicture.setAdapter(mPicAdapter = new MediaAdapter(this, new ArrayList<>(), mode));

        if (mListPic != null && mListPic.size() > 0) {
            // The cast holds because mListPic is created as an ArrayList.
            mPicAdapter.refreshAll((ArrayList<MediaEntity>) mListPic);
        }

        layout_media_cell = (RelativeLayout) findViewById(R.id.layout_media_cell);
        img_media = (ImageView) findViewById(R.id.img_media);
        ic_label_audio = (ImageView) findViewById(R.id.ic_label_audio);
        ic_label_video = (ImageView) findViewById(R.id.ic_label_video);

        // Video is preferred for display; an audio clip shows only its label and no thumbnail.
        if (mVideoEntity != null && !TextUtils.isEmpty(mVideoEntity.getUrl())) {
            Glide.with(this).load(mVideoEntity.getThumbnail())
                    .placeholder(R.color.colorPrimary)
                    .dontAnimate()
                    .centerCrop()
                    .into(img_media);
            layout_media_cell.setVisibility(View.VISIBLE);
            ic_label_video.setVisibility(View.VISIBLE);
            ic_label_audio.setVisibility(View.INVISIBLE);
        } else if (mAudioEntity != null && !TextUtils.isEmpty(mAudioEntity.getUrl())) {
            layout_media_cell.setVisibility(View.VISIBLE);
            ic_label_audio.setVisibility(View.VISIBLE);
            ic_label_video.setVisibility(View.INVISIBLE);
        } else {
            layout_media_cell.setVisibility(View.INVISIBLE);
            ic_label_audio.setVisibility(View.INVISIBLE);
            ic_label_video.setVisibility(View.INVISIBLE);
        }

        img_media.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoEntity != null) {
                    String path = mVideoEntity.getUrl();
                    path = path.startsWith("/") ? "file://" + path : path;
                    Uri uri_video = Uri.parse(path);
                    Intent intent_video = new Intent(Intent.ACTION_VIEW);
                    Log.v("PLAY_URI:::::::::", uri_video.toString());
                    intent_video.setDataAndType(uri_video, "video/mp4");
                    startActivity(Intent.createChooser(intent_video, "选择打开方式"));
                }

                if (mAudioEntity != null) {
                    String path = mAudioEntity.getUrl();
                    path = path.startsWith("/") ? "file://" + path : path;
                    Uri uri_audio = Uri.parse(path);
                    Intent intent_audio = new Intent(Intent.ACTION_VIEW);
                    Log.v("PLAY_URI:::::::::", uri_audio.toString());
                    intent_audio.setDataAndType(uri_audio, "audio/mp3");
                    startActivity(Intent.createChooser(intent_audio, "选择打开方式"));
                }
            }
        });


        ((ImageView) findViewById(R.id.ic_camera)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddOrEditReplyActivity_nowait.this, ImagePickActivity.class);
                // Each pick may return up to 9 images, and onActivityResult appends them to the
                // existing pictures.
                intent.putExtra("IsNeedCamera", true);
                intent.putExtra("MaxNumber", 9);
                startActivityForResult(intent, 256);
            }
        });

        ((ImageView) findViewById(R.id.ic_media)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupMediaSheet();
            }
        });

        ImageView ic_trash = (ImageView) findViewById(R.id.ic_trash);
        ic_trash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteReply();
            }
        });
        // Deleting needs the edited reply's id, so the trash icon is only shown in edit mode.
        if (mode == EDIT_MODE)
            ic_trash.setVisibility(View.VISIBLE);

        ((ImageView) findViewById(R.id.ic_delete_media)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the audio/video clip; pictures are untouched, and postMedia then
                // goes straight to postCommit.
                layout_media_cell.setVisibility(View.INVISIBLE);
                mAudioEntity = null;
                mVideoEntity = null;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == REQUEST_CODE_VIDEO || requestCode == REQUEST_CODE_REC_VIDEO) && resultCode == RESULT_OK) {
            // Turns the returned URI into a file path; an empty path makes uploadFileToMas fail
            // the commit later.
            String path = videoUri2filePath(data.getData());
            // Reuses the existing entity so an edited video keeps its other fields when replaced.
            if (mVideoEntity == null) {
                mVideoEntity = new MediaEntity();
                mVideoEntity.setType(2);
            }
            mVideoEntity.setUrl(path);

            // Builds a 180x180 thumbnail from the file; when none can be decoded the thumbnail
            // path is left empty.
            Bitmap bm = getVideoThumbnail(path, 180, 180, MediaStore.Images.Thumbnails.MINI_KIND);
            String thumbPath = bm != null ? saveBitmap(bm) : "";
            mVideoEntity.setThumbnail(thumbPath);

            Glide.with(this).load(mVideoEntity.getThumbnail())
                    .placeholder(R.color.colorPrimary)
                    .dontAnimate()
                    .centerCrop()
                    .into(img_media);
            layout_media_cell.setVisibility(View.VISIBLE);
            ic_label_video.setVisibility(View.VISIBLE);
            ic_label_audio.setVisibility(View.INVISIBLE);
            // A new video replaces any audio clip.
            mAudioEntity = null;
        }
        if ((requestCode == REQUEST_CODE_AUDIO || requestCode == REQUEST_CODE_REC_AUDIO) && resultCode == RESULT_OK) {
            String path = audioUri2filePath(data.getData());

            if (mAudioEntity == null) {
                mAudioEntity = new MediaEntity();
                mAudioEntity.setType(1);
            }
            mAudioEntity.setUrl(path);
            layout_media_cell.setVisibility(View.VISIBLE);
            // Audio has no thumbnail, so any previous video frame is cleared.
            img_media.setImageBitmap(null);
            ic_label_audio.setVisibility(View.VISIBLE);
            ic_label_video.setVisibility(View.INVISIBLE);
            mVideoEntity = null;
        }
        if (requestCode == 256 && resultCode == RESULT_OK) {
            // Each picked image becomes a local picture entity without a uuid, to be uploaded on
            // commit.
            List<ImageFile> list = data.getParcelableArrayListExtra("ResultPickImage");
            for (ImageFile image : list) {
                MediaEntity entity = new MediaEntity();
                entity.setType(0);
                entity.setUrl(image.getPath());
                mListPic.add(entity);
                mPicAdapter.refreshAll((ArrayList<MediaEntity>) mListPic);
            }
        }
        if (requestCode == 512 && resultCode == RESULT_OK) {
            // The picker is started with MaxNumber 1, so only the first returned file is used; the
            // picker supplies the thumbnail.
            List<VideoFile> list = data.getParcelableArrayListExtra("ResultPickVideo");
            if (mVideoEntity == null) {
                mVideoEntity = new MediaEntity();
                mVideoEntity.setType(2);
            }
            mVideoEntity.setUrl(list.get(0).getPath());
            mVideoEntity.setThumbnail(list.get(0).getThumbnail());
            Glide.with(this).load(mVideoEntity.getThumbnail())
                    .placeholder(R.color.colorPrimary)
                    .dontAnimate()
                    .centerCrop()
                    .into(img_media);
            layout_media_cell.setVisibility(View.VISIBLE);
            ic_label_video.setVisibility(View.VISIBLE);
            ic_label_audio.setVisibility(View.INVISIBLE);
            mAudioEntity = null;
        }
        if (requestCode == 768 && resultCode == RESULT_OK) {
            // Same as the video picker branch but for audio, which clears the video.
            List<AudioFile> list = data.getParcelableArrayListExtra("ResultPickAudio");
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
    }

    @Override
    public void onClick(View v) {
        // Shared click handler for the views registered with this in initView.
        switch (v.getId()) {
            case R.id.layout_host:
                popupHostSheet();
                break;
            case R.id.layout_publish_time:
                mPublishView.show();
                break;
            case R.id.btn_reply_add_commit:
                commit();
                break;
            case R.id.ic_cross:
                finish();
                break;
        }
    }

    private void commit() {
        // A host is present if one was picked now or the edited reply already has one; either
        // satisfies the check.
        if ((mCurrentHostEntity == null || TextUtils.isEmpty(mCurrentHostEntity.getXWCMLIVESHOWCOMPEREID())) &&
                (mCurrentEntity == null || TextUtils.isEmpty(mCurrentEntity.getCOMPEREID()))
                ) {
            ToastUtil.getInstance(this).showToast("请选择主持人");
            return;
        }
        // Guards against an empty publish label, since postCommit sends its text.
        if (TextUtils.isEmpty(tv_publish_time.getText().toString())) {
            ToastUtil.getInstance(this).showToast("请选择发布时间");
            return;
        }
        // Shown here and dismissed by the step that ends the chain: postCommit's response, an
        // upload failure or an empty path.
        mProgressDialog.show();
        postPicture();
    }

    private void postPicture() {

        // Collects paths of pictures without a uuid; for example three pictures with one already
        // uploaded give two paths and count 2.
        ArrayList<String> temlist = new ArrayList<>();
        int count = 0;
        for (int i = 0; i < mListPic.size(); i++) {
            MediaEntity entity = mListPic.get(i);
            if (TextUtils.isEmpty(entity.getUuid())) {
                temlist.add(entity.getUrl());
                count++;
            }
        }

        // Nothing to upload, so the chain moves on to the clip.
        if (count == 0) {
            postMedia();
            return;
        }

        ImageUploadDialog uploadDialog = ImageUploadDialog.newInstance(temlist);
        uploadDialog.setOnUploadEventListener(new ImageUploadDialog.OnUploadEventListener() {
            @Override
            public void onCompleted(Map<String, ImageUploadEntity> map, List<String> undoList) {
                // Removes every local entry; the i-- re-checks the index that shifted down, so
                // [local, local, uploaded] becomes [uploaded].
                for (int i = 0; i < mListPic.size(); i++) {
                    if (TextUtils.isEmpty(mListPic.get(i).getUuid())) {
                        mListPic.remove(i);
                        i--;
                    }
                }
                // Adds one uploaded picture per map entry, with the server src as url and the
                // returned name as uuid; pictures missing from the map are not re-added.
                for (Map.Entry<String, ImageUploadEntity> entry : map.entrySet()) {
                    ImageUploadEntity imgEntity = entry.getValue();
                    MediaEntity entity = new MediaEntity();
                    entity.setType(0);
                    entity.setUrl(imgEntity.getSrc());
                    entity.setUuid(imgEntity.getName());
                    mListPic.add(entity);
                }
                // Continues the chain only after the upload dialog reports completion.
                postMedia();
            }

            @Override
            public void onCanceled(Map<String, ImageUploadEntity> map, List<String> undoList) {
            }
        });
        uploadDialog.setCancelable(false);
        uploadDialog.show(getSupportFragmentManager(), "");
    }

    private void postMedia() {
        // Video takes precedence when both clips are set.
        if (mVideoEntity != null) {
            postVideo();
        } else if (mAudioEntity != null) {
            postAudio();
        } else {
            postCommit();
        }
    }

    private void postVideo() {
        String url = mVideoEntity.getUrl();
        // A url not starting with "http" is treated as a local file and uploaded; an already
        // remote clip needs no upload.
        if (!url.startsWith("http")) {
            uploadFileToMas(url);
        } else {
            postCommit();
        }
    }

    private void postAudio() {
        String url = mAudioEntity.getUrl();
        if (!url.startsWith("http")) {
            uploadFileToMas(url);
        } else {
            postCommit();
        }
    }

    private void postCommit() {
        Map<String, String> map = new HashMap<>();
        map.put("methodname", "saveLiveShowReply");
        map.put("serviceid", "mlf_liveshowreply");
        // A host picked on this screen overrides the edited reply's host.
        if (mCurrentHostEntity != null && !TextUtils.isEmpty(mCurrentHostEntity.getXWCMLIVESHOWCOMPEREID())) {
            map.put("COMPEREID", mCurrentHostEntity.getXWCMLIVESHOWCOMPEREID());
        } else {
            map.put("COMPEREID", mCurrentEntity.getCOMPEREID());
        }
        // The label has minute precision, so ":00" adds the seconds.
        map.put("INSERTTIME", tv_publish_time.getText().toString() + ":00");
        if (mode == EDIT_MODE) {
            // Without this id the server call creates a new reply instead of updating one.
            map.put("XWCMLIVESHOWREPLYID", mCurrentEntity.getXWCMLIVESHOWREPLYID());
        }
        // Requires the live show extra in both modes.
        map.put("ZhuTiId", mCurrentLive.getXWCMLIVESHOWZHUTIID());
        map.put("CONTENT", edt_description.getText().toString());
        // Sent as "1" when checked and "0" otherwise, the same values initView reads back.
        map.put("ISSHOW", Integer.toString(cbx_is_visible.isChecked() ? 1 : 0));

        StringBuilder stringBuilder = new StringBuilder();
        // Joins picture uuids with commas, for example uuids a and b give "a,b", and no pictures
        // give an empty string.
        for (int i = 0; i < mListPic.size(); i++) {
            stringBuilder.append(mListPic.get(i).getUuid());
            if (i != mListPic.size() - 1) {
                stringBuilder.append(",");
            }
        }

        map.put("PICNAME", stringBuilder.toString());

        // Freshly uploaded media uses the fetched detail's id and play URL; otherwise the existing
        // entity's uuid and url are sent, and the other media url is always sent empty.
        if (mVideoEntity != null) {
            if (mAudioVideoEntity != null) {
                map.put("MASID", String.valueOf(mAudioVideoEntity.getMasId()));
                map.put("VIDEOURL", mAudioVideoEntity.getAndroidAppPlayURL());
            } else {
                if (!TextUtils.isEmpty(mVideoEntity.getUuid())) {
                    map.put("MASID", mVideoEntity.getUuid());
                }
                map.put("VIDEOURL", mVideoEntity.getUrl());
            }
            map.put("MUSICURL", "");
        } else if (mAudioEntity != null) {
            if (mAudioVideoEntity != null) {
                map.put("MASID", String.valueOf(mAudioVideoEntity.getMasId()));
                map.put("MUSICURL", mAudioVideoEntity.getAndroidAppPlayURL());
            } else {
                if (!TextUtils.isEmpty(mAudioEntity.getUuid())) {
                    map.put("MASID", mAudioEntity.getUuid());
                }
                map.put("MUSICURL", mAudioEntity.getUrl());
            }
            map.put("VIDEOURL", "");
        } else {
            map.put("VIDEOURL", "");
            map.put("MUSICURL", "");
        }

        String url = Constants.SERVER + "/wcm/mlfappcenter.do";

        // Fifteen-second timeout; the callback ends the commit chain.
        mHttpClient.requestPost(url, map, 15000, new HttpRequestListener() {
            @Override
            public void onCompletion(String response, Exception e) {
                mProgressDialog.dismiss();
                if (e == null) {
                    // a quoted number means the reply was saved
                    Pattern p = Pattern.compile("\"[0-9]*\"");
                    Matcher m = p.matcher(response);
                    // matches() needs the whole body to be a quoted run of digits, such as
                    // "\"42\""; anything else is shown to the user as the error text.
                    if (m.matches()) {
                        finish();
                    } else {
                        ToastUtil.getInstance(AddOrEditReplyActivity_nowait.this).showToast(response);
                    }
                } else {
                    ToastUtil.getInstance(AddOrEditReplyActivity_nowait.this).showToast("提交失败");
                }
            }
        });

    }

    private void deleteReply() {
        Map<String, String> map = new HashMap<>();
        map.put("methodname", "delLiveShowReply");
        map.put("serviceid", "mlf_liveshowreply");
        // Deletes by the edited reply's id, so this is only reachable in edit mode.
        map.put("ObjectIds", mCurrentEntity.getXWCMLIVESHOWREPLYID());

        String url = Constants.SERVER + "/wcm/mlfappcenter.do";

        mProgressDialog.show();
        mHttpClient.requestPost(url, map, 15000, new HttpRequestListener() {
            @Override
            public void onCompletion(String response, Exception e) {
                mProgressDialog.dismiss();
                if (e == null) {
                    // Any response without a transport error counts as deleted; the body is not
                    // inspected.
                    finish();
                } else {
                    ToastUtil.getInstance(AddOrEditReplyActivity_nowait.this).showToast("删除失败");
                }
            }
        });
    }

    private void popupHostSheet() {
        // With no hosts cached, shows progress and reloads; loadHost reopens this sheet when it
        // finds the dialog showing.
        if (mListHost == null || mListHost.size() == 0) {
            mProgressDialog.show();
            loadHost();
            return;
        }
        HostBottomSheetAdapter adapter = new HostBottomSheetAdapter(this);
        adapter.addAll(mListHost);
        hostDialog = LiveDialogHelper.showBottomSheet(
                this,
                adapter,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        // The picked host replaces the edited reply's host in commit and
                        // postCommit.
                        mCurrentHostEntity = (HostEntity) item;
                        tv_host_value.setText(mCurrentHostEntity.getCOMPERENAME());
                        hostDialog.dismiss();
                    }
                }
        );
        hostDialog.show();
    }

    private void loadHost() {
        Map<String, String> map = new HashMap<>();
        map.put("methodname", "queryLiveShowComperes");
        map.put("serviceid", "mlf_liveshowcompere");
        // Requests only the first page of 50 hosts, so hosts beyond that are never listed.
        map.put("CurrPage", Integer.toString(1));
        map.put("PageSize", Integer.toString(50));

        String url = Constants.SERVER + "/wcm/mlfappcenter.do";
        mHttpClient.requestPost(url, map, 15000, new HttpRequestListener() {
            @Override
            public void onCompletion(String response, Exception e) {
                if (e == null) {
                    // Parses the paged response; the host list comes from its draft list.
                    PagerEntity<HostEntity> pagerEntity = JSON.parseObject(response, new TypeReference<PagerEntity<HostEntity>>() {
                    }.getType());

                    mListHost = pagerEntity.getDraftList();
                    if (mListHost != null) {
                        if (mListHost.size() == 0) {
                            ToastUtil.getInstance(AddOrEditReplyActivity_nowait.this).showToast("主持人列表为空");
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                            }
                        } else {
                            // The sheet reopens only when the progress dialog is showing, meaning
                            // the user asked for hosts, so the initial load from onCreate just
                            // caches.
                            if (mProgressDialog.isShowing()) {
                                mProgressDialog.dismiss();
                                popupHostSheet();
                            }
                        }
                    } else {
                        ToastUtil.getInstance(AddOrEditReplyActivity_nowait.this).showToast("获取主持人失败");
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                } else {
                    e.printStackTrace();
                    if (mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                        // The failure toast only appears for a user-triggered load, because it
                        // sits inside the isShowing check.
                        ToastUtil.getInstance(AddOrEditReplyActivity_nowait.this).showToast("获取主持人失败");
                    }
                }
            }
        });
    }

    private TimePickerView getTimeView(Date date, TimePickerView.OnTimeSelectListener listener) {
        TimePickerView timePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        // Limits selection to the given date's year and the next one; a date in year Y allows Y
        // through Y+1.
        timePickerView.setRange(year, year + 1);
        timePickerView.setTime(date);
        // Non-cyclic wheels stop at their ends rather than wrapping around.
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setOnTimeSelectListener(listener);
        return timePickerView;
    }

    private String composePicResult(String raw) {
        StringBuilder builder = new StringBuilder();
        String regrex = "\\}";
        // Splitting on "}" drops the closing braces and trailing empty pieces; "{a}{b}" gives
        // ["{a", "{b"], rebuilt as "[{a},{b}]".
        String[] splited = raw.split(regrex);
        for (int i = 0; i < splited.length; i++) {
            builder.append(splited[i]);
            builder.append("}");
            if (i != splited.length - 1) {
                builder.append(",");
            }
        }
        return "[" + builder.toString() + "]";
    }

    private String videoUri2filePath(Uri src) {
        if (src.toString().startsWith("content")) {
            return getVideoPathFromDB(src);
        }
        if (src.toString().startsWith("file")) {
            return src.toString().substring(7);
        }
        return "";
    }

    private String audioUri2filePath(Uri src) {
        if (src.toString().startsWith("content")) {
            return getAudioPathFromDB(src);
        }
        if (src.toString().startsWith("file")) {
            return src.toString().substring(7);
        }
        return "";
    }

    private String getVideoPathFromDB(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // Reads the DATA column of the first row, which holds the file path.
        Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        actualimagecursor.moveToFirst();
        String img_path = actualimagecursor.getString(actual_image_column_index);
        return img_path;
    }

    private String getAudioPathFromDB(Uri uri) {
        // Queries every column, reads DATA from the first row and closes the cursor before
        // returning.
        Cursor c = this.getContentResolver().query(uri, null, null, null, null);
        c.moveToFirst();
        int columnIndex = c.getColumnIndex(MediaStore.Audio.Media.DATA);
        String img_path = c.getString(columnIndex);
        c.close();
        return img_path;
    }

    private Bitmap getVideoThumbnail(String videoPath, int width, int height,
                                     int kind) {
        // Null when no frame can be decoded, and the caller then stores an empty thumbnail path.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        if (bitmap == null) {
            return null;
        }
        System.out.println("w" + bitmap.getWidth());
        System.out.println("h" + bitmap.getHeight());

        // Scales and center-crops to width x height; OPTIONS_RECYCLE_INPUT recycles the full-size
        // frame.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    public String saveBitmap(Bitmap bm) {
        String result = "";
        Log.e(TAG, "保存图片");
        // Names the file by the current time in milliseconds inside the app's external cache
        // directory.
        String path = getExternalCacheDir().getAbsolutePath() + "/" + String.valueOf(System.currentTimeMillis()) + ".png";
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            // PNG is lossless, so the quality value 90 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            Log.i(TAG, "已经保存");
            result = path;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns the saved path, or an empty string when writing failed.
        return result;
    }

    private void popupMediaSheet() {
        // Stored in hostDialog so the click listener can dismiss it.
        hostDialog = LiveDialogHelper.showMediaBottomSheet(
                this,
                new OnClickListener() {
                    @Override
                    public void onClick(DialogPlus dialog, View view) {
                        switch (view.getId()) {
                            case R.id.layout_pick_video:
                                Intent intent = new Intent(AddOrEditReplyActivity_nowait.this, VideoPickActivity.class);
                                intent.putExtra("IsNeedCamera", true);
                                intent.putExtra("MaxNumber", 1);
                                startActivityForResult(intent, 512);
                                break;
                            case R.id.layout_pick_audio:
                                Intent audioIntent = new Intent(AddOrEditReplyActivity_nowait.this, AudioPickActivity.class);
                                audioIntent.putExtra("IsNeedRecorder", true);
                                audioIntent.putExtra("MaxNumber", 1);
                                startActivityForResult(audioIntent, 768);
                                break;
                            case R.id.layout_record_video:
                                Intent intent_rec_vid = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                // Quality 1 asks the camera app for high-quality video.
                                intent_rec_vid.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                startActivityForResult(intent_rec_vid, REQUEST_CODE_REC_VIDEO);
                                break;
                            case R.id.layout_record_audio:
                                Intent intent_rec_aud = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                                startActivityForResult(intent_rec_aud, REQUEST_CODE_REC_AUDIO);
                                break;
                        }
                        // Closes the sheet after any tap, including taps outside the four options.
                        hostDialog.dismiss();
                    }
                }
        );
        hostDialog.show();
    }

    protected void uploadFileToMas(String path) {
        // An empty path, such as from an unresolved URI, ends the commit chain with a failure
        // toast.
        if (TextUtil.isEmpty(path)) {
            mProgressDialog.dismiss();
            ToastUtil.getInstance(AddOrEditReplyActivity_nowait.this).showToast("上传失败");
            return;
        }
        mDialog = MasFileUploadDialog.newInstance(path);
        mDialog.setOnUploadEventListener(new MasFileUploadDialog.OnUploadEventListener() {
            @Override
            public void onCompleted(int resultCode, MasReturnEntity entity) {
                // On 200 the upload dialog stays open until postAudioVideoDetail fetches the
                // detail; other codes close both dialogs.
                if (resultCode == 200) {
                    postAudioVideoDetail(entity.getmMasId());
                } else {
                    mDialog.dismiss();
                    mProgressDialog.dismiss();
                    ToastUtil.getInstance(AddOrEditReplyActivity_nowait.this).showToast("上传失败");
                }
            }

            @Override
            public void onCanceled() {
            }
        });
        mDialog.setCancelable(false);
        mDialog.show(getSupportFragmentManager(), "");
    }

    protected void postAudioVideoDetail(String id) {
        // Fills the returned media id into the detail query.
        String url = String.format(MAS_DETAIL_URL, id);
        HttpClient.getInstance(this).requestGet(
                url,
                15000,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String response, Exception e) {
                        // Closes the upload dialog whether or not the fetch worked.
                        if (mDialog != null) {
                            mDialog.dismiss();
                        }
                        // Parses only when there was no transport error; an error, null or empty
                        // list ends the chain with a failure toast.
                        List<MasDetailEntity> list = e == null ? JSON.parseArray(response, MasDetailEntity.class) : null;
                        if (list == null || list.isEmpty()) {
                            mProgressDialog.dismiss();
                            ToastUtil.getInstance(AddOrEditReplyActivity_nowait.this).showToast("上传失败");
                            return;
                        }
                        // The first entry is the uploaded clip; postCommit reads its id and play
                        // URL.
                        mAudioVideoEntity = list.get(0);

                        postCommit();
                    }
                }
        );
    }

    // Polls the media detail until a play URL is available, then shows the media
    protected void postAudioVideoDetailOnBackGround(final String masid) {
        // Same query as postAudioVideoDetail, but repeats until a play URL exists.
        String url = String.format(MAS_DETAIL_URL, masid);
        HttpClient.getInstance(this).requestGet(
                url,
                15000,
                new HttpRequestListener() {
                    @Override
                    public void onCompletion(String response, Exception e) {
                        List<MasDetailEntity> list = JSON.parseArray(response, MasDetailEntity.class);
                        if (list == null || list.isEmpty()) return;
                        mAudioVideoEntity = list.get(0);
                        // An empty play URL means the media is not ready yet, so the query runs
                        // again after 15 seconds.
                        if (TextUtils.isEmpty(mAudioVideoEntity.getAndroidAppPlayURL())) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Stops polling once the screen is closing.
                                    if (isFinishing()) return;
                                    postAudioVideoDetailOnBackGround(masid);
                                }
                            }, 15000);
                        } else {
                            // Passes mAudioVideoEntity, so the entity and the field read below are
                            // the same object.
                            refreshMediaToUi(mAudioVideoEntity);
                        }
                    }
                }
        );
    }

    private void refreshMediaToUi(MasDetailEntity entity) {
        layout_media_cell.setVisibility(View.VISIBLE);
        Glide.with(this).load(entity.getThumbPicURL())
                .placeholder(R.color.colorPrimary)
                .dontAnimate()
                .centerCrop()
                .into(img_media);
        // Media type "A" fills the audio entity and clears video; "V" does the reverse; any other
        // type only shows the thumbnail.
        if (entity.getMediaType().equals("A")) {
            ic_label_audio.setVisibility(View.VISIBLE);
            ic_label_video.setVisibility(View.INVISIBLE);

            if (mAudioEntity == null) {
                mAudioEntity = new MediaEntity();
            }
            mAudioEntity.setUrl(mAudioVideoEntity.getAndroidAppPlayURL());
            mAudioEntity.setThumbnail(mAudioVideoEntity.getThumbPicURL());
            mAudioEntity.setType(1);
            // The media id becomes the uuid, which postCommit sends as MASID when no fresh detail
            // is set.
            mAudioEntity.setUuid(String.valueOf(mAudioVideoEntity.getMasId()));

            mVideoEntity = null;
        }
        if (entity.getMediaType().equals("V")) {
            ic_label_video.setVisibility(View.VISIBLE);
            ic_label_audio.setVisibility(View.INVISIBLE);

            if (mVideoEntity == null) {
                mVideoEntity = new MediaEntity();
            }
            mVideoEntity.setUrl(mAudioVideoEntity.getAndroidAppPlayURL());
            mVideoEntity.setThumbnail(mAudioVideoEntity.getThumbPicURL());
            mVideoEntity.setType(2);
            mVideoEntity.setUuid(String.valueOf(mAudioVideoEntity.getMasId()));

            mAudioEntity = null;
        }
    }
}
