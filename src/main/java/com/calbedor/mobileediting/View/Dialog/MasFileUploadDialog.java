/*
 * Hands a single file to MasUploadService through start-service commands and shows the service's
 * status broadcasts in a modal progress dialog. A receiver registered in onCreate, before
 * onCreateDialog sends the upload command, maps each broadcast status to a progress update or to a
 * listener call with an error code. On the success status the service response is parsed and saved
 * through APIService, and only a successful save reports 200 with the saved entity. The cancel
 * button and onDestroy send cancel and stop commands to the same service, and onDestroy also
 * unregisters the receiver.
 */
package com.calbedor.mobileediting.View.Dialog;

import com.calbedor.mobileediting.Constants;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.MasReturnEntity;
import com.calbedor.mobileediting.Entity.MasUploadEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Receiver.SingleUploadBroadcastReceiver;
import com.calbedor.mobileediting.Service.MasUploadService;

public class MasFileUploadDialog extends DialogFragment {
    public static final String TAG = MasFileUploadDialog.class.getName();

    /**
     * Server endpoints built on Constants.SERVER; the JSON template fills its %s as the masId
     * value.
     */
    public static final String MAXUPLOADFILEURL = Constants.SERVER + "/mas/service/upload?appKey=YOUR_APP_KEY";
    public static final String GETDOWNLOADURL = Constants.SERVER + "/mas/openapi/pages.do?method=prePlay&appKey=YOUR_APP_KEY";
    public static final String UPLOAD_MEDIA_REQUEST_PLAY_ADDRESS = Constants.SERVER + "/mas/openapi/pages.do?method=prePlay&appKey=YOUR_APP_KEY&json=";
    public static final String UPLOAD_MEDIA_REQUEST_PLAY_ADDRESS_JSON = "{\"masId\":\"%s\", \"isLive\":\"false\",\"player\":\"HTML5\"}";

    // Properties
    private Handler mHandler = null;
    public TextView mNoteTextView = null;
    private ProgressBar mProgressBar = null;
    private TextView mProgressTextView = null;
    private OnUploadEventListener mOnUploadEventListener = null;
    private final SingleUploadBroadcastReceiver uploadReceiver = new SingleUploadBroadcastReceiver();
    private String mUploadId;
    private boolean isCompressing = false;
    private boolean isUploading = false;
    private boolean isCancel = false;
    private MasUploadBroadcastReceiver mMasUploadBroadcastReceiver;

