// Stand-in for com.vincent.filepicker.ToastUtil (MultiType-FilePicker, served by no registry).
// One reused Toast, so a new message replaces the one showing.
package com.vincent.filepicker;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static ToastUtil instance;
    private final Context context;
    private Toast toast;

    private ToastUtil(Context context) {
        this.context = context;
    }

    public static ToastUtil getInstance(Context context) {
        if (instance == null) instance = new ToastUtil(context.getApplicationContext());
        return instance;
    }

    public void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public void showToast(int resId) {
        showToast(context.getString(resId));
    }
}
