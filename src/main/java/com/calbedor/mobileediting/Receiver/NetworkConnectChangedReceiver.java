/*
 * Broadcast receiver that queries the active network from ConnectivityManager on each broadcast
 * and reports the result to a single listener. While no listener is set, broadcasts are ignored.
 */
package com.calbedor.mobileediting.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 监听网络变化（android.net.conn.CONNECTIVITY_CHANGE），告诉监听者当前是 WiFi、移动数据还是无网络。
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    private ConnectChangedListener mListener;

    public void setConnectChangeListener(ConnectChangedListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mListener == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null or unconnected network counts as no network. The two boolean callbacks are only
        // ever passed true, and a connected network of any other type, such as Ethernet, triggers
        // no callback at all.
        if (info == null || !info.isConnected()) {
            mListener.notNetWork();
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            mListener.wifiNetwork(true);
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            mListener.dataNetwork(true);
        }
    }

    public interface ConnectChangedListener {
        void wifiNetwork(boolean wifi);

        void dataNetwork(boolean dataNetwork);

        void notNetWork();
    }
}
