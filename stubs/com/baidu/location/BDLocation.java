// Stand-in for the Baidu Location SDK's com.baidu.location.BDLocation (not served): a position fix.
package com.baidu.location;

/**
 * Plain holder: each getter returns what its setter stored, zero until set.
 */
public class BDLocation {
    private double latitude;
    private double longitude;
    private float radius;
    private float direction;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }
    public float getDirection() { return direction; }
    public void setDirection(float direction) { this.direction = direction; }
}
