/*
 * Records a voice note for a task, lets the user replay it, and uploads it as task material.
 * Clicks on the record button drive a four-state cycle in status. Each state's handler updates the
 * icon, the hint text and the Chronometer, whose tick listener counts seconds in miss. Each new
 * recording gets a fresh file path from scanOldFile, and startPlay and the upload steps then reuse
 * that path. Sending runs showDialog to get a name, then uploadToMas to upload the file, then
 * uploadMaterial to report the mas id, duration and name against the task, after which the screen
 * finishes with RESULT_OK.
 */
package com.calbedor.mobileediting.View.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.MasReturnEntity;
import com.calbedor.mobileediting.Entity.RemindTaskBriefEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Util.AudioRecorder;
import com.calbedor.mobileediting.Util.StringCacheUtil;
import com.calbedor.mobileediting.Util.VoicePlayUtil;
import com.calbedor.mobileediting.View.Dialog.MasFileUploadDialog;
import com.calbedor.mobileediting.View.Dialog.MyAlertDialog;

import java.io.File;

import renvovik.utils.TextUtil;

public class MissionRecordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MissionRecordActivity";
    /*重新开始录音*/
    private static final int RELEASERECORD = 0;
    /*开始录音*/
    private static final int STARTPRECORD = 1;
    /*完成录音*/
    private static final int RECORDFINISH = 2;
    /*开始播放*/
    private static final int STARTPLAY = 3;
    /*录音文件路径*/
    private static final String RECORDPATH = "/mnt/sdcard/mlf/trsmlf/";
    private ImageView ivBack;//返回按钮
    private ImageView ivStartRecord;//开始录音按钮
    private TextView tvTitle;
    private TextView tvReStatus;//录音状态提示信息
    private Chronometer recordch;//录音计时器
    private LinearLayout liRecordSend;//录音操作布局
    private AppCompatButton btnCancle;//重录按钮
    private AppCompatButton btnSendRecord;//上传按钮
    private ProgressDialog proDialog;//上传进度条
    private AudioRecorder mAudioRecorder;
    /**
     * Seconds counted by the chronometer's tick listener and shown through FormatMiss. It is reset
     * to 0 on cancel, on a failed recording and when playback starts, so playback counts from
     * zero.
     */
    private int miss = 0;//录音播放计时
    /**
     * Takes the values 0 (idle), 1 (recording), 2 (recording kept and ready to play) and 3
     * (playing). It is changed only by onClick, resetRecordView and stopChronomet.
     */
    private int status = 0;//当前录音或播放状态
    /**
     * Incremented by each scanOldFile call, so each recording made during this screen's life gets
     * a new file name; a new instance starts again at 0.
     */
    private int VoiceNum = 0;//当前语音文件数
    private String voicePath = "";//当前播放文件路径
    /**
     * Chronometer text captured when a recording stops; stopPlay restores it so the display goes
     * back to the recording's length.
     */
    private String recordText = "";//录音时间
    private boolean isVoidPlayStatus = false;//录音播放状态标识
    private boolean isRecordStaus = false;//录音状态标识
    /**
     * Task passed in by the starting intent; uploadMaterial reads its task id.
     */
    private RemindTaskBriefEntity mRemindTaskBriefEntity;
    /**
     * Name typed in the naming dialog, sent by uploadMaterial with the material.
     */
    private String etName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        // Must be present, because uploadMaterial reads the task id from it when submitting.
        mRemindTaskBriefEntity = getIntent().getParcelableExtra(RemindTaskBriefEntity.class.getName());
        initView();
    }

    /**
     * 初始化组件
     */
    public void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_contacts_topBack);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_contactsTitle);
        tvTitle.setText(getResources().getString(R.string.record));
        ivStartRecord = (ImageView) findViewById(R.id.remind_startrecord);
        ivStartRecord.setOnClickListener(this);
        recordch = (Chronometer) findViewById(R.id.remind_record_chronometer);
        tvReStatus = (TextView) findViewById(R.id.tvRecordStatus);
        liRecordSend = (LinearLayout) findViewById(R.id.li_recordSend);
        btnCancle = (AppCompatButton) findViewById(R.id.btnCancle);
        btnCancle.setOnClickListener(this);
        btnSendRecord = (AppCompatButton) findViewById(R.id.btnSendRecord);
        btnSendRecord.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_contacts_topBack:
                releaseRecord();
                break;
            case R.id.remind_startrecord:
                // A normal cycle runs 0 → click starts recording → 1 → click stops it → 2 → click
                // plays → 3 → click stops playback → 2.
                switch (status) {
                    case 0:
                        startRecord();
                        // On failure startRecord's catch clears isRecordStaus, so the flag decides
                        // whether recording actually began and status stays 0 otherwise.
                        status = isRecordStaus ? 1 : 0;
                        break;
                    case 1:
                        stopRecord();
                        // A failed stop runs resetRecordView, which sets status to 0; this guard
                        // keeps that 0 from being overwritten with 2.
                        if (status == 1) status = 2;
                        break;
                    case 2:
                        startPlay();
                        status = 3;
                        break;
                    case 3:
                        stopPlay();
                        status = 2;
                        break;
                }
                break;
            case R.id.btnCancle:
                // Cancel drops the kept recording from the UI and returns to idle. The file stays
                // on disk, and the next recording takes a new path.
                if (isVoidPlayStatus) {
                    VoicePlayUtil.stopPlay();
                }
                liRecordSend.setVisibility(View.GONE);
                tvReStatus.setText(getResources().getString(R.string.recordClick));
                tvReStatus.setVisibility(View.VISIBLE);
                ivStartRecord.setImageResource(R.drawable.timeline_record_btn);
                recordch.stop();
                miss = 0;
                recordch.setText("00:00:00");
                status = 0;
                break;
            case R.id.btnSendRecord:
                showDialog();
                break;

        }
    }

    /**
     * 启动录音操作
     */
    public void startRecord() {
        tvReStatus.setText(getResources().getString(R.string.stopRecord));
        ivStartRecord.setImageResource(R.drawable.timeline_stop_recording_btn);
        // The chronometer starts before the recorder does; if the recorder fails, resetRecordView
        // stops it and zeroes the display.
        startChronomet();
        // Must run before the recorder is built, because it sets voicePath to the new file.
        scanOldFile();
        mAudioRecorder = new AudioRecorder(voicePath);
        isRecordStaus = true;
        // A failed start is logged and the screen goes back to idle.
        try {
            mAudioRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            resetRecordView();
            Toast.makeText(MissionRecordActivity.this, "录音失败,请重试", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 停止录音操作
     */
    private void stopRecord() {

        isRecordStaus = false;
        try {
            mAudioRecorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
            resetRecordView();
            Toast.makeText(MissionRecordActivity.this, "录音失败,请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only after a successful stop: shows the retake and send buttons and swaps the
        // icon to play.
        liRecordSend.setVisibility(View.VISIBLE);
        tvReStatus.setVisibility(View.INVISIBLE);
        ivStartRecord.setImageResource(R.drawable.timeline_play_record);
        recordch.stop();
        // Kept so stopPlay can put the recording length back after playback has reused the
        // chronometer.
        recordText = recordch.getText() + "";
    }

    /**
     * Returns every recording control to idle: flag cleared, chronometer stopped and showing
     * 00:00:00, hint and icon reset, status 0.
     */
    private void resetRecordView() {
        isRecordStaus = false;
        recordch.stop();
        miss = 0;
        recordch.setText("00:00:00");
        tvReStatus.setText(getResources().getString(R.string.recordClick));
        ivStartRecord.setImageResource(R.drawable.timeline_record_btn);
        status = 0;
    }

    /**
     * 开始播放录音
     */
    private synchronized void startPlay() {
        VoicePlayUtil.soptPlayNow();
        VoicePlayUtil.playVoice(voicePath, new VoicePlayUtil.PlaystateListener() {
            @Override
            public void onComplet(int status) {
                // Only code 1 restarts the count from 0 and marks playback active. Code 2 clears
                // the flag and, through stopChronomet, sets status back to 2 so the next click
                // replays. Code 3 only clears the flag.
                switch (status) {
                    case 1:
                        miss = 0;
                        ivStartRecord.setImageResource(R.drawable.timeline_stop_playing_btn);
                        isVoidPlayStatus = true;
                        MissionRecordActivity.this.startChronomet();
                        break;
                    case 2:
                        isVoidPlayStatus = false;
                        MissionRecordActivity.this.stopChronomet();
                        break;
                    case 3:
                        isVoidPlayStatus = false;
                        break;
                }
            }
        });
    }

    /**
     * 停止播放录音
     */
    private void stopPlay() {
        isVoidPlayStatus = false;
        VoicePlayUtil.soptPlayNow();
        stopChronomet();
        // Shows the recording's length again instead of the point where playback stopped.
        recordch.setText(recordText);

    }


    /**
     * 分配新文件路径*
     */
    public void scanOldFile() {
        // With VoiceNum at 0 the path ends in voice0.amr and VoiceNum becomes 1. A leftover file
        // with that name from an earlier instance is deleted so the recording starts fresh.
        File file = new File(RECORDPATH + "voice" + ((VoiceNum++)) + ".amr");
        if (file.exists()) {
            file.delete();
        }
        voicePath = file.getPath();

    }

    /**
     * 开始计时*
     */
    public void startChronomet() {

        recordch.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer cArg) {
                // Shows the current count and then increments it, so the first tick shows 00:00:00
                // and the next 00:00:01; this text replaces the Chronometer's own elapsed-time
                // text on every tick.
                recordch.setText(FormatMiss(miss));
                miss++;
            }
        });
        recordch.start();
    }

    /**
     * 计时停止*
     */
    public void stopChronomet() {
        // Called when playback ends, so it moves status back to 2 and shows the play icon for
        // replaying.
        status = 2;
        ivStartRecord.setImageResource(R.drawable.timeline_play_record);
        recordch.stop();
    }

    /**
     * 时间格式化*
     */

    public String FormatMiss(int miss) {
        // For 3725 seconds: 3725/3600 = 1 gives "01", 125/60 = 2 gives "02" and 125%60 = 5 gives
        // "05", so the result is "01:02:05". From 100 hours up, the hours part prints more than
        // two digits.
        String hh = miss / 3600 > 9 ? miss / 3600 + "" : "0" + miss / 3600;
        String mm = (miss % 3600) / 60 > 9 ? (miss % 3600) / 60 + "" : "0" + (miss % 3600) / 60;
        String ss = (miss % 3600) % 60 > 9 ? (miss % 3600) % 60 + "" : "0" + (miss % 3600) % 60;
        return hh + ":" + mm + ":" + ss;
    }

    /**
     * 系统返回事件*
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Also stops any playback or recording that is still running when the screen closes.
        releaseRecord();

    }

    /**
     * 重置录音 *
     */
    public void releaseRecord() {
        if (isVoidPlayStatus) {
            VoicePlayUtil.stopPlay();
        }
        // A recording in progress is stopped before finishing so the recorder is not left running.
        if (isRecordStaus) {
            stopRecord();
        }
        recordch.stop();
        finish();
    }

    /**
     * Asks for a name for the recording; the trimmed value goes into etName, which uploadMaterial
     * later sends.
     */
    public void showDialog() {
        View view = LayoutInflater.from(MissionRecordActivity.this).inflate(R.layout.recordnamedialog, null);
        final EditText etRecordName = (EditText) view.findViewById(R.id.etRecordName);
        new MyAlertDialog.Builder(MissionRecordActivity.this)
                .setContentView(view)
                .setTitle(R.string.recordName)
                .setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        etName = etRecordName.getText().toString().trim();
                        // The name is trimmed first, so a name of only spaces is rejected; nothing
                        // is uploaded until a non-empty name is given.
                        if (etName == null || TextUtil.isEmpty(etName)) {
                            Toast.makeText(MissionRecordActivity.this, "语音名称不能为空", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            uploadToMas();
                        }
                    }
                })
                .setNegativeButton(R.string.action_cancel, new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    public void uploadToMas() {
        // The upload dialog receives voicePath, the file of the most recent recording.
        final MasFileUploadDialog dialog = MasFileUploadDialog.newInstance(voicePath);
        dialog.setOnUploadEventListener(new MasFileUploadDialog.OnUploadEventListener() {
            @Override
            public void onCompleted(int requestCode, MasReturnEntity mas) {
                // Reports the material to the task first, then caches the mapping from mas id to
                // local file path.
                uploadMaterial(mas.getmMasId());
                StringCacheUtil.getSingletonInstance().addMasString(MissionRecordActivity.this, mas.getmMasId(), voicePath);
            }

            @Override
            public void onCanceled() {
                dialog.dismiss();
            }
        });
        // Back and outside touches cannot close it, so only the dialog's own cancel callback
        // dismisses it.
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "UploadRecord");
    }

    public void uploadMaterial(String masId) {
        showProgressDialog(getString(R.string.toast_save_material), false);
        // The MediaPlayer is created only to read the duration. MediaPlayer.create returns null
        // when the file can't be opened, and the upload then stops with a toast.
        MediaPlayer player = MediaPlayer.create(this, Uri.fromFile(new
                File(voicePath)));
        if (player == null) {
            dismissProgressDialog();
            Toast.makeText(MissionRecordActivity.this, "上传失败,请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // Milliseconds to whole seconds, truncated: 65400 ms gives 65, which is sent as the string
        // "65".
        int time = player.getDuration() / 1000;
        player.release();
        // Passes type 3 with the mas id, the duration and the name. On success the screen finishes
        // with RESULT_OK; on error it stays open so the user can send again.
        APIService.submitMaterial(mRemindTaskBriefEntity.getTaskId(), masId, time + "", etName, 3, new APIRequestListener<ReportEntity>() {
            @Override
            public void onSuccessful(ReportEntity reportEntity) {
                dismissProgressDialog();
                MissionRecordActivity.this.setResult(Activity.RESULT_OK);
                MissionRecordActivity.this.finish();
            }

            @Override
            public void onError(int errorCode, Exception e) {
                dismissProgressDialog();
                Log.e(TAG, "submitMaterial error: " + errorCode, e);
                Toast.makeText(MissionRecordActivity.this, "上传失败,请重试", Toast
                        .LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the horizontal 0–100 upload dialog on the first call only, so back and outside
     * touches cannot close it, and shows the same instance on later calls.
     */
    public void showProgressDialog() {
        if (proDialog == null) {
            proDialog = new ProgressDialog(this);
            proDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            proDialog.setCancelable(false);
            proDialog.setCanceledOnTouchOutside(false);
            proDialog.setTitle("正在上传");
            proDialog.setMax(100);
        }
        proDialog.show();
    }

}
