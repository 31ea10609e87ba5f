/*
 * Shows the media files of one bucket in a grid, with a capture tile in front of them and a
 * checkbox on each media tile. The adapter does not keep its own selection; it reads and writes it
 * through LocalMediaHelper by file path. Because the capture tile always takes adapter position 0,
 * every media row sits one position after its list index, and each lookup subtracts that offset.
 * Checkbox changes reach rows through a payload rebind that refreshes only the checkbox, and
 * clicks go out through EventListener.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Util.LocalMediaHelper;
import com.calbedor.mobileediting.Util.MediaUtils;
import com.calbedor.mobileediting.Util.StorageUtil;
import com.calbedor.mobileediting.View.Dialog.MyAlertDialog;

import java.io.File;
import java.util.List;

public class MediaSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext = null;
    private LocalMediaHelper mMediaHelper = null;
    private String mBuckedName = null;
    private List<LocalMediaHelper.LocalFile> mFileList = null;
    private EventListener mEventListener = null;
    //是否选择单个元素
    private boolean mSingletonSelect = false;
    /**
     * Adapter position of the currently selected row in single-select mode, counting the capture
     * tile, or -1 when none is known; used to refresh that row when the selection moves.
     */
    private int mSingleSelectPosition = -1;
    //是否显示拍摄元素
    private boolean mWithCapture = false;

    public MediaSelectAdapter(Context context, String bucketName, LocalMediaHelper mediaHelper, boolean singletonSelect){
        mContext = context;
        mBuckedName = bucketName;
        mMediaHelper = mediaHelper;
        mFileList = mediaHelper.getBuckedFileList(bucketName);
        mSingletonSelect = singletonSelect;
        // The capture tile is always on here, so every media row is shifted one position down from
        // its list index.
        mWithCapture = true;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the capture tile at position 0; every other row is type 1, a media tile.
        if(mWithCapture){
            if(position == 0){
                return 0;
            }
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == 0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_capture, parent, false);
            return new CaptureViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_select, null);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MediaViewHolder) {
            MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
            // Example: with the capture tile, adapter position 3 reads list index 2.
            LocalMediaHelper.LocalFile file = mFileList.get(mWithCapture?position - 1:position);
            mediaViewHolder.mCheckBox.setChecked(mMediaHelper.checkSelected(file.getPath()));
            Glide.with(mContext).load(file.getPath()).into(mediaViewHolder.mThumbImageView);
            // Only media type 1 shows the play overlay; INVISIBLE rather than GONE keeps the
            // tile's layout the same either way.
            mediaViewHolder.mPlayImageView.setVisibility(file.getMediaType() == 1?View.VISIBLE:View.INVISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // The capture row and empty payloads take the full bind. A non-empty payload, such as the
        // Boolean false passed to notifyItemChanged in this adapter, only re-reads the checkbox
        // state and leaves the thumbnail alone.
        if(mWithCapture && position == 0){
            super.onBindViewHolder(holder, position, payloads);
        } else if(payloads == null || payloads.isEmpty()){
            super.onBindViewHolder(holder, position, payloads);
        } else {
            MediaViewHolder mediaViewHolder = (MediaViewHolder) holder;
            LocalMediaHelper.LocalFile file = mFileList.get(mWithCapture?position - 1:position);
            mediaViewHolder.mCheckBox.setChecked(mMediaHelper.checkSelected(file.getPath()));
            // Re-records the selected row's position so a later move of the single selection knows
            // which row to clear.
            if(mSingletonSelect && mediaViewHolder.mCheckBox.isChecked()){
                mSingleSelectPosition = position;
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so with the capture tile the count is at least 1.
        int count = mFileList == null? 0 : mFileList.size();
        return mWithCapture?count+1:count;
    }

    public void addCaptureMedia(String path){
        if(TextUtils.isEmpty(path)){
            return;
        }
        // Only a path that MediaUtils reports as a video and not as an image gets type 1;
        // everything else, including unrecognised files, gets type 0.
        int type = MediaUtils.isImageFile(path) || !MediaUtils.isVideoFile(path) ? 0 : 1;
        LocalMediaHelper.LocalFile file = new LocalMediaHelper.LocalFile(type, Uri.fromFile(new File(path)),path,mBuckedName);
        // Adds the file at list index 0 of the bucket; the insert notice below relies on mFileList
        // showing the new file at that index.
        mMediaHelper.addNewLocalFile(mBuckedName, 0, file);
        // In single-select mode the old selection is cleared and its row refreshed through the
        // payload path, and the new file's row becomes position 1, just after the capture tile.
        if(mSingletonSelect){
            mMediaHelper.clearSelection();
            if(mSingleSelectPosition >= 0){
                notifyItemChanged(mSingleSelectPosition, false);
            }
            mSingleSelectPosition = mWithCapture?1:0;
        }
        mMediaHelper.setSelection(file,true);
        // Position 1 is list index 0 after the capture offset; existing media rows shift down by
        // one.
        notifyItemInserted(mWithCapture?1:0);
    }

    public void setEventListener(EventListener listener){
        mEventListener = listener;
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder{
        ImageView mThumbImageView = null;
        CheckBox  mCheckBox = null;
        ImageView mPlayImageView = null;

        public MediaViewHolder(View itemView) {
            super(itemView);
            mThumbImageView = (ImageView) itemView.findViewById(R.id.item_media_thumb_img);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.item_media_cb);
            mPlayImageView = (ImageView)itemView.findViewById(R.id.item_media_play_img);
            mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox checkBox = (CheckBox) v;
                    // The CheckBox has already toggled when onClick runs, so isChecked() means the
                    // user is checking it. With 10 files already selected, the tick is undone, a
                    // dialog is shown and the helper's selection is left unchanged.
                    if(checkBox.isChecked() &&  mMediaHelper.getSelectedFileList().size() >= 10){
                        checkBox.setChecked(false);
                        new MyAlertDialog.Builder(mContext)
                                .setMessage(R.string.prompt_max_select_image)
                                .setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                        return;
                    }
                    // The selection is cleared before setSelection below so that only the newly
                    // checked file stays selected; the old row is redrawn through the payload
                    // rebind.
                    if(mSingletonSelect && checkBox.isChecked()){
                        mMediaHelper.clearSelection();
                        if(mSingleSelectPosition >= 0){
                            notifyItemChanged(mSingleSelectPosition, false);
                        }
                        mSingleSelectPosition = getLayoutPosition();
                    }
                    int position = mWithCapture?getLayoutPosition()-1:getLayoutPosition();
                    mMediaHelper.setSelection(mFileList.get(position), checkBox.isChecked());
                    if(mEventListener != null){
                        // Reports the holder's own checkbox, which is the same view as v, together
                        // with its new state.
                        mEventListener.onCheckedChanged(mCheckBox, checkBox.isChecked());
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mEventListener != null){
                        // The listener gets the list index, not the adapter position.
                        int position = mWithCapture?getLayoutPosition()-1:getLayoutPosition();
                        mEventListener.OnItemClick(MediaSelectAdapter.this, position, mFileList.get(position));
                    }
                }
            });
        }
    }


    public class CaptureViewHolder extends RecyclerView.ViewHolder {
        private ImageView mCaptureImageView = null;

        public CaptureViewHolder(View itemView) {
            super(itemView);
            mCaptureImageView = (ImageView) itemView.findViewById(R.id.item_media_capture);
            // Initialized media type 0 gets the camera icon; any other value gets the video icon.
            mCaptureImageView.setImageResource(mMediaHelper.getInitializedMediaType() == 0? R.drawable.ic_camera_capture : R.drawable.ic_video_capture);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mEventListener != null){
                        File destOutputDir = null;
                        // For the "AllPictures" bucket the output goes to the public picture or
                        // video directory, chosen by media type 0 or 1; any other type leaves
                        // destOutputDir null, and null is passed to the listener.
                        if(mBuckedName.equals("AllPictures")){ //全部图片时
                            int initType = mMediaHelper.getInitializedMediaType();
                            if(initType == 0){
                                destOutputDir = StorageUtil.getExternalPublicPictureDirectory();
                            } else if(initType == 1){
                                destOutputDir = StorageUtil.getExternalPublicVideoDirectory();
                            }
                        } else { //分目录时调用拍摄
                            // Uses the folder of the bucket's first file, so a named bucket is
                            // expected to hold at least one file.
                            destOutputDir = new File(mFileList.get(0).getPath()).getParentFile();
                        }
                        mEventListener.onCaptureClick(MediaSelectAdapter.this, destOutputDir);
                    }
                }
            });
        }
    }

    /**
     * Checkbox changes come through the inherited onCheckedChanged; tile clicks and capture clicks
     * have their own callbacks.
     */
    public interface EventListener extends CompoundButton.OnCheckedChangeListener{
        void OnItemClick(MediaSelectAdapter adapter, int position, LocalMediaHelper.LocalFile file);
        void onCaptureClick(MediaSelectAdapter adapter,File destOutDir);
    }
}
