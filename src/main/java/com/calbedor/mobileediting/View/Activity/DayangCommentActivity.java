/*
 * Shows and adds review comments for one compose page, as text or as recorded voice. On start it
 * fetches comments a page at a time and turns each voice comment's stored id into a download URL
 * through cacheVoice before the list changes. Each pull-to-refresh asks for the page in
 * commentCurPage and puts older rows on top. A new comment is added to the list at once with
 * adapter state 1, then marked 2 or 3 when the server answers. Voice input uses press-and-hold: a
 * background thread counts time while the static recording state stays on, and a main-thread
 * handler ends recording at the time limit.
 */
package com.calbedor.mobileediting.View.Activity;

import android.app.ProgressDialog;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputFilter;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.ComposePageEntity;
import com.calbedor.mobileediting.Entity.DaYangCommentDataEntity;
import com.calbedor.mobileediting.Entity.MasReturnEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.GlobalInfo;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Storage.MasVoiceService;
import com.calbedor.mobileediting.Util.AudioRecorder;
import com.calbedor.mobileediting.Util.KeyBoardUtils;
import com.calbedor.mobileediting.Util.VoicePlayUtil;
import com.calbedor.mobileediting.View.Adapter.DaYangCommentAdapter;
import com.calbedor.mobileediting.View.CustomeView.EmojiInputFilter;
import com.calbedor.mobileediting.View.CustomeView.SoftKeyboardStateHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import renvovik.utils.TextUtil;
import renvovik.view.CCPEditText;

