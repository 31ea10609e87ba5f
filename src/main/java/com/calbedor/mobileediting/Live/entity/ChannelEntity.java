/*
 * Mutable holder of four string fields. Each field has a getter and setter with no checks, so any
 * value, including null, is kept as given. It is not Serializable, unlike LiveEntity and
 * ReplyEntity.
 */
package com.calbedor.mobileediting.Live.entity;

public class ChannelEntity {
    private String CRUSER;
    public String getCRUSER() {
        return this.CRUSER;
    }

    public void setCRUSER(String value) {
        this.CRUSER = value;
    }

    private String XWCMLIVESHOWBIAOQIANID;
    public String getXWCMLIVESHOWBIAOQIANID() {
        return this.XWCMLIVESHOWBIAOQIANID;
    }

    public void setXWCMLIVESHOWBIAOQIANID(String value) {
        this.XWCMLIVESHOWBIAOQIANID = value;
    }

    private String BIAOQIANNAME;
    public String getBIAOQIANNAME() {
        return this.BIAOQIANNAME;
    }

    public void setBIAOQIANNAME(String value) {
        this.BIAOQIANNAME = value;
    }

    private String CRTIME;
    public String getCRTIME() {
        return this.CRTIME;
    }

    public void setCRTIME(String value) {
        this.CRTIME = value;
    }
}
