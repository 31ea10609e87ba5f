/*
 * Runs the in-app upgrade flow for an Activity. The constructor registers a connectivity receiver
 * that keeps the network notice current; checkUpgrade fetches server info and, when the server
 * version is higher, builds and shows the upgrade popup. The upgrade button starts a download
 * whose callbacks drive the progress bar and, on completion, launch the package installer and end
 * the process. Dismissing the popup unregisters the receiver and cancels or releases any download,
 * all through fields shared across these callbacks.
 */
package com.calbedor.mobileediting.upgrade;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.thin.downloadmanager.DefaultRetryPolicy;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListenerV1;
import com.thin.downloadmanager.ThinDownloadManager;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.R;
import com.vincent.filepicker.ToastUtil;

import java.io.File;

/**
 *
 * APP升级管理
 * <p>
 *     该类处理一下逻辑:
 *     <ol>
 *         <li>检查用户当前版本与服务器版本信息</li>
 *         <li>监听弹窗取消与下载逻辑</li>
 *         <li>下载时响应设置进度</li>
 *         <li>下载完成后调用系统安装</li>
 *     </ol>
 * </p>
 */
public class UpgradeManager {

    /**
     * -1 means no download has been queued; startDownload replaces it with the manager's id, which
     * the dismiss listener uses to query and cancel the task.
     */
    private int mTaskID = -1;
    private TextView mNotice;
    private ImageView mBtnCancel;
    private ImageView mBtnUpgrade;
    private PopupWindow mUpgradeWindow;
    private ProgressBar mProgressBar;
    private ThinDownloadManager mManager;
    private Activity ctx;
    private NetworkStatusReceiver mReceiver;

    /**
     * The receiver is registered at once, before any window exists, and stays registered until
     * release runs directly or through the popup's dismissal.
     */
    public UpgradeManager(Activity ctx) {
        this.ctx = ctx;
        mReceiver = new NetworkStatusReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        this.ctx.registerReceiver(mReceiver, filter);
    }

    public void release() {
        // The first dismissed window may have unregistered it already.
        if (mReceiver != null) {
            ctx.unregisterReceiver(mReceiver);
            // Nulling the field turns a second release call into a no-op instead of a second
            // unregister.
            mReceiver = null;
        }
    }

    public void checkUpgrade(String checkUrl, final boolean isNeedToast) {
        APIService.checkUpgrade(checkUrl, new APIRequestListener<UpgradeInfo>() {

            @Override
            public void onSuccessful(UpgradeInfo info) {

                // Both versions go through getVersionInt, so a non-numeric segment throws
                // NumberFormatException inside this callback and neither the window nor a toast
                // appears.
                int currentVersion = getVersionInt(AppUtil.getAppVersionName(ctx));
                int serverVersion = getVersionInt(info.getVersion());

                // 判断服务器版本号是否大于本地版本
                if (currentVersion < serverVersion) {
                    // The window is kept in a field because the cancel button and the
                    // download-complete callback dismiss it through this field.
                    mUpgradeWindow = createUpgradeWindow(info);
                } else {
                    // With isNeedToast false, an up-to-date result or a failed request produces no
                    // feedback at all.
                    if (isNeedToast) {
                        ToastUtil.getInstance(ctx).showToast("已是最新版本");
                    }

                }
            }

            @Override
            public void onError(int errorCode, Exception e) {
                if (isNeedToast) {
                    ToastUtil.getInstance(ctx).showToast("获取版本信息失败");
                }
            }
        });
    }

