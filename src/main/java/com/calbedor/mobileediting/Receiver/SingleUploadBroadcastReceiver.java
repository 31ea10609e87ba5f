/*
 * Filters upload-service broadcasts down to one upload id and relays the four status events to a
 * delegate. The library consults shouldAcceptEventFrom before dispatching each event, so nothing
 * is relayed until setUploadID has been called.
 */
package com.calbedor.mobileediting.Receiver;

import android.content.Context;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;
import net.gotev.uploadservice.UploadStatusDelegate;

/**
 * 只监听一个上传任务的广播接收器：只把 setUploadID 指定的任务的事件转给 delegate。
 */
public class SingleUploadBroadcastReceiver extends UploadServiceBroadcastReceiver {

    private String mUploadID;
    private UploadStatusDelegate mDelegate;

    public void setUploadID(String uploadID) {
        mUploadID = uploadID;
    }

    public void setDelegate(UploadStatusDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    protected boolean shouldAcceptEventFrom(UploadInfo uploadInfo) {
        // With no id set the result is false, and any other upload's id also gives false.
        return mUploadID != null && mUploadID.equals(uploadInfo.getUploadId());
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        // Each relay checks for a delegate first, so events that arrive before setDelegate are
        // dropped rather than causing a null dereference.
        if (mDelegate != null) {
            mDelegate.onProgress(context, uploadInfo);
        }
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
        if (mDelegate != null) {
            mDelegate.onError(context, uploadInfo, serverResponse, exception);
        }
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        if (mDelegate != null) {
            mDelegate.onCompleted(context, uploadInfo, serverResponse);
        }
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
        if (mDelegate != null) {
            mDelegate.onCancelled(context, uploadInfo);
        }
    }
}
