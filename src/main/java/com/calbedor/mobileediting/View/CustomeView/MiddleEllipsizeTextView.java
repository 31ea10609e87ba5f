/*
 * Applies middle ellipsizing by hand on devices whose manufacturer string is FUJITSU. After each
 * layout it shortens the text with TextUtils.ellipsize to fit the measured width. A text change
 * requests a new layout so the text is shortened again. Changing the ellipsize mode re-checks the
 * device.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class MiddleEllipsizeTextView extends AppCompatTextView {

    private boolean mIsMiddleEllipsizeFix;
    private boolean mIgnoreRequestLayout;

    public MiddleEllipsizeTextView(Context context) {
        this(context, null);
    }

    public MiddleEllipsizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MiddleEllipsizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        resetMiddleEllipsizeFixFlag();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        fixEllipsizeMiddle();
    }

    private void fixEllipsizeMiddle() {
        // The flag is cleared below when the mode is not MIDDLE and is set again only by
        // setEllipsize.
        if (!mIsMiddleEllipsizeFix) {
            return;
        }

        if (getEllipsize() != null && getEllipsize().equals(TextUtils.TruncateAt.MIDDLE)) {
            float maxWidth = getMeasuredWidth();
            if (maxWidth > 0) {
                CharSequence ellipsizeText = TextUtils.ellipsize(getText(), getPaint(), maxWidth, TextUtils.TruncateAt.MIDDLE);

                // The guard stops the setText override from requesting another layout, which would
                // re-enter onLayout and loop.
                mIgnoreRequestLayout = true;
                setText(ellipsizeText);
                mIgnoreRequestLayout = false;
            }
        } else {
            mIsMiddleEllipsizeFix = false;
        }
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        super.setEllipsize(where);

        resetMiddleEllipsizeFixFlag();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);

        // While the fix is active, outside text changes force a relayout so onLayout ellipsizes
        // the new text.
        if (mIsMiddleEllipsizeFix && !mIgnoreRequestLayout) {
            requestLayout();
        }
    }

    // Middle ellipsizing is done manually only on FUJITSU devices
    private void resetMiddleEllipsizeFixFlag() {
        if ("FUJITSU".equals(Build.MANUFACTURER)) {
            mIsMiddleEllipsizeFix = true;
        } else {
            mIsMiddleEllipsizeFix = false;
        }
    }
}
