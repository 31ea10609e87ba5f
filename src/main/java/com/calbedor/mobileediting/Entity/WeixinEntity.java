/*
 * Holds one channel record as a flat set of String fields, each with a plain getter and setter and
 * no checks or conversions between them. Ids, times, ordering values and flag-like fields are all
 * kept as text, so every reader must parse or compare them itself. Any field never set reads null.
 * Links to other records exist only as id strings such as PARENTID and SITEID, and nothing here
 * loads or validates the record they point to.
 */
package com.calbedor.mobileediting.Entity;

/**
 * 微信频道实体
 */
public class WeixinEntity {

    private String CHNLDETAILTEMP;
    private String OPERTIME;
    private String STATUS;
    private String INHERIT;
    private String CONTENTADDEDITPAGE;
    /**
     * CRTIME, LASTMODIFYTIME and OPERTIME are raw text; comparing them as strings orders them
     * correctly only if every value uses the same fixed-width layout, so parse them before sorting
     * mixed formats or computing spans.
     */
    private String CRTIME;
    /**
     * CHANNELID, SITEID and PARENTID are Strings, so matching a child's PARENTID to a parent's
     * CHANNELID needs equals, since == compares references.
     */
    private String CHANNELID;
    private String LASTMODIFYTIME;
    private String ADVTOOLBAR;
    private String CONTENTSHOWPAGE;
    private String SITEID;
    private String CHNLOUTLINETEMP;
    /**
     * ISCLUSTER and ISCONTAINSCHILDREN are text as well; testing with a literal such as
     * "1".equals(value) treats null and every other spelling as false.
     */
    private String ISCLUSTER;
    private String CRUSER;
    private String CHNLNAME;
    /**
     * CHNLORDER is text, so a plain string sort puts "10" before "9"; convert it to a number first
     * when ordering channels by it.
     */
    private String CHNLORDER;
    private String CHNLTYPE;
    private String TOOLBAR;
    private String CHNLDESC;
    /**
     * FLUENCEXML is carried as one opaque string; nothing here parses or checks it.
     */
    private String FLUENCEXML;
    private String ISCONTAINSCHILDREN;
    private String OPERUSER;
    private String CONTENTLISTPAGE;
    /**
     * TRUENAME sits beside CRUSER and OPERUSER with no link kept between them; each setter changes
     * only its own field.
     */
    private String TRUENAME;
    private String PUBLISHPRO;
    private String PARENTID;

    public String getCHNLDETAILTEMP() {
        return CHNLDETAILTEMP;
    }

    public void setCHNLDETAILTEMP(String CHNLDETAILTEMP) {
        this.CHNLDETAILTEMP = CHNLDETAILTEMP;
    }

    public String getOPERTIME() {
        return OPERTIME;
    }

    public void setOPERTIME(String OPERTIME) {
        this.OPERTIME = OPERTIME;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        this.STATUS = STATUS;
    }

    public String getINHERIT() {
        return INHERIT;
    }

    public void setINHERIT(String INHERIT) {
        this.INHERIT = INHERIT;
    }

    public String getCONTENTADDEDITPAGE() {
        return CONTENTADDEDITPAGE;
    }

    public void setCONTENTADDEDITPAGE(String CONTENTADDEDITPAGE) {
        this.CONTENTADDEDITPAGE = CONTENTADDEDITPAGE;
    }

    public String getCRTIME() {
        return CRTIME;
    }

    public void setCRTIME(String CRTIME) {
        this.CRTIME = CRTIME;
    }

    public String getCHANNELID() {
        return CHANNELID;
    }

    public void setCHANNELID(String CHANNELID) {
        this.CHANNELID = CHANNELID;
    }

    public String getLASTMODIFYTIME() {
        return LASTMODIFYTIME;
    }

    public void setLASTMODIFYTIME(String LASTMODIFYTIME) {
        this.LASTMODIFYTIME = LASTMODIFYTIME;
    }

    public String getADVTOOLBAR() {
        return ADVTOOLBAR;
    }

    public void setADVTOOLBAR(String ADVTOOLBAR) {
        this.ADVTOOLBAR = ADVTOOLBAR;
    }

    public String getCONTENTSHOWPAGE() {
        return CONTENTSHOWPAGE;
    }

    public void setCONTENTSHOWPAGE(String CONTENTSHOWPAGE) {
        this.CONTENTSHOWPAGE = CONTENTSHOWPAGE;
    }

    public String getSITEID() {
        return SITEID;
    }

    public void setSITEID(String SITEID) {
        this.SITEID = SITEID;
    }

    public String getCHNLOUTLINETEMP() {
        return CHNLOUTLINETEMP;
    }

    public void setCHNLOUTLINETEMP(String CHNLOUTLINETEMP) {
        this.CHNLOUTLINETEMP = CHNLOUTLINETEMP;
    }

    public String getISCLUSTER() {
        return ISCLUSTER;
    }

    public void setISCLUSTER(String ISCLUSTER) {
        this.ISCLUSTER = ISCLUSTER;
    }

    public String getCRUSER() {
        return CRUSER;
    }

    public void setCRUSER(String CRUSER) {
        this.CRUSER = CRUSER;
    }

    public String getCHNLNAME() {
        return CHNLNAME;
    }

    public void setCHNLNAME(String CHNLNAME) {
        this.CHNLNAME = CHNLNAME;
    }

    public String getCHNLORDER() {
        return CHNLORDER;
    }

    public void setCHNLORDER(String CHNLORDER) {
        this.CHNLORDER = CHNLORDER;
    }

    public String getCHNLTYPE() {
        return CHNLTYPE;
    }

    public void setCHNLTYPE(String CHNLTYPE) {
        this.CHNLTYPE = CHNLTYPE;
    }

    public String getTOOLBAR() {
        return TOOLBAR;
    }

    public void setTOOLBAR(String TOOLBAR) {
        this.TOOLBAR = TOOLBAR;
    }

    public String getCHNLDESC() {
        return CHNLDESC;
    }

    public void setCHNLDESC(String CHNLDESC) {
        this.CHNLDESC = CHNLDESC;
    }

    public String getFLUENCEXML() {
        return FLUENCEXML;
    }

    public void setFLUENCEXML(String FLUENCEXML) {
        this.FLUENCEXML = FLUENCEXML;
    }

    public String getISCONTAINSCHILDREN() {
        return ISCONTAINSCHILDREN;
    }

    public void setISCONTAINSCHILDREN(String ISCONTAINSCHILDREN) {
        this.ISCONTAINSCHILDREN = ISCONTAINSCHILDREN;
    }

    public String getOPERUSER() {
        return OPERUSER;
    }

    public void setOPERUSER(String OPERUSER) {
        this.OPERUSER = OPERUSER;
    }

    public String getCONTENTLISTPAGE() {
        return CONTENTLISTPAGE;
    }

    public void setCONTENTLISTPAGE(String CONTENTLISTPAGE) {
        this.CONTENTLISTPAGE = CONTENTLISTPAGE;
    }

    public String getTRUENAME() {
        return TRUENAME;
    }

    public void setTRUENAME(String TRUENAME) {
        this.TRUENAME = TRUENAME;
    }

    public String getPUBLISHPRO() {
        return PUBLISHPRO;
    }

    public void setPUBLISHPRO(String PUBLISHPRO) {
        this.PUBLISHPRO = PUBLISHPRO;
    }

    public String getPARENTID() {
        return PARENTID;
    }

    public void setPARENTID(String PARENTID) {
        this.PARENTID = PARENTID;
    }
}
