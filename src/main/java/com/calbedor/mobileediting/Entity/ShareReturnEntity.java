/*
 * The overall result of a share operation: a title, a success value kept as a string, and a list
 * of ShareReportEntity items filled from the REPORTS key.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ShareReturnEntity {
    private  String title = null;
    private  String issuccess = null;
    private List<ShareReportEntity> reports = null;

    public String getTitle() {
        return title;
    }

    @JSONField(name = "TITLE")
    public void setTitle(String title) {
        this.title = title;
    }

    public String getIssuccess() {
        return issuccess;
    }

    @JSONField(name = "ISSUCCESS")
    public void setIssuccess(String issuccess) {
        this.issuccess = issuccess;
    }

    public List<ShareReportEntity> getReports() {
        return reports;
    }

    @JSONField(name = "REPORTS")
    public void setReports(List<ShareReportEntity> reports) {
        this.reports = reports;
    }

    @Override
    public String toString() {
        // Concatenating the list calls each ShareReportEntity's toString, which nests the item
        // dumps; a null list prints as null.
        return "ShareReturnEntity{" +
                "title='" + title + '\'' +
                ", issuccess='" + issuccess + '\'' +
                ", reports=" + reports +
                '}';
    }
}
