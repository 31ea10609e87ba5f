// Stand-in for the Baidu Map SDK's com.baidu.mapapi.map.MapStatusUpdate (not served): the status to move to.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
