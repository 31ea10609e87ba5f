/*
 * Runs as a started service that takes a file path, compresses large videos first and then sends
 * the file as a multipart upload, reporting each stage to the rest of the app by broadcast.
 * onStartCommand reads an int action extra. The upload action either hands the path to
 * compressVideo, whose success callback calls uploadFile with the compressed output, or goes
 * straight to uploadFile. The cancel action stops compression and any running upload. Status
 * broadcasts use MAS_UPLOAD_BROADCAST_ACTION with a MAS_UPLOAD_STATUS code (compression 10–13,
 * upload 20–24) plus optional progress or response extras. mUploadId and mPath hold the current
 * job, so a new start overwrites them.
 */
package com.calbedor.mobileediting.Service;

import com.calbedor.mobileediting.Constants;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Receiver.SingleUploadBroadcastReceiver;
import com.calbedor.mobileediting.VideoCompressor.video.VideoCompressListener;
import com.calbedor.mobileediting.VideoCompressor.video.VideoCompressor;

import java.io.File;

import renvovik.utils.TextUtil;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadNotificationConfig;
import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.UploadStatusDelegate;

public class MasUploadService extends Service implements UploadStatusDelegate {
    private static final String TAG = MasUploadService.class.getSimpleName();
    /**
     * 启动服务时传入的操作类型参数标签
     */
    public static String MAS_UPLOAD_ACTION = "MAS_UPLOAD_ACTION";
    /**
     * 广播属性标签 {@link #MAS_UPLOAD_BROADCAST_ACTION}
     */
    public static final String MAS_UPLOAD_STATUS = "MAS_UPLOAD_STATUS";
    /**
     * 广播属性标签 进度
     */
    public static final String COMPRESS_PROGRESS = "COMPRESS_PROGRESS";
    /**
     * 执行上传MAS服务的标识
     */
    public static int MAS_UPLOAD_DO_UPLOAD;

    /**
     * 取消上传MAS 服务的标识
     */
    public static int MAS_UPLOAD_CANCEL_UPLOAD = 1;
    /**
     * 上传文件的完整路径
     */
    public static String UPLOAD_FILE_PATH = "UPLOAD_FILE_PATH";
    /**
     * 上传MAS服务状态广播Action
     */
    public static final String MAS_UPLOAD_BROADCAST_ACTION = TAG;
    /**
     * 停止上传MAS服务
     */
    public static int MAS_UPLOAD_STOP_SERVICE = 2;

    public static final String UPLOAD_SUCCESS_RESPONSE = "UPLOAD_SUCCESS_RESPONSE";

    public static final int COMPRESS_SUCCESS = 10;
    public static final int COMPRESS_FAIL = 11;
    public static final int COMPRESS_ON_GOING = 12;
    public static final int COMPRESS_CANCEL = 13;
    public static final int UPLOAD_SUCCESS = 20;
    public static final int UPLOAD_FAIL = 21;
    public static final int UPLOAD_ON_GOING = 22;
    public static final int UPLOAD_CANCEL = 23;
    public static final int UPLOAD_FILE_NOT_EXSIT = 24;
    /**
     * Holds the same string as COMPRESS_PROGRESS, so upload and compression progress share one
     * extra name and receivers tell them apart only by the status code.
     */
    public static final String UPLOAD_PROGRESS = "COMPRESS_PROGRESS";

    /**
     * Upload endpoint built from the server base in Constants; uploadFile sends the file in the
     * multipart field uf.
     */
    public static final String MAXUPLOADFILEURL = Constants.MAS_UPLOAD_SERVER + "/mas/service/upload?appKey=YOUR_APP_KEY";


    private String mUploadId;
    private String mPath;
    private SingleUploadBroadcastReceiver uploadReceiver;
    /**
     * Highest compression percent broadcast so far; onProgress reports only values above it, and
     * both compression outcomes reset it to 0 for the next job.
     */
    private int mCurrentCompressInt = 0;


