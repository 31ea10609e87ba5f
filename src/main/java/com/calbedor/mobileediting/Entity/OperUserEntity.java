/*
 * Holds an operator's user name and id, read from the OPERUSER and OPERID keys through the
 * annotated setters. It implements Serializable, so instances can pass through Java object
 * serialization.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class OperUserEntity implements Serializable {

    private String mUserName=null;
    private String mOperId=null;

    public String getUserName() {
        return mUserName;
    }
    @JSONField(name = "OPERUSER")
    public void setUserName(String operUser) {
        this.mUserName = operUser;
    }

    public String getOperId() {
        return mOperId;
    }

    @JSONField(name = "OPERID")
    public void setOperId(String operId) {
        this.mOperId = operId;
    }
}
