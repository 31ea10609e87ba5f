/*
 * Shows one reminder, either an information entity or a task entity, passed in as a Parcelable
 * through the launching Intent or restored from saved state under the BaseRemindEntity class name.
 * The brief entity is drawn at once. getRemindDetail then fetches the matching detail entity and
 * draws it again through the same initBriefInformation path. When the content is audio and a
 * detail entity has arrived, initVoiceController creates one MasMediaPlayer and links it to the
 * MediaController view both ways: player events set the controller's status, and play clicks or
 * seek-bar drags call the player. The player is paused in onStop and released in onDestroy, which
 * also sets the flag that keeps late network callbacks from touching the views.
 */
package com.calbedor.mobileediting.View.Activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.BaseRemindEntity;
import com.calbedor.mobileediting.Entity.MediaInfo;
import com.calbedor.mobileediting.Entity.RemindInformationBriefEntity;
import com.calbedor.mobileediting.Entity.RemindInformationDetailEntity;
import com.calbedor.mobileediting.Entity.RemindTaskBriefEntity;
import com.calbedor.mobileediting.Entity.RemindTaskDetailEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Util.MasMediaPlayer;
import com.calbedor.mobileediting.View.CustomeView.MediaController;

public class RemindTextDetailActivity extends BaseActivity {
    /**
     * Stays the entity received at start. The detail result is only drawn and never stored here,
     * so onSaveInstanceState saves this one and a recreated activity requests the detail again.
     */
    private BaseRemindEntity mBaseRemindEntity;

    private TextView mTitleTextView = null;
    private TextView mContentTextView = null;
    private MediaController mContentMediaController = null;

    /**
     * Created by the first initVoiceController call that gets a non-empty URL, then reused. Null
     * means no audio has been set up, which onStop and onDestroy check before touching it.
     */
    private MasMediaPlayer mMasMediaPlayer = null;

