/*
 * Lazily creates one instance bound to the application context. Every query reads
 * ConnectivityManager's active network anew, so results reflect the moment of the call rather than
 * a cached state.
 */
package com.calbedor.mobileediting.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calbedor.mobileediting.TheApplication;

/**
 * 当前网络状态（单例）
 */
public class NetChangeManager {
    private static NetChangeManager sInstance;

    private final ConnectivityManager mConnectivityManager;

    private NetChangeManager(Context context) {
        mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * synchronized ensures only one instance is created when several threads ask at the same time.
     */
    public static synchronized NetChangeManager getInstance() {
        if (sInstance == null) {
            sInstance = new NetChangeManager(TheApplication.getInstance());
        }
        return sInstance;
    }

    public boolean hasNet() {
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 当前连接的类型（ConnectivityManager.TYPE_WIFI、TYPE_MOBILE 等），没有网络时为 -1
     */
    public int getNetType() {
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        // A network that is still connecting counts as none here, the same as in hasNet.
        return info != null && info.isConnected() ? info.getType() : -1;
    }
}
