/*
 * Generic single-choice list of buttons. Subclasses supply each button's label through
 * getDisplayField. The adapter tracks one selected index, refreshes only the previously and newly
 * selected rows when it changes, and reports the new choice to an optional listener. A button
 * click reads the row index from the tag set during binding.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calbedor.mobileediting.R;

import java.util.List;

public abstract class SingletonSelectableAdapter<T> extends RecyclerView.Adapter<SingletonSelectableAdapter<T>.SelectableViewHolder> {
    private List<T> mEntityList = null;
    /**
     * -1 means no selection. Values outside the list are tolerated by the range checks in
     * setSelection and getSelection.
     */
    private int mSelectPos = -1;
    private OnItemSelectChangedListener mItemSelectChangedListener = null;

    class SelectableViewHolder extends RecyclerView.ViewHolder {
        private Button mSelectableButton = null;

        public SelectableViewHolder(View convertView) {
            super(convertView);

            mSelectableButton = (Button)convertView.findViewById(R.id.selectable_btn);
            mSelectableButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = (Integer)view.getTag();
                    setSelection(position);
                }
            });
        }
    }

    public SingletonSelectableAdapter(List<T> entityList) {
        mEntityList = entityList;
    }

    @Override
    public SelectableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_selectable_button, null);
        return new SelectableViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(SelectableViewHolder holder, int position) {
        T entity = mEntityList.get(position);

        holder.mSelectableButton.setText(getDisplayField(entity));
        holder.mSelectableButton.setSelected(mSelectPos == position);
        holder.mSelectableButton.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mEntityList == null ? 0 : mEntityList.size();
    }

    public void setSelection(int pos) {
        // The old index is kept so only two rows need redrawing instead of the whole list.
        int oldSelection = mSelectPos;

        mSelectPos = pos;

        // The old row is refreshed only if it still lies within the list.
        if (oldSelection >= 0 && oldSelection < getItemCount())
            notifyItemChanged(oldSelection);

        if (mSelectPos < getItemCount())
            notifyItemChanged(mSelectPos);

        // The listener fires for every non-negative selection, including a click on the row that
        // is already selected.
        if (mItemSelectChangedListener != null && mSelectPos >= 0)
            mItemSelectChangedListener.onItemSelectChanged(this, mSelectPos, mEntityList.get(mSelectPos));
    }

    public T getSelection() {
        // Returns null when the list is null, the index is past the end, or the index is negative.
        if (mEntityList != null && mEntityList.size() > mSelectPos)
            return mSelectPos < 0 ? null : mEntityList.get(mSelectPos);

        return null;
    }

    /**
     * 每个选项需要显示的字段名称
     */
    public abstract String getDisplayField(T entity);

    /**
     * data is the selected entity, passed as Object.
     */
    public interface OnItemSelectChangedListener {
        public void onItemSelectChanged(SingletonSelectableAdapter adapter, int position, Object data);
    }

    public void setItemSelectChangedListener(OnItemSelectChangedListener listener) {
        mItemSelectChangedListener = listener;
    }
}
