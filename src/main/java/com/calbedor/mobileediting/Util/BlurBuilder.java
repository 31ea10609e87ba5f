/*
 * Draws the view at a quarter of its size into a bitmap, then applies a separable box blur. A
 * horizontal pass and a vertical pass each average up to 9 neighbours per channel. The two pixel
 * arrays swap roles between passes, so the result ends in pixels.
 */
package com.calbedor.mobileediting.Util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 把 View 当前的画面缩小后做两遍盒式模糊，得到毛玻璃背景
 */
public class BlurBuilder {
    private static final float SCALE = 0.25f;
    private static final int RADIUS = 4;

    public static Bitmap blur(View view) {
        // Math.max keeps the bitmap at least 1x1 for a view that is not yet laid out: width 0
        // gives 1, width 1080 gives 270.
        int w = Math.max(1, Math.round(view.getWidth() * SCALE));
        int h = Math.max(1, Math.round(view.getHeight() * SCALE));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(SCALE, SCALE);
        view.draw(canvas);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        boxBlur(pixels, temp, w, h, 1, w);   // 横向
        // The vertical pass reuses boxBlur with rows and columns swapped: each of the w columns
        // has h pixels spaced w apart, and neighbouring columns start one apart.
        boxBlur(temp, pixels, h, w, w, 1);   // 纵向
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 沿一个方向做半径 RADIUS 的均值模糊。len 为每行长度，lines 为行数，step 为行内相邻像素的间隔，
     * lineStep 为相邻行起点的间隔。
     */
    private static void boxBlur(int[] src, int[] dst, int len, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n is 5 at the ends and 9 inside; dividing
                // by n rather than 9 keeps edge pixels from darkening.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                    int c = src[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each average stays in 0..255, so the four shifted channels never overlap.
                dst[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
