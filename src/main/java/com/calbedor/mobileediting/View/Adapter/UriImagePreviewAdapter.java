/*
 * Keeps an ordered list of picked image URIs with their upload state, and shows each one in a
 * RecyclerView cell as a Glide thumbnail with a progress or failure label. Callers add FileInfo
 * entries and set each entry's upload id, progress and result entity, then call updateUploadStatus
 * so the matching cell rebinds. An entry can be removed by the caller or from a long-press context
 * menu in its cell, and both routes hand the removed entry to the optional EventListener. The
 * methods that change the list are synchronized on the adapter and follow each change with the
 * matching notifyItem call, so RecyclerView's positions stay in step with mFileInfoList.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calbedor.mobileediting.Entity.ImageUploadEntity;
import com.calbedor.mobileediting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片上传预览封装适配器
 */

public class UriImagePreviewAdapter extends RecyclerView.Adapter<UriImagePreviewAdapter.ImageViewHolder> {
    /**
     * Used only by Glide in onBindViewHolder to scope image loads.
     */
    private Context mContext = null; /* 实例 */
    /**
     * Created empty in the constructor and never replaced, so it is never null; an entry's index
     * is its cell position.
     */
    private List<FileInfo> mFileInfoList = null; /* 文件列表 */
    /**
     * Optional; every call site checks it for null first.
     */
    private EventListener mEventListener = null; /* 事件监听器 */

    /* 文件信息类 */
    public static class FileInfo {
        /**
         * Matched by findFileByUploadId; stays null until setUploadId is called.
         */
        private String mUploadId = null; /* 待上传文件id */
        private Uri mFileUri = null; /* 待上传文件路径 */
        /**
         * A negative value marks a failed upload, and onBindViewHolder then shows the failure
         * prompt in red instead of a percentage.
         */
        private int mUploadProgress = 0; /* 待上传文件进度 */
        /**
         * While this is null the cell shows its progress label; once it is set the label is
         * hidden.
         */
        private ImageUploadEntity mImageUploadEntity = null; /* 文件上传内容实体类 */

        /**
         * Only the URI is fixed at construction; progress starts at 0, so a new entry shows 0%
         * until it is updated.
         */
        public FileInfo(Uri uri) {
            this.mFileUri = uri;
        }

        public Uri getFileUri() {
            return mFileUri;
        }

        public ImageUploadEntity getImageUploadEntity() {
            return mImageUploadEntity;
        }

        public void setImageUploadEntity(ImageUploadEntity imageUploadEntity) {
            this.mImageUploadEntity = imageUploadEntity;
        }

        public int getUploadProgress() {
            return mUploadProgress;
        }

        public void setUploadProgress(int uploadProgress) {
            this.mUploadProgress = uploadProgress;
        }

        public String getUploadId() {
            return mUploadId;
        }

        public void setUploadId(String mUploadId) {
            this.mUploadId = mUploadId;
        }
    }

    /* 事件监听器 */
    public interface EventListener {

        /**
         * Called only by the list form of addFile, with the same list that was appended.
         */
        void onNewFileAdded(List<FileInfo> fileInfoList);

        /**
         * Called after the entry is taken out of the list and its removal has been notified.
         */
        void onFileRemoved(FileInfo fileInfo);

    }

