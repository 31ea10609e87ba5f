/*
 * Shows a dialog without a title, holding an edit field prefilled with titleStr, a confirm button
 * and a back button. Each button dismisses the dialog and then reports to OnRepyItemClickListener,
 * with confirm passing the field's current text.
 */
package com.calbedor.mobileediting.View.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.calbedor.mobileediting.R;

/**
 * 描述: 回复窗口
 */
public class ReplyDialog extends Dialog{


    private EditText replyContent ;
    /**
     * Used as the initial text of the edit field, not as a title. It stays "" unless the listener
     * constructor sets it.
     */
    private String titleStr = "";
    private OnRepyItemClickListener listener;

    public ReplyDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Only this constructor stores a listener. Both button handlers call the listener without a
     * null check.
     */
    public ReplyDialog(@NonNull Context context,OnRepyItemClickListener listener,String titleStr) {
        super(context);
        this.listener = listener;
        this.titleStr = titleStr;
    }

    protected ReplyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_reply_dialog);
        replyContent = (EditText) findViewById(R.id.alert_message_et);
        replyContent.setText(titleStr);
        Button butConfirm = (Button) findViewById(R.id.alert_positive_btn);
        butConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is read after dismiss; the EditText still holds what was typed, so the
                // listener gets the edited text.
                ReplyDialog.this.dismiss();
                listener.onPositiveClick(replyContent.getText().toString());
            }
        });

        ImageButton btnBack = (ImageButton) findViewById(R.id.alert_negative_btn);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReplyDialog.this.dismiss();
                // Sent only from the back button; onNegativeClick carries no text.
                listener.onNegativeClick();
            }
        });
    }


    public interface OnRepyItemClickListener{
        void onPositiveClick(String text);
        void onNegativeClick();
    }
}
