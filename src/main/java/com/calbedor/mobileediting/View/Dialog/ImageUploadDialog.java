/*
 * Uploads one or more local files in a modal dialog and reports per-path results to a listener.
 * onCreateDialog takes the target paths (or resolves one content URI to a path), registers the
 * upload receiver and starts one multipart request per path, reusing a cached server response
 * where one parses. Upload ids are mapped back to paths so each receiver callback can file its
 * outcome as a result or a failure. Once results plus failures match the target count, the
 * listener gets onCompleted and the dialog dismisses itself; the cancel button stops all uploads
 * and reports partial results.
 */
package com.calbedor.mobileediting.View.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.ImageUploadEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Util.StringCacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

/**
 * 说明：图片上传弹窗
 */
public class ImageUploadDialog extends DialogFragment{

    public static final String TAG = ImageUploadDialog.class.getName();
    private TextView mNoteTextView = null;
    private ProgressBar mProgressBar = null;
    private ArrayList<String> mTargetPathList = null;
    private OnUploadEventListener mOnUploadEventListener = null;
    /**
     * Maps each upload id returned by startUpload to the local path it sends, so the receiver
     * callbacks, which only get the id, can tell which path finished.
     */
    private Map<String, String> mRecordTaskMap = null;
    /**
     * Successful results keyed by local path; its size plus the failed list's size is what
     * isAllComplete compares with the target count.
     */
    private Map<String, ImageUploadEntity> mResultMap = null;
    private List<String> mFailedList = null;
    /**
     * Shared singleton cache of raw response JSON keyed by path; a hit whose JSON parses skips the
     * network upload for that path.
     */
    private StringCacheUtil mResultCache = null;
    private Pair<Integer, String> mCurrentTaskPair = null;
    /**
     * Receives progress, error and completion broadcasts for the multipart uploads; it is
     * registered before the requests start and unregistered in onDestroyView.
     */
    private final UploadServiceBroadcastReceiver mUploadStatusReceiver = new UploadServiceBroadcastReceiver(){

        @Override
        public void onProgress(Context context, UploadInfo uploadInfo) {
            synchronized (ImageUploadDialog.this){
                // A single file shows its own percentage in the note; with several files the note
                // keeps the success and failure counts and only the bar moves.
                if (mTargetPathList.size() == 1){
                    mNoteTextView.setText("上传中 " + uploadInfo.getProgressPercent() + "%");
                    updateProgress(uploadInfo.getProgressPercent());
                }else{
                    // Each file owns an equal integer slice of the bar: finished files fill whole
                    // slices and the running one fills part of the next. With 3 files, one
                    // finished and the current one at 50%, the slice is 100 / 3 = 33 and progress
                    // is 1 * 33 + 50 * 33 / 100 = 33 + 16 = 49.
                    int pieceOfCake = 100 / mTargetPathList.size();
                    int progress = (mFailedList.size() + mResultMap.size()) * pieceOfCake + uploadInfo.getProgressPercent() * pieceOfCake / 100;
                    updateProgress(progress);
                }
            }
        }

        @Override
        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
            synchronized (ImageUploadDialog.this){
                // The id is looked up in the task map to recover the path, which is then counted
                // as failed.
                mFailedList.add(mRecordTaskMap.get(uploadInfo.getUploadId()));
                updateText();
                // The completion check runs on every outcome, so whichever callback files the last
                // path reports to the listener and closes the dialog.
                if (isAllComplete()){
                    if (mOnUploadEventListener != null)
                        mOnUploadEventListener.onCompleted(mResultMap,mFailedList);
                    dismiss();
                }
            }
        }