    /**
     * Set in onDestroy. The detail callbacks check it before drawing, since a network response can
     * arrive after the activity is gone.
     */
    private boolean mDestroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_text_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.remind_text_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A restored bundle wins over the Intent, so the entity survives recreation. The key is
        // the same class name that onSaveInstanceState writes under.
        if(savedInstanceState != null){
            mBaseRemindEntity =
                (BaseRemindEntity) savedInstanceState.getParcelable(BaseRemindEntity.class.getName());
        }else{
            mBaseRemindEntity =
                getIntent().getParcelableExtra(BaseRemindEntity.class.getName());
        }
        // Any other entity type leaves the toolbar title unchanged.
        if(mBaseRemindEntity instanceof RemindInformationBriefEntity){
            getSupportActionBar().setTitle(R.string.prompt_remind_announce_detail);
        }else if(mBaseRemindEntity instanceof RemindTaskBriefEntity){
            getSupportActionBar().setTitle(R.string.prompt_remind_clue_detail);
        }
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only pauses, so the prepared media stays loaded and playback can resume. Any exception
        // from the player's state is swallowed.
        if(mMasMediaPlayer != null){
            try{
                if(mMasMediaPlayer.isPlaying()){
                    mMasMediaPlayer.pause();
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        if(mMasMediaPlayer != null){
            // The player is created at most once per activity, so this single release frees it.
            mMasMediaPlayer.release();
        }
    }

    public void initView(){
        mTitleTextView = (TextView) findViewById(R.id.remind_text_title);
        mContentTextView = (TextView) findViewById(R.id.remind_text_content_text);
        mContentMediaController = (MediaController) findViewById(R.id.remind_text_content_media);
        // The brief information is drawn first so the screen has content while the detail request
        // runs. A successful request calls initBriefInformation again with the detail entity.
        initBriefInformation(mBaseRemindEntity);
        getRemindDetail();
    }

    /**
     * Draws the title and content for either entity type and is called twice, first with the brief
     * entity and then with the detail one. For audio (information sign 2 or task type 4) the text
     * shows the audio label instead of the content, because the content string is then used as the
     * media URL passed to initVoiceController.
     */
    private void initBriefInformation(BaseRemindEntity baseRemindEntity){
        mTitleTextView.setText(String.format("%s: %s",
                        getString(R.string.prompt_title),
                        baseRemindEntity.getTitle()));
        if(baseRemindEntity instanceof RemindInformationBriefEntity){
            // Hidden first, so a non-audio information entity always leaves the player controls
            // hidden. The sign check below shows them again for audio.
            mContentMediaController.setVisibility(View.GONE);
            if(((RemindInformationBriefEntity) baseRemindEntity).getSign() == 2){
                mContentMediaController.setVisibility(View.VISIBLE);
                mContentTextView.setText(String.format("%s: %s ",
                                getString(R.string.prompt_content2),
                                getString(R.string.prompt_audio)));
                // A brief entity only shows the controls. The player is linked up only when a
                // detail entity is drawn, such as the one delivered by getRemindDetail.
                if(baseRemindEntity instanceof RemindInformationDetailEntity){
                    initVoiceController(baseRemindEntity.getContent());
                }
            }else{
                mContentTextView.setText(String.format("%s: %s",
                                getString(R.string.prompt_content2),
                                baseRemindEntity.getContent()));
            }
        }else if(baseRemindEntity instanceof RemindTaskBriefEntity){
            if(((RemindTaskBriefEntity) baseRemindEntity).getTaskType() == 4){
                mContentMediaController.setVisibility(View.VISIBLE);
                mContentTextView.setText(String.format("%s: %s ",
                                getString(R.string.prompt_content2),
                                getString(R.string.prompt_audio)));
                if(baseRemindEntity instanceof RemindTaskDetailEntity){
                    initVoiceController((baseRemindEntity).getContent());
                }
            }else{
                mContentMediaController.setVisibility(View.GONE);
                mContentTextView.setText(String.format("%s: %s",
                                getString(R.string.prompt_content2),
                                baseRemindEntity.getContent()));
            }
        }
    }

    // Controller status: 0 stopped, 1 preparing, 2 playing, 3 paused
    private void initVoiceController(String contentUrl){
        // An empty or null URL leaves the controls visible but with no player linked to them.
        if(TextUtils.isEmpty(contentUrl)){
            return;
        }
        // The player and its event listeners are built once. A later call reuses them and only
        // starts a new duration lookup.
        if(mMasMediaPlayer == null){
            mMasMediaPlayer = new MasMediaPlayer(new Handler(),
                    new MasMediaPlayer.OnLoadMasMediaEventListener() {
                @Override
                public void onGetDurationComplete(MediaInfo mediaInfo) {

                }

                @Override
                public void onMediaPrepare(MediaInfo mediaInfo) {
                    mContentMediaController.setStatus(1, 0);
                }

                // Preparing and buffering both show status 1, and a finished prepare or buffer
                // calls play(). So one click on a stopped controller runs prepare and then play
                // without a second click.
                @Override
                public void onMediaPrepareComplete(MediaInfo mediaInfo) {
                    mMasMediaPlayer.play();
                }

                @Override
                public void onMediaPlay(MediaPlayer mediaPlayer, MediaInfo mediaInfo) {
                    try{
                        // getCurrentPosition can throw if the MediaPlayer is in an illegal state.
                        // The exception is ignored and the controller keeps its previous status.
                        mContentMediaController.setStatus(2,
                            mediaPlayer.getCurrentPosition());
                    } catch (Exception e) {
                        //ignore
                    }
                }

                @Override
                public void onMediaPause(MediaPlayer mediaPlayer, MediaInfo mediaInfo) {
                    try{
                        mContentMediaController.setStatus(3,
                            mediaPlayer.getCurrentPosition());
                    } catch (Exception e) {
                        //ignore
                    }
                }

                @Override
                public void onMediaStop(MediaInfo mediaInfo) {
                    mContentMediaController.setStatus(0, 0);
                }

                @Override
                public void onBufferStart(MediaPlayer mediaPlayer, MediaInfo mediaInfo) {
                    mContentMediaController.setStatus(1, 0);
                }

                @Override
                public void onBufferEnd(MediaPlayer mediaPlayer, MediaInfo mediaInfo) {
                    mMasMediaPlayer.play();
                }

                @Override
                public void onError(MediaInfo mediaInfo, Exception e) {
                    // An error sets status 0, so the next play click goes through prepare again
                    // rather than play.
                    mContentMediaController.setStatus(0, 0);
                }
            });
            mMasMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion the position goes back to 0 and the controller shows paused,
                    // not stopped. The next click therefore takes the status 3 branch and calls
                    // play() on the media that is already prepared.
                    mp.seekTo(0);
                    mContentMediaController.setStatus(3, 0);
                }
            });
            mMasMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
                    Log.d("MasMediaPlayer", "Buffer:" + i);
                }
            });
        }
        final MediaInfo mediaInfo = new MediaInfo(contentUrl, 3, 0);
        // No play or seek handler is set on the controller until this duration lookup calls back
        // with the duration.
        mMasMediaPlayer.getMediaDuration(RemindTextDetailActivity.this,
            mediaInfo,
            new MasMediaPlayer.OnGetDurationCompleteListener() {
                @Override
                public void onGetDurationComplete(final MediaInfo mediaInfo) {
                    mContentMediaController.setDuration(mediaInfo.getDuration());
                    mContentMediaController.setOnPlayClickListener(
                        new MediaController.OnPlayClickListener() {
                            @Override
                            public void onClick(int currentStatus) {
                                // Status 1 has no branch, so clicks while preparing or buffering
                                // do nothing. For example, a click at status 0 calls prepare,
                                // onMediaPrepare sets 1, onMediaPrepareComplete calls play, and
                                // onMediaPlay sets 2, after which a further click pauses.
                                if(currentStatus == 3){
                                    mMasMediaPlayer.play();
                                }else if(currentStatus == 0){
                                    mMasMediaPlayer.prepare(RemindTextDetailActivity.this,
                                            mediaInfo);
                                }else if(currentStatus == 2){
                                    mMasMediaPlayer.pause();
                                }
                            }
                        });
                    mContentMediaController.setOnUserTrackListener(
                        new MediaController.OnUserTrackListener() {
                            @Override
                            public void onUserTrackStart(int currentStatus, long currentPosition) {
                                // A drag that starts while playing only switches the controller to
                                // status 3; the player itself is not paused here. The finish
                                // handler then sees 3 and seeks. For example, dragging to 30000
                                // while playing calls seekTo(30000) and then play().
                                if(currentStatus == 2){
                                    mContentMediaController.setStatus(3, -1);
                                    Log.d(TAG, "onUserTrackStart:" + currentPosition);
                                }
                            }

                            @Override
                            public void onUserTrackFinished(int currentStatus, long currentPosition) {
                                if(currentStatus == 3){
                                    mMasMediaPlayer.seekTo((int) currentPosition);
                                    mMasMediaPlayer.play();
                                    Log.d(TAG, "onUserTrackStart: pause->start" + currentPosition);
                                }else if(currentStatus == 0){
                                    // From the stopped state the drag target is passed to prepare
                                    // as the start position, rather than seeking a stopped player.
                                    mMasMediaPlayer.prepare(RemindTextDetailActivity.this,
                                        mediaInfo,
                                        currentPosition);
                                    Log.d(TAG, "onUserTrackStart: stop->prepare" + currentPosition);
                                }
                            }
                        });
                }
            }, null
        );
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the received entity so onCreate's restore branch can rebuild the screen.
        outState.putParcelable(BaseRemindEntity.class.getName(), mBaseRemindEntity);
    }

    /**
     * Chooses the detail request by entity type. Information entities use the information id,
     * while task entities need both the task id and the task user id. Any other type makes no
     * request and leaves the brief view as it is.
     */
    private void getRemindDetail(){
        if(mBaseRemindEntity instanceof RemindInformationBriefEntity){
            showProgressDialog(getString(R.string.prompt_require_announce_detail), false);
            APIService.getRemindInformationDetail(
                ((RemindInformationBriefEntity) mBaseRemindEntity).getInformationId(),
                new APIRequestListener<RemindInformationDetailEntity>(){
                    @Override
                    public void onSuccessful(RemindInformationDetailEntity baseEntity) {
                        dismissProgressDialog();
                        // The result code is set before the destroyed check, so it is RESULT_OK
                        // whenever the request succeeds, even if the views are no longer drawn.
                        setResult(RESULT_OK);
                        if(!mDestroyed){
                            initBriefInformation(baseEntity);
                        }
                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        // On failure a toast is shown and the brief information stays on screen.
                        dismissProgressDialog();
                        Toast.makeText(RemindTextDetailActivity.this,
                            R.string.prompt_require_announce_detail_failed,
                            Toast.LENGTH_SHORT)
                            .show();
                    }
                }
            );
        }else if(mBaseRemindEntity instanceof RemindTaskBriefEntity){
            showProgressDialog(getString(R.string.prompt_require_clue_detail), false);
            APIService.getRemindTaskDetail(
                ((RemindTaskBriefEntity) mBaseRemindEntity).getTaskId(),
                ((RemindTaskBriefEntity) mBaseRemindEntity).getTaskUserId(),
                new APIRequestListener<RemindTaskDetailEntity>(){
                    @Override
                    public void onSuccessful(RemindTaskDetailEntity baseEntity) {
                        dismissProgressDialog();
                        setResult(RESULT_OK);
                        if(!mDestroyed){
                            initBriefInformation(baseEntity);
                        }
                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        dismissProgressDialog();
                        Toast.makeText(RemindTextDetailActivity.this,
                            R.string.prompt_require_clue_detail_failed,
                            Toast.LENGTH_SHORT)
                            .show();
                    }
                }
            );
        }
    }
}
