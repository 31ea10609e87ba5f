/*
 * Holds one operation-log entry read from the JSON keys OPERUSER, OPERSTATUS and OPERTIME, with
 * the time kept as an unparsed string.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

public class TaskLogEntity {
    private String mOpperUser = null;
    /**
     * A missing OPERSTATUS leaves 0, which cannot be told apart from a status sent as 0.
     */
    private int mOpperStatus = 0;
    private String mOpperTime = null;

    public String getOpperUser() {
        return mOpperUser;
    }

    @JSONField(name = "OPERUSER")
    public void setOpperUser(String opperUser) {
        mOpperUser = opperUser;
    }

    public int getOpperStatus() {
        return mOpperStatus;
    }

    @JSONField(name = "OPERSTATUS")
    public void setOpperStatus(int opperStatus) {
        mOpperStatus = opperStatus;
    }

    public String getOpperTime() {
        return mOpperTime;
    }

    @JSONField(name = "OPERTIME")
    public void setOpperTime(String opperTime) {
        mOpperTime = opperTime;
    }
}