    /**
     * 图片内容封装ViewHolder
     */
    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {
        /**
         * Package-visible so onBindViewHolder can load the thumbnail into it; a long press on it
         * opens this holder's context menu.
         */
        ImageButton mImageButton = null; /* 图片封装 */
        private TextView mProgressTextView = null; /* 上传进度显示 */
        private int mDefaultColor = Color.GRAY;

        /**
         * Rewritten with the adapter position on each bind.
         */
        private int mBondPos = -1; /* 绑定到的Position位置 */

        public ImageViewHolder(View itemView) {
            super(itemView);
            mImageButton = (ImageButton) itemView.findViewById(R.id.item_upload_img_btn);

            mProgressTextView = (TextView) itemView.findViewById(R.id.item_upload_progress_tv);
            // The label's own color from the layout, saved so that a reused cell that last showed
            // a failure can be set back from red.
            mDefaultColor = mProgressTextView.getCurrentTextColor();

            mImageButton.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // The single Delete item removes this cell's entry through removeFile(int), which
            // checks the bounds and notifies the listener.
            menu.add(Menu.NONE, R.id.remove, Menu.NONE, R.string.action_delete)
                    .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            //获取当前项的position
                            final int position = getLayoutPosition();
                            // getLayoutPosition returns -1 when the holder has no layout position;
                            // removeFile ignores negative values.
                            removeFile(position);

                            return false;
                        }
                    });
        }

        public int getBondPos() {
            return mBondPos;
        }

        public void setBondPos(int bondPos) {
            this.mBondPos = bondPos;
        }
    }

    /**
     * 构造函数
     *
     * @param context 上下文实例
     */
    public UriImagePreviewAdapter(Context context) {
        this.mContext = context;
        this.mFileInfoList = new ArrayList<>();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image_upload, null)
        );
    }

    /**
     * Rebuilds the whole cell from the FileInfo at position, so each branch sets visibility, color
     * and text; otherwise a reused holder would keep the state of its previous entry.
     */
    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        /* 绑定位置 */
        holder.setBondPos(position);

        /* 更新图片封装 */
        FileInfo fileInfo = mFileInfoList.get(position);

        /* 显示图片封装至Button */
        Glide.with(mContext).load(fileInfo.getFileUri()).into(holder.mImageButton);

        /* 上传状态指示器显示 */
        holder.mProgressTextView.setVisibility(
                fileInfo.getImageUploadEntity() == null ? View.VISIBLE : View.INVISIBLE
        );

        // Example: progress 42 gives "42%" in the saved default color, and progress -1 gives the
        // failure prompt in red.
        if (fileInfo.getUploadProgress() >= 0) {
            holder.mProgressTextView.setTextColor(holder.mDefaultColor);
            holder.mProgressTextView.setText(fileInfo.getUploadProgress() + "%");
        } else {
            holder.mProgressTextView.setTextColor(
                    Resources.getSystem().getColor(
                            android.R.color.holo_red_light
                    )
            );
            holder.mProgressTextView.setText(R.string.prompt_upload_failed);
        }
    }

    @Override
    public void onViewRecycled(ImageViewHolder holder) {
        holder.mImageButton.setOnLongClickListener(null);
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return mFileInfoList.size();
    }

    public void setEventListener(EventListener eventListener) {
        this.mEventListener = eventListener;
    }

    /**
     * 添加文件
     *
     * @param fileInfo 文件信息
     */
    public synchronized int addFile(FileInfo fileInfo) {
        // Returns the new entry's position, or -1 for null. Unlike the list form, it does not call
        // onNewFileAdded. Example: with three entries, the new one lands at index 3 and 3 is
        // returned.
        if (fileInfo == null) return -1;

        this.mFileInfoList.add(fileInfo);
        notifyItemInserted(this.mFileInfoList.size() - 1);
        return this.mFileInfoList.size() - 1;
    }

    /**
     * 添加文件
     *
     * @param fileList 文件列表
     */
    public synchronized void addFile(List<FileInfo> fileList) {
        if (fileList == null) return;

        // The old size is the first inserted position: with 2 entries and 3 added, cells 2 to 4
        // are announced.
        int size = this.mFileInfoList.size();
        this.mFileInfoList.addAll(fileList);
        notifyItemRangeInserted(size, fileList.size());

        if (mEventListener != null) {
            mEventListener.onNewFileAdded(fileList);
        }
    }

    /**
     * 移除文件
     */
    public synchronized void removeFile(int position) {
        // Out-of-range positions, including -1 from a holder with no position, are ignored without
        // any notification.
        if (position < 0) return;
        if (position >= mFileInfoList.size()) return;

        FileInfo info = this.mFileInfoList.remove(position);
        notifyItemRemoved(position);

        if (mEventListener != null) {
            mEventListener.onFileRemoved(info);
        }
    }

    /**
     * 移除文件
     */
    public synchronized void removeFile(FileInfo fileInfo) {
        if (fileInfo == null) return;

        for (int i = 0; i < mFileInfoList.size(); i++) {
            FileInfo info = mFileInfoList.get(i);

            // FileInfo does not override equals, so this matches only the same instance, and the
            // break removes just its first occurrence.
            if (!info.equals(fileInfo)) continue;

            this.mFileInfoList.remove(i);
            notifyItemRemoved(i);

            if (mEventListener != null) {
                mEventListener.onFileRemoved(info);
            }
            break;
        }
    }

    /**
     * 查找文件
     */
    public synchronized FileInfo findFileByUploadId(String uploadId) {
        for (int i = 0; i < mFileInfoList.size(); i++) {
            FileInfo info = mFileInfoList.get(i);
            // uploadId must not be null because equals is called on it; entries whose id is still
            // null never match. Returns the first match, or null.
            if (uploadId.equals(info.getUploadId())) {
                return info;
            }
        }
        return null;
    }

    /**
     * 更新上传状态
     */
    public synchronized void updateUploadStatus(FileInfo fileInfo) {
        for (int i = 0; i < mFileInfoList.size(); i++) {
            FileInfo info = mFileInfoList.get(i);

            // Matches by identity as in removeFile; an entry no longer in the list causes no
            // refresh.
            if (info.equals(fileInfo)) {
                notifyItemChanged(i);
                break;
            }
        }

    }

    /**
     * 获取文件列表
     *
     * @return 文件列表
     */
    public List<FileInfo> getFileInfoList() {
        // Returns the adapter's own list, not a copy; changes made to it directly skip both the
        // notify calls and the lock.
        return this.mFileInfoList;
    }

}
