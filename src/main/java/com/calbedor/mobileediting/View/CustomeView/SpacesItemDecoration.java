/*
 * Gives every item the same space on all four sides, so adjacent items end up 2 × space apart and
 * the outer edges get space.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 每一项四周各留 space 像素的间距（用于图片库瀑布流）。
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;

    public SpacesItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mSpace, mSpace, mSpace, mSpace);
    }
}
