/*
 * Slides a view up from below its resting place, or down out of it. A shown flag makes repeated
 * show() or hide() calls do nothing. The flag starts from the view's visibility at construction
 * and is set before any animation starts.
 */
package com.calbedor.mobileediting.View.Widght;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 让一个视图从底部滑入（show）或滑出（hide）。
 */
public class SlideUp {
    /**
     * Animation length in milliseconds.
     */
    private static final long DURATION = 300;
    private final View mView;
    private boolean mShown;

    public SlideUp(View view) {
        mView = view;
        mShown = view.getVisibility() == View.VISIBLE;
    }

    public void show() {
        if (mShown) {
            return;
        }
        mShown = true;
        mView.clearAnimation();
        mView.setVisibility(View.VISIBLE);
        // Offsets are relative to the view's own height, so 1f starts it one full height below
        // where it rests.
        mView.startAnimation(slide(1f, 0f));
    }

    public void hide() {
        if (!mShown) {
            return;
        }
        mShown = false;
        // 还没布局时没有高度可滑，直接隐藏
        if (mView.getHeight() == 0) {
            mView.setVisibility(View.GONE);
            return;
        }
        Animation animation = slide(0f, 1f);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // Skips hiding if show() ran before this animation ended, because show() set
                // mShown back to true.
                if (!mShown) {
                    mView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        mView.startAnimation(animation);
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
