/*
 * Gives each item of a linear list half of the gap on each side along the layout direction, and
 * optionally the full space at the two ends.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 线性列表间距装饰：相邻项之间留 space，includeEdge 为 true 时首尾两端也留 space。
 * 方向取自列表的 LinearLayoutManager（默认纵向）。
 */
public class SimpleLayoutSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;
    private boolean mIncludeEdge;

    public SimpleLayoutSpaceItemDecoration(int space, boolean includeEdge) {
        mSpace = space;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        boolean first = position == 0;
        // Uses the state's item count, so the last item's offset depends on the count at layout
        // time.
        boolean last = position == state.getItemCount() - 1;
        // Inner gaps are split as space/2 before and space - space/2 after, so an odd space keeps
        // its full total; for example, space 9 gives 4 before and 5 after, making each gap 9.
        int before = first ? (mIncludeEdge ? mSpace : 0) : mSpace / 2;
        int after = last ? (mIncludeEdge ? mSpace : 0) : mSpace - mSpace / 2;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // A non-linear or null layout manager falls back to vertical offsets.
        if (lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL) {
            outRect.set(before, 0, after, 0);
        } else {
            outRect.set(0, before, 0, after);
        }
    }
}
