/*
 * Runs the comment panel of a draft detail screen. It loads the draft's comments five per page,
 * shows them in a ListView through CommentAdapter, and posts new text comments or press-and-hold
 * voice recordings. Each loaded page first passes through cacheVoice, which resolves voice entries
 * one at a time before the list changes. A new comment is appended to curComments and shown at
 * once; the server's answer from addComment is then passed to the adapter as a status code.
 * Recording is coordinated by the touch listener, a timing thread and a Handler through the static
 * RECODE_STATE and recodeTime fields. setDraftId must follow onCreateView, because it touches
 * views and every query and post uses the draft id.
 */
package com.calbedor.mobileediting.View.Fragment;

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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.CommentDataEntity;
import com.calbedor.mobileediting.Entity.MasReturnEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.GlobalInfo;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Storage.MasVoiceService;
import com.calbedor.mobileediting.Util.AudioRecorder;
import com.calbedor.mobileediting.Util.KeyBoardUtils;
import com.calbedor.mobileediting.View.Activity.DraftDetailActivity;
import com.calbedor.mobileediting.View.Adapter.CommentAdapter;
import com.calbedor.mobileediting.View.CustomeView.EmojiInputFilter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import renvovik.utils.TextUtil;
import renvovik.view.CCPEditText;

import org.json.JSONObject;

/**
 * Serves as the click listener for all of its clickable views and dispatches on the view id in
 * onClick.
 */
public class Fragment_MyMsg extends BaseFragment implements View.OnClickListener {

    private View mRootView;
    private DraftDetailActivity draftDetailActivity;

    /**
     * True while the comment list panel is open; showComment and hideComment set it, and
     * isCommentShow reports it.
     */
    private boolean commentShow = false;
    /**
     * Page number sent by the next queryComments; starts at 1 and grows only while the server
     * reports more items and pages.
     */
    private int commentCurPage = 1;
    /**
     * Current page reported by the last successful query; compared with commentCurPage to decide
     * whether a page is prepended.
     */
    private int dataPage = 1;
    /**
     * Backing list shared with the adapter; new comments are appended at the end and older pages
     * are inserted at the front.
     */
    private List<CommentDataEntity> curComments = null;

    private LinearLayout conversation_historyLi;
    private ListView listMyHistory;
    private LinearLayout myMsg_li;

    private ImageView ivVoice;

    private LinearLayout liEditLan;
    private RelativeLayout reVoice;
    private SwipeRefreshLayout myMsg_swipe;

    private ImageView editKeyboard;

    private Button btnSendComment;
    private CCPEditText etComment;

    private Chronometer mRecord_time;
    private ImageView mVoiceRecord;


    private AudioRecorder mr;
    private volatile Thread recordThread;
    /**
     * Holds RECORD_NO, RECORD_ING or RECODE_ED. It is static, so every instance shares it, and
     * volatile because the timing thread reads it while the UI thread writes it.
     */
    private static volatile int RECODE_STATE = 0;
    /**
     * Grows by 0.1 per second of recording, so a 4-second hold leaves about 0.4; makeVoiceComment
     * multiplies by 10 to get seconds.
     */
    private static volatile float recodeTime = 0.0f;

    private static int RECORD_NO = 0;
    private static int RECORD_ING = 1;
    private static int RECODE_ED = 2;
    private boolean isMove = false;
    /**
     * Limit in recodeTime units, so 6.1 is about 61 seconds; a value of 0 disables the limit in
     * ImgThread.
     */
    private static double MAX_TIME = 6.1;
    private static final String RECORDPATH = "/mnt/sdcard/mlf/trsmlf/";
    /**
     * Suffix for recording file names, incremented once per recording by scanOldFile.
     */
    private int VoiceNum = 0;
    private ProgressDialog mProgressDialog = null;

    /**
     * File path of the current recording; scanOldFile sets it before each AudioRecorder is
     * created.
     */
    private String voicePath = "";

    private String mDraftId;
    /**
     * Set once a query has finished caching voices; after that, showComment no longer reloads.
     */
    private boolean commentDataComplet = false;