public class DayangCommentActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTitle;
    private SwipeRefreshLayout myMsg_swipe;
    private ImageView editKeyboard, ivVoice, mVoiceRecord;
    private ListView listMyHistory;
    private LinearLayout liEditLan, liRoot;// 文字和语音布局
    private RelativeLayout reVoice;// 语音布局
    private DaYangCommentAdapter commentAdapter;
    /**
     * Page whose comments are shown, taken from saved state first and then from the intent; its
     * numeric info id and file path go into every query and add call.
     */
    private ComposePageEntity mTargetComposePage = null;
    private CCPEditText etComment;
    private Button btnSendComment;
    /**
     * Path of the current recording file; scanOldFile sets it on each press, and both the recorder
     * and the upload read it.
     */
    private String voicePath = "";
    /**
     * Counter for recording file names, so within one activity instance the files are voice0.amr,
     * voice1.amr and so on.
     */
    private int VoiceNum = 0;
    private static final String RECORDPATH = "/mnt/sdcard/mlf/trsmlf/";
    // 录音相关
    private Chronometer record_chronometer; // chronometer控件
    /**
     * Compared with recodeTime, which gains 0.1 per second of recording, so 6.1 allows about 61
     * seconds.
     */
    private static double MAX_TIME = 6.1d; // 录音的最长时间
    /**
     * Static, so recodeTime and RECODE_STATE are shared by every instance of this activity; 0.5
     * here means about five seconds recorded.
     */
    private static float recodeTime = 0.0f; // 录音的时间
    private static int RECODE_STATE = 0; // 录音的状态
    private static int RECORD_ING = 1; // 正在录音
    private static int RECODE_ED = 2; // 完成录音
    private static int RECORD_NO = 0; // 没有录音
    private AudioRecorder mr;
    private Thread recordThread;
    /**
     * Next page number to request; it only grows, in queryComments.
     */
    private int commentCurPage = 1;
    /**
     * Page number the server reported in the last response; queryComments puts rows on top only
     * when it is below commentCurPage.
     */
    private int dataPage = 1;
    /**
     * Latest comment composed here; the upload and add callbacks update this field.
     */
    private DaYangCommentDataEntity newComment;
    private List<DaYangCommentDataEntity> curComments = null;
    /**
     * Kept current by the keyboard listener in onCreate and used to decide whether the keyboard
     * must be closed.
     */
    private boolean isShowInput = false;
    /**
     * Set when the finger leaves the record button during a press, which cancels sending that
     * recording.
     */
    private boolean isMove = false;
    private ProgressDialog mProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // The saved bundle wins over the intent; both use the class name of ComposePageEntity as
        // key.
        if (savedInstanceState != null) {
            mTargetComposePage = (ComposePageEntity) savedInstanceState.getSerializable(ComposePageEntity.class.getName());
        }
        if (mTargetComposePage == null) {
            mTargetComposePage = (ComposePageEntity) getIntent().getSerializableExtra(ComposePageEntity.class.getName());
        }
        liRoot = (LinearLayout) findViewById(R.id.myShapeLi);
        new SoftKeyboardStateHelper(liRoot)
                .addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
                    @Override
                    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                        Log.e("tag", "打开了");
                        isShowInput=true;
                    }

                    @Override
                    public void onSoftKeyboardClosed() {
                        // 关闭键盘响应的事件
                        isShowInput=false;
                        Log.e("tag", "关闭了");
                    }
                });
        initView();
        // Dismissed in both callbacks of queryComments; on success only after every voice URL is
        // resolved.
        showProgressDialog("正在加载评签列表",false);
        queryComments();
    }

    public void initView() {
        // Created before the first query, so a size of 0 marks the first load in queryComments.
        curComments = new ArrayList<>();
        ivBack = (ImageView) findViewById(R.id.iv_contacts_topBack);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_contactsTitle);
        tvTitle.setText(getResources().getString(R.string.comment));
        myMsg_swipe = (SwipeRefreshLayout) findViewById(R.id.dayang_myMsg_swipe);
        // Each pull loads the page in commentCurPage, which the previous success moved forward.
        myMsg_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                queryComments();
            }
        });
        listMyHistory = (ListView) findViewById(R.id.dayang_listMyHistory);
        record_chronometer = (Chronometer) findViewById(R.id.dayang_record_chronometer);
        mVoiceRecord = (ImageView) findViewById(R.id.dayang_mVoiceRecord);
        // Press-and-hold recording is handled entirely by recodeOnTouchListener.
        mVoiceRecord.setOnTouchListener(recodeOnTouchListener);
        ivVoice = (ImageView) findViewById(R.id.dayang_ivVoice);
        ivVoice.setOnClickListener(this);
        editKeyboard = (ImageView) findViewById(R.id.dayang_editKeyboard);
        editKeyboard.setOnClickListener(this);
        btnSendComment = (Button) findViewById(R.id.dayang_sendComment_btn);
        btnSendComment.setOnClickListener(this);
        liEditLan = (LinearLayout) findViewById(R.id.dayang_liEditLan);
        reVoice = (RelativeLayout) findViewById(R.id.dayang_reVoice);
        etComment = (CCPEditText) findViewById(R.id.dayang_comment_content_et);
        etComment.setFilters(new InputFilter[] { new EmojiInputFilter()});//特殊字符过滤器

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_contacts_topBack:
                // Stops any voice playback before closing, as onBackPressed does.
                VoicePlayUtil.stopPlay();
                finish();
                break;
            case R.id.dayang_editKeyboard:
                hideVoice();
                break;
            case R.id.dayang_ivVoice:
                showVoice();
                break;
            case R.id.dayang_sendComment_btn:
                makeTextComment();
                break;
            default:
                break;
        }
    }

    /**
     * Both branches switch to the voice panel; the keyboard is closed first only when it is open.
     */
    public void showVoice() {
        if(isShowInput){
            KeyBoardUtils.closeKeybord(etComment,this);
            liEditLan.setVisibility(View.GONE);
            reVoice.setVisibility(View.VISIBLE);
        }else {
            liEditLan.setVisibility(View.GONE);
            reVoice.setVisibility(View.VISIBLE);
        }
    }

    public void hideVoice() {
        liEditLan.setVisibility(View.VISIBLE);
        reVoice.setVisibility(View.GONE);
    }

    public void makeTextComment() {
        String tEditString = etComment.getText().toString();
        // Empty text, or one to five bare newlines, is dropped without a message; six newlines
        // would pass.
        if (TextUtil.isEmpty(tEditString) || tEditString.equals("\n")||tEditString.equals("\n\n")||tEditString.equals("\n\n\n")||tEditString.equals("\n\n\n\n")||tEditString.equals("\n\n\n\n\n")) {
            return;
        }
        // Any <, > or / rejects the whole text with a toast and leaves it in the field.
        if (tEditString.contains("<") ||tEditString.contains(">")||tEditString.contains("/")) {
            Toast.makeText(this, "评签中包含非法字符", Toast.LENGTH_SHORT).show();
            return;
        }
        // Type "1" marks a text comment; the entry is shown before the server confirms it.
        newComment = new DaYangCommentDataEntity("", "", "", GlobalInfo.getLoginUserName(this), "", tEditString, mTargetComposePage.getDyFilePath(), "", "1", "***", GlobalInfo.getLoginUserDetailInfo(this).getId(), getTime());
        curComments.add(newComment);
        if (commentAdapter != null) {
            // State 1 marks a newly added comment; addComment or the upload later sets 2 on
            // success or 3 on failure.
            commentAdapter.upDataChanged(curComments, 1);
        } else {
            // The adapter is made here only if no load has created one yet.
            commentAdapter = new DaYangCommentAdapter(this, curComments, this);
            listMyHistory.setAdapter(commentAdapter);
        }
        etComment.setText("");
        etComment.clearFocus();
        sendComment(newComment);
        if(isShowInput){
            KeyBoardUtils.closeKeybord(etComment,this);
        }
    }

    public void sendComment(final DaYangCommentDataEntity commentDataEntity) {
        addComment(commentDataEntity.getmReviewContent(), commentDataEntity.getmRviewType(), commentDataEntity.getmDurition());
    }

    /**
     * Formats the current time as year-month-day hours:minutes:seconds in the device's default
     * time zone.
     */
    public String getTime(){
        long time=System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d1 = new Date(time);
        String t1 = format.format(d1);
        return t1;
    }
    /**
     * 用户点击完成录音按钮
     */
    public void makeVoiceComment() {
        // recodeTime gains 0.1 per second, so times 10 gives seconds: about three seconds gives
        // recodeTime of about 0.3 and tTime 3. The cast drops any fraction.
        final int tTime = (int) (recodeTime * 10);
        // Type "2" marks a voice comment; its content starts as the local file and is replaced by
        // the server id after upload.
        newComment = new DaYangCommentDataEntity(voicePath, "", "", GlobalInfo.getLoginUserName(this), tTime + "", "", "***", mTargetComposePage.getDyFilePath(), "2", "***", GlobalInfo.getLoginUserDetailInfo(this).getId(),getTime());
        curComments.add(newComment);
        if (commentAdapter != null) {
            commentAdapter.upDataChanged(curComments, 1);
        } else {
            commentAdapter = new DaYangCommentAdapter(this, curComments, this);
            listMyHistory.setAdapter(commentAdapter);
        }
        try {
            // The add request is made only once the upload answers "ok"; "erro" or a thrown
            // exception marks the entry with state 3 and nothing is sent.
            MasVoiceService.uploadVoice(voicePath, new MasVoiceService.MasServiceListener() {
                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onComplet(String type, String file) {
                    if (type.equals("ok")) {
                        // The upload answer is JSON, and its parsed id becomes the content that
                        // addComment sends.
                        MasReturnEntity mMasReturnEntity = JSON.parseObject(file, MasReturnEntity.class);
                        newComment.setmReviewContent(mMasReturnEntity.getmMasId());
                        sendComment(newComment);
                    } else if (type.equals("erro")) {
                        commentAdapter.upDataChanged(curComments, 3);
                    }
                }
            });
        } catch (Exception e) {
            commentAdapter.upDataChanged(curComments, 3);
        }

    }
    /**
     * Handles press, drag and release on the record button; returning true keeps the move and up
     * events of the same gesture coming here.
     */
    View.OnTouchListener recodeOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:// 按住录音
                    // A second down while recording is ignored, so only one recorder runs at a
                    // time.
                    if (RECODE_STATE != RECORD_ING) {
                        animate(mVoiceRecord, true);
                        // Picks a fresh file path before the recorder is built with it.
                        scanOldFile();
                        RECODE_STATE = RECORD_ING;
                        mr = new AudioRecorder(voicePath);
                        try {
                            mr.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If the recorder fails to start, state and time are reset and neither
                            // the chronometer nor the thread is started.
                            RECODE_STATE = RECORD_NO;
                            recodeTime = 0;
                            break;
                        }
                        record_chronometer.setBase(SystemClock
                                .elapsedRealtime());
                        record_chronometer.start();
                        // Starts the timing thread, which loops while RECODE_STATE stays
                        // RECORD_ING.
                        mythread();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:// 移动
                    // Moving past the button's left or right edge, or more than 60 px above its
                    // top, cancels the send; recording goes on until release.
                    if (event.getX() <= 0 || event.getY() <= -60 || event.getX() >= mVoiceRecord.getWidth()) {
                        isMove = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:// 抬起
                    animate(mVoiceRecord, false);
                    record_chronometer.stop();
                    record_chronometer.setBase(SystemClock.elapsedRealtime());
                    // Stops the recorder only if the handler has not already ended it at the time
                    // limit.
                    if (RECODE_STATE == RECORD_ING) {
                        RECODE_STATE = RECODE_ED;
                        try {
                            mr.stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // 小于一秒不发送
                    if (recodeTime >= 0.1 && !isMove) {
                        makeVoiceComment();
                    }
                    isMove = false;
                    break;

                default:
                    break;
            }
            return true;
        }

    };
    private Runnable ImgThread = new Runnable() {

        @Override
        public void run() {
            // Each recording's count starts from zero.
            recodeTime = 0.0f;
            while (RECODE_STATE == RECORD_ING) {
                // At the limit it posts message 0 to the main thread; a MAX_TIME of 0 would turn
                // the limit off.
                if (recodeTime >= MAX_TIME && MAX_TIME != 0) {
                    imgHandle.sendEmptyMessage(0);
                } else {
                    try {
                        // One second of sleep per 0.1 step, so recodeTime runs at a tenth of real
                        // seconds.
                        Thread.sleep(1000);
                        recodeTime += 0.1;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt from mythread ends this loop.
                        return;
                    }
                }
            }
        }

        // Created with the activity's field initialisers on the main thread, so handleMessage runs
        // there and can touch views.
        Handler imgHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // 录音到最大时间
                        if (RECODE_STATE == RECORD_ING) {
                            RECODE_STATE = RECODE_ED;
                            animate(mVoiceRecord, false);
                            try {
                                mr.stop();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            record_chronometer.stop();
                            record_chronometer.setBase(SystemClock
                                    .elapsedRealtime());
                            // Sends before recodeTime is cleared, so the duration is read first.
                            if (!isMove) {
                                makeVoiceComment();
                            }
                            // Clearing the time and setting RECORD_NO means the later finger
                            // release neither stops the recorder again nor, with recodeTime below
                            // 0.1, sends a second comment.
                            recodeTime = 0;
                            if (recodeTime < 1) {
                                RECODE_STATE = RECORD_NO;
                            }
                        }
                        break;
                }
            }
        };
    };

    // 启动录音线程
    void mythread() {
        // Interrupting the old thread makes its sleep throw, and that thread returns.
        if (recordThread != null) {
            recordThread.interrupt();
        }
        recordThread = new Thread(ImgThread);
        recordThread.start();
    }

    public void scanOldFile() {
        // Example: with VoiceNum 2 the file is voice2.amr under RECORDPATH, and VoiceNum becomes
        // 3.
        File file = new File(RECORDPATH + "voice" + VoiceNum++ + ".amr");
        // Deletes a leftover file of the same name, since numbering starts again at 0 in each new
        // activity instance.
        if (file.exists()) {
            file.delete();
        }
        voicePath = file.getPath();
    }

    private void animate(ImageView imageView, boolean isRecord) {
        // Starting swaps in the animation list; stopping keeps whatever drawable is set.
        if (isRecord)
            imageView.setImageResource(R.drawable.comment_voicebtn_animation_list);
        Drawable drawable = imageView.getDrawable();
        if (!(drawable instanceof AnimationDrawable)) {
            // A drawable that is not an AnimationDrawable is left alone, and the idle image below
            // is then not set either.
            return;
        }
        AnimationDrawable animation = (AnimationDrawable) drawable;
        if (animation.isRunning()) {
            if (!isRecord)
                animation.stop();
        } else {
            if (isRecord) {
                // Stopping before starting restarts the frames from the first one.
                animation.stop();
                animation.start();
            }
        }
        if (!isRecord)
            imageView.setImageResource(R.drawable.voice2);
    }

    public void queryComments() {
        // Asks for 5 comments of page commentCurPage; the page info id must parse as an int, or
        // parseInt throws before any request.
        APIService.queryDaYangComment(commentCurPage ,5, Integer.parseInt(mTargetComposePage.getComposePageInfoId()), new APIRequestListener<PagerEntity<DaYangCommentDataEntity>>() {
            @Override
            public void onSuccessful(final PagerEntity<DaYangCommentDataEntity> entity) {
                myMsg_swipe.setRefreshing(false);
                dataPage=entity.getPagerInfo().getCurrPage();
                List<DaYangCommentDataEntity> data=entity.getDraftList();
                // Voice ids are resolved one entry at a time before the list changes.
                cacheVoice(data,0, new onGetDownloadUrlRetrunListener() {
                    @Override
                    public void onComplet(List<DaYangCommentDataEntity> data) {
                        dismissProgressDialog();
                        //评签下拉刷新翻页需求
                        if(curComments.size() < entity.getPagerInfo().getItemCount() && commentCurPage<=entity.getPagerInfo().getPageCount()){
                            commentCurPage++;
                        }
                        if(curComments.size() == 0){
                            // On the first load the page is reversed so the first server row ends
                            // up last, and the list scrolls to the bottom.
                            curComments=sortDate(data);
                            commentAdapter=new DaYangCommentAdapter(DayangCommentActivity.this,curComments,DayangCommentActivity.this);
                            listMyHistory.setAdapter(commentAdapter);
                            listMyHistory.setSelection(curComments.size()-1);
                        }else {
                            // A response whose page is not below commentCurPage adds nothing; the
                            // list is only redrawn.
                            if(dataPage < commentCurPage){
                                for(int i=0;i<data.size();i++){
                                    // Inserting each row at index 0 reverses them: rows a, b, c
                                    // become c, b, a above the old entries, the same order
                                    // sortDate gives.
                                    curComments.add(0,data.get(i));
                                }
                            }
                            commentAdapter.upDate(curComments);
                        }
                    }
                });
            }

            @Override
            public void onError(int responseCode, Exception e) {
                dismissProgressDialog();
                myMsg_swipe.setRefreshing(false);
                Log.e("tag", responseCode + "==code" + e.getMessage() + "==msg");
            }
        });
    }

    public void addComment(String content,String type,String durition) {
        APIService.addDaYangComment(Integer.parseInt(mTargetComposePage.getComposePageInfoId()),mTargetComposePage.getDyFilePath(),content,type,durition, new APIRequestListener() {
            @Override
            public void onSuccessful(Object dataEntity) {
                // A successful answer that is an empty string counts as failure (state 3);
                // anything else is success (state 2). The list scrolls to the end either way.
                if (((String) dataEntity).equals("")) {
                    commentAdapter.upDataChanged(curComments, 3);
                    listMyHistory.smoothScrollToPosition(commentAdapter.getCount() - 1);
                } else {
                    newComment.setmPageId("");
                    commentAdapter.upDataChanged(curComments, 2);
                    listMyHistory.smoothScrollToPosition(commentAdapter.getCount() - 1);
                }
            }

            @Override
            public void onError(int responseCode, Exception e) {
                // A failed request marks state 3 but does not scroll.
                commentAdapter.upDataChanged(curComments, 3);
            }
        });
    }

    /**
     * Walks data from index i, calling itself for each next step, and hands the list to the
     * listener once every entry is done. Only type "2" entries whose content does not end in "mp4"
     * and is not empty are looked up, as a numeric id.
     */
    public void cacheVoice(final List<DaYangCommentDataEntity> data,final int i, final onGetDownloadUrlRetrunListener listener) {
        if(i >= data.size()){
            listener.onComplet(data);
        }else {
            final DaYangCommentDataEntity commentDataEntity=data.get(i);
            if(commentDataEntity.getmRviewType().equals("2") && !commentDataEntity.getmReviewContent().endsWith("mp4")){
                String masId=commentDataEntity.getmReviewContent();
                if(!masId.equals("")){
                    MasVoiceService.getVoiceDownloadUrl(Integer.parseInt(masId), new MasVoiceService.MasServiceListener() {
                        @Override
                        public void onProgress(int progress) {

                        }

                        @Override
                        public void onComplet(String type,String file) {
                            if(type.equals("ok")){
                                // Replaces the id with the returned URL, then moves on to the next
                                // index.
                                commentDataEntity.setmReviewContent(file);
                                cacheVoice(data, i + 1, listener);
                            }else {
                                // An entry whose URL cannot be fetched is dropped from the list
                                // that is shown.
                                data.remove(commentDataEntity);
                                // 删除后同一下标已是下一条
                                cacheVoice(data, i, listener);
                            }
                        }
                    });
                }else {
                    // An empty id stays as it is and is skipped.
                    cacheVoice(data, i + 1, listener);
                }
            }else {
                cacheVoice(data,i + 1,listener);
            }
        }
    }

    /**
     * Returns a new list in reverse order and leaves the input unchanged; [a, b, c] gives [c, b,
     * a].
     */
    public List<DaYangCommentDataEntity> sortDate(List<DaYangCommentDataEntity> data){
        List<DaYangCommentDataEntity> results=new ArrayList<>();
        for(int i=data.size()-1;i>=0;i--){
            results.add(data.get(i));
        }
        return results;
    }
    /**
     * cacheVoice calls this with the same list after its walk, minus the entries whose lookup
     * failed.
     */
    interface onGetDownloadUrlRetrunListener {
        void onComplet(List<DaYangCommentDataEntity> data);
    }

    @Override
    public void onBackPressed() {
        // Stops playback before finishing, so audio does not keep playing after the screen closes.
        VoicePlayUtil.stopPlay();
        finish();
    }
}
