/*
 * Builds focused popup windows in three variants that share one construction path: each public
 * pair either measures the view at its natural size or takes explicit dimensions, then
 * getInitialPopupWindow creates the window and dims the host Activity until dismissal. The modal
 * variant adds a Back-key handler on the content view, the normal variant sets a transparent
 * background, and the force variant adds nothing further. Every variant throws
 * IllegalArgumentException unless the context is an Activity.
 */
package com.calbedor.mobileediting.upgrade;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupWindowUtil {
    public static PopupWindow createModalWindow(final Context ctx, final View view, PopupWindow.OnDismissListener listener) {
        // Measuring with UNSPECIFIED lets the view report its natural size, and that size becomes
        // the popup width and height.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return createModalWindow(ctx, view, view.getMeasuredWidth(), view.getMeasuredHeight(), listener);
    }

    public static PopupWindow createModalWindow(final Context ctx, final View view, int popupWidth, int popupHeight, PopupWindow.OnDismissListener listener) {
        // The key listener set below only receives Back presses while the content view can hold
        // focus, so both focus flags are set first.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);

        final PopupWindow window = getInitialPopupWindow(ctx, view, popupWidth, popupHeight, listener);

        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consuming Back dismisses the window, which runs the wrapped dismiss listener
                // that restores the Activity alpha and then calls the caller's listener.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    window.dismiss();
                    return true;
                }
                return false;
            }
        });
        return window;
    }



    public static PopupWindow createForceWindow(final Context ctx, final View view, PopupWindow.OnDismissListener listener) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return createForceWindow(ctx, view, view.getMeasuredWidth(), view.getMeasuredHeight(), listener);
    }

    public static PopupWindow createForceWindow(final Context ctx, final View view, int popupWidth, int popupHeight, PopupWindow.OnDismissListener listener) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        return getInitialPopupWindow(ctx, view, popupWidth, popupHeight, listener);
    }


    public static PopupWindow createNormalWindow(final Context ctx, final View view, PopupWindow.OnDismissListener listener) {
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return createNormalWindow(ctx, view, view.getMeasuredWidth(), view.getMeasuredHeight(), listener);
    }

    public static PopupWindow createNormalWindow(final Context ctx, final View view, int popupWidth, int popupHeight, PopupWindow.OnDismissListener listener) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        PopupWindow window =  getInitialPopupWindow(ctx, view, popupWidth, popupHeight, listener);
        // A fully transparent drawable gives the popup a background without drawing any colour
        // behind the content.
        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        return window;
    }

    private static PopupWindow getInitialPopupWindow(final Context ctx, final View view, int popupWidth, int popupHeight, PopupWindow.OnDismissListener listener) {
        // The last constructor argument makes the window focusable; the Activity is dimmed here at
        // creation, before the caller shows the window.
        PopupWindow window = new PopupWindow(view, popupWidth, popupHeight, true);

        window.setFocusable(true);
        window.setOutsideTouchable(false);

        window.setTouchable(true);
        // Dimming and the wrapped dismiss listener need an Activity window to restore, so other
        // contexts are rejected; the caller's listener runs only after the alpha is back at 1.
        if (ctx instanceof Activity) {
            darkenBackground((Activity) ctx, 0.2f);
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    darkenBackground((Activity) ctx, 1f);
                    if (listener != null) {
                        listener.onDismiss();
                    }
                }
            });
        } else {
            throw new IllegalArgumentException("Context is not Activity, can't darken background!!");
        }
        return window;
    }

    private static void darkenBackground(Activity activity, Float Alpha) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The alpha is set on the Activity window's attributes and only takes effect once
        // setAttributes pushes them back.
        params.alpha = Alpha;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(params);
    }
}
