/*
 * A title-less dialog from layout_confirm_dialog with one positive button. Pressing the button
 * dismisses the dialog and then calls the listener given to the two-argument constructor.
 */
package com.calbedor.mobileediting.View.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.calbedor.mobileediting.R;

public class ConfirmDialog extends Dialog {
    private OnClickListener listener;

    public ConfirmDialog(@NonNull Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public ConfirmDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public ConfirmDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws an
        // AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_confirm_dialog);
        Button positiveBtn = (Button) findViewById(R.id.alert_positive_btn);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, so the listener can open
                // another dialog without the two overlapping.
                ConfirmDialog.this.dismiss();
                listener.onPositiveClick();
            }
        });
        // With cancelable off, neither the back key nor a touch outside closes the dialog, so the
        // button is the only way out.
        setCancelable(false);
    }

    public interface OnClickListener {
        void onPositiveClick();
    }
}
