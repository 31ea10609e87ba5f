/*
 * Reuses the draft list adapter for the resource library. After the parent binds a row, it
 * overwrites author, time and title with the draft's signature author, share time and the title
 * converted from HTML to plain text.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;

import com.calbedor.mobileediting.Entity.DraftEntity;

/**
 * 资源库草稿箱Adapter，实现列表展示视图和数据层的绑定
 */
public class ResourceDraftListAdapter extends DraftListAdapter {

    public ResourceDraftListAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // 获取稿件信息
        DraftEntity draftEntity = mDraftList.get(position);

        // Assumes every holder the parent creates is a NewsDraftViewHolder; any other holder would
        // make this cast throw.
        NewsDraftViewHolder viewHolder = (NewsDraftViewHolder)holder;

        // 显示作者
        viewHolder.mAuthorTextView.setText(draftEntity.getSignatureAuthor());

        // 显示撰写时间
        viewHolder.mTimeTextView.setText(draftEntity.getShareTime());

        // 显示文章标题
        viewHolder.mTitleTextView.setText(Html.fromHtml(draftEntity.getTitle()).toString());
    }
}
