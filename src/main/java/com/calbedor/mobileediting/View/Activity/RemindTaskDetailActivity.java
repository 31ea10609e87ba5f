/*
 * Shows one remind task, starting from a brief entity taken from the saved state or the launching
 * intent. It draws the header from that entity, then asks the API for the full detail and redraws
 * the header, status tag and log timeline with it. Accepting calls the API; on success the accept
 * button is swapped for a fab that opens ClueEditActivity with the same entity. Audio tasks (type
 * 3) get a lazily created MasMediaPlayer driven by the MediaController view; it is paused in
 * onStop and released in onDestroy.
 */
package com.calbedor.mobileediting.View.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.MediaInfo;
import com.calbedor.mobileediting.Entity.RemindTaskBriefEntity;
import com.calbedor.mobileediting.Entity.RemindTaskDetailEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Util.MasMediaPlayer;
import com.calbedor.mobileediting.View.Adapter.LogTimelineAdapter;
import com.calbedor.mobileediting.View.CustomeView.MediaController;

import java.text.SimpleDateFormat;

/**
 * This activity shows an unit remind task's details to user.
 */
public class RemindTaskDetailActivity extends BaseActivity {

    /**
     * Visible only once the task counts as accepted; invisible (still taking layout space)
     * otherwise.
     */
    private FloatingActionButton mPlusFab = null;

    /**
     * Shown only while the task is not accepted; removed from layout (GONE) after acceptance.
     */
    private Button mAcceptButton = null;

    /**
     * Supplies the task id and user id for both API calls, is saved in onSaveInstanceState, and is
     * forwarded to ClueEditActivity; its content is overwritten with the detail's content when the
     * detail arrives.
     */
    private RemindTaskBriefEntity mTargetTaskBriefEntity = null;

    private RecyclerView mLogRecyclerView = null;

    private TextView mTitleTextView = null;
    private TextView mContentTextView = null;
    private MediaController mContentMediaController = null;
    private TextView mTimeTextView = null;
    private TextView mAddressTextView = null;

    /**
     * Stays null for text tasks; created only when initVoiceController receives a non-empty URL.
     */
    private MasMediaPlayer mMasMediaPlayer = null;

