/*
 * Lets the user pick local images, previews them in a horizontal list and uploads each one through
 * the upload service. The add button opens LocalMediaBuckedActivity; onActivityResult reads the
 * selection from LocalMediaHelper, wraps each path as a FileInfo and hands the list to the
 * adapter. Files the adapter reports through onNewFileAdded get an upload started and its id
 * stored on the FileInfo. The receiver registered in onCreate and unregistered in onDestroy
 * matches progress, error and completion broadcasts to a FileInfo by that id and asks the adapter
 * to redraw it; removing a file stops its upload. getUploadFileInfoList hands the adapter's list
 * to callers.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.ImageUploadEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Util.LocalMediaHelper;
import com.calbedor.mobileediting.View.Activity.LocalMediaBuckedActivity;
import com.calbedor.mobileediting.View.Adapter.UriImagePreviewAdapter;
import com.calbedor.mobileediting.View.CustomeView.DividerItemDecoration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

/**
 * A simple {@link Fragment} subclass.
 */
public class Fragment_MultiMedia_Insert extends BaseFragment {

    private View mRootView=null;
    /**
     * Request code for the media picker; results are accepted only when it matches.
     */
    private final int REQUEST_GALLERY=0;
    private RecyclerView mInsertImageRcv=null;
    private UriImagePreviewAdapter mImageAdapter=null;

