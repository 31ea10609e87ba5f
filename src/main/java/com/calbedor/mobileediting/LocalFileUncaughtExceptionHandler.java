/*
 * Chained handler for uncaught exceptions. It writes a crash log under the app's external files
 * directory, falling back to internal storage when that returns null. It then forwards the same
 * thread and throwable to the handler that was installed before it. Any failure while writing is
 * caught and printed, so the forwarding step is still reached.
 */
package com.calbedor.mobileediting;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常写入本地文件 crash/crash-<时间>.log（优先外部应用目录，否则内部 files 目录），
 * 然后交给原来的默认处理器。
 */
public class LocalFileUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final TheApplication mApplication;
    private final Thread.UncaughtExceptionHandler mPrevious;

    public LocalFileUncaughtExceptionHandler(TheApplication application, Thread.UncaughtExceptionHandler previous) {
        mApplication = application;
        mPrevious = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            File dir = mApplication.getExternalFilesDir("crash");
            if (dir == null) {
                dir = new File(mApplication.getFilesDir(), "crash");
            }
            dir.mkdirs();
            Date now = new Date();
            // Including milliseconds gives crashes within the same second distinct file names of
            // the form crash-yyyyMMdd-HHmmss-SSS.log. Locale.US keeps the digits ASCII.
            String name = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now);
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + name + ".log")));
            writer.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now));
            writer.println("thread: " + thread.getName() + " (id " + thread.getId() + ")");
            ex.printStackTrace(writer);
            writer.close();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // With no previous handler, the trace is only printed here.
        if (mPrevious != null) {
            mPrevious.uncaughtException(thread, ex);
        } else {
            ex.printStackTrace();
        }
    }
}
