/*
 * Lets a caller ask for one permission and get the answer through a callback. getPermission stores
 * the application context and listener in static fields, then starts PermissionActivity; that
 * activity's local broadcast is caught by a receiver the singleton registered when it was built.
 * The context must be set before the first getInstance, because the constructor registers only
 * when mContext is not null. releasePermissionManager unregisters the receiver and drops the
 * instance, so the next request builds and registers a fresh one.
 */
package com.calbedor.permissionmaniger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class PermissionManager {
    private static PermissionManager mInstance;
    private static Context mContext;
    private BroadcastReceiver permissionResultReceiver;
    public static final String PERMISSIONRESULT = "com.calbedor.tasdk.permissionresult";

    private static synchronized PermissionManager getInstance() {
        if(mInstance == null){
            mInstance = new PermissionManager();
        }

        return mInstance;
    }

    public PermissionManager() {
        permissionResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                    // Goes to whichever listener was passed last, since the field is static and
                    // every getPermission call overwrites it; a missing code reads as 0.
                    mRequestPermissionsListener.onRequestPermissionsReturn(intent.getBooleanExtra("granted", false),
                            intent.getIntExtra("requestCode", 0));
            }
        };
        registPermissionReceiver();
    }

    private void registPermissionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(PERMISSIONRESULT);
        if(mContext != null){
            LocalBroadcastManager.getInstance(mContext).registerReceiver(permissionResultReceiver, filter);
        }
    }

    private void unregistPermissionRevceiver(){
        if(permissionResultReceiver != null && mContext != null){
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(permissionResultReceiver);
        }
    }

    private static RequestPermissionsListener mRequestPermissionsListener;

    public interface  RequestPermissionsListener{
        void onRequestPermissionsReturn(boolean granted, int requestCode);
    }

    public static void getPermission(RequestPermissionsListener listener, PermissionContet contet, Context context){
        // The application context outlives the caller and is kept in a static field.
        mContext = context.getApplicationContext();
        mRequestPermissionsListener = listener;
        PermissionManager.getInstance().requestPermission(contet);
    }

    public static void releasePermissionManager(){
        PermissionManager.getInstance().unregistPermissionRevceiver();
        mInstance = null;
    }

    private void requestPermission(PermissionContet contet) {
        Intent intent = new Intent(mContext, PermissionActivity.class);
        intent.putExtra("permission", contet);
        // Needed because the activity is started from an application context, not from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
