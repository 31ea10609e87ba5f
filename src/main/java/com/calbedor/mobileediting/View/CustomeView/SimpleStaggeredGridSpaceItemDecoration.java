/*
 * Spaces the items of a staggered grid equally according to the span each one occupies. The
 * arithmetic is the same as in GridSpaceItemDecoration, mapped onto the grid's orientation. The
 * span starts as position modulo mSpanCount. It is replaced by the layout's actual span index
 * whenever the item's layout params report one, because a staggered layout need not place items in
 * position order.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * 瀑布流列表间距装饰：按项所在的 span 计算间距（纵向布局的列、横向布局的行），
 * includeEdge 为 true 时外圈也留出 spacing。
 */
public class SimpleStaggeredGridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpanCount;
    private int mSpacing;
    private boolean mIncludeEdge;

    public SimpleStaggeredGridSpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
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
        // Fallback for layout managers that are not staggered, or for items before a span has been
        // assigned.
        int span = position % mSpanCount;
        boolean horizontal = false;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) lm;
            horizontal = sglm.getOrientation() == StaggeredGridLayoutManager.HORIZONTAL;
            if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                int index = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                // getSpanIndex is negative before the item has been assigned a span, so the modulo
                // guess is kept in that case.
                if (index >= 0) {
                    span = index;
                }
            }
        }
        // cross：跨 span 方向的两侧；main：滚动方向的前后
        int crossStart, crossEnd, mainStart = 0, mainEnd;
        if (mIncludeEdge) {
            // Same split as in the grid decoration; for example, 2 spans, spacing 20 and edges
            // give span 0 20/10 and span 1 10/20.
            crossStart = mSpacing - span * mSpacing / mSpanCount;
            crossEnd = (span + 1) * mSpacing / mSpanCount;
            // The first-row check uses position, so any item among the first mSpanCount positions
            // gets leading space.
            if (position < mSpanCount) {
                mainStart = mSpacing;
            }
            mainEnd = mSpacing;
        } else {
            // Without edges the same example gives span 0 0/10 and span 1 10/0.
            crossStart = span * mSpacing / mSpanCount;
            crossEnd = mSpacing - (span + 1) * mSpacing / mSpanCount;
            if (position >= mSpanCount) {
                mainStart = mSpacing;
            }
            mainEnd = 0;
        }
        // Horizontal layouts scroll along x, so the main offsets go to left/right and the cross
        // offsets to top/bottom.
        if (horizontal) {
            outRect.set(mainStart, crossStart, mainEnd, crossEnd);
        } else {
            outRect.set(crossStart, mainStart, crossEnd, mainEnd);
        }
    }
}
