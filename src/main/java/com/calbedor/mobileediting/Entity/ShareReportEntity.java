/*
 * One per-item result of a share operation, with title, success, type and detail filled from
 * uppercase keys. Unlike ReportEntity, the success value is kept as text.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

public class ShareReportEntity {
    private String title = null;
    private String isSuccess = null;
    private String type = null;
    private String detail = null;

    public String getTitle() {
        return title;
    }

    @JSONField(name = "TITLE")
    public void setTitle(String title) {
        this.title = title;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    /**
     * ISSUCCESS is stored as a string, so callers must compare its text rather than test a
     * boolean.
     */
    @JSONField(name = "ISSUCCESS")
    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getType() {
        return type;
    }

    @JSONField(name = "TYPE")
    public void setType(String type) {
        this.type = type;
    }

    public String getDetail() {
        return detail;
    }

    @JSONField(name = "DETAIL")
    public void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public String toString() {
        // Each field is printed inside quotes; a null field prints as the text null.
        return "ShareReportEntity{" +
                "title='" + title + '\'' +
                ", isSuccess='" + isSuccess + '\'' +
                ", type='" + type + '\'' +
                ", detail='" + detail + '\'' +
                '}';
    }
}
