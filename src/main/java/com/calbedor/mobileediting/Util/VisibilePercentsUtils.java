package com.calbedor.mobileediting.Util;

import android.graphics.Rect;
import android.view.View;

/**
 * 计算 View 在屏幕上露出的高度百分比（单例）
 */
public class VisibilePercentsUtils {
    private static final VisibilePercentsUtils sInstance = new VisibilePercentsUtils();

    private final Rect mRect = new Rect();

    public static VisibilePercentsUtils getInstance() {
        return sInstance;
    }

    /**
     * 0 到 100；完全看不见或高度为 0 时为 0
     */
    public int getVisibilityPercents(View view) {
        int height = view.getHeight();
        if (height <= 0 || !view.getLocalVisibleRect(mRect)) {
            return 0;
        }
        return mRect.height() * 100 / height;
    }
}
