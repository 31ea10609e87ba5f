/*
 * Shows a single-choice list of HandlerPathEntity group paths, with a check icon on the selected
 * row. The selected index lives in mSelectItemPos and changes through setSelectPosition, called by
 * row taps or by outside code. A row tap updates the selection first and then tells the optional
 * OnItemClickListener, so getSelectHandlerPath already returns the tapped entity inside that
 * callback.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.mobileediting.Entity.HandlerPathEntity;
import com.calbedor.mobileediting.R;

import java.util.List;

/**
 * 流程适配器
 */

public class HandlerPathAdapter extends RecyclerView.Adapter<HandlerPathAdapter.HandlerPathViewHolder>{
    /**
     * Index of the selected row; -1 means nothing is selected.
     */
    private int mSelectItemPos = -1;
    private List<HandlerPathEntity> mEntityList = null;
    private OnItemClickListener mOnItemClickListener = null;

    public HandlerPathAdapter(List<HandlerPathEntity> entityList) {
        mEntityList = entityList;
    }

    @Override
    public HandlerPathViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_handler_path, parent, false);
        return new HandlerPathViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(HandlerPathViewHolder holder, int position) {
        HandlerPathEntity entity = mEntityList.get(position);
        holder.mCheckedTextView.setText(entity.getGroupPath());

        // INVISIBLE rather than GONE keeps the icon's space, so the text does not shift when
        // selection moves.
        holder.mCheckImageView.setVisibility(mSelectItemPos == position ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        return mEntityList.size();
    }

    /**
     * Rebinds only the old and new rows; for example, moving from 2 to 5 notifies rows 2 and 5. A
     * negative pos clears the selection, and selecting the same row again notifies it twice.
     */
    public void setSelectPosition(int pos) {
        int lastSelectPos = mSelectItemPos;
        mSelectItemPos = pos;

        if(lastSelectPos >= 0) {
            notifyItemChanged(lastSelectPos);
        }

        if(mSelectItemPos >= 0) {
            notifyItemChanged(mSelectItemPos);
        }
    }

    public HandlerPathEntity getSelectHandlerPath() {
        // Null when nothing is selected; otherwise the selected index must still be within the
        // list.
        return mSelectItemPos < 0 ? null : mEntityList.get(mSelectItemPos);
    }

    public class HandlerPathViewHolder extends RecyclerView.ViewHolder {
        TextView mCheckedTextView = null;
        ImageView mCheckImageView = null;

        public HandlerPathViewHolder(View rootView) {
            super(rootView);
            mCheckedTextView = (TextView) rootView.findViewById(android.R.id.text1);
            mCheckImageView = (ImageView) rootView.findViewById(R.id.image);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is set before the listener runs, so the listener sees the new
                    // state.
                    int currPos = getLayoutPosition();
                    setSelectPosition(currPos);

                    if(mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(HandlerPathViewHolder.this, currPos, mEntityList.get(currPos));
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int position, HandlerPathEntity entity);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
