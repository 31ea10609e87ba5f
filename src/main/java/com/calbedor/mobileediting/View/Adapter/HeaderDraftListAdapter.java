/*
 * Extends the draft list with sticky group headers, where each group is an ExtraDraftsEntity whose
 * drafts appear as consecutive rows. addExtraPager appends each group's drafts and records, in
 * mDraftIdSearchMap, which group each draft belongs to by its metaDataId. The header id of a row
 * is its group's hashCode, so all rows of one group share one header. mMultiHeaderIdList holds the
 * header ids whose groups are in multi-choice mode. The header click handler, the header binding
 * and the row binding all consult that list to toggle the checkboxes, the button label and the
 * menu visibility.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.ExtraDraftsEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.EventEnum;
import com.calbedor.mobileediting.Interface.MyStickyRecyclerHeadersTouchListener;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.PaperSbgRightEnum;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 包含头部的草稿列表适配器
 */

public class HeaderDraftListAdapter extends DraftListAdapter
        implements StickyRecyclerHeadersAdapter<HeaderDraftListAdapter.HeaderViewHolder>{

    /** 继承自{@link #mDraftList}键为{@link DraftEntity#metaDataId}值为{@link ExtraDraftsEntity} */
    private Map<String, ExtraDraftsEntity> mDraftIdSearchMap = null;
    /**
     * Header ids, which are group hash codes, of the groups currently in multi-choice mode.
     */
    private List<Long> mMultiHeaderIdList = null;
    private MyStickyRecyclerHeadersTouchListener mMyHeaderTouchListener = null;

    public HeaderDraftListAdapter(Context context) {
        super(context);
        mDraftIdSearchMap = new HashMap<>();
        mMultiHeaderIdList = new LinkedList<>();
    }

    @Override
    public long getHeaderId(int position) {
        // Every row must have arrived through addExtraPager, so the map holds its metaDataId and
        // the group lookup succeeds.
        DraftEntity entity = mDraftList.get(position);
        ExtraDraftsEntity headerEntity = mDraftIdSearchMap.get(entity.getMetaDataId());
        return headerEntity.hashCode();
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_draft_header, null);
        return new HeaderViewHolder(itemView);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int position) {
        DraftEntity draftEntity = mDraftList.get(position);
        ExtraDraftsEntity headerEntity = mDraftIdSearchMap.get(draftEntity.getMetaDataId());
        holder.mDateTextView.setText(headerEntity.getDate());

        List<DraftEntity> headerDraftList = headerEntity.getDraftList();
        String banMianName = headerEntity.getBanMianName();
        String dieCi = headerEntity.getDieCi();

        // For example, dieCi "2", banMianName "A" and 3 drafts give " 2-A【3】"; a null draft list
        // counts as 0.
        holder.mCountTextView.setText(String.format(" %s-%s【%d】", dieCi, banMianName,
                headerDraftList == null ? 0 : headerDraftList.size()));

        // mRightHolder为空或无撤销权限时隐藏多选按钮
        holder.mMultiButton.setVisibility(mRightHolder == null ||
                !mRightHolder.checkRight(PaperSbgRightEnum.PAPER_SBG_RIGHT_ENUM_REVOKE.toString())
                ? View.INVISIBLE : View.VISIBLE);
        // The tag carries the group's header id so the header click handler can tell which group
        // was clicked.
        holder.mMultiButton.setTag(getHeaderId(position));
        holder.mMultiButton.setText(mMultiHeaderIdList.contains(getHeaderId(position)) ?
                R.string.action_cancel_multiple_choice : R.string.action_multiple_choice);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Runs the parent's binding first, then overrides checkbox and menu visibility per group;
        // the cast assumes the parent creates NewsDraftViewHolder rows.
        super.onBindViewHolder(holder, position);
        // Checkboxes show per group: only rows whose group is in mMultiHeaderIdList get one.
        boolean showCheckbox = mMultiHeaderIdList.contains(getHeaderId(position));
        DraftEntity draftEntity = mDraftList.get(position);
        NewsDraftViewHolder draftViewHolder = (NewsDraftViewHolder)holder;
        draftViewHolder.mCheckbox.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);

        // 选中的情况下菜单不能显示
        draftViewHolder.mMenuButton.setVisibility(showCheckbox || mRightHolder == null ||
                !mRightHolder.checkRight(PaperSbgRightEnum.PAPER_SBG_RIGHT_ENUM_REVOKE.toString())
                ? View.INVISIBLE : View.VISIBLE);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView mDateTextView = null;
        private TextView mCountTextView = null;
        private Button mMultiButton = null;

        public HeaderViewHolder(View headerView) {
            super(headerView);
            mDateTextView = (TextView) headerView.findViewById(R.id.header_date_tv);
            mCountTextView = (TextView) headerView.findViewById(R.id.header_count_tv);
            mMultiButton = (Button) headerView.findViewById(R.id.header_multi_btn);
        }
    }

    /**
     * A null pager is ignored. Each group's drafts are appended in order, each draft is mapped to
     * its group, and one insertion covering them all is reported. For example, groups of 2 and 3
     * drafts added to 10 rows report 5 items inserted at index 10.
     */
    public void addExtraPager(PagerEntity<ExtraDraftsEntity> extraPager) {
        if(extraPager == null) {
            return;
        }
        int startIndex = mDraftList.size();
        int count = 0;

        mPagerList.add(extraPager);
        for(ExtraDraftsEntity entity : extraPager.getDraftList()) {
            mDraftList.addAll(entity.getDraftList());

            for (DraftEntity draftEntity : entity.getDraftList()) {
                mDraftIdSearchMap.put(draftEntity.getMetaDataId(), entity);
            }
            count += entity.getDraftList().size();
        }

        notifyItemRangeInserted(startIndex, count);
    }

    @Override
    public void clearAllItem() {
        // The lookup map is emptied alongside the parent's clearing so stale drafts do not keep
        // their group.
        mDraftIdSearchMap.clear();
        super.clearAllItem();
    }

    @Override
    public void setShowCheckbox(boolean showCheckbox) {
        if(showCheckbox) {
            // Turning on adds each known group's header id once, checking first to avoid
            // duplicates; turning off empties the list.
            for(ExtraDraftsEntity entity : mDraftIdSearchMap.values()){
                if(!mMultiHeaderIdList.contains((long)entity.hashCode())) {
                    mMultiHeaderIdList.add((long)entity.hashCode());
                }
            }
        }else {
            mMultiHeaderIdList.clear();
        }

        // Headers are refreshed through the touch listener, when one is set, before the parent
        // updates the rows.
        if(mMyHeaderTouchListener != null) {
            mMyHeaderTouchListener.invalidateHeader();
        }

        super.setShowCheckbox(showCheckbox);
    }

    @Override
    public void setAllChecked(boolean allChecked) {
        super.setAllChecked(allChecked);
    }

    /**
     * 清除指定头部下的所有草稿的选中
     * @param headerPosition 头部位置
     */
    private void clearSelectItemsUnderHeaderPos(int headerPosition) {
        // headerPosition is taken as the first row of its group; the group size gives how many
        // following row indices to clear.
        DraftEntity firstEntity = mDraftList.get(headerPosition);
        List<DraftEntity> childDraftList = mDraftIdSearchMap.get(firstEntity.getMetaDataId()).getDraftList();
        int childCount = childDraftList.size();

        for(int i = 0; i < childCount; i++) {
            // For example, a header at row 4 over a group of 3 removes the selection entries for
            // rows 4, 5 and 6.
            mSelectedDraftMap.remove(i + headerPosition);
        }
    }

    public ExtraDraftsEntity getExtraDraftEntityByDraftId(String metaDataId) {
        return mDraftIdSearchMap.get(metaDataId);
    }

    /**
     * Passing null only drops the stored listener; otherwise a header click handler is installed
     * on it.
     */
    public void setHeaderTouchListener(final MyStickyRecyclerHeadersTouchListener listener) {
        mMyHeaderTouchListener = listener;

        if(mMyHeaderTouchListener == null) {
            return;
        }

        mMyHeaderTouchListener.setOnHeaderClickListener(new MyStickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(View header, int position, long headerId, MotionEvent event) {
                Button multiButton = (Button) header.findViewById(R.id.header_multi_btn);
                long buttonTag = (long) multiButton.getTag();
                // 将16dp转换为像素值
                int padding16dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics());
                int clickX = (int) event.getX();

                // 如果[16dp + clickX + 按钮宽度] > HeaderView宽度则判断点击到按钮
                boolean isOutOfButtonWidth = (padding16dp + clickX + multiButton.getWidth()) <= header.getWidth() ;

                if(isOutOfButtonWidth) {
                    return;
                }

                if(mMultiHeaderIdList.contains(buttonTag)) {
                    // The cast to Long makes this call List.remove(Object) rather than remove(int
                    // index).
                    mMultiHeaderIdList.remove((Long) buttonTag);
                    // Leaving multi-choice for a group also drops the selections of that group's
                    // rows.
                    clearSelectItemsUnderHeaderPos(position);
                    multiButton.setText(R.string.action_multiple_choice);
                }else {
                    mMultiHeaderIdList.add( buttonTag);
                    multiButton.setText(R.string.action_cancel_multiple_choice);
                }

                if(mEventListener != null) {
                    // The quit event is sent only when no group remains in multi-choice; otherwise
                    // the enter event is sent.
                    EventEnum event_enum = mMultiHeaderIdList.isEmpty() ? EventEnum.EVENT_ENUM_QUIT_MULTI_CHOICE :
                            EventEnum.EVENT_ENUM_ENTER_MULTI_CHOICE;
                    mEventListener.onEvent(event_enum, null);
                }

                // Headers and all rows are refreshed so checkboxes, menus and button labels follow
                // the new state.
                listener.invalidateHeader();
                notifyDataSetChanged();
            }
        });
    }
}
