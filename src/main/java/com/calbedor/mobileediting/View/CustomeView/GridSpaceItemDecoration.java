/*
 * Computes per-item offsets for a grid of mSpanCount columns so that the gaps between columns and
 * between rows are all equal.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表等间距装饰：列间距与行间距都为 spacing，includeEdge 为 true 时四周也留出 spacing。
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpanCount;
    private int mSpacing;
    private boolean mIncludeEdge;

    public GridSpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        mSpanCount = spanCount;
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        // The column is derived from the adapter position, so this assumes every item spans
        // exactly one column.
        int column = position % mSpanCount;
        if (mIncludeEdge) {
            // With edges, the left and right shares add up to spacing for each item; for example,
            // spanCount 3 and spacing 30 give column 0 30/10, column 1 20/20 and column 2 10/30,
            // so every gap and both outer edges measure 30.
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;
            if (position < mSpanCount) {
                outRect.top = mSpacing;
            }
            outRect.bottom = mSpacing;
        } else {
            // Without edges the outer sides get 0; the same example gives 0/20, 10/10 and 20/0, so
            // each inner gap is still 30.
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            // Top spacing starts only from the second row, so the first row sits flush against the
            // top.
            if (position >= mSpanCount) {
                outRect.top = mSpacing;
            }
        }
    }
}
