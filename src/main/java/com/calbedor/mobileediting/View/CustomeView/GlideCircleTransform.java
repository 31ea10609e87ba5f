/*
 * Adds nothing to CircleTransform; it only passes the context on to that constructor.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.content.Context;

import com.calbedor.mobileediting.Util.CircleTransform;

/**
 * Glide 圆形头像变换：取图片中间的正方形并裁成圆形（同 CircleTransform）。
 */
public class GlideCircleTransform extends CircleTransform {

    public GlideCircleTransform(Context context) {
        super(context);
    }
}
