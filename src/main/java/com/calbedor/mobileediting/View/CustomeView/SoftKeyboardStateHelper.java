/*
 * Detects the soft keyboard from layout changes. The constructor registers the helper as a global
 * layout listener on the given view. Each layout pass compares the root view's height with the
 * visible window frame. Crossing the 100dp threshold flips mIsSoftKeyboardOpened, and every
 * registered listener is notified once per transition rather than on every layout.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 软键盘状态监听：在根视图的全局布局回调中比较窗口可见区域与根视图的高度差，
 * 差值超过阈值（100dp）即认为软键盘已打开。
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> mListeners = new LinkedList<>();
    private final View mActivityRootView;
    private final int mThreshold;
    /**
     * Starts false, so a keyboard already open at registration is reported on the first layout
     * pass.
     */
    private boolean mIsSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        mActivityRootView = activityRootView;
        mThreshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                activityRootView.getResources().getDisplayMetrics());
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mActivityRootView.getWindowVisibleDisplayFrame(r);
        // The height hidden from the visible frame; for example, a 1920px root with a visible
        // frame of 1100px gives 820, which is reported as the keyboard height.
        int heightDiff = mActivityRootView.getRootView().getHeight() - (r.bottom - r.top);
        if (!mIsSoftKeyboardOpened && heightDiff > mThreshold) {
            mIsSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener listener : mListeners) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (mIsSoftKeyboardOpened && heightDiff < mThreshold) {
            // Reached only when the difference drops below the threshold; a difference exactly
            // equal to the threshold changes neither state.
            mIsSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : mListeners) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        mListeners.add(listener);
    }
}
