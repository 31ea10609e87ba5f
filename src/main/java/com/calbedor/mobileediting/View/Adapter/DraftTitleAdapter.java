/*
 * Lists draft titles, one text row per DraftEntity, each numbered from 1 in list order.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.R;

import java.util.List;

/**
 * 展示草稿的标题适配器
 */

public class DraftTitleAdapter extends RecyclerView.Adapter<DraftTitleAdapter.DraftTitleViewHolder>{
    private List<DraftEntity> mDraftList = null;
    /**
     * The list is kept by reference and may be null, which shows as an empty list.
     */
    public DraftTitleAdapter(List<DraftEntity> draftList) {
        mDraftList = draftList;
    }

    @Override
    public DraftTitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_string, parent, false);
        return new DraftTitleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DraftTitleViewHolder holder, int position) {
        DraftEntity entity = mDraftList.get(position);
        // The number is the 1-based position; for example, position 0 with title "Intro" shows
        // "1.Intro".
        holder.mTitleTextView.setText(String.format("%d.%s", position + 1, entity.getTitle()));
    }

    @Override
    public int getItemCount() {
        return mDraftList == null ? 0 : mDraftList.size();
    }

    public class DraftTitleViewHolder extends RecyclerView.ViewHolder {
        private TextView mTitleTextView = null;

        public DraftTitleViewHolder(View rootView) {
            super(rootView);
            // The item_string layout is expected to hold a TextView with the platform id text1.
            mTitleTextView = (TextView) rootView.findViewById(android.R.id.text1);
        }
    }
}
