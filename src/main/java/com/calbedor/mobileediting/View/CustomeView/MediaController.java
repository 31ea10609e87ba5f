/*
 * Shows an audio playback bar with a play/pause button, a loading spinner, elapsed and remaining
 * time labels, and a seek bar, all measured in milliseconds. The controller does not play audio
 * itself. The caller reports player state through setStatus and the total length through
 * setDuration, and gets button taps and seek drags back through the two listener interfaces. While
 * in the started state, the view estimates progress on its own: a main-looper Handler runs this
 * Runnable every UPDATE_INTERVAL ms, adds that interval to mTempPosition, and animates the seek
 * bar to the new value. The state-changing methods and run() synchronize on this instance.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calbedor.mobileediting.R;

/**
 * Description:
 * <p>
 *     自定音频播放器
 * </p>
 */
public class MediaController extends FrameLayout implements Runnable {
    public static final String TAG = MediaController.class.getName();

    /**
     * Status codes accepted by setStatus and passed back to both listeners.
     */
    public static final int STATUS_STOP = 0;

    public static final int STATUS_PREPARE = 1;

    public static final int STATUS_START = 2;

    public static final int STATUS_PAUSE = 3;

    /**
     * Tick period in milliseconds. It is both the Handler delay and the amount added to the
     * estimated position on each tick.
     */
    private static final int UPDATE_INTERVAL = 500;

    private ImageButton mPlayImageButton = null;
    private TextView mStartTimeTextView = null;
    private SeekBar mTimelineSeekBar = null;
    private TextView mEndTimeTextView = null;
    private ProgressBar mProgressBar = null;

    /**
     * Current status, which decides whether run() keeps rescheduling itself.
     */
    private int mStatus = STATUS_STOP;

    private long mDuration = 0;

    /**
     * Estimated playback position in ms, set from the caller's positions and advanced by run()
     * while started.
     */
    private long mTempPosition = 0;

    /**
     * Created on the first smooth update and reused afterwards with new start and end values.
     */
    private ValueAnimator mSeekBarValuedAnimator = null;

    private OnPlayClickListener mOnPlayClickListener = null;
    private OnUserTrackListener mOnUserTrackListener = null;

    /**
     * Bound to the main looper, so run() and its UI updates happen on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public MediaController(Context context) {
        this(context, null);
    }

    public MediaController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.layout_media_controller, this);
        mPlayImageButton = (ImageButton) view.findViewById(R.id.controller_play);
        mStartTimeTextView = (TextView) view.findViewById(R.id.controller_start_time);
        mEndTimeTextView = (TextView) view.findViewById(R.id.controller_end_time);
        mTimelineSeekBar = (SeekBar) view.findViewById(R.id.controller_seek);
        mProgressBar = (ProgressBar) view.findViewById(android.R.id.progress);

        // A tap only reports the current status. The controller does not change its own state, so
        // the caller must answer with setStatus.
        mPlayImageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPlayClickListener != null) {
                    mOnPlayClickListener.onClick(mStatus);
                }
            }
        });

        mTimelineSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mOnUserTrackListener != null) {
                    mOnUserTrackListener.onUserTrackStart(mStatus, seekBar.getProgress());
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mOnUserTrackListener != null) {
                    mOnUserTrackListener.onUserTrackFinished(mStatus, seekBar.getProgress());
                }
            }
        });
    }

    /**
     * Routes a status code to its handler. Codes other than the four constants are ignored. Only
     * prepare and pause may take the position; play always stores it.
     */
    public void setStatus(int status, int position) {
        Log.d(TAG, "setStatus:" + status);

        switch (status) {
            case STATUS_STOP:
                reset();
                break;
            case STATUS_PREPARE:
                prepare(position);
                break;
            case STATUS_START:
                play(position);
                break;
            case STATUS_PAUSE:
                pause(position);
                break;
        }
    }

    private synchronized void play(long position) {
        mStatus = STATUS_START;
        mTempPosition = position;
        mPlayImageButton.setImageResource(R.drawable.ic_voice_pause);
        mPlayImageButton.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
        // Removing pending callbacks first ensures only one tick chain runs, even if play is
        // called repeatedly.
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, UPDATE_INTERVAL);

