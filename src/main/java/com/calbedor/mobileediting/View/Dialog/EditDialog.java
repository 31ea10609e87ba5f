/*
 * A title-less dialog from layout_edit_dialog with a text field, a positive button and a negative
 * image button. Each button dismisses the dialog first and then calls the matching listener
 * method; the positive one also passes the field's current text. The title and the message both
 * show the same string resource.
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calbedor.mobileediting.R;

public class EditDialog extends Dialog {
    private OnClickListener listener;
    private EditText alert_message_et;

    public EditDialog(@NonNull Context context, OnClickListener listener) {
        super(context);
        this.listener = listener;
    }

    public EditDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected EditDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As in ConfirmDialog, the feature request has to come before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_edit_dialog);

        // TextView
        TextView alert_title_tv = (TextView) findViewById(R.id.alert_title_tv);
        alert_title_tv.setText(R.string.prompt_confirm_scrap_draft);
        TextView alert_message_tv = (TextView) findViewById(R.id.alert_message_tv);
        alert_message_tv.setText(R.string.prompt_confirm_scrap_draft);

        // Input
        alert_message_et = (EditText) findViewById(R.id.alert_message_et);
        // Button
        Button positiveBtn = (Button) findViewById(R.id.alert_positive_btn);
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditDialog.this.dismiss();
                // The text is read at click time. An empty field yields an empty string, and the
                // input is passed on without trimming.
                listener.onPositiveClick(alert_message_et.getText().toString());
            }
        });
        ImageButton negativeBtn = (ImageButton) findViewById(R.id.alert_negative_btn);
        negativeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike ConfirmDialog, this dialog is not made non-cancelable. Pressing back
                // closes it without calling either listener method.
                EditDialog.this.dismiss();
                listener.onNegativeClick();
            }
        });
    }

    public interface OnClickListener {
        void onPositiveClick(String s);

        void onNegativeClick();
    }
}