    /**
     * Only the file path is stored; the service is started with it once the dialog is created.
     */
    public static MasFileUploadDialog newInstance(String filePath) {
        Bundle args = new Bundle();
        args.putString("path",filePath);
        MasFileUploadDialog fragment = new MasFileUploadDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_file_upload, null,false);
        Dialog dialog = new MyAlertDialog.
                Builder(getActivity()).
                setTitle(R.string.prompt_upload_file).
                setContentView(contentView).
                setNeutralButton(R.string.action_cancel_upload, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each command to the service is a startService intent whose
                        // MAS_UPLOAD_ACTION extra selects the operation; here it asks for the
                        // running upload to be cancelled.
                        Intent cancelService = new Intent(getActivity(), MasUploadService.class);
                        cancelService.putExtra(MasUploadService.MAS_UPLOAD_ACTION, MasUploadService.MAS_UPLOAD_CANCEL_UPLOAD);
                        getActivity().startService(cancelService);
                        if (mOnUploadEventListener != null)
                            mOnUploadEventListener.onCanceled();
                    }
                }).
                setCancelable(false).
                create();

        mHandler = new Handler(Looper.getMainLooper());

        mNoteTextView = (TextView) contentView.findViewById(R.id.upload_tv);
        mProgressBar = (ProgressBar) contentView.findViewById(R.id.upload_pg);
        mProgressTextView = (TextView) contentView.findViewById(R.id.upload_progress_tv);

        String filePath = getArguments().getString("path");

        // Sending the upload command from onCreateDialog relies on the receiver already registered
        // in onCreate, which the fragment lifecycle runs first.
        Intent uploadService = new Intent(getActivity(), MasUploadService.class);
        uploadService.putExtra(MasUploadService.UPLOAD_FILE_PATH, filePath);
        uploadService.putExtra(MasUploadService.MAS_UPLOAD_ACTION, MasUploadService.MAS_UPLOAD_DO_UPLOAD);
        getActivity().startService(uploadService);

        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMasUploadBroadcastReceiver = new MasUploadBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MasUploadService.MAS_UPLOAD_BROADCAST_ACTION);
        getActivity().registerReceiver(mMasUploadBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the status receiver registered in onCreate, then tells the service to stop.
        getActivity().unregisterReceiver(mMasUploadBroadcastReceiver);
        Intent stopService = new Intent(getActivity(), MasUploadService.class);
        stopService.putExtra(MasUploadService.MAS_UPLOAD_ACTION, MasUploadService.MAS_UPLOAD_STOP_SERVICE);
        getActivity().startService(stopService);
    }

    public void setOnUploadEventListener(OnUploadEventListener listener){
        mOnUploadEventListener = listener;
    }
    /**
     * onCompleted's errorCode is 200 when the media record was saved; -1 to -4 come from the
     * failure statuses handled in the receiver below and come with a null entity.
     */
    public interface OnUploadEventListener{
        void onCanceled();
        void onCompleted(int errorCode, MasReturnEntity entity);
    }

    /**
     * Translates the service's MAS_UPLOAD_STATUS broadcasts into UI changes and listener calls; a
     * missing status reads as 0 and falls to the default branch, which does nothing.
     */
    private class MasUploadBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra("MAS_UPLOAD_STATUS", 0);
            switch (status) {
                // Statuses 10 and 13 are received but change nothing.
                case 10:
                case 13:
                    break;
                // Status 11 reports error code -4.
                case 11:
                    if (mOnUploadEventListener == null) return;
                    mOnUploadEventListener.onCompleted(-4, null);
                    break;
                case 12:
                    // A missing progress extra reads as -1; status 12 shows the compression note
                    // alongside the percentage.
                    int progress = intent.getIntExtra("COMPRESS_PROGRESS", -1);
                    mProgressBar.setProgress(progress);
                    mProgressTextView.setText(String.format("%d%%", progress));
                    mNoteTextView.setText("视频压缩耗时较长,请耐心等待..");
                    break;
                case 20:
                    // Status 20 carries the service's upload response as JSON; if it parses to
                    // null the listener gets -2, otherwise the media record is saved next.
                    String response = intent.getStringExtra("UPLOAD_SUCCESS_RESPONSE");
                    MasUploadEntity masUploadEntity = JSON.parseObject(response, MasUploadEntity.class);
                    if (masUploadEntity == null) {
                        if (mOnUploadEventListener == null) return;
                        // 没有向mas上传成功
                        mOnUploadEventListener.onCompleted(-2, null);
                        return;
                    }
                    // The bar is held at 99% while the record is saved, so 100% only appears after
                    // the save succeeds.
                    mProgressBar.setProgress(99);
                    mProgressTextView.setText(String.format("%d%%", 99));
                    APIService.saveMasMedia(masUploadEntity, new APIRequestListener<MasReturnEntity>() {
                        @Override
                        public void onSuccessful(MasReturnEntity masReturnEntity) {
                            // 保存成功
                            mProgressBar.setProgress(100);
                            mProgressTextView.setText(String.format("%d%%", 100));
                            if (mOnUploadEventListener == null) return;
                            mOnUploadEventListener.onCompleted(200, masReturnEntity);
                        }

                        @Override
                        public void onError(int errorCode, Exception e) {
                            // 保存失败
                            if (mOnUploadEventListener == null) return;
                            // A failed save reports -3 even though the file itself reached the
                            // service.
                            mOnUploadEventListener.onCompleted(-3, null);
                        }
                    });
                    break;
                // Status 21 reports -2, the same code as a success response that parses to null.
                case 21:
                    if (mOnUploadEventListener == null) return;
                    mOnUploadEventListener.onCompleted(-2, null);
                    break;
                case 22:
                    // Status 22 reads its percentage from the COMPRESS_PROGRESS extra, as status
                    // 12 does, but switches the note to the uploading prompt.
                    int progress_upload = intent.getIntExtra("COMPRESS_PROGRESS", -1);
                    mProgressBar.setProgress(progress_upload);
                    mProgressTextView.setText(String.format("%d%%", progress_upload));
                    mNoteTextView.setText(R.string.prompt_uploading);
                    break;
                case 24:
                    // Status 24 reports -1.
                    if (mOnUploadEventListener == null) return;
                    mOnUploadEventListener.onCompleted(-1, null);
                    break;
                default:
                    break;
            }
        }
    }
}
