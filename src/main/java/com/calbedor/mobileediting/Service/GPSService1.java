/*
 * Keeps two things in step: a LocationListener registered for the GPS and network providers stores
 * each fix in mLastLocation, and a Runnable that reschedules itself reads the newest fix and
 * uploads it with the logged-in user's id. The Runnable runs on a Handler created with the
 * service. mInterval starts from the value stored in Settings and serves as both the provider
 * update time and the report delay. onStartCommand replaces it when the server returns a different
 * positive value. Each start posts one report at once, and onDestroy removes the pending report
 * and the listener.
 */
package com.calbedor.mobileediting.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.GPSConfigEntity;
import com.calbedor.mobileediting.Entity.Settings;
import com.calbedor.mobileediting.Entity.UserInfoEntity;
import com.calbedor.mobileediting.GlobalInfo;

/**
 * 定位上报服务：运行期间按服务器给出的间隔（毫秒，getGPSTime 的 GPSUPDATATIME，保存在用户设置中）
 * 上报最近一次定位（savePosition）。定位来自系统 LocationManager 的 GPS 与网络定位。onDestroy 时停止。
 */
public class GPSService1 extends Service {

    private static final String TAG = "GPSService1";

    /**
     * Runs mReportTask, and every reschedule goes through it, so removeCallbacks on this handler
     * cancels the pending report.
     */
    private final Handler mHandler = new Handler();
    private LocationManager mLocationManager;
    private Settings mSettings;
    /**
     * Null until the first listener callback; until then getLocation falls back to the providers'
     * last known locations.
     */
    private Location mLastLocation;
    /**
     * Milliseconds. requestUpdates reads it only in onCreate, so a later server value changes the
     * report delay but not the update rate already registered with the providers.
     */
    private int mInterval;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mLastLocation = location;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    // 上报一次位置，然后按当前间隔安排下一次
    private final Runnable mReportTask = new Runnable() {
        @Override
        public void run() {
            UserInfoEntity user = GlobalInfo.getLoginUserDetailInfo(GPSService1.this);
            Location location = getLocation();
            // With no user or no fix the upload is skipped, but the task still reschedules itself
            // below, so reporting resumes once both exist.
            if (user != null && location != null) {
                APIService.uploadGPSPosition(user.getId(), location, new APIRequestListener<Integer>() {
                    @Override
                    public void onSuccessful(Integer result) {
                        Log.d(TAG, "position uploaded");
                    }

                    @Override
                    public void onError(int requestType, Exception e) {
                        Log.d(TAG, "position upload failed: " + e);
                    }
                });
            }
            // Reschedules unconditionally; the chain stops only through removeCallbacks in
            // restartReport or onDestroy.
            mHandler.postDelayed(this, mInterval);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSettings = Settings.getLoginUserSettings(this);
        mInterval = mSettings.getGPSUploadInterval();
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // A provider disabled at this moment is not registered, and nothing registers it later;
        // uploads then depend on getLastKnownLocation.
        requestUpdates(LocationManager.GPS_PROVIDER);
        requestUpdates(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        APIService.getGPSUpdateInterval(new APIRequestListener<GPSConfigEntity>() {
            @Override
            public void onSuccessful(GPSConfigEntity result) {
                // The value is persisted so the next onCreate starts with it. Restarting applies
                // the new delay at once rather than after the old delay has run out.
                if (result != null && result.getGpsUpDataTime() > 0 && result.getGpsUpDataTime() != mInterval) {
                    mInterval = result.getGpsUpDataTime();
                    mSettings.setGPSUploadInterval(mInterval);
                    restartReport();
                }
            }

            @Override
            public void onError(int requestType, Exception e) {
                Log.d(TAG, "get interval failed: " + e);
            }
        });
        // Posts a report now without waiting for the server reply; if the reply changes the
        // interval, restartReport runs again and a second immediate report follows.
        restartReport();
        // After the process is killed the system does not recreate the service; it runs again only
        // when started again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mReportTask);
        mLocationManager.removeUpdates(mLocationListener);
        super.onDestroy();
    }

    private void restartReport() {
        // Removing first keeps a single chain of reports when onStartCommand is called repeatedly.
        mHandler.removeCallbacks(mReportTask);
        mHandler.post(mReportTask);
    }

    private void requestUpdates(String provider) {
        try {
            if (mLocationManager.isProviderEnabled(provider)) {
                mLocationManager.requestLocationUpdates(provider, mInterval, 0, mLocationListener);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            Log.d(TAG, "no location updates from " + provider + ": " + e);
        }
    }

    // 最近的定位：监听得到的，否则取各定位源最后已知的位置中最新的一个
    private Location getLocation() {
        if (mLastLocation != null) {
            return mLastLocation;
        }
        Location best = null;
        for (String provider : mLocationManager.getProviders(true)) {
            try {
                Location location = mLocationManager.getLastKnownLocation(provider);
                // Example: a GPS fix at time 1000 and a network fix at 1500 give the network fix;
                // on equal times the first one found is kept.
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                Log.d(TAG, "no last location from " + provider + ": " + e);
            }
        }
        return best;
    }
}
