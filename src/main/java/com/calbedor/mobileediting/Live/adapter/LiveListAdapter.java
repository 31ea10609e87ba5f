/*
 * Binds a list of LiveEntity items to swipeable rows that show the title, start time, click count,
 * a status tag and an optional cover image. Tapping a row opens ReplyListActivity for that item.
 * The swipe menu's edit and reply buttons close the menu first, then open AddOrEditSubjectActivity
 * in edit mode or AddOrEditReplyActivity. The adapter holds the caller's list itself, so addAll
 * and refreshAll change that same list and then redraw every row.
 */
package com.calbedor.mobileediting.Live.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calbedor.mobileediting.Live.entity.LiveEntity;
import com.calbedor.mobileediting.Live.view.AddOrEditReplyActivity;
import com.calbedor.mobileediting.Live.view.AddOrEditSubjectActivity;
import com.calbedor.mobileediting.Live.view.ReplyListActivity;
import com.calbedor.mobileediting.R;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.io.Serializable;
import java.util.List;

public class LiveListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * The list given to the constructor, stored without copying, so the caller and addAll or
     * refreshAll all work on one list.
     */
    private List<LiveEntity> mLiveList;
    private LayoutInflater inflater;

    public LiveListAdapter(Context context, List<LiveEntity> liveList) {
        mContext = context;
        mLiveList = liveList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_live, parent, false);
        return new LiveListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final LiveListViewHolder vh = (LiveListViewHolder) holder;
        // Captured at bind time, so the edit and reply buttons act on the item this row showed
        // when it was last bound.
        final LiveEntity entity = mLiveList.get(position);
        vh.mTvTitle.setText(entity.getTITLE());
        vh.mTvTime.setText(entity.getSTARTTIME());
        vh.mTvClickNumber.setText("点击量 " + entity.getCLICKNUMBER());

        // ISCLOSE "1" wins over ISSHOW, so an entity with ISCLOSE "1" and ISSHOW "0" gets the red
        // tag. If no branch matches, a recycled holder keeps the tag text, colour and background
        // from its previous item.
        if (entity.getISCLOSE().equals("1")) {//已结束
            vh.mTvTag.setText("已结束");
            vh.mTvTag.setTextColor(mContext.getResources().getColor(android.R.color.holo_red_light));
            vh.mLayoutTag.setBackgroundResource(R.drawable.bg_live_item_review_red);
        } else if (entity.getISSHOW().equals("0")) {//未审
            vh.mTvTag.setText("未审");
            vh.mTvTag.setTextColor(mContext.getResources().getColor(android.R.color.darker_gray));
            vh.mLayoutTag.setBackgroundResource(R.drawable.bg_live_item_review_grey);
        } else if (entity.getISSHOW().equals("1")) {//已审
            vh.mTvTag.setText("已审");
            vh.mTvTag.setTextColor(mContext.getResources().getColor(android.R.color.holo_green_light));
            vh.mLayoutTag.setBackgroundResource(R.drawable.bg_live_item_review_green);
        }

        // GONE rather than INVISIBLE, so rows without a picture take no space for the cover. The
        // default drawable serves both while loading and when loading fails.
        if (!TextUtils.isEmpty(entity.getPICURL())) {
            vh.rl_cover.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(entity.getPICURL()).placeholder(R.drawable.ic_image_default).error(R.drawable.ic_image_default).dontAnimate().centerCrop().into(vh.iv_cover);
        } else {
            vh.rl_cover.setVisibility(View.GONE);
        }

        // Listeners are set again on every bind because holders are recycled; each new listener
        // replaces the one set for the row's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReplyListActivity.class);
                // Reads the item at the holder's current adapter position at click time, unlike
                // the swipe buttons, which use the entity captured at bind.
                intent.putExtra(ReplyListActivity.SUBJECT_ITEM, (Serializable) mLiveList.get(holder.getAdapterPosition()));
                mContext.startActivity(intent);
            }
        });

        //编辑
        vh.mLayoutEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the swipe menu before leaving, so the row is not still open when the user
                // comes back.
                vh.sml_live.smoothCloseMenu();
                Intent intent = new Intent(mContext, AddOrEditSubjectActivity.class);
                intent.putExtra(AddOrEditSubjectActivity.MODE, AddOrEditSubjectActivity.EDIT_MODE);
                intent.putExtra(AddOrEditSubjectActivity.CURRENT_LIVE_ENTITY, entity);
                mContext.startActivity(intent);
            }
        });
        //回复
        vh.mLayoutReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vh.sml_live.smoothCloseMenu();
                Intent intent = new Intent(mContext, AddOrEditReplyActivity.class);
                intent.putExtra(AddOrEditReplyActivity.LIVE_TITLE, entity.getTITLE());
                intent.putExtra(AddOrEditReplyActivity.LIVE_ENTITY, entity);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mLiveList.size();
    }

    /**
     * Caches the row's views once per inflated layout so each bind avoids repeated findViewById
     * lookups.
     */
    private class LiveListViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTitle, mTvTime, mTvClickNumber, mTvTag;
        private RelativeLayout mLayoutTag, mLayoutEdit, mLayoutReply, rl_cover;
        private SwipeHorizontalMenuLayout sml_live;
        private ImageView iv_cover;

        public LiveListViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mTvClickNumber = (TextView) itemView.findViewById(R.id.tv_click_count);
            mTvTag = (TextView) itemView.findViewById(R.id.tv_tag);
            mLayoutTag = (RelativeLayout) itemView.findViewById(R.id.layout_tag);
            mLayoutEdit = (RelativeLayout) itemView.findViewById(R.id.layout_edit);
            mLayoutReply = (RelativeLayout) itemView.findViewById(R.id.layout_reply);
            sml_live = (SwipeHorizontalMenuLayout) itemView.findViewById(R.id.sml_live);
            rl_cover = (RelativeLayout) itemView.findViewById(R.id.rl_cover);
            iv_cover = (ImageView) itemView.findViewById(R.id.iv_cover);
        }
    }

    /**
     * 在末尾新增所有
     *
     * @param list
     */
    public void addAll(List<LiveEntity> list) {
        // Appends to the shared list and redraws every row, not just the new range.
        mLiveList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 刷新
     *
     * @param list
     */
    public void refreshAll(List<LiveEntity> list) {
        // Clears first and then reuses addAll, so the list is replaced and the view redrawn with
        // one notify call.
        mLiveList.clear();
        addAll(list);
    }

}
