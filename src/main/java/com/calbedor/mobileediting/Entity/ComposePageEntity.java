/*
 * Holds one page record filled in by fastjson. Each setter carries a @JSONField name, so an
 * incoming upper-case key such as PAGENAME or ISCOMMENTED is routed to the matching field, and the
 * getters read the values back. Fields absent from the JSON keep their defaults: null for the
 * strings and 0 for the comment flag.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Implements Serializable; every field is a String or an int, so instances can go through standard
 * Java serialization.
 */
public class ComposePageEntity implements Serializable {

    private String mPageName = null;
    private String mUpdateDate = null;
    private String mPageCode = null;
    private String mOperUserName = null;
    private String mIssuedStatus = null;
    private String mComposePageInfoId = null;
    private String mDyFilePath = null;
    private int mCommentFlag = 0;

    @JSONField(name = "PAGENAME")
    public void setPageName(String str) {
        mPageName = str;
    }

    @JSONField(name = "UPDATEDATE")
    public void setUpdateDate(String str) {
        mUpdateDate = str;
    }

    @JSONField(name = "PAGECODE")
    public void setPageCode(String str) {
        mPageCode = str;
    }

    /**
     * The key here is OPRUSER_TNAME, which differs from the setter name, so a change to the JSON
     * key needs only this annotation.
     */
    @JSONField(name = "OPRUSER_TNAME")
    public void setOperUserName(String str) {
        mOperUserName = str;
    }

    /**
     * STATUS_NAME fills mIssuedStatus, so getIssuedStatus returns the status text sent under that
     * key.
     */
    @JSONField(name = "STATUS_NAME")
    public void setIssuedStatus(String str) {
        mIssuedStatus = str;
    }

    @JSONField(name = "COMPOSEPAGEINFOID")
    public void setComposePageInfoId(String str) {
        mComposePageInfoId = str;
    }

    @JSONField(name = "DYFILEPATH")
    public void setDyFilePath(String str) {
        mDyFilePath = str;
    }

    /**
     * Takes an int, so ISCOMMENTED is held as a number; if the key is absent the flag stays 0.
     */
    @JSONField(name = "ISCOMMENTED")
    public void setCommentFlag(int str) {
        mCommentFlag = str;
    }

    public String getPageName() {
        return mPageName;
    }

    public String getUpdateDate() {
        return mUpdateDate;
    }

    public String getPageCode() {
        return mPageCode;
    }

    public String getOperUserName() {
        return mOperUserName;
    }

    public String getIssuedStatus() {
        return mIssuedStatus;
    }

    public String getComposePageInfoId() {
        return mComposePageInfoId;
    }

    public String getDyFilePath() {
        return mDyFilePath;
    }

    public int getCommentFlag() {
        return mCommentFlag;
    }
}
