/*
 * Shows the navigation path as a horizontal, scrollable row of buttons, one per TreeNote in
 * mIndicatorList. The owning tree view grows the path with add, cuts it with backTo and empties it
 * with clear, and each list change is followed by the matching RecyclerView notify calls so the
 * inner adapter stays in step. Every crumb but the last shows its title followed by a separator in
 * a muted color, and the last shows the bare title in the primary color. Tapping a crumb reports
 * its index to the registered listener and then cuts the path back to that crumb.
 */
package com.calbedor.mobileediting.View.CustomeView.TreeView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.calbedor.mobileediting.R;

import java.util.ArrayList;
import java.util.List;

public class PathIndicatorView extends FrameLayout{
    private RecyclerView mRecyclerView = null;
    private List<TreeNote> mIndicatorList = null;
    private IndicatorAdapter mAdapter = null;
    private OnItemClickListener mItemClickListener = null;

    public PathIndicatorView(@NonNull Context context) {
        this(context, null);
    }

    public PathIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PathIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Builds the only child view in code. Its width wraps its content so a short path stays
     * compact, and its height fills this view. The list is created before the adapter is attached,
     * because the adapter reads it for its item count.
     */
    private void initView(Context context){
        mRecyclerView = new RecyclerView(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mRecyclerView.setLayoutParams(params);
        addView(mRecyclerView);
        mIndicatorList = new ArrayList<>();
        mRecyclerView.setAdapter(mAdapter = new IndicatorAdapter());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    void add(TreeNote node){
        mIndicatorList.add(node);
        // The old last crumb must be rebound so it gains the separator and loses the highlight
        // color. For example, going from two crumbs to three rebinds index 1 and inserts index 2.
        mAdapter.notifyItemChanged(mIndicatorList.size() - 2);
        mAdapter.notifyItemInserted(mIndicatorList.size() - 1);
    }

    /**
     * Keeps crumbs 0 through position and drops the rest from the end backwards, so each index
     * removed is still valid. For example, with five crumbs and position 1, indices 4, 3 and 2 are
     * removed, a range of 3 starting at 2 is reported, and the new last crumb (index 1) is rebound
     * to drop its separator.
     */
    void backTo(int position){
        final int count = mIndicatorList.size();
        for (int i = count - 1; i > position; --i) {
            mIndicatorList.remove(i);
        }
        mAdapter.notifyItemRangeRemoved(position + 1, count - position - 1);
        mAdapter.notifyItemChanged(mIndicatorList.size() - 1);
    }

    void clear(){
        // The size is read before clearing because the removal notice needs the old count.
        final int count = mIndicatorList.size();
        mIndicatorList.clear();
        mAdapter.notifyItemRangeRemoved(0, count);
    }

    void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int index);
    }

    private class IndicatorAdapter extends RecyclerView.Adapter<IndicatorAdapter.IndicatorViewHolder>{

        @NonNull
        @Override
        public IndicatorViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new IndicatorViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_path_indicator, null));
        }

        @Override
        public void onBindViewHolder(@NonNull IndicatorViewHolder viewHolder, int i) {
            TreeNote node = mIndicatorList.get(i);
            final String title = node.getTitle();
            // Only the last entry, the current location, is highlighted and shown without a
            // separator.
            if (i == mIndicatorList.size() - 1) {
                viewHolder.mPathButton.setText(title);
                viewHolder.mPathButton.setTextColor(ContextCompat.getColor(PathIndicatorView.this.getContext(), R.color.colorPrimary));
            }
            else {
                viewHolder.mPathButton.setText(title + " > ");
                viewHolder.mPathButton.setTextColor(ContextCompat.getColor(PathIndicatorView.this.getContext(), R.color.c9D9D9F));
            }
        }

        @Override
        public int getItemCount() {
            return mIndicatorList.size();
        }

        class IndicatorViewHolder extends RecyclerView.ViewHolder {
            private Button mPathButton = null;

            public IndicatorViewHolder(@NonNull View itemView) {
                super(itemView);
                mPathButton = itemView.findViewById(R.id.indicator_btn);
                mPathButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener runs before the path is cut. With no listener set, a tap
                        // does nothing, not even cutting the path.
                        if (mItemClickListener != null) {
                            mItemClickListener.onItemClick(getLayoutPosition());
                            backTo(getLayoutPosition());
                        }
                    }
                });
            }
        }
    }
}
