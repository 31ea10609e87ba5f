// Stand-in for the Baidu Map SDK's com.baidu.mapapi.SDKInitializer (not served): there is no native engine to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
        // Nothing to initialise: the stand-in map needs no native library nor API key check.
    }
}
