/*
 * Mutable string-only record of one live. It implements Serializable so ReplyListAdapter can pass
 * it whole as the LIVE_ENTITY extra when it opens the reply editor. No serialVersionUID is
 * declared, so Java derives one from the class shape; adding or removing a field changes it and
 * breaks reading previously serialized copies. Every field is a String, so serialization needs
 * nothing beyond this class.
 */
package com.calbedor.mobileediting.Live.entity;

import java.io.Serializable;

public class LiveEntity implements Serializable{
    private String CRUSER;
    public String getCRUSER() {
        return this.CRUSER;
    }

    public void setCRUSER(String value) {
        this.CRUSER = value;
    }

    private String VIDEOURL;
    public String getVIDEOURL() {
        return this.VIDEOURL;
    }

    public void setVIDEOURL(String value) {
        this.VIDEOURL = value;
    }

    private String XWCMLIVESHOWZHUTIID;
    public String getXWCMLIVESHOWZHUTIID() {
        return this.XWCMLIVESHOWZHUTIID;
    }

    public void setXWCMLIVESHOWZHUTIID(String value) {
        this.XWCMLIVESHOWZHUTIID = value;
    }

    private String CLOSETIME;
    public String getCLOSETIME() {
        return this.CLOSETIME;
    }

    public void setCLOSETIME(String value) {
        this.CLOSETIME = value;
    }

    private String INSERTTIME;
    public String getINSERTTIME() {
        return this.INSERTTIME;
    }

    public void setINSERTTIME(String value) {
        this.INSERTTIME = value;
    }

    /**
     * A count held as a String; turning it into a number is left to callers, who must handle null
     * or non-numeric text.
     */
    private String CLICKNUMBER;
    public String getCLICKNUMBER() {
        return this.CLICKNUMBER;
    }

    public void setCLICKNUMBER(String value) {
        this.CLICKNUMBER = value;
    }

    private String STARTTIME;
    public String getSTARTTIME() {
        return this.STARTTIME;
    }

    public void setSTARTTIME(String value) {
        this.STARTTIME = value;
    }

    private String CHANNELID;
    public String getCHANNELID() {
        return this.CHANNELID;
    }

    public void setCHANNELID(String value) {
        this.CHANNELID = value;
    }

    private String CRTIME;
    public String getCRTIME() {
        return this.CRTIME;
    }

    public void setCRTIME(String value) {
        this.CRTIME = value;
    }

    private String PICURL;
    public String getPICURL() {
        return this.PICURL;
    }

    public void setPICURL(String value) {
        this.PICURL = value;
    }

    private String SORT;
    public String getSORT() {
        return this.SORT;
    }

    public void setSORT(String value) {
        this.SORT = value;
    }

    private String CONTENT;
    public String getCONTENT() {
        return this.CONTENT;
    }

    public void setCONTENT(String value) {
        this.CONTENT = value;
    }

    private String TYPE;
    public String getTYPE() {
        return this.TYPE;
    }

    public void setTYPE(String value) {
        this.TYPE = value;
    }

    /**
     * Read by the reply list's edit click and sent as the LIVE_TITLE extra, next to the whole
     * entity.
     */
    private String TITLE;
    public String getTITLE() {
        return this.TITLE;
    }

    public void setTITLE(String value) {
        this.TITLE = value;
    }

    /**
     * Flags are stored as text rather than booleans, so callers compare strings; ReplyListAdapter
     * uses this style for a reply's ISSHOW, testing it against "1".
     */
    private String ISSHOW;
    public String getISSHOW() {
        return this.ISSHOW;
    }

    public void setISSHOW(String value) {
        this.ISSHOW = value;
    }

    /**
     * Kept as text like ISSHOW; nothing in this class checks or converts it.
     */
    private String ISCLOSE;
    public String getISCLOSE() {
        return this.ISCLOSE;
    }

    public void setISCLOSE(String value) {
        this.ISCLOSE = value;
    }

    private String PicName;
    public String getPicName() {
        return this.PicName;
    }

    public void setPicName(String value) {
        this.PicName = value;
    }
}
