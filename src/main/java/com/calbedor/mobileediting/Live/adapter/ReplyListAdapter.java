/*
 * Binds a RecyclerView to a list of ReplyEntity rows, one item_reply layout per row. Each row
 * shows the host name, the time, a shown or not-shown tag, the text and a five-column grid of
 * media. The list passed to the constructor is stored as is, so addAll and refreshAll change the
 * caller's list too. The edit icon opens AddOrEditReplyActivity in edit mode. It reads the live
 * from the hosting context, so that context must be a ReplyListActivity.
 */
package com.calbedor.mobileediting.Live.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.mobileediting.Live.entity.MediaEntity;
import com.calbedor.mobileediting.Live.entity.ReplyEntity;
import com.calbedor.mobileediting.Live.view.AddOrEditReplyActivity;
import com.calbedor.mobileediting.Live.view.ReplyListActivity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.CustomeView.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ReplyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * Used three ways: to inflate rows, to build each holder's media grid, and to start the edit
     * screen, where it is also cast to ReplyListActivity.
     */
    private Context mContext;
    private List<ReplyEntity> mReplyList;
    private LayoutInflater inflater;
    /**
     * When true, the edit icon is hidden on every row whatever the reply's ISSHOW value.
     */
    private boolean mIsClosed;

    public ReplyListAdapter(Context context,List<ReplyEntity> replyEntityList,boolean isClosed) {
        mContext = context;
        mReplyList = replyEntityList;
        inflater = LayoutInflater.from(mContext);
        mIsClosed = isClosed;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_reply, parent, false);
        return new ReplyListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast always holds, because onCreateViewHolder only ever creates ReplyListViewHolder.
        ReplyListViewHolder viewHolder = (ReplyListViewHolder)holder;
        final ReplyEntity entity = mReplyList.get(position);

        viewHolder.mTvHost.setText(entity.getCOMPERENAME());
        viewHolder.mTvTime.setText(entity.getINSERTTIME());

        // Only the exact string "1" gets the shown label and background; any other value gets the
        // not-shown look. ISSHOW must be non-null here, because equals is called on it.
        if(entity.getISSHOW().equals("1")){
            viewHolder.mTvTag.setText("显示");
            viewHolder.mLayoutTag.setBackgroundResource(R.drawable.bg_reply_item_visible);
        }else{
            viewHolder.mTvTag.setText("未显示");
            viewHolder.mLayoutTag.setBackgroundResource(R.drawable.bg_reply_item_invisible);
        }

        viewHolder.mTvContent.setText(entity.getCONTENT());
        // The holder's single media adapter is refilled from this entity on every bind. The cast
        // needs the entity's list to be an ArrayList; ReplyEntity's default list is one.
        viewHolder.mMediaAdapter.refreshAll((ArrayList<MediaEntity>)entity.getmMediaList());

        // Only hidden replies of a live that is still open can be edited
        if(mIsClosed || entity.getISSHOW().equals("1")){
            viewHolder.mImgEdit.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.mImgEdit.setVisibility(View.VISIBLE);

            // The listener is set again on each bind, so that a recycled holder opens the reply it
            // now shows rather than an earlier one.
            viewHolder.mImgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, AddOrEditReplyActivity.class);

                    intent.putExtra(AddOrEditReplyActivity.MODE, AddOrEditReplyActivity.EDIT_MODE);
                    intent.putExtra(AddOrEditReplyActivity.CURRENT_REPLY_ENTITY, entity);
                    // Both the title and the live come from the same ReplyListActivity field; with
                    // any other context type this cast throws ClassCastException.
                    intent.putExtra(AddOrEditReplyActivity.LIVE_TITLE, ((ReplyListActivity)mContext).mLiveEntity.getTITLE());
                    intent.putExtra(AddOrEditReplyActivity.LIVE_ENTITY, ((ReplyListActivity)mContext).mLiveEntity);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mReplyList.size();
    }

    /**
     * Appends to the shared list and redraws every row, not only the new ones.
     */
    public void addAll(List<ReplyEntity> replyEntityList) {
        mReplyList.addAll(replyEntityList);
        notifyDataSetChanged();
    }

    /**
     * Clearing first and then delegating to addAll means only one notifyDataSetChanged is sent for
     * the whole swap.
     */
    public void refreshAll(List<ReplyEntity> replyEntityList) {
        mReplyList.clear();
        addAll(replyEntityList);
    }

    /**
     * Non-static inner class, so it can use the adapter's mContext to build its nested grid.
     */
    private class ReplyListViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvHost;
        private TextView mTvTag;
        private RelativeLayout mLayoutTag;
        private TextView mTvTime;
        private TextView mTvContent;
        private RecyclerView mRvMedia;
        private MediaAdapter mMediaAdapter;
        private ImageView mImgEdit;

        public ReplyListViewHolder(View view) {
            super(view);

            mTvHost = (TextView) view.findViewById(R.id.tv_host);
            mTvTag = (TextView) view.findViewById(R.id.tv_tag);
            mLayoutTag = (RelativeLayout) view.findViewById(R.id.layout_tag);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
            mTvContent = (TextView) view.findViewById(R.id.tv_content);
            mRvMedia = (RecyclerView) view.findViewById(R.id.rv_media);
            // Starts with an empty list, so a new holder shows no media until onBindViewHolder
            // refreshes it.
            mMediaAdapter = new MediaAdapter(mContext,new ArrayList<MediaEntity>(),0);
            mRvMedia.setLayoutManager(new GridLayoutManager(mContext,5));
            mRvMedia.addItemDecoration(new DividerItemDecoration(mContext, R.drawable.shape_divider_no_padding_media));
            mRvMedia.setAdapter(mMediaAdapter);
            mImgEdit = (ImageView) view.findViewById(R.id.ic_edit);
        }

    }
}