        Log.d(TAG, "play");
    }

    /**
     * Pending ticks are not cancelled here. The next run() sees a status other than STATUS_START
     * and stops the chain. A negative position keeps the current estimate.
     */
    private synchronized void pause(long position) {
        mStatus = STATUS_PAUSE;
        mPlayImageButton.setImageResource(R.drawable.ic_voice_play);
        mPlayImageButton.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.INVISIBLE);
        if (position >= 0) {
            mTempPosition = position;
            updateText(mTempPosition, false);
        }

        Log.d(TAG, "pause");
    }

    private synchronized void prepare(int position) {
        Log.d(TAG, "prepare");

        mStatus = STATUS_PREPARE;
        mPlayImageButton.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        // Unlike pause, a position of 0 is ignored here, so the labels and seek bar keep their
        // current values.
        if (position > 0) {
            mTempPosition = position;
            updateText(mTempPosition, false);
        }
    }

    private synchronized void reset() {
        mHandler.removeCallbacks(this);

        mStatus = STATUS_STOP;
        mTempPosition = 0;
        updateText(mTempPosition, false);
        mPlayImageButton.setVisibility(View.VISIBLE);
        mPlayImageButton.setImageResource(R.drawable.ic_voice_play);
        mProgressBar.setVisibility(View.INVISIBLE);

        Log.d(TAG, "reset");
    }

    /**
     * Elapsed time is position and remaining time is mDuration minus position, both truncated to
     * whole seconds. For example, duration 65000 and position 5000 give "00:05" and "-01:00". The
     * seek bar value is capped at mDuration.
     */
    public void updateText(long position, boolean isSmoothUpdate) {
        long endTime = mDuration - position;

        long startSeconds = position / DateUtils.SECOND_IN_MILLIS;
        long endSeconds = endTime / DateUtils.SECOND_IN_MILLIS;

        String startAlias = DateUtils.formatElapsedTime(startSeconds);
        String endAlias = DateUtils.formatElapsedTime(endSeconds);

        mStartTimeTextView.setText(startAlias);
        mEndTimeTextView.setText("-" + endAlias);

        int progress = (int) Math.min(mDuration, position);
        if (!isSmoothUpdate) {
            mTimelineSeekBar.setProgress(progress);
            return;
        }

        // A running animation is cancelled so the next one starts from wherever the bar stopped,
        // not from a stale start value.
        if (mSeekBarValuedAnimator != null) {
            mSeekBarValuedAnimator.cancel();
        }

        if (mSeekBarValuedAnimator == null) {
            mSeekBarValuedAnimator = ValueAnimator.ofInt(mTimelineSeekBar.getProgress(), progress);
            mSeekBarValuedAnimator.setInterpolator(new LinearInterpolator());
            mSeekBarValuedAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    mTimelineSeekBar.setProgress((int) animation.getAnimatedValue());
                }
            });
        } else {
            mSeekBarValuedAnimator.setIntValues(mTimelineSeekBar.getProgress(), progress);
        }

        // The animator keeps ValueAnimator's default duration, which is shorter than the 500 ms
        // tick, so each slide usually ends before the next tick begins.
        mSeekBarValuedAnimator.start();
    }

    @Override
    public void run() {
        synchronized (this) {
            if (mStatus == STATUS_START) {
                // The position advances by the tick length, which assumes playback runs in real
                // time. The caller's next setStatus corrects any drift.
                mTempPosition += UPDATE_INTERVAL;
                updateText(mTempPosition, true);
                Log.d(TAG, "callback post:" + mDuration);
                mHandler.postDelayed(this, UPDATE_INTERVAL);
            } else {
                mHandler.removeCallbacks(this);
            }
        }
    }

    public void setDuration(long duration) {
        Log.d(TAG, "setDuration:" + duration);

        mDuration = duration;
        // The cast binds before the subtraction, so the duration must fit in an int. Duration
        // 65000 gives max 64999.
        mTimelineSeekBar.setMax((int) mDuration - 1);
        mTempPosition = 0;
        updateText(mTempPosition, false);

        mPlayImageButton.setVisibility(View.VISIBLE);
        mPlayImageButton.setImageResource(R.drawable.ic_voice_play);
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Like setDuration(long), but starts the labels and bar at the given position. Neither
     * overload changes mStatus or cancels pending ticks.
     */
    public void setDuration(long position, long duration) {
        Log.d(TAG, "setDuration:" + duration);

        mDuration = duration;
        mTimelineSeekBar.setMax((int) mDuration - 1);
        mTempPosition = position;
        updateText(mTempPosition, false);

        mPlayImageButton.setVisibility(View.VISIBLE);
        mPlayImageButton.setImageResource(R.drawable.ic_voice_play);
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    public long getDuration() {
        return mDuration;
    }

    /**
     * Returns the estimate, which includes any ticks added since the caller last gave a position.
     */
    public long getmTempPosition() {
        return mTempPosition;
    }

    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        mOnPlayClickListener = onPlayClickListener;
    }

    public void setOnUserTrackListener(OnUserTrackListener onUserTrackListener) {
        mOnUserTrackListener = onUserTrackListener;
    }

    public interface OnPlayClickListener {
        void onClick(int status);
    }

    public interface OnUserTrackListener {
        void onUserTrackStart(int status, long position);

        void onUserTrackFinished(int status, long position);
    }
}
