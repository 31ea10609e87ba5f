/*
 * Holds app-wide constants: two broadcast action strings, a mutable video-over-WiFi flag and the
 * server addresses. The addresses are read from system properties once, when the class
 * initializes, so changing a property later has no effect.
 */
package com.calbedor.mobileediting;

public class Constants {

    public static boolean VIDEO_FEED_WIFI = false;

    public static final String BROCAST_RECEIVER_STOP_VIDEO = "com.calbedor.mobileediting.stopvideo";

    public static final String BROCAST_RECEIVER_START_VIDEO = "com.calbedor.mobileediting.startvideo";

    // 服务器地址：各自可由同名系统属性改指别处，默认即原地址
    public static final String SERVER = System.getProperty("mobileediting.server", "http://203.0.113.10:8155");
    public static final String MAS_UPLOAD_SERVER = System.getProperty("mobileediting.masuploadserver", "http://203.0.113.1:8155");
    public static final String VERSION_URL = System.getProperty("mobileediting.versionurl", "https://wap.newsportal.example/ydcb/bbsj/index.json");

}
