/*
 * Draws a divider drawable after each child of a RecyclerView and reserves room for it, either
 * below each row or, when horizontal, to the right of each column. getItemOffsets widens each
 * item's bottom or right edge by the drawable's intrinsic height or width, and onDraw paints the
 * drawable into that same gap for each attached child. The two must agree on orientation and size.
 * A flag lets the last item go without a divider.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration{
    /**
     * Index 0 of this array is read by the one-argument constructor, giving the theme's list
     * divider.
     */
    private static final int[] ATTRS = new int[] { android.R.attr.listDivider };
    private Drawable mDivider;
    private boolean mIsHorizontal = false;
    private boolean mIncludeLastItem = true;
    public DividerItemDecoration(Context context){
        // The attribute is resolved against the context's theme, and recycle returns the
        // TypedArray once the drawable has been taken out.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public DividerItemDecoration(Context context,int resId){
        // Orientation stays vertical and the last item keeps its divider.
        mDivider = ContextCompat.getDrawable(context,resId);
    }

    public DividerItemDecoration(Context context, int resId, boolean isHorizontal){
        mDivider = ContextCompat.getDrawable(context,resId);
        mIsHorizontal = isHorizontal;
    }

    public DividerItemDecoration(Context context, int resId, boolean isHorizontal, boolean includeLastItem){
        mDivider = ContextCompat.getDrawable(context,resId);
        mIsHorizontal = isHorizontal;
        mIncludeLastItem = includeLastItem;
    }
    public void drawVertical(Canvas c,RecyclerView parent){
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Here "last" means the last attached child: with 5 children on screen, index 4 is
            // skipped when the flag is false. getItemOffsets decides by adapter position instead.
            if(mIncludeLastItem || i != childCount - 1){
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Below the child come its bottom margin and then the reserved inset, so the
                // divider starts there. For a child bottom of 200, a margin of 8 and an intrinsic
                // height of 2, it fills 208 to 210.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight();
                mDivider.setBounds(left,top,right,bottom);
                mDivider.draw(c);
            }
        }
    }

    public void drawHorizontal(Canvas c,RecyclerView parent){
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if(mIncludeLastItem || i != childCount - 1){
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Same as the vertical case, but turned on its side: the divider starts past the
                // right margin and is as wide as the drawable's intrinsic width.
                final int left = child.getRight() + params.rightMargin;
                final int right = left + mDivider.getIntrinsicWidth();
                mDivider.setBounds(left,top,right,bottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // onDraw paints beneath the item views, so only the part lying in the reserved gap shows.
        if(mIsHorizontal) {
            drawHorizontal(c, parent);
        }else {
            drawVertical(c, parent);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With 10 items and the flag false, position 9 gets no offset. A view without an adapter
        // position yields -1 and still gets one.
        if(mIncludeLastItem || parent.getChildAdapterPosition(view) != state.getItemCount() - 1) {
            if (mIsHorizontal) {
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
            } else {
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            }
        }else{
            // The base implementation leaves all four offsets at zero.
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
