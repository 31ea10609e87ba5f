package com.calbedor.mobileediting;

/**
 * VIDEO_FEED_WIFI is held in memory only, so it resets to false on every process start.
 */
public class Constants {

    public static boolean VIDEO_FEED_WIFI = false;

    public static final String BROCAST_RECEIVER_STOP_VIDEO = "com.calbedor.mobileediting.stopvideo";

    public static final String BROCAST_RECEIVER_START_VIDEO = "com.calbedor.mobileediting.startvideo";

}
