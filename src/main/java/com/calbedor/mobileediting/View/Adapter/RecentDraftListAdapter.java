/*
 * Lists drafts as one checkbox per row, labeled with the draft's title, and tracks which ones are
 * ticked. Selection lives in a map from adapter position to DraftEntity. Each checkbox carries its
 * row position in its tag, so the one checked-change listener a holder registers can update the
 * map and then report the draft and position to the optional EventListener. getSelectedDraftList
 * and clearSelectDraftList read and reset that map.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 最近编辑 适配器
 */

public class RecentDraftListAdapter extends RecyclerView.Adapter<RecentDraftListAdapter.RecentDraftViewHolder> {

    /*----------------  VARIABLE DEFINITION  ------------------------*/

    /* 待显示数据列表 */
    private List<DraftEntity> mDraftList = null;

    /* 已选条件集合 */
    private Map<Integer, DraftEntity> mSelectedItemMap = null;

    /* 事件监听器 */
    private EventListener mEventListener = null;


    /**
     * 构造函数
     *
     * @param data 列表数据
     */
    public RecentDraftListAdapter(List<DraftEntity> data) {
        this.mDraftList = data;
        // Keyed by adapter position, so a selection belongs to a position rather than to a
        // particular draft.
        this.mSelectedItemMap = new HashMap<Integer, DraftEntity>();
    }


    /*----------------  OVERRIDE METHOD  ------------------------*/

    /**
     * 创建viewHolder
     *
     * @param parent   父view
     * @param viewType 视图类型
     * @return
     */
    @Override
    public RecentDraftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_draft, null);
        return new RecentDraftViewHolder(itemView);
    }

    /**
     * 绑定viewHolder
     *
     * @param holder   view holder
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(RecentDraftViewHolder holder, int position) {
        /* 获取实体 */
        DraftEntity currentDraft = mDraftList.get(position);

        /* 设置数据 */
        holder.mTitleCheckbox.setText(currentDraft.getTitle());
        // The tag must be set before setChecked, because setChecked fires onCheckedChanged when
        // the state changes, and that listener reads the tag to find the position. Restoring the
        // state from the map also clears a recycled holder's old tick.
        holder.mTitleCheckbox.setTag(position);
        holder.mTitleCheckbox.setChecked(mSelectedItemMap.containsKey(position));
    }


    /**
     * 获取数据条数
     *
     * @return 数据条数
     */
    @Override
    public int getItemCount() {
        return mDraftList == null ? 0 : mDraftList.size();
    }


    public List<DraftEntity> getSelectedDraftList() {
        // A new list copied from the map's values; HashMap keeps no particular order, so this list
        // need not follow row order.
        return new ArrayList<DraftEntity>(mSelectedItemMap.values());
    }

    public void clearSelectDraftList() {
        // Only empties the map; rows already on screen keep their ticks until they are bound
        // again.
        mSelectedItemMap.clear();
    }

    /*----------------  INNER DEFINITION  ------------------------*/

    /**
     * 视图持有者
     */
    class RecentDraftViewHolder extends RecyclerView.ViewHolder {
        // 待显示checkBox
        private CheckBox mTitleCheckbox = null;


        /**
         * 构造函数
         *
         * @param itemView view
         */
        public RecentDraftViewHolder(View itemView) {
            super(itemView);
            mTitleCheckbox = (CheckBox) itemView.findViewById(R.id.item_recent_cb);

            mTitleCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The position comes from the tag set in onBindViewHolder. When binding itself
                    // changes the checked state, the map already agrees with it, so the put or
                    // remove changes no key, but the EventListener is still called.
                    int position = (int) buttonView.getTag();
                    DraftEntity entity = mDraftList.get(position);
                    if (isChecked) {
                        mSelectedItemMap.put(position, entity);
                    } else {
                        mSelectedItemMap.remove(position);
                    }

                    if (mEventListener != null) {
                        mEventListener.onDraftSelect(entity, position);
                    }
                }
            });

        }
    }


    /*----------------  LISTENER DEFINITION  ------------------------*/

    /**
     * 事件监听器
     */
    public interface EventListener {

        /**
         * 稿件被选中
         *
         * @param entity   稿件实体
         * @param position 稿件对应位置
         */
        void onDraftSelect(DraftEntity entity, int position);

    }

    public void setEventListener(EventListener listener) {
        this.mEventListener = listener;
    }
}
