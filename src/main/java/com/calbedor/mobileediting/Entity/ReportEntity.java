/*
 * Holds a server operation report: an overall title, a success flag and a detail text, plus a list
 * of nested per-item Report entries. These are bound from the JSON keys TITLE, ISSUCCESS, DETAIL
 * and REPORTS. The detail accessors override BaseEntity's, so callers holding a BaseEntity
 * reference read this class's value.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 报告实体类,报告类
 * 基本结构:
 * <REPORT>
 *     <TITLE>标题</TITLE>
 *     <ISSUCCESS>BOOLEAN值</ISSUCCESS>
 *     <DETAIL>细节</DETAIL>
 * </REPORT>
 */

public class ReportEntity extends BaseEntity implements Serializable{
    // 标题
    private String mTitle = null;
    // 是否成功
    private boolean mSuccess = false;
    // 细节
    private String mDetail = null;
    // 报告列表
    private List<Report> mReportList = null;

    @JSONField(name = "TITLE")
    public void setTitle(String title) {
        this.mTitle = title;
    }

    @JSONField(name ="ISSUCCESS")
    public void setSuccess(boolean success) {
        this.mSuccess = success;
    }

    /**
     * Overrides BaseEntity's setter, so a DETAIL value is stored here in mDetail.
     */
    @JSONField(name ="DETAIL")
    @Override
    public void setDetail(String detail) {
        this.mDetail = detail;
    }

    @JSONField(name ="REPORTS")
    public void setReportList(List<Report> reportList) {
        this.mReportList = reportList;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isSuccess() {
        return mSuccess;
    }

    @Override
    public String getDetail() {
        return mDetail;
    }

    public List<Report> getReportList() {
        return mReportList;
    }

    /**
     * Report is a non-static inner class: creating one needs an enclosing ReportEntity instance,
     * and Java serialization of a Report also serializes that enclosing instance.
     */
    public class Report implements Serializable{
        String mTitle = null;
        boolean mSuccess = false;
        String mDetail = null;

        @JSONField(name = "TITLE")
        public void setTitle(String title) {
            this.mTitle = title;
        }

        @JSONField(name = "ISSUCCESS")
        public void setSuccess(boolean success) {
            this.mSuccess = success;
        }

        @JSONField(name = "DETAIL")
        public void setDetail(String detail) {
            this.mDetail = detail;
        }

        public String getTitle() {
            return mTitle;
        }

        public boolean isSuccess() {
            return mSuccess;
        }

        public String getDetail() {
            return mDetail;
        }
    }

}
