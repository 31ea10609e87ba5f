/*
 * An ImageView that draws through its own Matrix and supports pinch zoom, dragging and double-tap
 * zoom. mZoom is relative to the fitted size: fitToView resets the matrix to fit and center the
 * image at zoom 1. zoomBy clamps the product into [1, MAX_ZOOM] and post-scales about the focus
 * point, then fixTranslation recenters the image or removes empty margins. setZoom applies a
 * requested zoom only once the view has a size and a drawable, and onSizeChanged and
 * setImageDrawable call it again. canScrollHorizontally reports whether the image reaches past a
 * view edge, which lets a parent pager decide when to take a swipe.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的图片视图。缩放倍数以“适应视图”为 1，最大 {@link #MAX_ZOOM}；
 * 双击在 1 倍与 {@link #DOUBLE_TAP_ZOOM} 倍之间切换。放大后左右拖动优先交给图片，到边缘再交给 ViewPager。
 */
public class TouchImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private Matrix mMatrix;
    /**
     * Zoom relative to the fitted size, kept within [1, MAX_ZOOM].
     */
    private float mZoom = 1f;
    /**
     * The last zoom requested through setZoom; gestures do not change it, and it is reapplied on
     * every size change.
     */
    private float mPendingZoom = 1f;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMatrix = new Matrix();
        // The MATRIX scale type is required for setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Drags are ignored while a pinch is in progress, so the two gestures don't fight
                // over the matrix.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // GestureDetector reports the distance as previous minus current position, so it
                // is negated to move the image with the finger.
                mMatrix.postTranslate(-dx, -dy);
                fixTranslation();
                setImageMatrix(mMatrix);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // From any zoom above 1 the image returns to 1, otherwise it goes to 2; for
                // example, at zoom 3 the factor passed is 1/3.
                float target = mZoom > 1f ? 1f : DOUBLE_TAP_ZOOM;
                zoomBy(target / mZoom, e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * 设置缩放倍数（1 为适应视图），以视图中心为缩放中心；视图尚未布局时在布局后生效。
     */
    public void setZoom(float scale) {
        mPendingZoom = scale;
        // Without a size or a drawable the fit scale cannot be computed, so the value waits in
        // mPendingZoom.
        if (getWidth() == 0 || getHeight() == 0 || getDrawable() == null) {
            return;
        }
        // Resets to zoom 1 first, so the scale argument becomes the absolute zoom rather than a
        // multiple of the current one.
        fitToView();
        zoomBy(scale, getWidth() / 2f, getHeight() / 2f);
    }

    public float getCurrentZoom() {
        return mZoom;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造时也会调用这里，此时字段还未初始化
        if (mMatrix != null) {
            // A new image always starts fitted at zoom 1, and the pending zoom becomes 1 as well.
            setZoom(1f);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits for the new size and restores the last setZoom value, so zoom reached by gestures
        // is not kept across a size change.
        setZoom(mPendingZoom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        // With two or more fingers down, the parent is asked not to intercept, so a ViewPager
        // cannot take over a pinch.
        if (event.getPointerCount() > 1 && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Consumes every event so the detectors see each gesture from start to end.
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF rect = getImageRect();
        if (rect == null) {
            return false;
        }
        if (direction < 0) {
            // The 1px tolerance keeps float rounding at the fitted size from reporting the image
            // as scrollable.
            return rect.left < -1f;
        }
        return rect.right > getWidth() + 1f;
    }

    /**
     * 把图片按比例缩放到视图内并居中，即 1 倍缩放。
     */
    private void fitToView() {
        Drawable d = getDrawable();
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        mMatrix.reset();
        mZoom = 1f;
        // A drawable without an intrinsic size gets an identity matrix.
        if (dw > 0 && dh > 0) {
            // The fit scale is the smaller ratio, so the whole image fits; for example, a
            // 2000×1000 image in a 1000×1000 view gets 0.5, and the resulting 1000×500 image is
            // moved 250px down to center it.
            float scale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
            mMatrix.postScale(scale, scale);
            mMatrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
        }
        setImageMatrix(mMatrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // For example, mZoom 3 with factor 2 clamps to 4, so the factor actually applied becomes
        // 4/3.
        float target = Math.max(1f, Math.min(MAX_ZOOM, mZoom * factor));
        factor = target / mZoom;
        mZoom = target;
        mMatrix.postScale(factor, factor, focusX, focusY);
        fixTranslation();
        setImageMatrix(mMatrix);
    }

    /**
     * 图片比视图小的方向居中，比视图大的方向不留空白。
     */
    private void fixTranslation() {
        RectF rect = getImageRect();
        if (rect == null) {
            return;
        }
        float dx = 0, dy = 0;
        int w = getWidth(), h = getHeight();
        // In each direction, an image smaller than the view is centered; a larger one has its
        // nearer edge pulled back to the view edge, so no gap shows.
        if (rect.width() <= w) {
            dx = (w - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < w) {
            dx = w - rect.right;
        }
        if (rect.height() <= h) {
            dy = (h - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < h) {
            dy = h - rect.bottom;
        }
        // Only adjusts the matrix; callers apply it with setImageMatrix.
        mMatrix.postTranslate(dx, dy);
    }

    private RectF getImageRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Maps the drawable's bounds through the current matrix into view coordinates.
        mMatrix.mapRect(rect);
        return rect;
    }
}
