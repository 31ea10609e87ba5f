/*
 * Lets a user create a live-show topic or edit an existing one, then posts the form to the
 * server's mlfappcenter endpoint. onCreate reads the mode and an optional LiveEntity from the
 * Intent. initView fills the widgets and builds three date pickers, while loadChannel and
 * loadCategory fill the two bottom-sheet lists in the background. Taps go through onClick to the
 * pickers, the sheets or commit, which validates the form and then calls postCommit. A picked
 * cover image is uploaded through ImageUploadDialog and kept in mediaEntity for the next commit.
 * mProgressDialog is shared by commit, delete and both list loaders, and whether it is showing
 * tells a loader to reopen its sheet.
 */
package com.calbedor.mobileediting.Live.view;

import com.calbedor.mobileediting.Constants;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.API.HttpClient;
import com.calbedor.mobileediting.API.HttpRequestListener;
import com.calbedor.mobileediting.Entity.ImageUploadEntity;
import com.calbedor.mobileediting.Live.adapter.CategoryBottomSheetAdapter;
import com.calbedor.mobileediting.Live.adapter.ChannelBottomSheetAdapter;
import com.calbedor.mobileediting.Live.entity.CategoryEntity;
import com.calbedor.mobileediting.Live.entity.ChannelEntity;
import com.calbedor.mobileediting.Live.entity.LiveEntity;
import com.calbedor.mobileediting.Live.entity.MediaEntity;
import com.calbedor.mobileediting.Live.network.LiveNetworkHelper;
import com.calbedor.mobileediting.Live.util.LiveDialogHelper;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Activity.BaseActivity;
import com.calbedor.mobileediting.View.Dialog.ImageUploadDialog;
import com.calbedor.mobileediting.View.Dialog.ProgressDialog;
import com.vincent.filepicker.ToastUtil;
import com.vincent.filepicker.activity.ImagePickActivity;
import com.vincent.filepicker.filter.entity.ImageFile;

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
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both modes use one layout. Edit mode also shows the close checkbox, its label and the trash
 * icon, and prefills the fields from the passed LiveEntity.
 */
