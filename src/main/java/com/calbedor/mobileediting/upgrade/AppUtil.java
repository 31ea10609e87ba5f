/*
 * Static helpers that read the app's version name and package name, the default display's size in
 * pixels, and a coarse network class from the active connection. Each helper takes an Activity for
 * its package manager, window manager or system service.
 */
package com.calbedor.mobileediting.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * 升级用到的应用、屏幕和网络信息
 */
public class AppUtil {
    /**
     * Return values of getNetWorkType; WiFi is checked before any mobile subtype.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_2G = 1;
    public static final int NETWORK_3G = 2;
    public static final int NETWORK_4G = 3;
    public static final int NETWORK_WIFI = 4;

    public static String getAppVersionName(Activity activity) {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string, not null, when the package info cannot be found.
            return "";
        }
    }

    public static String getAppPackageName(Activity activity) {
        return activity.getPackageName();
    }

    /** 屏幕宽度（像素） */
    public static int getWidth(Activity activity) {
        return getMetrics(activity).widthPixels;
    }

    /** 屏幕高度（像素） */
    public static int getHeight(Activity activity) {
        return getMetrics(activity).heightPixels;
    }

    private static DisplayMetrics getMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // Fills the metrics object it is given, so a fresh one is made on each call.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /** 网络类型：0 无网络，1 2G，2 3G，3 4G 及以上，4 WiFi */
    public static int getNetWorkType(Activity activity) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Any connection other than WiFi is classed by subtype: the listed 2G subtypes and LTE/NR
        // are matched by name, and any other subtype, such as HSPA or UMTS, falls to the 3G value
        // 2.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_NR:
                return NETWORK_4G;
            default:
                return NETWORK_3G;
        }
    }
}
