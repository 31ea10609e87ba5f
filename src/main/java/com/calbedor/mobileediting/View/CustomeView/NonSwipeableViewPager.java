/*
 * ViewPager whose swipe paging can be switched off at run time. While it is switched off, both
 * touch hooks return false without calling ViewPager, so dragging never changes the page. It
 * starts enabled. Page changes made from code are not affected.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NonSwipeableViewPager extends ViewPager {
    private boolean mSwipeEnable = true;

    public NonSwipeableViewPager(Context context) {
        super(context);
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mSwipeEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        // Not intercepting lets child views keep getting their touches.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mSwipeEnable) {
            return super.onTouchEvent(ev);
        }
        // The event is not consumed, so it passes back up to the parent.
        return false;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        mSwipeEnable = swipeEnable;
    }

}