    /**
     * 构建升级的Window
     */
    private PopupWindow createUpgradeWindow(final UpgradeInfo info) {

        // The view is inflated without a parent and measured at its natural size, which later sets
        // both the popup size and the centring offsets.
        View view = LayoutInflater.from(ctx).inflate(R.layout.layout_upgrade, null);
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        mProgressBar = (ProgressBar) view.findViewById(R.id.pgb_upgrade);


        ((TextView) view.findViewById(R.id.tv_upgrade_title)).setText(info.getTitle());
        ((TextView) view.findViewById(R.id.tv_version)).setText("最新版本 : v " + info.getVersion());
        // An empty size or publish time hides its row with INVISIBLE, so the row still takes its
        // layout space.
        if (!TextUtils.isEmpty(info.getFsize())) {
            ((TextView) view.findViewById(R.id.tv_apk_count)).setText("大小 : " + info.getFsize() +"MB");
        } else {
            ((TextView) view.findViewById(R.id.tv_apk_count)).setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(info.getPtime())) {
            ((TextView) view.findViewById(R.id.tv_ptime)).setText("发布时间 : " + info.getPtime());
        } else {
            ((TextView) view.findViewById(R.id.tv_ptime)).setVisibility(View.INVISIBLE);
        }

        ((TextView) view.findViewById(R.id.tv_version_content)).setText(info.getChangelog());

        mBtnUpgrade = ((ImageView) view.findViewById(R.id.btn_upgrade));
        mBtnCancel = ((ImageView) view.findViewById(R.id.btn_upgrade_close));
        mNotice = (TextView) view.findViewById(R.id.tv_notice);
        // Called only once mNotice is assigned, because the receiver's earlier calls return early
        // on the null check.
        setNetworkNotice();

        mBtnUpgrade.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A non-forced upgrade swaps the upgrade button for the cancel button; a forced
                // upgrade keeps the button visible but unclickable, so a second tap cannot start
                // another download.
                if (info.getIsForce() != 1) {
                    mBtnUpgrade.setVisibility(View.INVISIBLE);
                    mBtnCancel.setVisibility(View.VISIBLE);
                } else {
                    mBtnUpgrade.setClickable(false);
                }

                // 显示进度条
                mProgressBar.setIndeterminate(true);

                // 开始下载
                startDownload(info);
            }
        });

        mBtnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mUpgradeWindow.dismiss();
            }
        });

        // 获取content节点
        RelativeLayout contentLayout = (RelativeLayout) view.findViewById(R.id.layout_upgrade_content);
        // The content background must be an AnimationDrawable, otherwise this cast throws; its
        // frames cross-fade over 2000 ms on entry and exit.
        AnimationDrawable animationDrawable = (AnimationDrawable) contentLayout.getBackground();
        animationDrawable.setEnterFadeDuration(2000);
        animationDrawable.setExitFadeDuration(2000);
        animationDrawable.start();

        PopupWindow popupWindow;
        // 构建更新窗口
        if (info.getIsForce() == 1) {
            popupWindow = PopupWindowUtil.createForceWindow(ctx, view, view.getMeasuredWidth(), view.getMeasuredHeight(), new OnDismissListener());
        } else {
            popupWindow = PopupWindowUtil.createNormalWindow(ctx, view, view.getMeasuredWidth(), view.getMeasuredHeight(), new OnDismissListener());
        }

        popupWindow.setAnimationStyle(R.style.default_pop_window_anim_style);
        // Offsets centre the popup from the top-left corner: a 1080-pixel-wide screen and an
        // 800-pixel-wide view give x = (1080 - 800) / 2 = 140.
        popupWindow.showAtLocation(ctx.getWindow().getDecorView(), Gravity.TOP | Gravity.LEFT,
                (AppUtil.getWidth(ctx) - view.getMeasuredWidth()) / 2, (AppUtil.getHeight(ctx) - view.getMeasuredHeight()) / 2);

        return popupWindow;
    }

    /**
     * 开始下载
     */
    private void startDownload(UpgradeInfo info) {
        // 设置Url
        Uri downloadUri = Uri.parse(info.getInstallUrl());

        // 设置本地地址
        Uri destinationUri = Uri.parse(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + File.separator + AppUtil.getAppPackageName(ctx) + ".apk");

        // 初始化下载管理器
        mManager = new ThinDownloadManager();

        // 构建下载请求
        DownloadRequest request = new DownloadRequest(downloadUri);
        // The APK is written as the package name plus .apk in the public Downloads directory, and
        // a failed download keeps its partial file; each call builds a fresh manager that replaces
        // mManager.
        request.setRetryPolicy(new DefaultRetryPolicy())
                .setDestinationURI(destinationUri)
                .setPriority(DownloadRequest.Priority.HIGH)
                .setDeleteDestinationFileOnFailure(false)
                .setStatusListener(new DownloadStatusListenerV1() {

                    @Override
                    public void onDownloadComplete(DownloadRequest request) {
                        // 完成后重新安装
                        installApk(request);
                        mUpgradeWindow.dismiss();
                    }

                    @Override
                    public void onDownloadFailed(DownloadRequest request, int errorCode,
                                                 String errorMessage) {
                        // Failure restores a clickable upgrade button and hides cancel so the user
                        // can retry, which calls startDownload again with a new manager.
                        mBtnUpgrade.setVisibility(View.VISIBLE);
                        mBtnCancel.setVisibility(View.INVISIBLE);
                        mBtnUpgrade.setClickable(true);

                        mNotice.setVisibility(View.VISIBLE);
                        mNotice.setText("下载失败，请点击下载重试");
                    }

                    @Override
                    public void onProgress(DownloadRequest request, long totalBytes, long downloadedBytes,
                                           int progress) {
                        // The first callback takes the bar out of indeterminate mode so the
                        // percentage from the download manager is drawn.
                        if (mProgressBar.isIndeterminate()) {
                            mProgressBar.setIndeterminate(false);
                        }

                        mProgressBar.setProgress(progress);

                    }

                });
        // The returned id is kept so the dismiss listener can query and cancel this request.
        mTaskID = mManager.add(request);

    }

    /**
     * 下载完成后自动安装
     */
    private void installApk(DownloadRequest request) {
        // The installer receives a file URI built from the request's destination, the same path
        // startDownload chose, with the package-archive MIME type.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // 安装程序
        intent.setDataAndType(Uri.fromFile(new File(request.getDestinationURI().getPath())), "application/vnd.android.package-archive");
        ctx.startActivity(intent);

        // 完成后关闭进程
        Process.killProcess(Process.myPid());
    }

    // 转化版本 a.b.c => a * 1000000 + b * 1000 + c（每段至多三位），段的位数不同也能比较
    private int getVersionInt(String version) {
        // Missing segments count as 0 and segments past the third are ignored; for example 1.10
        // gives 1010000 and 1.9.5 gives 1009005, so 1.10 ranks higher.
        String[] parts = version.split("\\.");
        int result = 0;
        for (int i = 0; i < 3; i++) {
            result = result * 1000 + (i < parts.length ? Integer.parseInt(parts[i]) : 0);
        }
        return result;
    }

    /**
     * 判断网络类型
     */
    private void setNetworkNotice() {
        // The receiver can fire before createUpgradeWindow assigns mNotice, so this returns early
        // until the window exists.
        if (mNotice == null) {
            return;
        }

        int netType = AppUtil.getNetWorkType(ctx);
        // 4 为 WiFi
        if (netType != 4) {
            mNotice.setVisibility(View.VISIBLE);
            mNotice.setText("非WiFi网络确定下载吗?");
        } else {
            mNotice.setVisibility(View.INVISIBLE);
        }
    }

    // 监听网络变化的广播
    public class NetworkStatusReceiver extends BroadcastReceiver {

        /**
         * Every connectivity broadcast re-runs setNetworkNotice, so the notice follows network
         * changes while the popup is open.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            setNetworkNotice();
        }
    }

    private class OnDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {

            // Each dismissal first unregisters the network receiver, whether or not a download was
            // started.
            release();

            // mManager is null when the popup is closed without starting a download, leaving
            // nothing to cancel or release.
            if (mManager == null) {
                return;
            }

            if (mTaskID != -1) {
                int status = mManager.query(mTaskID);
                // A queued task is cancelled unless its queried status is 16, 32 or 64; the
                // manager is released in every case that gets past the null check.
                if (status != 16 &&
                        status != 32 &&
                        status != 64) {
                    mManager.cancel(mTaskID);
                }
            }

            mManager.release();

        }
    }
}