    /**
     * Set in onDestroy and checked before the detail callback redraws the header, since the API
     * reply can arrive after the activity is gone.
     */
    private boolean mDestroyed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_remind_task_detail);

        // Find toolbar and add it to the activity.
        Toolbar toolbar = (Toolbar) findViewById(R.id.task_detail_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // If exist, restore saved instance state bundle.
        if (savedInstanceState != null) {
            // Saved state wins over the intent extra; both use the class name as key, matching
            // onSaveInstanceState. The entity must be present, because initView dereferences it
            // without a null check.
            mTargetTaskBriefEntity = savedInstanceState.getParcelable(RemindTaskBriefEntity.class.getName());
        } else {
            mTargetTaskBriefEntity = getIntent().getParcelableExtra(RemindTaskBriefEntity.class.getName());
        }

        // Must run after the entity is restored, since every init step reads it.
        initView();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a playing player is paused, and any exception from the player is swallowed; the
        // player is kept so playback can resume from where it stopped.
        if (mMasMediaPlayer != null) {
            try {
                if (mMasMediaPlayer.isPlaying()) {
                    mMasMediaPlayer.pause();
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        if (mMasMediaPlayer != null) {
            mMasMediaPlayer.release();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Same class-name key that onCreate reads back.
        outState.putParcelable(RemindTaskBriefEntity.class.getName(), mTargetTaskBriefEntity);
    }

    /** Init views after onCreate. */
    private void initView() {
        mTitleTextView = (TextView) findViewById(R.id.task_detail_title);
        mContentTextView = (TextView) findViewById(R.id.task_detail_content_text);
        mContentMediaController = (MediaController) findViewById(R.id.task_detail_content_media);
        mTimeTextView = (TextView) findViewById(R.id.task_detail_time);
        mAddressTextView = (TextView) findViewById(R.id.task_detail_location);

        // For the brief entity, audio is wired up only if it is a RemindTaskDetailEntity;
        // otherwise the later call from initTaskDetail with the detail entity sets up the player.
        initTaskBriefInformation(mTargetTaskBriefEntity);

        // Init fab.
        mPlusFab = (FloatingActionButton) findViewById(R.id.task_detail_fab);
        mPlusFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RemindTaskDetailActivity.this, ClueEditActivity.class);
                intent.putExtra(RemindTaskBriefEntity.class.getName(), mTargetTaskBriefEntity);
                startActivity(intent);
            }
        });

        // Init accept tag.
        mAcceptButton = (Button) findViewById(R.id.task_detail_accept_btn);
        mAcceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAcceptButton();
            }
        });
        // Status 3 is treated as accepted here and in initTaskDetail.
        setAcceptedTag(mTargetTaskBriefEntity.getTaskStatus() == 3);

        // Init recyclerView.
        mLogRecyclerView = (RecyclerView) findViewById(R.id.task_detail_rcv);
        mLogRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Called last so the layout manager and the fab and button used by setAcceptedTag already
        // exist when its callback runs.
        initTaskDetail();
    }

    /**
     * Runs once with the brief entity and again with the detail entity, so each branch must
     * overwrite what the previous call set.
     */
    private void initTaskBriefInformation(RemindTaskBriefEntity target) {
        mTitleTextView.setText(String.format("%s: %s",getString(R.string.prompt_title), target.getTitle()));

        // For type 3 the content field is a media URL, so the text view only shows the audio label
        // and the URL goes to the player.
        if (target.getTaskType() == 3) {
            mContentMediaController.setVisibility(View.VISIBLE);
            mContentTextView.setText(String.format("%s: %s ",
                    getString(R.string.prompt_content2), getString(R.string.prompt_audio)));
            if (target instanceof RemindTaskDetailEntity) {
                initVoiceController(target.getContent());
            }
        } else {
            mContentMediaController.setVisibility(View.GONE);
            mContentTextView.setText(String.format("%s: %s",
                    getString(R.string.prompt_content2), target.getContent()));
        }

        // Both ends use the yyyy-MM-dd pattern with the default locale, giving "label: start ~
        // end".
        mTimeTextView.setText(String.format("%s: %s ~ %s",
                getString(R.string.prompt_task_time),
                new SimpleDateFormat("yyyy-MM-dd").format(target.getTaskStartTime()),
                new SimpleDateFormat("yyyy-MM-dd").format(target.getTaskEndTime())));

        // With no address the view keeps whatever text it already had, including from the first
        // call.
        if(target.getTaskAddress() != null) {
            mAddressTextView.setText(String.format("%s: %s",getString(R.string.prompt_task_location), target.getTaskAddress().getName()));
        }
    }

    // Player status codes: 0 stopped, 1 preparing, 2 playing, 3 paused.
    private void initVoiceController(String url) {
        // A null or empty URL leaves the controller visible but with no duration and no listeners
        // attached.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The player and its listeners are built once; a repeated call reuses them but fetches the
        // duration again and replaces the controller's listeners.
        if (mMasMediaPlayer == null) {
            mMasMediaPlayer = new MasMediaPlayer(new Handler(), new MasMediaPlayer.OnLoadMasMediaEventListener() {
                @Override
                public void onMediaPrepare(MediaInfo mediaInfo) {
                    mContentMediaController.setStatus(1, 0);
                }

                @Override
                public void onMediaPrepareComplete(MediaInfo mediaInfo) {
                    // Preparing starts playback at once, so a tap in the stopped state goes
                    // prepare then play without a second tap.
                    mMasMediaPlayer.play();
                }

                @Override
                public void onMediaPlay(MediaPlayer mediaPlayer, MediaInfo mediaInfo) {
                    try {
                        mContentMediaController.setStatus(2, mediaPlayer.getCurrentPosition());
                    } catch (Exception ignored) {

                    }
                }

                @Override
                public void onMediaPause(MediaPlayer mediaPlayer, MediaInfo mediaInfo) {
                    try {
                        mContentMediaController.setStatus(3, mediaPlayer.getCurrentPosition());
                    } catch (Exception ignored) {

                    }
                }

                @Override
                public void onMediaStop(MediaInfo mediaInfo) {
                    // Stop and error both reset the controller to status 0, so the next tap
                    // re-prepares the media.
                    mContentMediaController.setStatus(0, 0);
                }

                @Override
                public void onBufferStart(MediaPlayer mediaPlayer, MediaInfo mediaInfo) {
                    mContentMediaController.setStatus(1, 0);
                }

                @Override
                public void onGetDurationComplete(MediaInfo mediaInfo) {

                }

                @Override
                public void onBufferEnd(MediaPlayer mediaPlayer, MediaInfo mediaInfo) {
                    // Playback resumes automatically when buffering ends.
                    mMasMediaPlayer.play();
                }

                @Override
                public void onError(MediaInfo mediaInfo, Exception exception) {
                    mContentMediaController.setStatus(0, 0);
                }
            });

            mMasMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion the player is rewound and shown as paused (3) at 0, so the
                    // next tap calls play() from the start rather than preparing again.
                    mp.seekTo(0);
                    mContentMediaController.setStatus(3, 0);
                }
            });

            mMasMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    Log.d("MasMediaPlayer","Buffer:" + percent);
                }
            });
        }

        final MediaInfo mediaInfo = new MediaInfo(url, 3, 0);
        // The play and drag listeners are attached only inside this callback, after the duration
        // is known; the final argument is passed as null.
        mMasMediaPlayer.getMediaDuration(this, mediaInfo, new MasMediaPlayer.OnGetDurationCompleteListener() {
            @Override
            public void onGetDurationComplete(final MediaInfo mediaInfo) {
                mContentMediaController.setDuration(mediaInfo.getDuration());

                mContentMediaController.setOnPlayClickListener(new MediaController.OnPlayClickListener() {
                    @Override
                    public void onClick(int status) {
                        // Status 3 (paused) resumes, 0 (stopped) prepares and so autoplays through
                        // onMediaPrepareComplete, 2 (playing) pauses; 1 (preparing) is ignored.
                        if (status == 3) {
                            mMasMediaPlayer.play();
                        } else if (status == 0) {
                            mMasMediaPlayer.prepare(RemindTaskDetailActivity.this, mediaInfo);
                        } else if (status == 2) {
                            mMasMediaPlayer.pause();
                        }
                    }
                });

                mContentMediaController.setOnUserTrackListener(new MediaController.OnUserTrackListener() {
                    @Override
                    public void onUserTrackStart(int status, long progress) {
                        // Dragging during playback only switches the controller to paused with
                        // progress -1; the player is not paused here. If the controller then
                        // reports 3 on release, the finish handler seeks and resumes.
                        if (status == 2) {
                            mContentMediaController.setStatus(3, -1);
                            Log.d(TAG, "onUserTrackStart:" + progress);
                        }
                    }

                    @Override
                    public void onUserTrackFinished(int status, long progress) {
                        if (status == 3) {
                            // The long progress is cast to int for seekTo.
                            mMasMediaPlayer.seekTo((int) progress);
                            mMasMediaPlayer.play();
                            Log.d(TAG, "onUserTrackStart: pause->start" + progress);
                        } else if (status == 0) {
                            // From the stopped state the chosen position is handed to prepare, so
                            // playback starts there once prepared.
                            mMasMediaPlayer.prepare(RemindTaskDetailActivity.this, mediaInfo, progress);
                            Log.d(TAG, "onUserTrackStart: stop->prepare" + progress);
                        }
                    }
                });
            }
        }, null);
    }

    /**
     * The enabled flag of the tag and its shadow stands for accepted versus not accepted; the fab
     * and the accept button are always toggled in opposite directions.
     */
    private void setAcceptedTag(boolean accepted) {
        // Set tag text and colour.
        TextView tagView = (TextView) findViewById(R.id.task_detail_accept_tag);
        ImageView shadowView = (ImageView) findViewById(R.id.task_detail_accept_shadow);

        tagView.setEnabled(accepted);
        shadowView.setEnabled(accepted);

        tagView.setText(accepted ? R.string.prompt_accepted : R.string.prompt_not_accept);

        // Hide accept button and show fab.
        mPlusFab.setVisibility(accepted ? View.VISIBLE : View.INVISIBLE);
        mAcceptButton.setVisibility(accepted ? View.GONE : View.VISIBLE);
    }

    /**
     * Success needs a non-null report with isSuccess; then the tag flips and the result becomes 1.
     * Any other reply shows the server's detail text, or a generic failure message when the report
     * is null or has an empty detail.
     */
    private void onClickAcceptButton() {
        APIService.acceptRemindTask(
                mTargetTaskBriefEntity.getTaskId(), mTargetTaskBriefEntity.getTaskUserId(),
                new APIRequestListener<ReportEntity>() {
            @Override
            public void onSuccessful(ReportEntity reportEntity) {
                if (reportEntity != null && reportEntity.isSuccess()) {
                    Toast.makeText(RemindTaskDetailActivity.this, R.string.toast_task_accept_succeed, Toast.LENGTH_SHORT).show();
                    setAcceptedTag(true);
                    setResult(1);
                } else {
                    new AlertDialog.Builder(RemindTaskDetailActivity.this)
                            .setMessage(reportEntity == null || TextUtils.isEmpty(reportEntity.getDetail()) ?
                                    getString(R.string.prompt_task_accept_faild) :
                                    reportEntity.getDetail())
                            .setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }

            }

            @Override
            public void onError(int errorCode, Exception exception) {
                // A request error always shows the generic failure message; the tag and result are
                // left unchanged.
                new AlertDialog.Builder(RemindTaskDetailActivity.this)
                        .setMessage(getString(R.string.prompt_task_accept_faild))
                        .setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });
    }

    /** Fetch task detail from API, and update the view. */
    private void initTaskDetail() {
        // The dialog is dismissed first in both callbacks, so it never outlives the request.
        showProgressDialog(getString(R.string.prompt_require_task_detail), false);
        APIService.getRemindTaskDetail(
                mTargetTaskBriefEntity.getTaskId(), mTargetTaskBriefEntity.getTaskUserId(),
                new APIRequestListener<RemindTaskDetailEntity>() {
            @Override
            public void onSuccessful(RemindTaskDetailEntity target) {
                dismissProgressDialog();

                // A null detail leaves the brief header, tag and result as they were.
                if (target == null)
                    return;

                // Update brief information.
                mTargetTaskBriefEntity.setContent(target.getContent());

                // Result 1 means accepted, -1 otherwise; this overwrites any result set earlier.
                setResult(target.getTaskStatus() == 3 ? 1 : -1);
                setAcceptedTag(target.getTaskStatus() == 3);

                LogTimelineAdapter adapter = new LogTimelineAdapter(RemindTaskDetailActivity.this, target.getTaskLogPagerList());
                mLogRecyclerView.setAdapter(adapter);
                // The sticky-header decoration reads headers from the same adapter; it is added
                // once per activity, since initTaskDetail runs only from initView.
                mLogRecyclerView.addItemDecoration(new StickyRecyclerHeadersDecoration(adapter));

                // Passing the detail entity lets initTaskBriefInformation set up the audio player
                // for type 3 tasks.
                if (!mDestroyed) {
                    initTaskBriefInformation(target);
                }
            }

            @Override
            public void onError(int errorCode, Exception exception) {
                dismissProgressDialog();
                // On failure only a toast is shown; the brief header drawn in initView stays on
                // screen with an empty timeline.
                Toast.makeText(RemindTaskDetailActivity.this, R.string.prompt_require_task_detail_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