public class AddOrEditSubjectActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Intent extra key for the LiveEntity being edited. initView, postCommit and deleteSubject
     * read that entity in edit mode, so it must be supplied whenever MODE is EDIT_MODE.
     */
    public static String CURRENT_LIVE_ENTITY = "CurrentLiveEntity";
    public static int EDIT_MODE = 1;
    /**
     * 增加专题模式
     */
    public static int ADD_MODE = 0;

    /**
     * Intent extra key holding EDIT_MODE or ADD_MODE. If the extra is absent, onCreate falls back
     * to ADD_MODE.
     */
    public static String MODE = "mode";
    private int mode = ADD_MODE;
    private EditText edt_live_title;
    private EditText edt_live_summary;
    private ImageView iv_cover;
    private TextView tv_channel_value;
    private TimePickerView mPublishView;
    private TimePickerView mStartView;
    private TimePickerView mEndView;
    /**
     * The pickers and the default field texts use this pattern, which has no seconds. postCommit
     * appends ":00" to each time text before sending.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private HttpClient mHttpClient;
    private Date mCurrentStartTime;
    private Date mCurrentEndTime;
    private Date mCurrentPublishTime;
    private CategoryEntity mCurrentCategoryEntity;
    private TextView tv_category_value;
    private TextView tv_publish_time;
    private TextView tv_start_time;
    private TextView tv_end_time;
    private ChannelEntity mCurrentChannelEntity;
    private Button mBtnCommit;
    private DialogPlus channelDialog;
    private List<ChannelEntity> mListChannel;
    private CheckBox cbx_is_visible;
    private CheckBox cbx_is_close;
    private LiveEntity mCurrentEntity;
    private ProgressDialog mProgressDialog;
    private DialogPlus categoryDialog;
    private List<CategoryEntity> mListCategory;
    /**
     * Holds the server-side name and URL of the last uploaded cover. It stays null until an upload
     * completes, and while it is null postCommit sends no picture fields.
     */
    private MediaEntity mediaEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_add_subject);
        mode = getIntent().getIntExtra(MODE, ADD_MODE);
        // Null when no extra is passed. When the entity carries a TYPE, a category entity is built
        // from it so the category check in commit can pass; loadCategory later replaces it with
        // its own fixed entry.
        mCurrentEntity = (LiveEntity) getIntent().getSerializableExtra(CURRENT_LIVE_ENTITY);
        if (mCurrentEntity != null && !TextUtils.isEmpty(mCurrentEntity.getTYPE())) {
            mCurrentCategoryEntity = new CategoryEntity();
            mCurrentCategoryEntity.setmCategoryTitle(mCurrentEntity.getTYPE());
        }
        mHttpClient = LiveNetworkHelper.getInstance(this);
        // initView must run before the loaders, because their callbacks use tv_channel_value and
        // mProgressDialog, which initView creates.
        initView();
        loadChannel();
        loadCategory();
    }

    private void initView() {
        TextView tvSubjectTitle = (TextView) findViewById(R.id.tv_subject_title);
        if (mode == EDIT_MODE) {
            tvSubjectTitle.setText("修改直播");
        }
        ImageView icCross = (ImageView) findViewById(R.id.ic_cross);
        if (icCross != null) {
            icCross.setOnClickListener(this);
        }
        RelativeLayout layoutChannel = (RelativeLayout) findViewById(R.id.layout_channel);
        if (layoutChannel != null) {
            layoutChannel.setOnClickListener(this);
        }
        tv_channel_value = (TextView) findViewById(R.id.tv_channel_value);
        if (mode == EDIT_MODE) {
            // In edit mode the channel text is the raw CHANNELID, not a channel name. loadChannel
            // leaves non-empty text alone, and postCommit sends this text as ChannelID unless a
            // channel is picked from the sheet.
            tv_channel_value.setText(mCurrentEntity.getCHANNELID());
        }
        RelativeLayout layoutCategory = (RelativeLayout) findViewById(R.id.layout_category);
        if (layoutCategory != null) {
            layoutCategory.setOnClickListener(this);
        }
        tv_category_value = (TextView) findViewById(R.id.tv_category_value);
        if (mode == EDIT_MODE) {
            tv_category_value.setText(mCurrentEntity.getTYPE());
        }
        // One Calendar feeds all the defaults. Publish and start show the current time; then the
        // same instance is moved one day forward, so the end field and the end picker start at
        // tomorrow.
        final Calendar calendar = Calendar.getInstance();
        final String currentTime = dateFormat.format(calendar.getTime());
        RelativeLayout layoutPublishTime = (RelativeLayout) findViewById(R.id.layout_publish_time);
        if (layoutPublishTime != null) {
            layoutPublishTime.setOnClickListener(this);
        }
        tv_publish_time = (TextView) findViewById(R.id.tv_publish_time);
        if (tv_publish_time != null) {
            tv_publish_time.setText(currentTime);
            mCurrentPublishTime = calendar.getTime();
            // Edit mode replaces the shown text with the stored string, but the Date field and the
            // picker's starting value stay at the current time.
            if (mode == EDIT_MODE) {
                tv_publish_time.setText(mCurrentEntity.getCRTIME());
            }
        }
        mPublishView = getTimeView(calendar.getTime(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mCurrentPublishTime = date;
                tv_publish_time.setText(dateFormat.format(date));
            }
        });
        RelativeLayout layoutStartTime = (RelativeLayout) findViewById(R.id.layout_start_time);
        if (layoutStartTime != null) {
            layoutStartTime.setOnClickListener(this);
        }
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        if (tv_start_time != null) {
            tv_start_time.setText(currentTime);
            mCurrentStartTime = calendar.getTime();
            if (mode == EDIT_MODE) {
                tv_start_time.setText(mCurrentEntity.getSTARTTIME());
            }
        }
        mStartView = getTimeView(calendar.getTime(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mCurrentStartTime = date;
                tv_start_time.setText(dateFormat.format(date));
            }
        });
        RelativeLayout layoutEndTime = (RelativeLayout) findViewById(R.id.layout_end_time);
        if (layoutEndTime != null) {
            layoutEndTime.setOnClickListener(this);
        }
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        if (tv_end_time != null) {
            // Adding to DAY_OF_MONTH rolls over the month and year, e.g. the 31st of a month
            // becomes the 1st of the next. The end picker's year range is then taken from this
            // shifted date.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            tv_end_time.setText(dateFormat.format(calendar.getTime()));
            mCurrentEndTime = calendar.getTime();
            if (mode == EDIT_MODE) {
                tv_end_time.setText(mCurrentEntity.getCLOSETIME());
            }
        }
        mEndView = getTimeView(calendar.getTime(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                mCurrentEndTime = date;
                tv_end_time.setText(dateFormat.format(date));
            }
        });
        edt_live_title = (EditText) findViewById(R.id.edt_live_title);
        if (mode == EDIT_MODE) {
            edt_live_title.setText(mCurrentEntity.getTITLE());
        }
        edt_live_summary = (EditText) findViewById(R.id.edt_live_summary);
        if (mode == EDIT_MODE) {
            edt_live_summary.setText(mCurrentEntity.getCONTENT());
        }
        cbx_is_visible = (CheckBox) findViewById(R.id.cbx_is_visible);
        if (mode == EDIT_MODE) {
            // An ISSHOW of "1" checks the box; any other value leaves it unchecked.
            if (mCurrentEntity.getISSHOW().equals("1"))
                cbx_is_visible.setChecked(true);
            else
                cbx_is_visible.setChecked(false);
        }
        cbx_is_close = (CheckBox) findViewById(R.id.cbx_is_close);
        TextView tvIsClose = (TextView) findViewById(R.id.tv_is_close);
        // The close option exists only when editing. In add mode these views keep their layout
        // visibility and ISCLOSE is not sent.
        if (mode == EDIT_MODE) {
            cbx_is_close.setVisibility(View.VISIBLE);
            tvIsClose.setVisibility(View.VISIBLE);

            if (mCurrentEntity.getISCLOSE().equals("1"))
                cbx_is_close.setChecked(true);
            else
                cbx_is_close.setChecked(false);
        }
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mBtnCommit = (Button) findViewById(R.id.btn_live_add_commit);
        mBtnCommit.setOnClickListener(this);
        ImageView icTrash = (ImageView) findViewById(R.id.ic_trash);
        icTrash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is refused while ISCLOSE is "0", meaning the live show has not ended;
                // any other value goes on to deleteSubject.
                if (mCurrentEntity.getISCLOSE().equals("0")) {
                    ToastUtil.getInstance(AddOrEditSubjectActivity.this).showToast("不能删除未结束的直播");
                    return;
                }
                deleteSubject();
            }
        });
        if (mode == EDIT_MODE) {
            icTrash.setVisibility(View.VISIBLE);
        }
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        ImageView ibCoverSelect = (ImageView) findViewById(R.id.btn_live_cover);
        ibCoverSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the picker for a single image with a camera option. The request code 256
                // is matched again in onActivityResult.
                Intent intent = new Intent(AddOrEditSubjectActivity.this, ImagePickActivity.class);
                intent.putExtra("IsNeedCamera", true);
                intent.putExtra("MaxNumber", 1);
                startActivityForResult(intent, 256);
            }
        });
        if (mode == EDIT_MODE && !TextUtils.isEmpty(mCurrentEntity.getPICURL())) {
            Glide.with(this).load(mCurrentEntity.getPICURL())
                    .placeholder(R.color.colorPrimary)
                    .dontAnimate()
                    .centerCrop()
                    .into(iv_cover);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first picked file is used. Its local path goes into pickedEntity and into the
        // upload dialog, which is made non-cancelable below.
        if (requestCode == 256 && resultCode == RESULT_OK) {
            ArrayList<ImageFile> imageFiles = data.getParcelableArrayListExtra("ResultPickImage");
            final MediaEntity pickedEntity = new MediaEntity();
            pickedEntity.setType(0);
            pickedEntity.setUrl(imageFiles.get(0).getPath());

            ArrayList<String> mImagePath = new ArrayList<>();
            mImagePath.add(imageFiles.get(0).getPath());
            com.calbedor.mobileediting.View.Dialog.ImageUploadDialog imageUploadDialog =
                    com.calbedor.mobileediting.View.Dialog.ImageUploadDialog.newInstance(mImagePath);
            imageUploadDialog.setOnUploadEventListener(new ImageUploadDialog.OnUploadEventListener() {
                @Override
                public void onCompleted(Map<String, ImageUploadEntity> uploadResults, List<String> imgSrcs) {
                    // Each result entry overwrites the same pickedEntity with the server src and
                    // name, so with several entries the last one wins. If the map is empty,
                    // mediaEntity keeps its earlier value and the preview below shows the local
                    // path.
                    Iterator iterator = uploadResults.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry<String, ImageUploadEntity> entry = (Map.Entry) iterator.next();
                        ImageUploadEntity current = entry.getValue();
                        mediaEntity = pickedEntity;
                        mediaEntity.setType(0);
                        mediaEntity.setUrl(current.getSrc());
                        mediaEntity.setUuid(current.getName());
                    }
                    // pickedEntity and mediaEntity are the same object here, so the preview shows
                    // the uploaded src whenever the upload produced results.
                    Glide.with(AddOrEditSubjectActivity.this).load(pickedEntity.getUrl())
                            .placeholder(R.color.colorPrimary)
                            .dontAnimate()
                            .centerCrop()
                            .into(iv_cover);
                }

                @Override
                public void onCanceled(Map<String, ImageUploadEntity> uploadResults, List<String> imgSrcs) {

                }
            });
            imageUploadDialog.setCancelable(false);
            imageUploadDialog.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ic_cross:
                finish();
                break;
            case R.id.layout_publish_time:
                mPublishView.show();
                break;
            case R.id.layout_start_time:
                mStartView.show();
                break;
            case R.id.layout_end_time:
                mEndView.show();
                break;
            case R.id.layout_channel:
                popupChannelSheet();
                break;
            case R.id.layout_category:
                popupCategorySheet();
                break;
            case R.id.btn_live_add_commit:
                commit();
                break;

        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast: title, channel, category,
     * publish time, then start time. There is no check on the end time.
     */
    private void commit() {
        if (TextUtils.isEmpty(edt_live_title.getText().toString())) {
            ToastUtil.getInstance(AddOrEditSubjectActivity.this).showToast("请填写标题");
            return;
        }
        // A channel counts as chosen when the selected entity has an id or when the channel text
        // is non-empty. The second case covers edit mode, where only the stored id is shown.
        if ((mCurrentChannelEntity == null || TextUtils.isEmpty(mCurrentChannelEntity.getXWCMLIVESHOWBIAOQIANID()))
                && TextUtils.isEmpty(tv_channel_value.getText().toString())) {
            ToastUtil.getInstance(AddOrEditSubjectActivity.this).showToast("请选择频道");
            return;
        }
        if (mCurrentCategoryEntity == null || TextUtils.isEmpty(mCurrentCategoryEntity.getmCategoryTitle())) {
            ToastUtil.getInstance(AddOrEditSubjectActivity.this).showToast("请选择分类");
            return;
        }
        if (TextUtils.isEmpty(tv_publish_time.getText().toString())) {
            ToastUtil.getInstance(AddOrEditSubjectActivity.this).showToast("请选择发布时间");
            return;
        }
        if (TextUtils.isEmpty(tv_start_time.getText().toString())) {
            ToastUtil.getInstance(AddOrEditSubjectActivity.this).showToast("请选择开始时间");
            return;
        }
        postCommit();
    }

    private void postCommit() {
        // The progress dialog is dismissed in the response callback, whether the request succeeded
        // or failed.
        mProgressDialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("methodname", "saveLiveShowZhuTi");
        params.put("serviceid", "mlf_liveshow");
        // The token here comes from APIService.getToken(). loadChannel instead reads it from the
        // LoginInfo preferences, and deleteSubject sends none.
        params.put("data", APIService.getToken());
        if (mCurrentChannelEntity != null && !TextUtils.isEmpty(mCurrentChannelEntity.getXWCMLIVESHOWBIAOQIANID())) {
            params.put("ChannelID", mCurrentChannelEntity.getXWCMLIVESHOWBIAOQIANID());
        } else {
            params.put("ChannelID", tv_channel_value.getText().toString());
        }
        params.put("Title", edt_live_title.getText().toString());
        // Type is always sent as this fixed value, whatever category is selected on screen.
        params.put("Type", "大事件");
        // Only edit mode sends the id of the topic being changed.
        if (mode == EDIT_MODE) {
            params.put("XWCMLiveShowZhuTiID", mCurrentEntity.getXWCMLIVESHOWZHUTIID());
        }
        params.put("Content", edt_live_summary.getText().toString());
        if (cbx_is_visible.isChecked()) {
            params.put("ISSHOW", Integer.toString(1));
        } else {
            params.put("ISSHOW", Integer.toString(0));
        }
        if (mode == EDIT_MODE) {
            if (cbx_is_close.isChecked()) {
                params.put("ISCLOSE", Integer.toString(1));
            } else {
                params.put("ISCLOSE", Integer.toString(0));
            }
        }
        // Times go out as the shown text plus seconds, so a text ending in "09:30" is sent ending
        // in "09:30:00".
        params.put("InsertTime", tv_publish_time.getText().toString() + ":00");
        params.put("StartTime", tv_start_time.getText().toString() + ":00");
        params.put("CloseTime", tv_end_time.getText().toString() + ":00");
        // Picture fields are sent only after a completed upload has set a URL; otherwise the
        // request has no PICNAME or PICURL.
        if (mediaEntity != null && !TextUtils.isEmpty(mediaEntity.getUrl())) {
            params.put("PICNAME", mediaEntity.getUuid());
            params.put("PICURL", mediaEntity.getUrl());
        }
        mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do",
                params, 15000, new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result, Exception error) {
                        mProgressDialog.dismiss();
                        if (error == null) {
                            // Success is a body that is exactly a quoted run of digits, such as
                            // "123" with its quote marks (an empty pair of quotes also matches);
                            // the screen then closes. Any other body is parsed as JSON and its
                            // message is toasted, and non-JSON is toasted raw. A transport error
                            // toasts the exception message.
                            Pattern pattern = Pattern.compile("\"[0-9]*\"");
                            if (pattern.matcher(result).matches()) {
                                finish();
                            } else {
                                try {
                                    JSONObject jsonResult = new JSONObject(result);
                                    if (jsonResult.has("message"))
                                        ToastUtil.getInstance(AddOrEditSubjectActivity.this).showToast(jsonResult.getString("message"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtil.getInstance(AddOrEditSubjectActivity.this).showToast(result);
                                }
                            }
                        } else {
                            ToastUtil.getInstance(AddOrEditSubjectActivity.this).showToast(error.getMessage());
                        }
                    }
                }
        );
    }

    /**
     * Sends the topic id as ObjectIds. On any response without a transport error the screen
     * closes, first toasting the server's message when the body is JSON with a non-empty message.
     * A transport error keeps the screen open with a failure toast.
     */
    private void deleteSubject() {
        Map<String, String> params = new HashMap<>();
        params.put("methodname", "delLiveShowZhuTi");
        params.put("serviceid", "mlf_liveshow");
        params.put("ObjectIds", mCurrentEntity.getXWCMLIVESHOWZHUTIID());
        mProgressDialog.show();
        mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do",
                params, 15000, new HttpRequestListener() {
                    @Override
                    public void onCompletion(String result, Exception error) {
                        mProgressDialog.dismiss();
                        if (error == null) {
                            String message = null;
                            try {
                                JSONObject jsonResult = new JSONObject(result);
                                message = jsonResult.getString("message");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (!TextUtils.isEmpty(message)) {
                                Toast.makeText(AddOrEditSubjectActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                            finish();
                        } else {
                            ToastUtil.getInstance(AddOrEditSubjectActivity.this).showToast("删除失败");
                        }
                    }
                }
        );
    }

    /**
     * With an empty list, this shows the progress dialog and reloads. loadChannel's callback sees
     * the dialog showing and calls this method again once channels have arrived. Choosing a row
     * stores that entity and shows its name.
     */
    private void popupChannelSheet() {
        if (mListChannel == null || mListChannel.size() == 0) {
            mProgressDialog.show();
            loadChannel();
            return;
        }
        final ChannelBottomSheetAdapter adapter = new ChannelBottomSheetAdapter(this);
        adapter.addAll(mListChannel);
        channelDialog = LiveDialogHelper.showBottomSheet(this, adapter, new com.orhanobut.dialogplus.OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                mCurrentChannelEntity = ((ChannelEntity) item);
                tv_channel_value.setText(mCurrentChannelEntity.getBIAOQIANNAME());
                channelDialog.dismiss();
            }
        });
        channelDialog.show();
    }

    private void loadChannel() {
        // The token is read from the LoginInfo preferences and falls back to an empty string when
        // none is stored.
        SharedPreferences preferences = getSharedPreferences("LoginInfo", 0);
        String token = preferences.getString("Token", "");
        Map<String, String> params = new HashMap<String, String>();
        params.put("methodname", "queryLiveShowBiaoQians");
        params.put("serviceid", "mlf_liveshowbiaoqian");
        params.put("data", token);
        mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do", params, 15000, new HttpRequestListener() {
            @Override
            public void onCompletion(String result, Exception error) {
                if (error == null) {
                    // Parses the body with fastjson as a ChannelEntity array. The first channel is
                    // preselected only while the channel text is empty, so edit-mode values and
                    // earlier picks are kept.
                    mListChannel = JSON.parseArray(result, ChannelEntity.class);
                    if (TextUtils.isEmpty(tv_channel_value.getText().toString())) {
                        if (mListChannel != null && mListChannel.size() > 0) {
                            mCurrentChannelEntity = mListChannel.get(0);
                            tv_channel_value.setText(mCurrentChannelEntity.getBIAOQIANNAME());
                        }
                    }
                } else {
                    error.printStackTrace();
                }
                // Dismisses any showing progress dialog and reopens the sheet only when channels
                // arrived. A failed or empty load ends with no sheet and no retry.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    if (mListChannel != null && mListChannel.size() > 0)
                        popupChannelSheet();
                }
            }
        });
    }

    /**
     * Works like popupChannelSheet, but for the category list.
     */
    private void popupCategorySheet() {
        if (mListCategory == null || mListCategory.size() == 0) {
            mProgressDialog.show();
            loadCategory();
            return;
        }
        final CategoryBottomSheetAdapter adapter = new CategoryBottomSheetAdapter(this);
        adapter.addAll(mListCategory);
        categoryDialog = LiveDialogHelper.showBottomSheet(this, adapter, new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                mCurrentCategoryEntity = ((CategoryEntity) item);
                tv_category_value.setText(mCurrentCategoryEntity.getmCategoryTitle());
                categoryDialog.dismiss();
            }
        });
        categoryDialog.show();
    }

    private void loadCategory() {
        // No request is made here. After one second, the Handler on the creating thread's looper
        // sets the list to a single fixed category and selects it, replacing any category built in
        // onCreate. If the progress dialog is showing, it is dismissed and the sheet is opened.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListCategory = new ArrayList<>();
                CategoryEntity categoryEntity = new CategoryEntity();
                categoryEntity.setmCategoryTitle("大事件");
                mCurrentCategoryEntity=categoryEntity;
                mListCategory.add(categoryEntity);
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    popupCategorySheet();
                }
            }
        }, 1000);
    }


    /**
     * Each picker shows both date and time, allows years from the given date's year through the
     * next one, starts at that date and does not wrap its wheels.
     */
    private TimePickerView getTimeView(Date date, TimePickerView.OnTimeSelectListener listener) {
        TimePickerView timePickerView = new TimePickerView(this, TimePickerView.Type.ALL);
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(date);
        timePickerView.setRange(startDate.get(Calendar.YEAR), startDate.get(Calendar.YEAR) + 1);
        timePickerView.setTime(date);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setOnTimeSelectListener(listener);
        return timePickerView;
    }


}
