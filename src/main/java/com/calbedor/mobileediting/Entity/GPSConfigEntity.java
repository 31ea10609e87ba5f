/*
 * Holds one int parsed from the GPSUPDATATIME key; it stays 0 when the setter is never called.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * GPS配置实体类
 */
public class GPSConfigEntity {

    private int mGpsUpDataTime = 0;

    public int getGpsUpDataTime() {
        return mGpsUpDataTime;
    }

    @JSONField(name = "GPSUPDATATIME")
    public void setGpsUpDataTime(int gpsUpDataTime) {
        mGpsUpDataTime = gpsUpDataTime;
    }
}
