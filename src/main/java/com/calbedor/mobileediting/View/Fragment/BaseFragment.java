/*
 * Lets fragments drive the progress dialog of their host activity and show a standard "in
 * development" toast. The progress calls only take effect when the host is a BaseActivity.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Activity.BaseActivity;

public class BaseFragment extends Fragment {

    /**
     * 显示进度对话框,需要所在的Activity为{@link BaseActivity}
     *
     * @param cancelable 是否可以取消
     */
    protected void showProgressDialog(boolean cancelable) {
        showProgressDialog(null, cancelable);
    }

    /**
     * 显示进度对话框带消息,需要所在的Activity为{@link BaseActivity}
     *
     * @param message    展示的消息
     * @param cancelable 是否可以取消
     */
    protected void showProgressDialog(String message, boolean cancelable) {
        // When getActivity() returns null or any non-BaseActivity, the instanceof check fails and
        // the call silently does nothing; the same holds for dismissProgressDialog.
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgressDialog(message, cancelable);
        }
    }

    /**
     * 取消进度对话框,需要所在的Activity为{@link BaseActivity}
     */
    protected void dismissProgressDialog() {
        Activity activity = getActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissProgressDialog();
        }
    }

    /**
     * 提示该功能正在实现
     */
    protected void showToastInDevelopment() {
        // Uses the shared toast_in_development string as a short toast.
        Toast.makeText(getActivity(), R.string.toast_in_development, Toast.LENGTH_SHORT).show();
    }

}
