/*
 * Runs one runtime permission request for a PermissionContet passed in its launch intent under the
 * "permission" extra, then reports the outcome as a local broadcast and closes. If the permission
 * is already held, it broadcasts success at once; otherwise it asks the system and waits for
 * onRequestPermissionsResult. PermissionManager's receiver reads the broadcast's action and its
 * "granted" and "requestCode" extras, so those names must match on both sides.
 */
package com.calbedor.permissionmaniger;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public class PermissionActivity extends Activity {
    private static final String TAG = "TASDK---PermissionManager";
    /**
     * Must equal PermissionManager.PERMISSIONRESULT, or the manager's receiver never sees the
     * results.
     */
    public static final String PERMISSIONRESULT = "com.calbedor.tasdk.permissionresult";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPermission((PermissionContet) getIntent().getSerializableExtra("permission"));
    }

    public void checkPermission(PermissionContet contet){
        check(contet);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void check(PermissionContet permissionContet) {
        String permission = permissionContet.getPermission();
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, permissionContet.getRequestCode());
        }else{
            // 说明已经被允许
            sendPermissionResultBroadCast(true, permissionContet.getRequestCode());
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result counts, since just one permission is asked for; an empty array, as
        // when the request is interrupted, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ? true :false;
        if(granted){
            // 说明已经被允许
            sendPermissionResultBroadCast(true, requestCode);

        }else{
            // 说明还未允许
            Log.e(TAG, "权限申请失败:" + requestCode);
            sendPermissionResultBroadCast(false, requestCode);
        }
    }

    /**
     * Finishes the activity after sending, so every outcome path ends the screen here.
     */
    private void sendPermissionResultBroadCast(boolean result, int requestCode){
        Intent intent = new Intent();
        intent.setAction(PERMISSIONRESULT);
        intent.putExtra("granted", result);
        intent.putExtra("requestCode", requestCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }


}
