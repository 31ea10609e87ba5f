/*
 * Shows a draft's pictures as editable rows. Each row has an image, a description field, a delete
 * button and a button that copies its description to every picture. All row callbacks read and
 * change one list of PictureEntity objects, finding their entry by the holder's layout position.
 * Edits, deletions and the copy action therefore land straight in that list, which getPictureList
 * hands back. Images load from the local file when a local path is set, otherwise from the
 * picture's remote URL through APIService. The drag callbacks exist but refuse every drag and
 * drop.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.PictureEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Dialog.MyAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 草稿图片列表适配器
 */

public class DraftPictureListAdapter extends RecyclerView.Adapter<DraftPictureListAdapter.PictureViewHolder>
        implements DraggableItemAdapter<DraftPictureListAdapter.PictureViewHolder>{
    private Context mContext = null;
    private List<PictureEntity> mPictureList = null;

    /**
     * Starts with an empty list of its own; add appends to it.
     */
    public DraftPictureListAdapter(Context context) {
        setHasStableIds(true);
        mContext = context;
        mPictureList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference, so later edits, deletions and additions change the
     * caller's list too.
     */
    public DraftPictureListAdapter(Context context, List<PictureEntity> pictureList) {
        setHasStableIds(true);
        mContext = context;
        mPictureList = pictureList;
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_picture, parent, false);
        return new PictureViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, int position) {
        final PictureEntity entity = mPictureList.get(position);

        // setText also fires the TextWatcher registered in the holder, which writes the same text
        // back into the entry at the holder's layout position.
        holder.mDescEditText.setText(entity.getDescription());

        // A non-empty local path wins; only when it is null or empty does the row fall back to the
        // server URL.
        if(!TextUtils.isEmpty(entity.getLocalPath())) {
            Glide.with(mContext).load(new File(entity.getLocalPath())).asBitmap()
                    .centerCrop().into(holder.mPictureImageButton);
        }else {
            Glide.with(mContext).load(APIService.getAuthorityGlideUrl(entity.getAbsolutePicUrl())).asBitmap()
                    .centerCrop().into(holder.mPictureImageButton);
        }

    }

    /**
     * Partial rebind: when a payload is present, its first element's string form becomes the new
     * description, stored in the model and shown without reloading the image; with no payload the
     * call falls through to the full bind.
     */
    @Override
    public void onBindViewHolder(PictureViewHolder holder, int position, List<Object> payloads) {
        if (payloads != null && !payloads.isEmpty()) {
            final String newDesc = payloads.get(0).toString();
            mPictureList.get(position).setDescription(newDesc);
            holder.mDescEditText.setText(newDesc);
        }else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int getItemCount() {
        return mPictureList.size();
    }

    /**
     * The id is the position itself, so an item's id changes whenever an item before it is
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Row holder; every listener it installs looks up its PictureEntity by getLayoutPosition() at
     * the moment of the event, not the position it was bound at.
     */
    class PictureViewHolder extends AbstractDraggableItemViewHolder {
        private EditText mDescEditText = null;
        private ImageView mPictureImageButton = null;
        private Button mDeleteButton = null;
        private Button mAsyncButton = null;

        public PictureViewHolder(View itemView) {
            super(itemView);
            mDescEditText = (EditText) itemView.findViewById(R.id.picture_desc_edit);
            mPictureImageButton = (ImageView) itemView.findViewById(R.id.picture_image_btn);
            mDeleteButton = (Button) itemView.findViewById(R.id.picture_delete_btn);
            mAsyncButton = (Button) itemView.findViewById(R.id.picture_sync_desc_btn);

            mDescEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Keeps the model in step with typing, so reading the list later returns the
                    // edited descriptions without any save step.
                    int currPos = getLayoutPosition();
                    PictureEntity entity = mPictureList.get(currPos);
                    entity.setDescription(s.toString());
                }
            });

            mDeleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currPos = getLayoutPosition();
                    // Removes the entry from the shared list and then rebinds every row, since the
                    // position-based ids of all later rows have shifted.
                    mPictureList.remove(currPos);
                    notifyDataSetChanged();
                }
            });

            mAsyncButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new MyAlertDialog.Builder(mContext).setMessage(R.string.prompt_async_desc_for_other)
                            .setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The position is read when the dialog's confirm button is
                                    // pressed, not when the copy button was tapped.
                                    int currPos = getLayoutPosition();
                                    PictureEntity entity = mPictureList.get(currPos);

                                    // Copies the chosen row's description to every picture, the
                                    // chosen one included; for example, confirming on row 2 of 4
                                    // gives rows 0 to 3 row 2's text.
                                    for(PictureEntity picture : mPictureList) {
                                        picture.setDescription(entity.getDescription());
                                    }

                                    // Rebinds all rows so every description field shows the copied
                                    // text.
                                    notifyItemRangeChanged(0, getItemCount());
                                }
                            }).setNegativeButton(R.string.action_cancel, null).show();
                }
            });
        }
    }

    /**
     * A null list is ignored; otherwise the items are appended. For example, adding 3 pictures to
     * a list of 5 reports an insertion of 3 items starting at index 5.
     */
    public void add(List<PictureEntity> pictureList) {
        if(pictureList == null) {
            return;
        }
        int startIndex = mPictureList.size();
        mPictureList.addAll(pictureList);
        notifyItemRangeInserted(startIndex, pictureList.size());
    }

    /**
     * Returns the live list, including any descriptions typed into rows, not a copy.
     */
    public List<PictureEntity> getPictureList() {
        return mPictureList;
    }

    @Override
    public boolean onCheckCanStartDrag(PictureViewHolder holder, int position, int x, int y) {
        return false;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(PictureViewHolder holder, int position) {
        return null;
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {

    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return false;
    }
}
