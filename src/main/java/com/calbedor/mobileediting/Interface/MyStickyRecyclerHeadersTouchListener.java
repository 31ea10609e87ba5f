/*
 * Turns single taps on sticky headers into header-click callbacks for the listener given to
 * setOnHeaderClickListener. onInterceptTouchEvent feeds each event to a GestureDetector. On a tap,
 * SingleTapDetector asks the decoration which header lies under the touch point, gets that
 * header's id through getAdapter, calls the listener, plays a click sound and passes the event on
 * to the header view. While no listener is set, nothing is intercepted, so the list handles every
 * touch as usual.
 */
package com.calbedor.mobileediting.Interface;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

public class MyStickyRecyclerHeadersTouchListener extends StickyRecyclerHeadersTouchListener {

    /**
     * Fed only from onInterceptTouchEvent; its SingleTapDetector does the header lookup and the
     * callback.
     */
    private final GestureDetector mTapDetector;
    private final RecyclerView mRecyclerView;
    private final StickyRecyclerHeadersDecoration mDecor;
    /**
     * Null until setOnHeaderClickListener is called; while null, onInterceptTouchEvent returns
     * false at once.
     */
    private MyStickyRecyclerHeadersTouchListener.OnHeaderClickListener mOnHeaderClickListener;

    public MyStickyRecyclerHeadersTouchListener(final RecyclerView recyclerView,
                                                final StickyRecyclerHeadersDecoration decor) {
        super(recyclerView, decor);
        mTapDetector = new GestureDetector(recyclerView.getContext(), new MyStickyRecyclerHeadersTouchListener.SingleTapDetector());
        mRecyclerView = recyclerView;
        mDecor = decor;
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(View header, int position, long headerId, MotionEvent e);
    }

    /**
     * A SimpleOnGestureListener to capture all single tap events
     */
    private class SingleTapDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Asks the decoration which header lies under the tap; -1 means the tap hit ordinary
            // content, so the event is not consumed.
            int position = mDecor.findHeaderPositionUnder((int) e.getX(), (int) e.getY());
            if (position != -1) {
                View headerView = mDecor.getHeaderView(mRecyclerView, position);
                long headerId = getAdapter().getHeaderId(position);
                // Not null-checked here because the detector only receives events after
                // onInterceptTouchEvent has checked for a listener.
                mOnHeaderClickListener.onHeaderClick(headerView, position, headerId, e);
                mRecyclerView.playSoundEffect(SoundEffectConstants.CLICK);
                // Handing the tap to the header view lets it run its own pressed or click handling
                // on top of the callback.
                headerView.onTouchEvent(e);
                return true;
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Reporting double taps as handled makes the detector return true, so
            // onInterceptTouchEvent also claims that gesture.
            return true;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // do nothing
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
        // do nothing
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        if (mOnHeaderClickListener != null) {
            if (mTapDetector.onTouchEvent(e)) {
                return true;
            }
            // A down that the detector does not consume is still claimed when it lands on a
            // header, so the header owns the gesture from its start.
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                int position = mDecor.findHeaderPositionUnder((int) e.getX(), (int) e.getY());
                if(position != -1) {
                    return true;
                }
            }
        }
        return false;

    }

    @Override
    public StickyRecyclerHeadersAdapter getAdapter() {
        if (mRecyclerView.getAdapter() instanceof StickyRecyclerHeadersAdapter) {
            return (StickyRecyclerHeadersAdapter) mRecyclerView.getAdapter();
        } else {
            throw new IllegalStateException("A RecyclerView with " +
                    MyStickyRecyclerHeadersTouchListener.class.getSimpleName() + " requires a " +
                    StickyRecyclerHeadersAdapter.class.getSimpleName());
        }
    }

    public void setOnHeaderClickListener(MyStickyRecyclerHeadersTouchListener.OnHeaderClickListener listener) {
        mOnHeaderClickListener = listener;
    }

    /**
     * Delegates to the decoration; call it after header content changes so headers are drawn
     * again.
     */
    public void invalidateHeader() {
        mDecor.invalidateHeaders();
    }
}
