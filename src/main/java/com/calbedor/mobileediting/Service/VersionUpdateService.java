/*
 * Downloads an app update package through the system DownloadManager and opens the installer when
 * the download completes. Clients bind to get TheBinder, whose update call starts this service
 * with the version entity as an extra. onStartCommand then calls startUpdate, which enqueues the
 * download unless the same build is already in progress and stores the returned id in
 * mOperatingId. The receiver registered in onCreate reacts to download-complete broadcasts by
 * calling installVersion with that stored id and then stopping the service. mOperatingId and
 * mAppVersion together record the download in flight.
 */
package com.calbedor.mobileediting.Service;

import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.DownloadManager.Request;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.calbedor.mobileediting.Entity.AppVersionEntity;
import com.calbedor.mobileediting.R;

import java.io.File;

/**
 * 自动更新
 */
public class VersionUpdateService extends Service {
    public class TheBinder extends Binder {
        /**
         * Passes the entity through a start command rather than handling it here, so the download
         * begins in onStartCommand.
         */
        public void update(AppVersionEntity latest) {
            Intent intent = new Intent(VersionUpdateService.this, VersionUpdateService.class);
            intent.putExtra(AppVersionEntity.class.getName(), latest);
            startService(intent);
        }

        /**
         * A null entity counts as not downloading, which also keeps isOperating from dereferencing
         * null.
         */
        public boolean isDownloading(AppVersionEntity latest) {
            if (latest == null) {
                return false;
            }
            return isOperating(latest);
        }
    }

    private final IBinder mBinder = new TheBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Id returned by enqueue; -1 means no download has been started.
     */
    private long mOperatingId = -1;
    private AppVersionEntity mAppVersion = null;
    // 下载完成的广播接收器
    private BroadcastReceiver mCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 判断是否是相应的广播
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                // Reads no id from the broadcast; it checks the stored mOperatingId, and
                // installVersion ignores an id of 0 or less.
                installVersion(mOperatingId);
                // The service stops after the first completion broadcast, whatever installVersion
                // found.
                stopSelf();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Registered for the whole service lifetime and removed in onDestroy.
        registerReceiver(mCompleteReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mCompleteReceiver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        AppVersionEntity latest = intent.getParcelableExtra(AppVersionEntity.class.getName());
        try {
            // If startUpdate throws, a toast is shown and mOperatingId keeps its earlier value.
            mOperatingId = startUpdate(latest);
        } catch (Exception exc) {
            Toast.makeText(this, R.string.toast_call_phone_error, Toast.LENGTH_SHORT).show();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void installVersion(long downLoadId) {
        if (downLoadId <= 0) {
            return;
        }
        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Query query = new Query().setFilterById(downLoadId);
        Cursor cursor = dm.query(query);
        // Installs only when the row exists, its status is successful and the local file is still
        // on disk; the cursor is closed on every path.
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
            if (cursor.getInt(columnIndex) == DownloadManager.STATUS_SUCCESSFUL) {
                String fileUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                File file = new File(fileUri);
                if (!file.exists()) {
                    cursor.close();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Opens the file with the package-archive MIME type in a new task, since a service
                // has no activity task of its own.
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                intent.resolveActivityInfo(getPackageManager(), 0);
            }
        }
        cursor.close();
    }

    // 判断是否已正在下载
    private boolean isOperating(AppVersionEntity latest) {
        // Same build means TextUtils.equals on the build strings, which treats two nulls as equal.
        return mOperatingId > 0 && mAppVersion != null && TextUtils.equals(mAppVersion.getBuild(), latest.getBuild());
    }

    private long startUpdate(AppVersionEntity latest) throws Exception {
        // Returns the running id instead of enqueueing a duplicate for the same build.
        if (isOperating(latest)) {
            return mOperatingId;
        }
        // Recorded before enqueueing so isOperating can compare builds on later requests.
        mAppVersion = latest;
        DownloadManager dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // 设置下载地址
        Request request = new Request(Uri.parse(latest.getInstallUrlNew()));
        // 设置下载网络类型
        request.setAllowedNetworkTypes(Request.NETWORK_MOBILE | Request.NETWORK_WIFI);
        // 设置文件类型
        request.setMimeType("application/vnd.android.package-archive");
        // 设置通知栏是否显示下载的通知信息,
        request.setNotificationVisibility(Request.VISIBILITY_VISIBLE);
        // 可将下载内容展示在系统的下载管理界面
        request.setVisibleInDownloadsUi(true);
        // 设置通知标题
        request.setTitle(latest.getName());
        // 将下载请求放入队列
        return dm.enqueue(request);
    }
}