        @Override
        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
            synchronized (ImageUploadDialog.this){
                String result = new String(serverResponse.getBody());
                String path = mRecordTaskMap.get(uploadInfo.getUploadId());
                // An empty body, or a body that fastjson cannot parse, counts as a failure for
                // this path.
                if(!TextUtils.isEmpty(result)){
                    try {
                        ImageUploadEntity entity = JSON.parseObject(result,ImageUploadEntity.class);
                        // Only responses whose src is non-empty are cached for reuse, but any
                        // parsed entity is still counted as a success.
                        if (!TextUtils.isEmpty(entity.getSrc()))
                            mResultCache.addString(path, result);
                        mResultMap.put(path,entity);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mFailedList.add(path);
                    }
                }else{
                    mFailedList.add(path);
                }
                updateText();
                if (isAllComplete()) {
                    if (mOnUploadEventListener != null)
                        mOnUploadEventListener.onCompleted(mResultMap,mFailedList);
                    dismiss();
                }
            }
        }

        @Override
        public void onCancelled(Context context, UploadInfo uploadInfo) {
            super.onCancelled(context, uploadInfo);
        }
    };
    private Handler mHandler = null;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_upload, null,false);
        Dialog dialog = new MyAlertDialog.
                Builder(getActivity()).
                setTitle(R.string.prompt_upload_file).
                setContentView(contentView).
                setNeutralButton(R.string.action_cancel_upload, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UploadService.stopAllUploads();
                        if (mOnUploadEventListener != null)
                            mOnUploadEventListener.onCanceled(mResultMap,mFailedList);
                    }
                }).
                setCancelable(false).
                create();

        mNoteTextView = (TextView) contentView.findViewById(R.id.upload_tv);
        mProgressBar = (ProgressBar) contentView.findViewById(R.id.upload_pg);
        // A path list argument takes precedence; the URI argument is read only when no list was
        // given, and its resolved path, which may be null, becomes the single target.
        mTargetPathList = getArguments().getStringArrayList("paths");
        if (mTargetPathList == null) {
            mTargetPathList = new ArrayList<>();
            mTargetPathList.add(getRealPathFromURI(getContext(), (Uri) getArguments().getParcelable("uri")));
        }
        // Registering before starting the uploads means no status broadcast can arrive while the
        // receiver is not listening.
        mUploadStatusReceiver.register(getContext());
        startUploadTask(mTargetPathList);
        return dialog;
    }

    private boolean isAllComplete(){
        return mFailedList.size() + mResultMap.size() == mTargetPathList.size();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUploadStatusReceiver.unregister(getContext());
    }

    /**
     * Resolves a content URI to a readable file path: the media store DATA column is used when it
     * holds a path, otherwise the content is copied into a file and that file's path is returned.
     * Any IOException yields null, and the cursor is closed on every exit.
     */
    private String getRealPathFromURI(Context context, Uri contentUri){
        Cursor cursor = null;
        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String filePath = cursor.getString(column_index);
            if (filePath != null)
                return filePath;
            // No file path in the media store: copy the content into a temporary file
            File tempFile = new File(getContext().getFilesDir().getAbsolutePath(),"temp_image");
            tempFile.createNewFile();
            OutputStream outputStream = new FileOutputStream(tempFile);
            InputStream inputStream = null;
            try {
                inputStream = getContext().getContentResolver().openInputStream(contentUri);
                byte[] bytes = new byte[1024];
                int i;
                while ((i = inputStream.read(bytes)) != -1){
                    outputStream.write(bytes,0,i);
                }
            } finally {
                // Nested finally blocks close the output stream even if closing the input stream
                // throws.
                try {
                    if (inputStream != null)
                        inputStream.close();
                } finally {
                    outputStream.close();
                }
            }
            filePath = tempFile.getPath();
            return filePath;
        } catch (IOException e) {
            return null;
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Resets all bookkeeping before starting, holding the same monitor as the receiver callbacks
     * so none of them can see the maps half-built.
     */
    private synchronized void startUploadTask(List<String> targetPathList){
        mRecordTaskMap = new HashMap<>();
        mResultMap = new HashMap<>();
        mFailedList = new ArrayList<>();
        mResultCache = StringCacheUtil.getSingletonInstance();
        mHandler = new Handler(Looper.getMainLooper());
        doUpload(targetPathList);
    }

    /**
     * Starts one request per path in list order; a path whose cached response parses is counted as
     * a success at once, and a cached response that fails to parse falls through to a fresh
     * upload.
     */
    private void doUpload(List<String> targetPathList){
        for (String path : targetPathList) {
            String result = mResultCache.getString(path);
            if (!TextUtils.isEmpty(result)){
                try {
                    ImageUploadEntity entity = JSON.parseObject(result,ImageUploadEntity.class);
                    mResultMap.put(path,entity);
                    updateText();
                    continue;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            String requestUrl = APIService.getUploadServerUrl();
            try {
                MultipartUploadRequest request = new MultipartUploadRequest(getActivity(), requestUrl);
                request.addFileToUpload(path, "file");
                String perModel = APIService.getToken();
                // Every request carries the API token in a data header and the stored session id
                // as a CSID cookie; with no stored session, string concatenation sends CSID=null.
                request.addHeader("data", perModel);
                String CSID = "CSID=" + getActivity().getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).getString("SessionId",null);
                request.addHeader("Cookie", CSID);
                // Retries are left to the upload service; only the final outcome reaches the
                // receiver.
                request.setMaxRetries(2);
                request.setUtf8Charset();
                String uploadId= request.startUpload();
                // The id is recorded right after the request starts so the callbacks for it can
                // look up the path.
                mRecordTaskMap.put(uploadId,path);
            } catch (Exception e) {
                e.printStackTrace();
                // A request that cannot be built or started is failed at once, without any
                // broadcast.
                mFailedList.add(path);
                updateText();
            }
        }
        // When every path was settled inside the loop (all cached or all failed at start), no
        // broadcast will follow, so completion is reported here; two paths both served from the
        // cache give 0 + 2 == 2.
        if (isAllComplete()){
            if (mOnUploadEventListener != null)
                mOnUploadEventListener.onCompleted(mResultMap,mFailedList);
            dismiss();
        }
    }

    private boolean isVideo(String path){
        return 	path.endsWith(".mp4") || path.endsWith(".asf") || path.endsWith(".avi") ||
                path.endsWith(".mpeg") || path.endsWith(".mov") || path.endsWith(".wmv") ||
                path.endsWith(".flv") || path.endsWith(".3gp") || path.endsWith(".mp4");
    }

    private boolean isOverTheMax(String filePath) {
        long FILESIZE = 30 * 1024* 1024;
        File file = new File(filePath);
        long size = 0;
        if(file.exists() && file.isFile())
            size = file.length();
        return size > FILESIZE;
    }

    private void startUpload(){
        mRecordTaskMap = new HashMap<>();
        mResultMap = new HashMap<>();
        mFailedList = new ArrayList<>();
        mResultCache = StringCacheUtil.getSingletonInstance();
        startUploadTask(0);
    }

    private void startUploadTask(int index){
        Log.d(TAG,"startUploadTask:" + index);
        updateText();
        if (index >= mTargetPathList.size()){
            mUploadStatusReceiver.unregister(getActivity());
            if (mOnUploadEventListener != null){
                dismiss();
                Log.d(TAG,"endUpload");
                mOnUploadEventListener.onCompleted(mResultMap,mFailedList);
            }
            return;
        }
        String path = mTargetPathList.get(index);
        if (TextUtils.isEmpty(path)){
            Log.d(TAG,"path == null");
            startUploadTask(++index);
            return;
        }
        String result = mResultCache.getString(path);
        if (!TextUtils.isEmpty(result)){
            try {
                ImageUploadEntity entity = JSON.parseObject(result,ImageUploadEntity.class);
                Log.d(TAG,"Upload from Cached");
                mResultMap.put(path,entity);
            } catch (JSONException e) {
                Log.d(TAG,"Cached exception:" + e.getMessage());
                mFailedList.add(path);
            }
            startUploadTask(++index);
        }else{
            mUploadStatusReceiver.register(getActivity());
            String requestUrl = APIService.getUploadServerUrl();
            try {
                MultipartUploadRequest request = new MultipartUploadRequest(getActivity(), requestUrl);
                Log.d(TAG, "Upload add path:" + path);
                request.addFileToUpload(path, "file");
                request.setMaxRetries(3);
                mCurrentTaskPair = new Pair<>(index,request.startUpload());
                Log.d(TAG,"Upload:" + index);
            } catch (Exception e) {
                e.printStackTrace();
                mFailedList.add(path);
                Log.d(TAG,"Upload exception:" + e.getMessage());
                startUploadTask(++index);
            }
        }
    }

    private void updateProgress(int progress){
            mProgressBar.setProgress(progress);
    }

    private void updateText(){
        // Fills the note format with the current success and failure counts.
        String note = String.format(getString(R.string.prompt_upload_note),mResultMap.size(),mFailedList.size());
        mNoteTextView.setText(note);
    }

    public void setOnUploadEventListener(OnUploadEventListener listener){
        mOnUploadEventListener = listener;
    }

    /**
     * Single content URI variant; the dialog resolves it to a file path when it is created.
     */
    public static ImageUploadDialog newInstance(Uri contentUri){
        Bundle args = new Bundle();
        args.putParcelable("uri", contentUri);
        ImageUploadDialog fragment = new ImageUploadDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Multi-file variant; the list is stored under the paths key that onCreateDialog reads first.
     */
    public static ImageUploadDialog newInstance(ArrayList<String> targetPathList){
        Bundle args = new Bundle();
        args.putStringArrayList("paths", targetPathList);
        ImageUploadDialog fragment = new ImageUploadDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * onCanceled gets whatever had been collected when the user cancelled; onCompleted gets every
     * path either as a result or in the failed list.
     */
    public interface OnUploadEventListener{
        void onCanceled(Map<String, ImageUploadEntity> resMap, List<String> failedList);
        void onCompleted(Map<String, ImageUploadEntity> resMap, List<String> failedList);
    }
}
