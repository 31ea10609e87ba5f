// Stand-in for the Yuntongxun (容联云通讯) IM SDK's ECHandlerHelper: in process, no network.
package com.yuntongxun.ecsdk.platformtools;

import android.os.Handler;
import android.os.HandlerThread;

/** 在后台工作线程上执行任务 */
public class ECHandlerHelper {
    private static Handler sWorker;

    public void postRunnOnThead(Runnable runnable) {
        synchronized (ECHandlerHelper.class) {
            if (sWorker == null) {
                HandlerThread thread = new HandlerThread("ECHandlerHelper");
                thread.start();
                sWorker = new Handler(thread.getLooper());
            }
        }
        sWorker.post(runnable);
    }
}
