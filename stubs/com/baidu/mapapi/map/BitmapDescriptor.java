// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.BitmapDescriptor (not served): keeps the drawable resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
