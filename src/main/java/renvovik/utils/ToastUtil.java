/*
 * Posts every message to the main looper, where one Toast is created lazily with the application
 * context and afterwards only has its text replaced before show. A new message therefore takes
 * over the visible toast instead of queueing behind it, and sToast is touched only on the main
 * thread.
 */
package renvovik.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calbedor.mobileediting.TheApplication;

/**
 * 全局提示：共用一个Toast，可在任意线程调用
 */
public class ToastUtil {
    private static Toast sToast;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void showMessage(final String msg) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                if (sToast == null) {
                    sToast = Toast.makeText(TheApplication.getInstance(), msg, Toast.LENGTH_SHORT);
                } else {
                    sToast.setText(msg);
                }
                sToast.show();
            }
        });
    }

    public static void showMessage(int resId) {
        showMessage(TheApplication.getInstance().getString(resId));
    }
}
