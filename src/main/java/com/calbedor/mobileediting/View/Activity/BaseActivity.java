/*
 * Common base for the app's activities. While an activity is resumed it registers itself with
 * HttpClient. It also owns one lazily created progress dialog that subclasses show and dismiss by
 * message.
 */
package com.calbedor.mobileediting.View.Activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.calbedor.mobileediting.API.HttpClient;
import com.calbedor.mobileediting.R;

public class BaseActivity extends AppCompatActivity{

    /**
     * Uses the runtime class, so each subclass logs under its own name.
     */
    protected String TAG = getClass().getName();
    private ProgressDialog mProgressDialog = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // the session-expiry dialog and its way back to login run on the screen in front
        HttpClient.setContext(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reuses one dialog per activity, and updates its message if it is already showing. A null or
     * empty message becomes the localized wait prompt.
     */
    public void showProgressDialog(String message, boolean cancelabe){
        if(mProgressDialog == null){
            mProgressDialog = new ProgressDialog(this);
        }
        if(TextUtils.isEmpty(message)){
            message = getString(R.string.prompt_wait);
        }
        // The back key can always cancel. The flag only controls touch-outside. When it is false,
        // cancelling also runs onBackPressed, so the screen closes with the dialog.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(cancelabe);
        if(!cancelabe){
            mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    onBackPressed();
                }
            });
        }
        mProgressDialog.setMessage(message);

        if(!mProgressDialog.isShowing()){
            mProgressDialog.show();
        }

    }

    public void dismissProgressDialog(){
        if(mProgressDialog != null && mProgressDialog.isShowing())
            mProgressDialog.dismiss();
    }
}
