package com.calbedor.mobileediting.View.Adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calbedor.mobileediting.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows each entity as a button and lets several be selected at once; subclasses supply only the
 * button text through getDisplayField. Selected entries are held in a map from list position to
 * entity. A button click goes through setSelection, which updates the map, redraws that row and
 * tells the listener. Selected buttons use the selected state and white text, and the rest use
 * dark grey text.
 */
public abstract class MultipleSelectableAdapter<T> extends RecyclerView.Adapter<MultipleSelectableAdapter<T>.SelectableViewHolder> {

    private List<T> mEntityList = null;
    /**
     * Keyed by list position, so the entries stay correct only while the list keeps its order and
     * size.
     */
    private Map<Integer,T> mSelectedMap = null;
    private OnItemSelectChangedListener mItemSelectChangedListener = null;


    public MultipleSelectableAdapter(final List<T> list){
        mEntityList = list;
        mSelectedMap = new HashMap<Integer,T>();
    }

    @Override
    public SelectableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_selectable_button,null);
        SelectableViewHolder selectableViewHolder = new SelectableViewHolder(view);
        return selectableViewHolder;
    }

    @Override
    public void onBindViewHolder(SelectableViewHolder holder, int position) {
        T t = mEntityList.get(position);
        String text = getDisplayField(t);
        holder.mSelectableButton.setText(text);
        // Selected state and text color both follow the map, so a recycled button is reset on
        // every bind.
        holder.mSelectableButton.setSelected(mSelectedMap.containsKey(position));
        if(mSelectedMap.containsKey(position)){
            holder.mSelectableButton.setTextColor(Color.WHITE);
        } else {
            holder.mSelectableButton.setTextColor(Color.rgb(48,48,48));
        }
        // The tag carries the current position to the click handler and is rewritten on each bind,
        // so a recycled button reports its new row.
        holder.mSelectableButton.setTag(position);
    }

    public abstract String getDisplayField(T t);

    @Override
    public int getItemCount() {
        return mEntityList == null?0:mEntityList.size();
    }


    /**
     * index must be within the list. Deselecting an index that was not selected still redraws the
     * row and calls the listener.
     */
    public void setSelection(int index, boolean selected){
        if(selected){
            mSelectedMap.put(index, mEntityList.get(index));
        } else {
            mSelectedMap.remove(index);
        }
        notifyItemChanged(index);
        if(mItemSelectChangedListener != null){
            mItemSelectChangedListener.onItemSelectChanged(this, index, selected, mEntityList.get(index));
        }
    }

    public List<T> getSelections(){
        // A new list built from the map's values; HashMap does not keep them in list order.
        return new ArrayList<T>(mSelectedMap.values());
    }

    class SelectableViewHolder extends RecyclerView.ViewHolder{
        private Button mSelectableButton = null;

        public SelectableViewHolder(View itemView) {
            super(itemView);
            mSelectableButton = (Button) itemView.findViewById(R.id.selectable_btn);
            mSelectableButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (int) v.getTag();
                    // Toggles the button's current selected state, which the last bind set from
                    // the map.
                    MultipleSelectableAdapter.this.setSelection(position, !mSelectableButton.isSelected());
                }
            });
        }
    }

    public void setmItemSelectChangedListener(OnItemSelectChangedListener mItemSelectChangedListener) {
        this.mItemSelectChangedListener = mItemSelectChangedListener;
    }

    public interface OnItemSelectChangedListener{
        void onItemSelectChanged(MultipleSelectableAdapter adapter, int pos, boolean selected, Object obj);
    }
}
