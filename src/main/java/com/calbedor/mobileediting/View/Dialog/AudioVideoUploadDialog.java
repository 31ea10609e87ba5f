/*
 * Shows a non-cancelable progress dialog while one file, named by the "path" argument, is posted
 * as multipart form data to the upload server. Creating the dialog starts the upload. Byte-count
 * callbacks from the request body raise the progress bar through a main-looper Handler, and the
 * OkHttp callback posts its outcome to the same Handler before it notifies the registered
 * listener. The cancel button and both network callbacks share mCanceled, so nothing more is
 * reported once the user cancels. The listener has to be set before the dialog is created, because
 * a missing file is reported at once inside onCreateDialog.
 */
package com.calbedor.mobileediting.View.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.ImageUploadEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Util.CountingFileRequestBody;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 音视频上传提示框
 */
public class AudioVideoUploadDialog extends DialogFragment {
    public static final String TAG = AudioVideoUploadDialog.class.getName();
    /**
     * Result codes passed as the first argument of OnUploadEventListener.onCompleted. This one is
     * used only for a 2xx response whose JSON parses into an entity with a non-empty name.
     */
    public static int UPLOAD_SUCCESSED = 0;
    public static int UPLOAD_FAILED = -1;
    public static int FILE_NOT_EXIST = -2;

    public TextView mNoteTextView = null;
    private ProgressBar mProgressBar = null;
    private TextView mProgressTextView = null;

