// Stand-in for the Baidu Location SDK's com.baidu.location.LocationClientOption (not served): keeps the options set.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    public LocationMode locationMode = LocationMode.Hight_Accuracy;
    public String coorType = "gcj02";
    /** Interval between fixes in ms; below 1000 only one fix is delivered. */
    public int scanSpan;
    public boolean isNeedAddress;
    public boolean openGps;
    public boolean ignoreKillProcess = true;

    public void setLocationMode(LocationMode mode) { locationMode = mode; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setIsNeedAddress(boolean isNeedAddress) { this.isNeedAddress = isNeedAddress; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }
    public void setIgnoreKillProcess(boolean ignoreKillProcess) { this.ignoreKillProcess = ignoreKillProcess; }
}
