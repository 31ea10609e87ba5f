/*
 * Keeps TITLE and ISSUCCESS from JSON as strings and turns the latter into a boolean on demand.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 仅获取结果数据的实体类
 */
public class GetDraftResultEntity {

    private String mTitle = null;
    private String mSuccess = null;

    public GetDraftResultEntity() {
    }

    public String getTitle() {
        return mTitle;
    }

    @JSONField(name = "TITLE")
    public void setTitle(String title) {
        mTitle = title;
    }

    public String getSuccess() {
        return mSuccess;
    }

    @JSONField(name = "ISSUCCESS")
    public void setSuccess(String success) {
        mSuccess = success;
    }

    /**
     * new Boolean(String) gives true only for "true" in any letter case; null, empty or other text
     * gives false.
     */
    public boolean isSuccess() {
        return new Boolean(mSuccess);
    }
}