    /**
     * Bound to the main looper so that work from the OkHttp threads can touch the views. It is
     * created in onCreateDialog before the upload starts, because progress callbacks post to it
     * straight away.
     */
    private Handler mHandler = null;
    private OnUploadEventListener mOnUploadEventListener = null;
    /**
     * Set only by the cancel button. Both posted Runnables check it, so results that arrive late
     * are dropped instead of reaching the listener.
     */
    private boolean mCanceled = false;
    /**
     * The upload request in flight; cancelled by the cancel button.
     */
    private Call mCall = null;
    /**
     * The highest percentage already posted to the UI. Only a larger value triggers another post,
     * so at most one UI update is made per whole percent.
     */
    private int mCurrentInt = 0;
    /**
     * The file length in bytes, read on the first progress callback. Zero means it has not been
     * read yet.
     */
    private long totalSize = 0;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog progressDialog;

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_file_upload,
                null, false);
        progressDialog = new MyAlertDialog.Builder(getActivity())
                .setTitle(R.string.prompt_upload_file)
                .setContentView(contentView)
                .setNeutralButton(R.string.action_cancel_upload, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCanceled = true;
                        if (mCall != null) {
                            mCall.cancel();
                        }

                        if (mOnUploadEventListener != null) {
                            mOnUploadEventListener.onCanceled();
                        }
                    }
                })
                .setCancelable(false)
                .create();
        mNoteTextView = (TextView) contentView.findViewById(R.id.upload_tv);
        mProgressBar = (ProgressBar) contentView.findViewById(R.id.upload_pg);
        mProgressTextView = (TextView) contentView.findViewById(R.id.upload_progress_tv);

        // The "path" key matches the one newInstance stores. Without newInstance the arguments
        // bundle is absent.
        String path = getArguments().getString("path");
        mHandler = new Handler(Looper.getMainLooper());
        uploadFileByOkHttp(path);
        return progressDialog;
    }

    /**
     * Builds and enqueues the multipart POST for the file at path. A null or empty path returns
     * without any listener call, which leaves the dialog in its initial state. A missing file
     * reports FILE_NOT_EXIST synchronously. An exception thrown while the request is built is only
     * printed, again with no listener call.
     */
    private void uploadFileByOkHttp(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        final File file = new File(path);

        if (!file.exists()) {
            if(mOnUploadEventListener!=null){
                mOnUploadEventListener.onCompleted(FILE_NOT_EXIST,null);
            }
            return;
        }

        try {
            ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                    .build();

            // generate data body
            // region 准备上传文件所需要的Request.Builder

            String filename = file.getName();     // 文件名
            // MimeTypeMap returns null for an extension it does not know, and that null goes
            // straight into CountingFileRequestBody.
            String mimeType = getMimeType(Uri.fromFile(file));      // 获取文件MIME类型

            // The token is sent twice: as the form field "data" here, and below as a request
            // header with the same name.
            MultipartBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)//表单类型: Multipart/form-data; boundary=...
                    .addFormDataPart("data", APIService.getToken())
                    .addFormDataPart("file", filename,
                            new CountingFileRequestBody(file, mimeType, new CountingFileRequestBody.ProgressListener() {

                                @Override
                                public void transferred(long num) {
                                    if (totalSize == 0) {
                                        totalSize = file.length(); // 获取总大小
                                    }

                                    // The cast to double avoids integer division. For example,
                                    // 2,500,000 of 10,000,000 bytes gives 0.25 * 100 = 25, and
                                    // 99.9 truncates to 99. If an empty file were reported with
                                    // num 0, then 0 / 0.0 is NaN, which casts to 0, so no update
                                    // is posted.
                                    final int progress = (int) (((double) num / totalSize * 100));

                                    if (progress > mCurrentInt) {
                                        mCurrentInt = progress;
                                        Log.d(TAG, "progress: " + progress);
                                        // A final copy of progress is captured for the Runnable,
                                        // and the widgets are updated only on the main thread.
                                        mHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                mProgressBar.setProgress(progress);
                                                mProgressTextView.setText(String.format("%d%%", progress));
                                                mNoteTextView.setText(R.string.prompt_uploading);
                                            }
                                        });
                                    }
                                }
                            }))
                    .build();

            // endregion

            // region 获取Cookie
            SharedPreferences spf = getActivity().getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
            // With no stored session this is null, and the concatenation below then sends the
            // literal text "CSID=null".
            String SessionId = spf.getString("SessionId", null);
            // endregion

            // region 发送POST请求
            Request request = new Request.Builder()
                    .url(APIService.getUploadServerUrl())
                    .header("data", APIService.getToken())
                    .header("Cookie", "CSID=" + SessionId)
                    .post(requestBody).build();

            // A new client is built for each upload. The 300-second write and read timeouts apply
            // to each individual socket operation, not to the whole transfer.
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)   // 设置连接超时时间
                    .writeTimeout(300, TimeUnit.SECONDS)    // 设置写的超时时间
                    .readTimeout(300, TimeUnit.SECONDS)     // 设置读的超时时间
                    .retryOnConnectionFailure(true)
                    .build();

            // Kept in mCall so the cancel button can abort it. A cancelled OkHttp call ends in
            // onFailure, which mCanceled then silences.
            mCall = client.newCall(request);
            mCall.enqueue(new Callback() {
                // 上传失败
                @Override
                public void onFailure(Call call, final IOException e) {
                    // A network failure dismisses the dialog and is reported as onCanceled, not as
                    // onCompleted(UPLOAD_FAILED). Nothing is reported once the user has cancelled.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Covers a user cancel, including the IOException that mCall.cancel()
                            // itself produces.
                            if (mCanceled) {
                                return;
                            }
                            if (e != null) {
                                e.printStackTrace();
                            }
                            // getActivity() returns null once the fragment is detached, and in
                            // that case the toast is skipped while the dismiss still happens.
                            dismiss();
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(),
                                        R.string.prompt_upload_failed,
                                        Toast.LENGTH_SHORT).show();
                            }
                            if (mOnUploadEventListener != null) {
                                mOnUploadEventListener.onCanceled();
                            }
                        }
                    });
                }

                // 上传成功
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The status and body are read here on the OkHttp thread. A body stream can be
                    // consumed only once, and network reads are not allowed on the main thread.
                    final boolean successful = response.isSuccessful();
                    final String result = response.body().string();

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Even after a cancel the body has already been read, but the result
                            // is discarded.
                            if (mCanceled) {
                                return;
                            }
                            try {
                                // Success needs both a 2xx status and a parsed entity with a
                                // non-empty name. A parse exception leaves entity null and is
                                // reported as UPLOAD_FAILED. None of the paths here dismiss the
                                // dialog, unlike onFailure.
                                if (successful) {
                                    ImageUploadEntity entity = null;
                                    try {
                                        entity = JSON.parseObject(result, ImageUploadEntity.class);
                                    } catch (Exception pe) {
                                        pe.printStackTrace();
                                    }
                                    if (mOnUploadEventListener != null) {
                                        if (entity != null && !TextUtils.isEmpty(entity.getName())) {
                                            mOnUploadEventListener.onCompleted(UPLOAD_SUCCESSED, entity);
                                        } else {
                                            mOnUploadEventListener.onCompleted(UPLOAD_FAILED, null);
                                        }
                                    }
                                } else {
                                    if (mOnUploadEventListener != null) {
                                        mOnUploadEventListener.onCompleted(UPLOAD_FAILED, null);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
            // endregion
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnUploadEventListener(OnUploadEventListener listener) {
        mOnUploadEventListener = listener;
    }

    /**
     * @param fileUri 文件路径
     * @return 文件MIME类型
     */
    private String getMimeType(Uri fileUri) {
        // 获取全路径名称
        String fileName = fileUri.toString();
        // 获取文件后缀
        String extensionName = MimeTypeMap.getFileExtensionFromUrl(fileName);
        // 通过文件后缀查相的ContentType
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionName.toLowerCase());
    }

    /**
     * Stores the path under the key that onCreateDialog reads. Creating the dialog any other way
     * leaves getArguments() null.
     */
    public static AudioVideoUploadDialog newInstance(String path) {
        Bundle args = new Bundle();
        args.putString("path", path);
        AudioVideoUploadDialog dialog = new AudioVideoUploadDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * All calls arrive on the main thread: results come through mHandler, FILE_NOT_EXIST comes
     * from onCreateDialog, and onCanceled comes from the button or from onFailure.
     */
    public interface OnUploadEventListener {
        /**
         * imageUploadEntity is non-null only when result is UPLOAD_SUCCESSED.
         */
        void onCompleted(int result, ImageUploadEntity imageUploadEntity);

        /**
         * A user cancel and a network failure both end up here. Only the failure also shows a
         * toast and dismisses the dialog from this class.
         */
        void onCanceled();
    }
}
