/*
 * Common status envelope for server responses, which fastjson fills from the status, code, message
 * and detail keys. mStatus starts at STATUS_OK, so a response without a status key still reads as
 * STATUS_OK.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Function: 基础实体类
 */
public class BaseEntity {
    /** Description: 错误状态 */
    public static final int STATUS_ERROR = -1;
    /** Description: 成功状态 */
    public static final int STATUS_OK = 0;

    /**
     * The default of 0 equals STATUS_OK, and STATUS_ERROR is -1. The fields are protected, so
     * subclasses can read them directly.
     */
    protected int mStatus = STATUS_OK;
    protected int mCode = 0;
    protected String mMessage = null;
    protected String mDetail = null;

    public int getStatus() {
        return mStatus;
    }

    @JSONField(name = "status")
    public void setStatus(int status) {
        mStatus = status;
    }

    public int getCode() {
        return mCode;
    }

    @JSONField(name = "code")
    public void setCode(int code) {
        mCode = code;
    }

    public String getMessage() {
        return mMessage;
    }

    @JSONField(name = "message")
    public void setMessage(String message) {
        mMessage = message;
    }

    public String getDetail() {
        return mDetail;
    }

    @JSONField(name = "detail")
    public void setDetail(String detail) {
        mDetail = detail;
    }
}