    private CommentAdapter commentAdapter;
    private RelativeLayout reComment;
    private RelativeLayout commentdown;
    /**
     * Last comment built by makeTextComment or makeVoiceComment; addComment's success path writes
     * to this field.
     */
    private CommentDataEntity newComment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, but initView still runs every time.
        // That re-binds the listeners; curComments is created only on the first run.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_comment, container, false);
        }
        draftDetailActivity = (DraftDetailActivity) getActivity();
        initView();
        return mRootView;
    }


    public void initView() {
        if (curComments == null) {
            curComments = new ArrayList<CommentDataEntity>();
        }
        conversation_historyLi = (LinearLayout) mRootView.findViewById(R.id.conversation_historyLi);
        listMyHistory = (ListView) mRootView.findViewById(R.id.listMyHistory);

        ivVoice = (ImageView) mRootView.findViewById(R.id.ivVoice);
        ivVoice.setOnClickListener(this);

        liEditLan = (LinearLayout) mRootView.findViewById(R.id.liEditLan);
        reVoice = (RelativeLayout) mRootView.findViewById(R.id.reVoice);
        editKeyboard = (ImageView) mRootView.findViewById(R.id.editKeyboard);
        editKeyboard.setOnClickListener(this);


        mVoiceRecord = (ImageView) mRootView.findViewById(R.id.mVoiceRecord);
        mVoiceRecord.setOnTouchListener(recodeOnTouchListener);
        mRecord_time = (Chronometer) mRootView.findViewById(R.id.record_chronometer);

        btnSendComment = (Button) mRootView.findViewById(R.id.sendComment_btn);
        btnSendComment.setOnClickListener(this);
        etComment = (CCPEditText) mRootView.findViewById(R.id.comment_content_et);

        // setFilters replaces the whole filter array, so any length filter from the layout no
        // longer applies to this field.
        etComment.setFilters(new InputFilter[]{new EmojiInputFilter()});

        myMsg_swipe = (SwipeRefreshLayout) mRootView.findViewById(R.id.myMsg_swipe);
        // Pull-to-refresh requests the page in commentCurPage, which is how older pages are
        // fetched.
        myMsg_swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryComments();
            }
        });

        myMsg_li = (LinearLayout) mRootView.findViewById(R.id.myMsg_li);

        reComment = (RelativeLayout) mRootView.findViewById(R.id.commentmenue_re);
        reComment.setOnClickListener(this);

        commentdown = (RelativeLayout) mRootView.findViewById(R.id.commentdown);
        commentdown.setOnClickListener(this);

    }

    public void setDraftId(String draftId, boolean isPopup) {
        mDraftId = draftId;
        // In popup mode nothing is loaded here; the first showComment loads the list instead.
        if (!isPopup) {
            reComment.setVisibility(View.VISIBLE);
            queryComments();
        }
    }

    public boolean isCommentShow() {
        return commentShow;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendComment_btn:
                makeTextComment();
                break;
            case R.id.ivVoice:
                showVoice();
                break;
            case R.id.editKeyboard:
                hideVoice();
                break;
            case R.id.commentmenue_re:
                showComment();
                break;
            case R.id.commentdown:
                hideComment();
        }

    }

    public void makeTextComment() {
        String commentStr = etComment.getText().toString();
        // The text is dropped silently when it is empty or is exactly one to five newlines; six
        // newlines, or any other text, passes.
        boolean isHaivNewLine = !TextUtil.isEmpty(commentStr) && (!commentStr.equals("\n") && !commentStr.equals("\n\n") && !commentStr.equals("\n\n\n")
                && !commentStr.equals("\n\n\n\n") && !commentStr.equals("\n\n\n\n\n"));
        // True when the text has no '<', '>' or '/'; "a/b", for example, is refused with a toast.
        boolean isFeiFa = !commentStr.contains("<") && !commentStr.contains(">") && !commentStr.contains("/");
        if (isHaivNewLine) {
            if (isFeiFa) {
                // Type "1" marks a text comment; cacheVoice treats only type "2" as a voice.
                newComment = new CommentDataEntity("", "1", GlobalInfo.getLoginUserDetailInfo(getActivity()).getId(), GlobalInfo.getLoginUserName(getActivity()), commentStr, "", "", "***", getTime(), "");
                curComments.add(newComment);
                // The adapter may not exist yet if no query has succeeded, so it is created here
                // on demand.
                if (commentAdapter != null) {
                    commentAdapter.upDataChanged(curComments, 1);
                } else {
                    commentAdapter = new CommentAdapter(getActivity(), curComments, this);
                    listMyHistory.setAdapter(commentAdapter);
                }
                etComment.setText("");
                etComment.clearFocus();
                sendComment(newComment);
                // When the soft keyboard is up, it is closed and the list is kept visible.
                if (draftDetailActivity.isShowInput()) {
                    KeyBoardUtils.closeKeybord(etComment, getContext());
                    showConversasion();
                }
            } else {
                Toast.makeText(getActivity(), "评签中包含非法字符", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void sendComment(CommentDataEntity commentDataEntity) {
        // Only the text, type and duration go to the server; the entity itself is not passed
        // along.
        String commStr = commentDataEntity.getmComment();
        String comtype = commentDataEntity.getmCommType();
        String duration = commentDataEntity.getmDurition();
        addComment(commStr, comtype, duration);
    }

    //获取当前时间字符串
    public String getTime() {
        long time = System.currentTimeMillis();
        // The pattern gives local time to the second.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        String str = simpleDateFormat.format(new Date(time));
        return str;
    }

    public void showVoice() {
        if (draftDetailActivity.isShowInput()) {
            KeyBoardUtils.closeKeybord(etComment, getContext());
            liEditLan.setVisibility(View.GONE);
            // With the keyboard up, the list area is set to three times the history container's
            // height.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, conversation_historyLi.getHeight() * 3);
            myMsg_li.setLayoutParams(linearParams);
            showConversasion();
            reVoice.setVisibility(View.VISIBLE);
        } else {
            liEditLan.setVisibility(View.GONE);
            // Integer math: a 750 px container gives 750 * 40 / 75 = 400 px.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, conversation_historyLi.getHeight() * 40 / 75);
            myMsg_li.setLayoutParams(linearParams);
            reVoice.setVisibility(View.VISIBLE);

        }

    }

    public void hideVoice() {
        // A 750 px container gives 750 * 62 / 75 = 620 px, taller than the voice layout's 400 px.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, conversation_historyLi.getHeight() * 62 / 75);
        myMsg_li.setLayoutParams(linearParams);
        liEditLan.setVisibility(View.VISIBLE);
        reVoice.setVisibility(View.GONE);
    }

    public void showConversasion() {
        myMsg_li.setVisibility(View.VISIBLE);
    }

    public void hideConversasion() {
        myMsg_li.setVisibility(View.GONE);
    }

    public void showComment() {
        // The first opening loads the list; the loading dialog appears only until that query has
        // finished caching voices.
        if (!commentDataComplet) {
            showProgressDialog("正在加载评审列表", true);
            queryComments();
        }
        commentShow = true;
        reComment.setVisibility(View.GONE);
        conversation_historyLi.setVisibility(View.VISIBLE);
    }

    public void hideComment() {
        commentShow = false;
        reComment.setVisibility(View.VISIBLE);
        conversation_historyLi.setVisibility(View.GONE);
    }

    public void makeVoiceComment() {
        // A 3-second recording leaves recodeTime near 0.3, giving 3; the int cast drops any
        // fraction.
        float durition = recodeTime * 10;
        int time = (int) durition;
        newComment = new CommentDataEntity(voicePath, "2", GlobalInfo.getLoginUserDetailInfo(getActivity()).getId(), GlobalInfo.getLoginUserName(getActivity()), "", "***", "", "***", getTime(), "" + time);
        // The entity is captured in a final local because newComment can be replaced by another
        // comment before the upload returns.
        final CommentDataEntity voiceComment = newComment;
        curComments.add(newComment);
        if (commentAdapter != null) {
            commentAdapter.upDataChanged(curComments, 1);
        } else {
            commentAdapter = new CommentAdapter(getActivity(), curComments, this);
            listMyHistory.setAdapter(commentAdapter);
        }
        try {
            // The voice file is uploaded first; the returned id replaces the local path as the
            // comment text before it is posted.
            MasVoiceService.uploadVoice(voicePath, new MasVoiceService.MasServiceListener() {
                @Override
                public void onComplet(String result, String masID) {
                    if (result.equals("ok")) {
                        MasReturnEntity mMas = JSON.parseObject(masID, MasReturnEntity.class);
                        voiceComment.setmComment(mMas.getmMasId());
                        sendComment(voiceComment);
                    } else if (result.equals("erro")) {
                        // Result strings other than "ok" and "erro" leave the list as it is.
                        commentAdapter.upDataChanged(curComments, 3);
                    }
                }

                @Override
                public void onProgress(int progress) {

                }
            });
        } catch (Exception e) {
            // A synchronous upload failure is shown the same way as an "erro" result.
            commentAdapter.upDataChanged(curComments, 3);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, so the
     * timing thread reaches the views only through messages.
     */
    private Handler agreeFavHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Acts only while still recording, so repeated limit messages after the first do
                // nothing.
                if (RECODE_STATE == RECORD_ING) {
                    RECODE_STATE = RECODE_ED;
                    animate(mVoiceRecord, false);
                    // recodeTime is kept here, so the following ACTION_UP sends the recording.
                    try {
                        mr.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    mRecord_time.stop();
                    mRecord_time.setBase(SystemClock.elapsedRealtime());
                    if (recodeTime < 1) {
                        RECODE_STATE = RECORD_NO;
                    }
                }
            }
        }
    };

    void mythread() {
        // Each call replaces recordThread, which makes any older timing thread exit at its next
        // check.
        recordThread = new Thread(ImgThread);
        recordThread.start();
    }

    private Runnable ImgThread = new Runnable() {
        @Override
        public void run() {
            // Reset at the start of every recording, so the limit and duration count from this
            // press.
            recodeTime = 0.0f;
            while (RECODE_STATE == RECORD_ING) {
                // At the limit the loop stops sleeping and keeps asking the handler to stop until
                // RECODE_STATE changes.
                if (recodeTime >= MAX_TIME && MAX_TIME != 0) {
                    agreeFavHandler.sendEmptyMessage(0);
                } else {
                    try {
                        Thread.sleep(1000);
                        // A thread left over from an earlier recording sees it is no longer
                        // recordThread after waking, and ends without adding time.
                        if (Thread.currentThread() != recordThread) {
                            return;
                        }
                        // One tick per second: after 10 seconds recodeTime is about 1.0.
                        recodeTime += 0.1;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    };

    View.OnTouchListener recodeOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A second press while recording is ignored, which keeps one recorder and one
                    // timing thread.
                    if (RECODE_STATE != RECORD_ING) {
                        animate(mVoiceRecord, true);
                        // The file path must be chosen before the recorder is created with
                        // voicePath.
                        scanOldFile();
                        RECODE_STATE = RECORD_ING;
                        mr = new AudioRecorder(voicePath);
                        try {
                            mr.start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The chronometer is rebased so it shows time elapsed from this press.
                        mRecord_time.setBase(SystemClock.elapsedRealtime());
                        mRecord_time.start();
                        mythread();

                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancelled gesture is dropped like one that left the button.
                    isMove = true;
                case MotionEvent.ACTION_UP:
                    animate(mVoiceRecord, false);
                    mRecord_time.stop();
                    mRecord_time.setBase(SystemClock.elapsedRealtime());
                    // After an automatic stop at the limit, the state is already RECODE_ED and the
                    // recorder is not stopped twice.
                    if (RECODE_STATE == RECORD_ING) {
                        RECODE_STATE = RECODE_ED;
                        try {
                            mr.stop();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A release before the first one-second tick leaves recodeTime at 0, so
                    // nothing is sent.
                    if (recodeTime < 0.1 || isMove) {
                        //录制过短或手指已移出，不发送
                    } else {
                        makeVoiceComment();
                    }
                    // Cleared only here, so once the finger leaves the button the gesture stays
                    // cancelled even if it returns.
                    isMove = false;
                    break;
                case MotionEvent.ACTION_MOVE://手指移出按钮区域则取消发送
                    // With a 200 px wide button, a finger at x = 210 or at y = -61 cancels the
                    // send.
                    if (event.getX() <= 0 || event.getY() <= -60 || event.getX() >= mVoiceRecord.getWidth()) {
                        isMove = true;
                    }
                    break;
            }
            // Consuming ACTION_DOWN by returning true is what delivers the later MOVE and UP
            // events to this listener.
            return true;
        }
    };

    public void scanOldFile() {
        File file;
        // Successive recordings use voice0.amr, voice1.amr and so on; an existing file with that
        // name is deleted first.
        file = new File(RECORDPATH + "voice" + (VoiceNum++) + ".amr");
        if (file.exists()) {
            file.delete();
        }
        voicePath = file.getPath();
    }

    private void animate(ImageView icon, boolean x) {
        // Starting sets the animation-list drawable, then restarts it from its first frame if it
        // is not already running.
        if (x) {
            icon.setImageResource(R.drawable.comment_voicebtn_animation_list);
        }
        Drawable drawable = icon.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable ad = (AnimationDrawable) drawable;
            if (ad.isRunning()) {
                if (!x) {
                    ad.stop();
                }
            } else {
                if (x) {
                    ad.stop();
                    ad.start();
                }
            }
            // Stopping restores the static voice2 image, but only when the current drawable was an
            // animation.
            if (!x) {
                icon.setImageResource(R.drawable.voice2);
            }
        }
    }

    public void addComment(String comment, String type, String duration) {
        // The adapter is told the result with status 3 on any failure and status 2 on success,
        // then the list scrolls to its last row.
        APIService.addComment(mDraftId, comment, type, duration, new APIRequestListener() {
            @Override
            public void onSuccessful(Object result) {
                String res = (String) result;
                try {
                    JSONObject jObj = new JSONObject(res);
                    String isSuc = jObj.getString("ISSUCCESS");
                    // getString throws when ISSUCCESS is missing, and the catch below treats that
                    // as a failure.
                    if (isSuc.equals("false")) {
                        commentAdapter.upDataChanged(curComments, 3);
                        listMyHistory.smoothScrollToPosition(commentAdapter.getCount() - 1);
                    } else {
                        // Writes to newComment, the comment built most recently, not necessarily
                        // the one this request sent.
                        newComment.setmDocTitle("");
                        commentAdapter.upDataChanged(curComments, 2);
                        listMyHistory.smoothScrollToPosition(commentAdapter.getCount() - 1);
                    }
                } catch (Exception e) {
                    commentAdapter.upDataChanged(curComments, 3);
                    listMyHistory.smoothScrollToPosition(commentAdapter.getCount() - 1);
                }
            }

            @Override
            public void onError(int errorCode, Exception exception) {
                commentAdapter.upDataChanged(curComments, 3);
                listMyHistory.smoothScrollToPosition(commentAdapter.getCount() - 1);
            }
        });
    }


    public void queryComments() {
        // Requests five comments per page; Integer.parseInt throws NumberFormatException if
        // mDraftId is not numeric.
        APIService.queryComments(commentCurPage, 5, Integer.parseInt(mDraftId), new APIRequestListener<PagerEntity<CommentDataEntity>>() {
            @Override
            public void onSuccessful(final PagerEntity<CommentDataEntity> result) {
                myMsg_swipe.setRefreshing(false);
                dataPage = result.getPagerInfo().getCurrPage();
                List<CommentDataEntity> temp = result.getDraftList();
                // Voice comments are resolved before anything is shown; the list passed on may be
                // shorter than the page.
                cacheVoice(temp, 0, new onGetDownloadUrlRetrunListener() {
                    @Override
                    public void onComplet(List<CommentDataEntity> comments) {
                        commentDataComplet = true;
                        dismissProgressDialog();
                        // With 12 items and 3 pages, commentCurPage moves from 1 to 2 after the
                        // first load while fewer than 12 are held.
                        if (curComments.size() < result.getPagerInfo().getItemCount() && commentCurPage <= result.getPagerInfo().getPageCount()) {
                            commentCurPage++;
                        }
                        // On the first load, the page is reversed by sortDate and a new adapter is
                        // made, selecting the last row.
                        if (curComments.size() == 0) {
                            curComments = sortDate(comments);
                            commentAdapter = new CommentAdapter(getActivity(), curComments, Fragment_MyMsg.this);
                            listMyHistory.setAdapter(commentAdapter);
                            listMyHistory.setSelection(curComments.size() - 1);
                        } else {
                            // A page [A, B, C] inserted one item at a time at index 0 ends up as
                            // C, B, A in front of the existing rows, the same order sortDate
                            // gives.
                            if (dataPage < commentCurPage) {
                                for (int i = 0; i < comments.size(); i++) {
                                    curComments.add(0, comments.get(i));
                                }
                            }
                            commentAdapter.upDate(curComments);
                        }
                    }
                });

            }

            @Override
            public void onError(int errorCode, Exception exception) {
                myMsg_swipe.setRefreshing(false);
                dismissProgressDialog();
                Toast.makeText(getActivity(), "评签列表加载失败，请重试", Toast.LENGTH_SHORT).show();
                Log.e("tag", errorCode + "==code" + exception.getMessage() + "==msg");
            }
        });
    }

    /**
     * Returns a new list in reverse order and leaves the argument unchanged: [A, B, C] becomes [C,
     * B, A].
     */
    public List<CommentDataEntity> sortDate(List<CommentDataEntity> comments) { //倒序排列
        List<CommentDataEntity> temps = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            CommentDataEntity comment = comments.get(i);
            temps.add(comment);
        }
        return temps;
    }

    public void cacheVoice(final List<CommentDataEntity> comments, final int index, final onGetDownloadUrlRetrunListener listener) {
        // An empty list, or the end of the walk, completes at once; each path through the chain
        // reaches the listener exactly once.
        if (index >= comments.size()) {
            listener.onComplet(comments);
        } else {
            final CommentDataEntity commentDataEntity = comments.get(index);
            // Type "2" entries count as voices unless the text ends with "mp4"; those and all
            // other types are kept unchanged.
            boolean isVoice = commentDataEntity.getmCommType().equals("2") && !commentDataEntity.getmComment().endsWith("mp4");//录音
            if (isVoice) {
                String filePath = commentDataEntity.getmComment();
                if (!filePath.equals("")) {
                    // The comment text must be a numeric id here, or Integer.parseInt throws.
                    MasVoiceService.getVoiceDownloadUrl(Integer.parseInt(filePath), new MasVoiceService.MasServiceListener() {
                        @Override
                        public void onComplet(String result, String masID) {
                            if (result.equals("ok")) {
                                // On success, the second callback argument replaces the id as the
                                // comment text.
                                commentDataEntity.setmComment(masID);
                                cacheVoice(comments, index + 1, listener);
                            } else {
                                comments.remove(commentDataEntity);
                                // 移除后同一下标即为下一条
                                cacheVoice(comments, index, listener);
                            }
                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
                } else {
                    // A voice entry with empty text is kept and skipped.
                    cacheVoice(comments, index + 1, listener);
                }
            } else {
                cacheVoice(comments, index + 1, listener);
            }
        }
    }

    /**
     * Completion callback for cacheVoice; it receives the same list object, with failed voice
     * entries removed.
     */
    interface onGetDownloadUrlRetrunListener {
        void onComplet(List<CommentDataEntity> comments);
    }
}