    public Fragment_MultiMedia_Insert() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the receiver is registered, since the upload library builds its broadcast
        // action names from this namespace.
        UploadService.NAMESPACE="com.calbedor.mobileediting.xianning";
        mUploadStatusReceiver.register(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(mRootView==null){
            mRootView=inflater.inflate(R.layout.fragment_multimedia_insert,container,false);
            initViewAndData();
            // Done only with the first inflation, so the recycler is registered for a context menu
            // once.
            getActivity().registerForContextMenu(mInsertImageRcv);
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver is dropped with the fragment.
        mUploadStatusReceiver.unregister(getContext());
    }

    private void initViewAndData() {
        mInsertImageRcv=(RecyclerView)mRootView.findViewById(R.id.multimedia_insert_rcv);
        ((ImageButton)mRootView.findViewById(R.id.multimedia_insert_add_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToBucked();
            }
        });
        mImageAdapter=new UriImagePreviewAdapter(getContext());
        mInsertImageRcv.setAdapter(mImageAdapter);
        // Horizontal list; adjustView later changes its width and stacking as images are added.
        mInsertImageRcv.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        mInsertImageRcv.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.shape_space_w8dp, true));
        mImageAdapter.setEventListener(new UriImagePreviewAdapter.EventListener() {
            @Override
            public void onNewFileAdded(java.util.List<UriImagePreviewAdapter.FileInfo> newFileList) {
                addUploadTasks(newFileList);
            }

            @Override
            public void onFileRemoved(final UriImagePreviewAdapter.FileInfo fileInfo) {
                // Layout is adjusted first, then any running upload for the removed file is
                // stopped.
                adjustView();
                stopUploadTask(fileInfo);
            }
        });
    }

    private void navigateToGallery(){
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(intent,REQUEST_GALLERY);
    }
    private void navigateToBucked(){
        startActivityForResult(new Intent(getActivity(), LocalMediaBuckedActivity.class), REQUEST_GALLERY);

    }

    private void adjustView(boolean more){
        if(mImageAdapter.getItemCount()==3){
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.weight=1.0f;
            mInsertImageRcv.setLayoutParams(layoutParams);
            ((LinearLayoutManager)mInsertImageRcv.getLayoutManager()).setStackFromEnd(true);
        }else if(mImageAdapter.getItemCount()==2){
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mInsertImageRcv.setLayoutParams(layoutParams);
        }
    }

    /**
     * With three or more items the list gets weight 1 and stacks from the end the first time, then
     * just scrolls to the last item; with exactly two it becomes wrap-content width, and 0 or 1
     * items leave it unchanged. Example: adding a third image sets weight 1 and stackFromEnd, and
     * a fourth scrolls to position 3.
     */
    private void adjustView(){
        if(mImageAdapter.getItemCount()>=3){
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) mInsertImageRcv.getLayoutParams();
            if(layoutParams==null){
                // With no params yet, a zero-width weighted one is made so the weight sizes the
                // list.
                layoutParams=new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            if(layoutParams.weight!=1.0f) {
                layoutParams.weight = 1.0f;
                mInsertImageRcv.setLayoutParams(layoutParams);
                ((LinearLayoutManager) mInsertImageRcv.getLayoutManager()).setStackFromEnd(true);
            }else {
                mInsertImageRcv.scrollToPosition(mImageAdapter.getItemCount()-1);
            }
        }else if(mImageAdapter.getItemCount()==2){
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mInsertImageRcv.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selection is read from the LocalMediaHelper singleton, not from the result intent,
        // and each path becomes a file URI; an empty selection changes nothing.
        if (resultCode== Activity.RESULT_OK&&requestCode==REQUEST_GALLERY){
            List<LocalMediaHelper.LocalFile> selectedFileList = LocalMediaHelper.getInstance(getContext()).getSelectedFileList();
            List<UriImagePreviewAdapter.FileInfo> fileInfoList = new ArrayList<>();
            for (LocalMediaHelper.LocalFile localFile : selectedFileList) {
                fileInfoList.add(new UriImagePreviewAdapter.FileInfo(Uri.fromFile(new File(localFile.getPath()))));
            }
            if(!fileInfoList.isEmpty()) {
                mImageAdapter.addFile(fileInfoList);
                adjustView();
            }
        }
    }


    /**
     * A null fileInfo is ignored. The file is sent as the multipart part "file" with up to 2
     * retries. The returned upload id is stored on the FileInfo so broadcasts can be matched back
     * to it. If starting fails, the exception is printed, no id is stored and the entry is marked failed.
     */
    private void addUploadTask(final UriImagePreviewAdapter.FileInfo fileInfo,boolean deleteAutomaically){
        if(fileInfo==null){
            return;
        }
        String url= APIService.getUploadServerUrl();
        // Taken from the file URI built in onActivityResult, so it is the local path of the image.
        final String uploadFilePath=fileInfo.getFileUri().getPath();
        try {
            final MultipartUploadRequest request = new MultipartUploadRequest(getActivity(), url);
            request.addFileToUpload(uploadFilePath, "file");
            request.setMaxRetries(2);
            // Callers here pass false, so the picked image stays on disk after a successful
            // upload.
            request.setAutoDeleteFilesAfterSuccessfulUpload(deleteAutomaically);
            String uploadId = request.startUpload();
            fileInfo.setUploadId(uploadId);
        } catch (Exception e) {
            e.printStackTrace();
            fileInfo.setUploadProgress(-1);
            mImageAdapter.updateUploadStatus(fileInfo);
        }
    }

    /**
     * A null list is ignored; failures are caught per file inside addUploadTask, so one failed
     * start does not stop the others.
     */
    private void addUploadTasks(List<UriImagePreviewAdapter.FileInfo> fileInfoList){
        if(fileInfoList==null){
            return;
        }
        for(UriImagePreviewAdapter.FileInfo fileInfo:fileInfoList){
            this.addUploadTask(fileInfo,false);
        }
    }


    private void stopUploadTask(final UriImagePreviewAdapter.FileInfo fileInfo) {
        // Files whose upload never got an id, such as ones that failed to start, have nothing to
        // stop.
        if (fileInfo == null || fileInfo.getUploadId() == null) {
            return;
        }
        UploadService.stopUpload(fileInfo.getUploadId());
    }


    private String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;

        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            String path = cursor.getString(column_index);
            if (path == null) {
                // No file path in the media store, so copy the content into a private temp file
                File file = new File(getContext().getFilesDir().getAbsolutePath(), "temp_image");
                file.createNewFile();

                FileOutputStream fos = new FileOutputStream(file);
                InputStream is = getContext().getContentResolver().openInputStream(contentUri);

                byte[] copyByte = new byte[1024];
                int readByte = -1;

                while ((readByte = is.read(copyByte)) != -1) {
                    fos.write(copyByte, 0, readByte);
                }

                path = file.getPath();
            }
            return path;

        } catch (IOException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public List<UriImagePreviewAdapter.FileInfo> getUploadFileInfoList(){
       // Callers read each FileInfo's progress or upload result from this list to see which
       // uploads finished.
       return mImageAdapter.getFileInfoList();
    }


    /**
     * Each callback carries the upload id, which the handlers below use to find the matching
     * FileInfo.
     */
    private final UploadServiceBroadcastReceiver mUploadStatusReceiver=new UploadServiceBroadcastReceiver() {
        @Override
        public void onProgress(Context context, UploadInfo uploadInfo) {
            // Progress is the library's percentage and is stored on the FileInfo as is.
            updateProgress(uploadInfo.getUploadId(), uploadInfo.getProgressPercent());
        }

        @Override
        public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
            onUploadTaskFailed(uploadInfo.getUploadId());
        }

        @Override
        public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {

            // The raw response bytes are turned into text with the platform default charset.
            final String responseString=new String(serverResponse.getBody());
            // An empty body counts as a failure. A body that fails to parse is printed and also
            // counts as a failure.
            if(TextUtils.isEmpty(responseString)){
                onUploadTaskFailed(uploadInfo.getUploadId());
                return;
            }
            try {
                // The parsed server reply is attached to the FileInfo so it can be read later from
                // getUploadFileInfoList.
                ImageUploadEntity imageUploadEntity= JSON.parseObject(responseString,ImageUploadEntity.class);
                onUploadTaskSucceed(uploadInfo.getUploadId(),imageUploadEntity);
            } catch (JSONException e) {
                e.printStackTrace();
                onUploadTaskFailed(uploadInfo.getUploadId());
            }
        }

        @Override
        public void onCancelled(Context context, UploadInfo uploadInfo) {
            // Cancellation only calls the base handler; the FileInfo keeps its last progress.
            super.onCancelled(context, uploadInfo);
        }
    };


    private void onUploadTaskSucceed(String uploadId,ImageUploadEntity imageUploadEntity){
        // An id no longer in the adapter, for example after the file was removed, is ignored.
        final UriImagePreviewAdapter.FileInfo fileInfo=mImageAdapter.findFileByUploadId(uploadId);
        if(fileInfo!=null){
            fileInfo.setImageUploadEntity(imageUploadEntity);
            mImageAdapter.updateUploadStatus(fileInfo);
        }
    }

    private void onUploadTaskFailed(String uploadId){
        UriImagePreviewAdapter.FileInfo fileInfo=mImageAdapter.findFileByUploadId(uploadId);
        if(fileInfo!=null){
            // A progress of -1 marks failure, the same marker addUploadTask sets when the start
            // fails.
            fileInfo.setUploadProgress(-1);
            mImageAdapter.updateUploadStatus(fileInfo);
        }
    }


    /**
     * Synchronized on the fragment so progress updates for the same FileInfo do not interleave.
     */
    private synchronized void updateProgress(String uploadId,int progress){
        UriImagePreviewAdapter.FileInfo fileInfo=mImageAdapter.findFileByUploadId(uploadId);
        if(fileInfo!=null){
            fileInfo.setUploadProgress(progress);
            mImageAdapter.updateUploadStatus(fileInfo);
        }
    }



}
