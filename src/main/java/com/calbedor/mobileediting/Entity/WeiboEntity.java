/*
 * Holds one account record as three independent String fields with plain getters and setters;
 * unset fields read null, and STATUS is kept as text rather than a number or flag.
 */
package com.calbedor.mobileediting.Entity;

/**
 * 微博账号实体
 */
public class WeiboEntity {

    private String ACCOUNTID;
    private String ACCOUNTNAME;
    private String STATUS;

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getACCOUNTNAME() {
        return ACCOUNTNAME;
    }

    public void setACCOUNTNAME(String ACCOUNTNAME) {
        this.ACCOUNTNAME = ACCOUNTNAME;
    }

    public String getACCOUNTID() {
        return ACCOUNTID;
    }

    public void setACCOUNTID(String ACCOUNTID) {
        this.ACCOUNTID = ACCOUNTID;
    }
}
