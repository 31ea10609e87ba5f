/*
 * Starts a new ObjectAnimator on the view's rotation property for each call; the animator is not
 * returned, so callers cannot cancel it.
 */
package com.calbedor.mobileediting.Util;

import android.animation.ObjectAnimator;
import android.widget.ImageButton;

/**
 * 动画工具
 */
public class AnimatorUtil {

    /**
     * 把按钮从 from 度旋转到 to 度，历时 duration 毫秒
     */
    public static void rotate(ImageButton view, float from, float to, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from, to);
        animator.setDuration(duration);
        animator.start();
    }
}