    public MasUploadService() {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent there is nothing to do, so the method returns 0 without touching the
        // current job.
        if (null == intent) {
            return 0;
        }

        // A missing extra yields -1, which matches neither upload nor cancel and so falls to the
        // last branch; MAS_UPLOAD_DO_UPLOAD has no initializer, so unless reassigned it is 0.
        int action = intent.getIntExtra(MAS_UPLOAD_ACTION, -1);

        /**
         * 执行上传
         */
        if (action == MAS_UPLOAD_DO_UPLOAD) {
            Notification notification = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(false).setPriority(NotificationCompat.PRIORITY_MAX).setOngoing(true)
                    .setTicker("上传中，请稍等...").build();


            mPath = intent.getStringExtra(UPLOAD_FILE_PATH);

            // Example: a 40 MB .mp4 exceeds the 30 MB limit and is compressed first, while a 20 MB
            // .mov or any non-video file is uploaded as is.
            if (isVideo(mPath)) {
                // 处理视频
                if (isOverTheMax(mPath)) {
                    compressVideo(mPath);
                } else {
                    uploadFile(mPath);
                }
            } else {
                uploadFile(mPath);
            }

            // Uses notification id 517; the same instance removes it with stopForeground(true) on
            // cancel, stop, a missing file or destroy.
            startForeground(517, notification);
        } else if (action == MAS_UPLOAD_CANCEL_UPLOAD) {
            // 取消上传动作
            VideoCompressor.exitExecute(this);
            if (!TextUtil.isEmpty(mUploadId)) {
                UploadService.stopUpload(mUploadId);
            }
            mPath = "";
            mUploadId = "";
            stopForeground(true);

        } else {
            // Any other action value, including MAS_UPLOAD_STOP_SERVICE and a missing extra,
            // clears the job and leaves the foreground state.
            mPath = "";
            mUploadId = "";
            // 停止服务
            stopForeground(true);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void compressVideo(String path) {
        Log.v("XXX", "StartCompress");
        VideoCompressor.compress(this, path, new VideoCompressListener() {
            @Override
            public void onSuccess(String s, String s1, long l) {
                mCurrentCompressInt = 0;
                Intent intent = new Intent();
                intent.setAction(MAS_UPLOAD_BROADCAST_ACTION);
                intent.putExtra(MAS_UPLOAD_STATUS, COMPRESS_SUCCESS);
                sendBroadcast(intent);
                // Uploads the compressed output path s rather than the original mPath, after
                // telling listeners compression succeeded.
                uploadFile(s);
            }

            @Override
            public void onFail(String s) {
                // On failure nothing is uploaded; only COMPRESS_FAIL is broadcast.
                mCurrentCompressInt = 0;
                Intent intent = new Intent();
                intent.setAction(MAS_UPLOAD_BROADCAST_ACTION);
                intent.putExtra(MAS_UPLOAD_STATUS, COMPRESS_FAIL);
                sendBroadcast(intent);
            }

            @Override
            public void onProgress(int i) {
                Log.v(TAG, "compress : " + i + "%");
                // Only rising percentages are broadcast: callbacks of 5, 5, 4, 7 produce
                // broadcasts for 5 and 7.
                if (i > mCurrentCompressInt) {
                    mCurrentCompressInt = i;
                    Intent intent = new Intent();
                    intent.setAction(MAS_UPLOAD_BROADCAST_ACTION);
                    intent.putExtra(MAS_UPLOAD_STATUS, COMPRESS_ON_GOING);
                    intent.putExtra(COMPRESS_PROGRESS, mCurrentCompressInt);
                    sendBroadcast(intent);
                }

            }
        });
    }

    private void uploadFile(String path) {
        // An empty or null path is ignored with no broadcast.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // A missing file is reported as UPLOAD_FILE_NOT_EXSIT and the notification is removed;
        // mUploadId keeps its previous value.
        if (!file.exists()) {
            Intent intent = new Intent();
            intent.setAction(MAS_UPLOAD_BROADCAST_ACTION);
            intent.putExtra(MAS_UPLOAD_STATUS, UPLOAD_FILE_NOT_EXSIT);
            sendBroadcast(intent);
            stopForeground(true);
            return;
        }
        String s = file.getName();
        // Strips the last extension to form the upload file name: clip.final.mp4 becomes
        // clip.final, while .hidden, with its dot at index 0, stays unchanged.
        int index = s.lastIndexOf(".");
        if (index > 0) {
            s = s.substring(0, index);
        }

        try {
            final UploadNotificationConfig uploadNotificationConfig = new UploadNotificationConfig().setTitleForAllStatuses("雅报融媒");
            // [[PROGRESS]] and [[ELAPSED_TIME]] are placeholders the upload library fills in on
            // its notification.
            uploadNotificationConfig.getProgress().message = "上传中 ([[PROGRESS]])";
            uploadNotificationConfig.getError().message = "上传失败!";
            uploadNotificationConfig.getCancelled().message = "上传取消";
            uploadNotificationConfig.getCompleted().message = "上传完成 [[ELAPSED_TIME]]";

            // Sends the file in multipart field uf, retrying at most twice; startUpload returns
            // the id later used to cancel.
            mUploadId = new MultipartUploadRequest(this, MAXUPLOADFILEURL).addFileToUpload(path, "uf",
                    s).setNotificationConfig(uploadNotificationConfig)
                    .setMaxRetries(2)
                    .setUtf8Charset()
                    .startUpload();
            // Binds the receiver created in onCreate to this upload id with this service as
            // delegate, so the callbacks below receive its events; uploadFile therefore needs
            // onCreate to have run.
            uploadReceiver.setUploadID(mUploadId);
            uploadReceiver.setDelegate(this);

        } catch (Exception exc) {
            // A failure to build or start the request is only logged; no status broadcast is sent.
            Log.e(TAG, exc.getMessage(), exc);
        }
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        // Reads the library's percent and sends it under UPLOAD_PROGRESS; unlike compression
        // progress, every callback is forwarded.
        int mCurrentCompressInt = uploadInfo.getProgressPercent();
        Intent intent = new Intent();
        intent.setAction(MAS_UPLOAD_BROADCAST_ACTION);
        intent.putExtra(MAS_UPLOAD_STATUS, UPLOAD_ON_GOING);
        intent.putExtra(UPLOAD_PROGRESS, mCurrentCompressInt);
        sendBroadcast(intent);
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
        Intent intent = new Intent();
        intent.setAction(MAS_UPLOAD_BROADCAST_ACTION);
        intent.putExtra(MAS_UPLOAD_STATUS, UPLOAD_FAIL);
        sendBroadcast(intent);
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        Intent intent = new Intent();
        intent.setAction(MAS_UPLOAD_BROADCAST_ACTION);
        intent.putExtra(MAS_UPLOAD_STATUS, UPLOAD_SUCCESS);
        // The server's reply body is passed along as a string for listeners to parse.
        intent.putExtra(UPLOAD_SUCCESS_RESPONSE, serverResponse.getBodyAsString());
        sendBroadcast(intent);
    }

    /**
     * Cancellation sends no broadcast.
     */
    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
    }

    @Override
    public void onCreate() {
        // Created and registered once per service instance and unregistered in onDestroy.
        uploadReceiver = new SingleUploadBroadcastReceiver();
        uploadReceiver.register(this);
    }

    @Override
    public void onDestroy() {
        uploadReceiver.unregister(this);
        stopForeground(true);
    }

    private boolean isVideo(String url) {
        // 扩展名不区分大小写
        String lowerUrl = url.toLowerCase();
        return lowerUrl.endsWith(".mp4") || lowerUrl.endsWith(".asf") || lowerUrl.endsWith(".avi") || lowerUrl.endsWith(
                ".mpeg") || lowerUrl.endsWith(".mov") || lowerUrl.endsWith(".wmv") || lowerUrl.endsWith(".flv") || lowerUrl.endsWith(
                ".3gp") || lowerUrl.endsWith(".mp4");
    }

    private boolean isOverTheMax(String url) {
        File file = new File(url);
        long fileSize = 0;
        if (file.exists() && file.isFile()) {
            fileSize = file.length();
        }
        // 30 * 1024 * 1024 is 31,457,280 bytes; a missing path or a directory counts as size 0, so
        // it is never over the limit.
        return fileSize > 30 * 1024 * 1024;
    }
}
