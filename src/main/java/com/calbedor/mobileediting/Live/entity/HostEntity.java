package com.calbedor.mobileediting.Live.entity;

/**
 * Mutable holder of ten string fields, each set and read through its own accessor pair with no
 * validation or conversion. Times and the type are kept as raw text, so any parsing falls to the
 * caller. Unlike LiveEntity and ReplyEntity it does not implement Serializable, so it cannot be
 * put into an Intent as a Serializable extra.
 */
public class HostEntity {

    private String HEADPICNAME;
    public String getHEADPICNAME() {
        return this.HEADPICNAME;
    }

    public void setHEADPICNAME(String value) {
        this.HEADPICNAME = value;
    }

    private String HTMLCONTENT;
    public String getHTMLCONTENT() {
        return this.HTMLCONTENT;
    }

    public void setHTMLCONTENT(String value) {
        this.HTMLCONTENT = value;
    }

    /**
     * ReplyEntity has a field of the same name, and ReplyListAdapter shows that field's value in a
     * reply row's host text view.
     */
    private String COMPERENAME;
    public String getCOMPERENAME() {
        return this.COMPERENAME;
    }

    public void setCOMPERENAME(String value) {
        this.COMPERENAME = value;
    }

    private String CRTIME;
    public String getCRTIME() {
        return this.CRTIME;
    }

    public void setCRTIME(String value) {
        this.CRTIME = value;
    }

    private String CONTENT;
    public String getCONTENT() {
        return this.CONTENT;
    }

    public void setCONTENT(String value) {
        this.CONTENT = value;
    }

    /**
     * Kept as text next to CRTIME; neither is parsed here, so their formats are whatever the
     * setter received.
     */
    private String INSERTTIME;
    public String getINSERTTIME() {
        return this.INSERTTIME;
    }

    public void setINSERTTIME(String value) {
        this.INSERTTIME = value;
    }

    private String COMPERETYPE;
    public String getCOMPERETYPE() {
        return this.COMPERETYPE;
    }

    public void setCOMPERETYPE(String value) {
        this.COMPERETYPE = value;
    }

    private String XWCMLIVESHOWCOMPEREID;
    public String getXWCMLIVESHOWCOMPEREID() {
        return this.XWCMLIVESHOWCOMPEREID;
    }

    public void setXWCMLIVESHOWCOMPEREID(String value) {
        this.XWCMLIVESHOWCOMPEREID = value;
    }

    private String HEADPICURL;
    public String getHEADPICURL() {
        return this.HEADPICURL;
    }

    public void setHEADPICURL(String value) {
        this.HEADPICURL = value;
    }

    private String CRUSER;
    public String getCRUSER() {
        return this.CRUSER;
    }

    public void setCRUSER(String value) {
        this.CRUSER = value;
    }
}
