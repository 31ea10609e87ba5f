/*
 * Holds one record of twenty-seven String fields, each read and written through a plain getter and
 * setter that does no checking. The upper-case names, such as METADATAID and OPERTIME, have no
 * @JSONField annotations, so any mapping from a response depends on the accessor names matching
 * its keys exactly. No constructor is declared, so the default constructor gives an instance with
 * every field null until it is set.
 */
package com.calbedor.mobileediting.Entity;

/**
 * No toString is overridden, so printing an instance shows only the class name and hash code from
 * Object, not the field values.
 */
public class DealOpinionEntity {

    private String METADATAID;
    private String SOURCENAME;
    private String OPINION;
    /**
     * MEDIATYPE and MEDIATYPEDESC are set independently; nothing keeps the description consistent
     * with the type.
     */
    private String MEDIATYPE;
    /**
     * GROUPNAME, GROUPID and GROUPPATH are three separate fields, and setting one leaves the other
     * two unchanged.
     */
    private String GROUPNAME;
    /**
     * OPERTIME and CRTIME are plain Strings; nothing here parses or orders them, so comparing two
     * records by time needs conversion first.
     */
    private String OPERTIME;
    private String CRTIME;
    private String ATTRIBUTE;
    private String TYPE;
    /**
     * OPERUSERNAME and OPERUSER are stored separately, as are DESUSER and DESUSERNAME, so a caller
     * that updates one of a pair must update the other itself.
     */
    private String OPERUSERNAME;
    private String GROUPID;
    private String TARGETNAME;
    private String DESUSER;
    private String CRDEPT;
    /**
     * SRCCHNLID and DESCHNLID are independent strings with no numeric type, so an id that is not a
     * number is still accepted.
     */
    private String SRCCHNLID;
    /**
     * METADATALOGID is a separate field from METADATAID; each has its own getter and setter and
     * neither is derived from the other.
     */
    private String METADATALOGID;
    private String OPERUSER;
    private String MEDIATYPEDESC;
    private String GROUPPATH;
    private String DESCHNLID;
    private String OPERKEY;
    private String OPERATION;
    private String USERNAME;
    private String DESUSERNAME;
    private String OPERDESC;
    private String DESDEPT;
    private String TITLE;

    /**
     * Getters return the stored reference directly, so a field that was never set returns null and
     * callers must check for it before use.
     */
    public String getMETADATAID() {
        return METADATAID;
    }

    public void setMETADATAID(String METADATAID) {
        this.METADATAID = METADATAID;
    }

    public String getSOURCENAME() {
        return SOURCENAME;
    }

    public void setSOURCENAME(String SOURCENAME) {
        this.SOURCENAME = SOURCENAME;
    }

    public String getOPINION() {
        return OPINION;
    }

    public void setOPINION(String OPINION) {
        this.OPINION = OPINION;
    }

    public String getMEDIATYPE() {
        return MEDIATYPE;
    }

    public void setMEDIATYPE(String MEDIATYPE) {
        this.MEDIATYPE = MEDIATYPE;
    }

    public String getGROUPNAME() {
        return GROUPNAME;
    }

    public void setGROUPNAME(String GROUPNAME) {
        this.GROUPNAME = GROUPNAME;
    }

    public String getOPERTIME() {
        return OPERTIME;
    }

    public void setOPERTIME(String OPERTIME) {
        this.OPERTIME = OPERTIME;
    }

    public String getCRTIME() {
        return CRTIME;
    }

    public void setCRTIME(String CRTIME) {
        this.CRTIME = CRTIME;
    }

    public String getATTRIBUTE() {
        return ATTRIBUTE;
    }

    public void setATTRIBUTE(String ATTRIBUTE) {
        this.ATTRIBUTE = ATTRIBUTE;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String TYPE) {
        this.TYPE = TYPE;
    }

    public String getOPERUSERNAME() {
        return OPERUSERNAME;
    }

    public void setOPERUSERNAME(String OPERUSERNAME) {
        this.OPERUSERNAME = OPERUSERNAME;
    }

    public String getGROUPID() {
        return GROUPID;
    }

    public void setGROUPID(String GROUPID) {
        this.GROUPID = GROUPID;
    }

    public String getTARGETNAME() {
        return TARGETNAME;
    }

    public void setTARGETNAME(String TARGETNAME) {
        this.TARGETNAME = TARGETNAME;
    }

    public String getDESUSER() {
        return DESUSER;
    }

    public void setDESUSER(String DESUSER) {
        this.DESUSER = DESUSER;
    }

    public String getCRDEPT() {
        return CRDEPT;
    }

    public void setCRDEPT(String CRDEPT) {
        this.CRDEPT = CRDEPT;
    }

    public String getSRCCHNLID() {
        return SRCCHNLID;
    }

    public void setSRCCHNLID(String SRCCHNLID) {
        this.SRCCHNLID = SRCCHNLID;
    }

    public String getMETADATALOGID() {
        return METADATALOGID;
    }

    public void setMETADATALOGID(String METADATALOGID) {
        this.METADATALOGID = METADATALOGID;
    }

    public String getOPERUSER() {
        return OPERUSER;
    }

    public void setOPERUSER(String OPERUSER) {
        this.OPERUSER = OPERUSER;
    }

    public String getMEDIATYPEDESC() {
        return MEDIATYPEDESC;
    }

    public void setMEDIATYPEDESC(String MEDIATYPEDESC) {
        this.MEDIATYPEDESC = MEDIATYPEDESC;
    }

    public String getGROUPPATH() {
        return GROUPPATH;
    }

    public void setGROUPPATH(String GROUPPATH) {
        this.GROUPPATH = GROUPPATH;
    }

    public String getDESCHNLID() {
        return DESCHNLID;
    }

    public void setDESCHNLID(String DESCHNLID) {
        this.DESCHNLID = DESCHNLID;
    }

    public String getOPERKEY() {
        return OPERKEY;
    }

    public void setOPERKEY(String OPERKEY) {
        this.OPERKEY = OPERKEY;
    }

    public String getOPERATION() {
        return OPERATION;
    }

    public void setOPERATION(String OPERATION) {
        this.OPERATION = OPERATION;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public String getDESUSERNAME() {
        return DESUSERNAME;
    }

    public void setDESUSERNAME(String DESUSERNAME) {
        this.DESUSERNAME = DESUSERNAME;
    }

    public String getOPERDESC() {
        return OPERDESC;
    }

    public void setOPERDESC(String OPERDESC) {
        this.OPERDESC = OPERDESC;
    }

    public String getDESDEPT() {
        return DESDEPT;
    }

    public void setDESDEPT(String DESDEPT) {
        this.DESDEPT = DESDEPT;
    }

    public String getTITLE() {
        return TITLE;
    }

    /**
     * TITLE is assigned as given, with no trimming or length limit applied.
     */
    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }
}
