// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BaiduMap (not served). No tiles are drawn: it keeps the map
// type, overlays, info window, status and my-location data set on it; each marker is a clickable icon view in the
// MapView that reports to the marker click listener, and a shown info window's view is a child of the MapView.
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NONE = 3;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private final List<Overlay> overlays = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private OnMarkerClickListener markerClickListener;
    private InfoWindow infoWindow;
    private MapStatus mapStatus;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMapType(int mapType) { this.mapType = mapType; }
    public int getMapType() { return mapType; }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) { markerClickListener = listener; }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        if (overlay instanceof Marker) {
            final Marker marker = (Marker) overlay;
            ImageView iconView = new ImageView(mapView.getContext());
            if (marker.icon != null) {
                iconView.setImageResource(marker.icon.resourceId);
            }
            iconView.setContentDescription(marker.title);
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (markerClickListener != null) {
                        markerClickListener.onMarkerClick(marker);
                    }
                }
            });
            mapView.addView(iconView);
        }
        return overlay;
    }

    /** The overlays added, in order (marker icons are the MapView's children in the same order). */
    public List<Overlay> getOverlays() { return overlays; }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        mapView.addView(window.view);
    }

    public void hideInfoWindow() {
        if (infoWindow != null) {
            mapView.removeView(infoWindow.view);
            infoWindow = null;
        }
    }

    public InfoWindow getInfoWindow() { return infoWindow; }

    public void animateMapStatus(MapStatusUpdate update) { mapStatus = update.status; }
    public MapStatus getMapStatus() { return mapStatus; }

    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    public boolean isMyLocationEnabled() { return myLocationEnabled; }

    public void setMyLocationData(MyLocationData data) { myLocationData = data; }
    public MyLocationData getLocationData() { return myLocationData; }

    void clear() {
        hideInfoWindow();
        overlays.clear();
        mapView.removeAllViews();
    }
}
