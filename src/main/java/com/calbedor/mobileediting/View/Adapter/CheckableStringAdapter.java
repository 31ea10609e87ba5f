/*
 * Base list adapter that renders each entry as text through the subclass's getEntityString and
 * marks at most one row as selected, with a check image and the text's selected state. Tapping a
 * row selects it, rebinds only the old and new rows, and then reports the row and its entry to the
 * optional listener. The selected index starts at NO_POSITION, so no row is checked until one is
 * chosen.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.mobileediting.R;

import java.util.List;

/**
 * 可选择的字符串列表的适配器
 */

public abstract class CheckableStringAdapter<T> extends RecyclerView.Adapter<CheckableStringAdapter<T>.StringItemViewHolder> {
    public interface OnItemClickListener<T>{
        /**
         * 点击事件
         * @param viewHolder 点击事件的「触发者」
         * @param position 位置
         * @param value 点击按钮的数据
         */
        void onItemClick(RecyclerView.ViewHolder viewHolder, int position, T value);
    }
    // 选择项
    private int mSelectItemPos = RecyclerView.NO_POSITION;
    // 原素数据
    private List<T> mEntityList = null;
    // 点击事件
    private OnItemClickListener mOnItemClickListener = null;


    /**
     * The list is kept as given, and getItemCount follows its current size.
     */
    public CheckableStringAdapter(List<T> entityList){
        mEntityList = entityList;
    }


    @Override
    public StringItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_handler_path, parent, false);
        return new StringItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StringItemViewHolder holder, int position) {
        holder.mCheckedTextView.setText(getEntityString(mEntityList, position));
        // Only the row equal to mSelectItemPos shows the check; INVISIBLE keeps its space, so the
        // text doesn't shift when the selection moves.
        holder.mCheckImageView.setVisibility(mSelectItemPos == position ? View.VISIBLE : View.INVISIBLE);
        holder.mCheckedTextView.setSelected(mSelectItemPos == position);
    }

    @Override
    public int getItemCount() {
        return mEntityList.size();
    }


    /**
     * 将实例对象转换为字符串
     * @param entityList 实例列表
     * @param position 位置
     * @return 根据指定数据转换生成的字符串
     */
    public abstract String getEntityString(List<T> entityList, int position);


    /**
     * 修改当前选中项
     * @param selectPosition 选中项
     */
    public void setSelectPosition(int selectPosition){
        // Only the old and new rows are rebound, e.g. moving from 2 to 5 refreshes rows 2 and 5;
        // negative values such as NO_POSITION are skipped, so passing -1 clears the selection.
        int oldSelectPos = mSelectItemPos;
        mSelectItemPos = selectPosition;

        if(oldSelectPos >= 0){
            notifyItemChanged(oldSelectPos);
        }

        if(mSelectItemPos >= 0){
            notifyItemChanged(mSelectItemPos);
        }
    }


    /**
     * 获取当前选中项
     * @return 当前选中项
     */
    public int getSelectPosition(){
        return mSelectItemPos;
    }


    /**
     * 设置点击事件回调接口
     * @param listener 回调接口
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        mOnItemClickListener = listener;
    }


    // ViewHolder
    public class StringItemViewHolder extends RecyclerView.ViewHolder{
        TextView mCheckedTextView = null;
        ImageView mCheckImageView = null;

        public StringItemViewHolder(View itemView) {
            super(itemView);
            mCheckedTextView = (TextView)itemView.findViewById(android.R.id.text1);
            mCheckImageView = (ImageView)itemView.findViewById(R.id.image);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is used both to select and to fetch the entry, so the
                    // reported value matches the row just marked.
                    int position = getLayoutPosition();
                    setSelectPosition(position);
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(StringItemViewHolder.this, position, mEntityList.get(position));
                    }
                }
            });
        }
    }
}
