/*
 * Shows a saved address as a marker on a Baidu map and tracks the device's own position while the
 * screen is in front. onCreate loads the Address from saved state or the launching intent, then
 * initMapView draws the marker and centres on it. Location updates run only between onResume and
 * onPause: a new LocationClient is created and started on each resume, and stopped and
 * unregistered on pause. Each fix arrives in onReceiveLocation and is pushed into the map's
 * my-location layer.
 */
package com.calbedor.mobileediting.View.Activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.calbedor.mobileediting.Entity.Address;
import com.calbedor.mobileediting.R;

/**
 * 在百度地图上显示地址位置及当前位置的页面
 */
public class BaiduMapActivity extends BaseActivity implements BDLocationListener{

    private MapView mMapView = null;
    private BaiduMap mBaiduMap = null;
    private Address mAddress = null;
    private LocationClient mLocationClient = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView because the layout inflates the MapView, and the Baidu SDK
        // must be initialized before a map view is created.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_baidumap);

        Toolbar toolbar = (Toolbar)findViewById(R.id.bdmap_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The key is the Address class name, matching what onSaveInstanceState writes, so a
        // recreated screen shows the same place without the intent.
        if(savedInstanceState != null){
            mAddress = savedInstanceState.getParcelable(Address.class.getName());
        }else{
            mAddress = getIntent().getParcelableExtra(Address.class.getName());
        }

        initMapView();
    }

    private void initMapView(){
        mMapView = (MapView)findViewById(R.id.mapview);
        mBaiduMap = mMapView.getMap();
        // 设置为普通地图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 设置点击事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            /**
             * 点击标注物体时切换显示其地址
             */
            public boolean onMarkerClick(Marker marker) {
                // The bundle is the empty one attached in initMapView, so getBoolean("show") is
                // false on the first click and each click toggles it. The flag is per marker and
                // is not restored after recreation.
                Bundle markerBundle = marker.getExtraInfo();
                //如果是显示状态，则要隐藏
                if(markerBundle.getBoolean("show")){
                    mBaiduMap.hideInfoWindow();
                    markerBundle.putBoolean("show", false);
                }else{
                    TextView infoTextView = new TextView(BaiduMapActivity.this);
                    // Converts 8dp to pixels with system display metrics; at density 2.0 this
                    // gives 16px of padding.
                    int pixel = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            8f,
                            Resources.getSystem().getDisplayMetrics()
                    );
                    infoTextView.setPadding(pixel,pixel,pixel,pixel);
                    infoTextView.setText(marker.getTitle());
                    infoTextView.setBackgroundResource(R.drawable.shape_full_co_white_so);
                    // 40dp (80px at density 2.0) is passed negated, so the window sits above the
                    // marker point instead of covering the icon.
                    int yOffset = (int) TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            40f,
                            Resources.getSystem().getDisplayMetrics()
                    );
                    InfoWindow infoWindow = new InfoWindow(
                            infoTextView,
                            marker.getPosition(),
                            -yOffset
                    );
                    mBaiduMap.showInfoWindow(infoWindow);
                    markerBundle.putBoolean("show", true);
                }
                return false;
            }
        });

        // With no address or no coordinates, no marker is added and the map keeps its default
        // view.
        if(mAddress != null && mAddress.getLocation() != null){
            double[] coordinate = mAddress.getLocation();
            // Index 0 is read as latitude and index 1 as longitude.
            LatLng destPoint = new LatLng(coordinate[0], coordinate[1]);

            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(
                    R.drawable.ic_map_marker_red
            );
            // A blank name falls back to a localized unknown-address text, so the info window
            // never shows empty.
            String addressText = TextUtils.isEmpty(mAddress.getName())
                    ? getString(R.string.prompt_unknown_address)
                    : mAddress.getName();

            MarkerOptions overlayOptions = new MarkerOptions()
                    .position(destPoint)
                    .draggable(false)
                    .title(addressText)
                    .icon(bitmapDescriptor)
                    .extraInfo(new Bundle());

            mBaiduMap.addOverlay(overlayOptions);

            // Zoom level 15 centres the map on the address at street scale.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(
                    destPoint, 15
            );
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    private void initLocationClient(){
        LocationClientOption locationClientOption = new LocationClientOption();
        locationClientOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll asks for Baidu's own lat/lng system, so fixes line up with the map without
        // conversion.
        locationClientOption.setCoorType("bd09ll");
        // Requests a fix every 20000 ms, that is every 20 seconds, while started.
        locationClientOption.setScanSpan(20000);
        locationClientOption.setIsNeedAddress(true);
        locationClientOption.setOpenGps(true);
        locationClientOption.setIgnoreKillProcess(false);

        mLocationClient = new LocationClient(getApplicationContext(), locationClientOption);
        // The listener is registered before start so the first fix reaches onReceiveLocation.
        // onPause undoes the same steps.
        mLocationClient.registerLocationListener(this);
        // The my-location layer must be on, or the data set in onReceiveLocation is not drawn.
        mBaiduMap.setMyLocationEnabled(true);
        mLocationClient.start();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // The radius sets the accuracy circle and the direction rotates the position icon.
        MyLocationData myLocationData = new MyLocationData.Builder()
                .accuracy(bdLocation.getRadius())
                .direction(bdLocation.getDirection())
                .latitude(bdLocation.getLatitude())
                .longitude(bdLocation.getLongitude())
                .build();

        mBaiduMap.setMyLocationData(myLocationData);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(Address.class.getName(), mAddress);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must get each lifecycle callback forwarded from the activity.
        mMapView.onResume();
        initLocationClient();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // The guard skips cleanup when the client was never created or already stopped.
        if(mLocationClient != null && mLocationClient.isStarted()){
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(this);
            mBaiduMap.setMyLocationEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }
}
