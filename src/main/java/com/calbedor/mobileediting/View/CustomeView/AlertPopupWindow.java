/*
 * Shows a full-width, content-high popup with a title and confirm/cancel buttons, using the
 * window_bottom_dialog layout. The constructor inflates that layout, sizes the window and calls
 * initView, which looks up the title view and wires both buttons. Each button click first reports
 * to the OnEventListener, if one is set, and passes this window, then dismisses the popup, so a
 * listener does not have to dismiss it itself. The title view is found during construction, so
 * setTitle works at any point after the object exists.
 */
package com.calbedor.mobileediting.View.CustomeView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbedor.mobileediting.R;

public class AlertPopupWindow extends PopupWindow {


    private Context mContext = null;
    private String mTitle = null;
    private OnEventListener mOnEventListener = null;

    private View mRootView = null;
    private TextView mTitleTextView = null;
    private Button mConfirmButton = null;
    private Button mCancelButton = null;

    public AlertPopupWindow(Context context) {
        super(context);
        mContext = context;
        // Inflated with no parent, so the window size set below controls the layout rather than a
        // parent's layout params.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.window_bottom_dialog, null);
        this.setContentView(mRootView);
        this.setOutsideTouchable(true);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Must run after mRootView is assigned, because initView searches for its child views
        // inside it.
        initView();
    }


    private void initView() {

        mTitleTextView = (TextView) mRootView.findViewById(R.id.alert_pop_title_tv);
        mConfirmButton = (Button) mRootView.findViewById(R.id.alert_pop_confirm_btn);
        mCancelButton = (Button) mRootView.findViewById(R.id.alert_pop_cancel_btn);

        // mTitle is still null at this point, so a title shows only after setTitle has been
        // called.
        mTitleTextView.setText(mTitle);

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEventListener != null) {
                    mOnEventListener.onConfirm(AlertPopupWindow.this);
                }
                // The callback runs before dismiss, so the listener still sees the window while it
                // is showing.
                dismiss();
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEventListener != null) {
                    mOnEventListener.onCancel(AlertPopupWindow.this);
                }
                dismiss();
            }
        });
    }



    /**
     * Stores the title and pushes it straight into the view that initView found during
     * construction.
     */
    public void setTitle(String title) {
        this.mTitle = title;
        mTitleTextView.setText(mTitle);
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.mOnEventListener = onEventListener;
    }

    public interface OnEventListener {
        void onConfirm(AlertPopupWindow window);
        void onCancel(AlertPopupWindow window);
    }
}
