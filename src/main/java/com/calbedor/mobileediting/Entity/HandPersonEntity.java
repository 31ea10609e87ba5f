/*
 * Holds eight String properties of a person record, each with a plain get/set pair named after its
 * uppercase field and no JSON annotations, so a binder matches keys to these property names.
 * Nothing is checked or converted, and every field is null until its setter runs.
 */
package com.calbedor.mobileediting.Entity;

public class HandPersonEntity {

    private String COMPANY;
    private String POST;
    private String CATEGORY;
    private String PRESS;
    private String GROUPPATH;
    private String ID;
    private String USERNAME;
    private String DEPT;

    public String getCOMPANY() {
        return COMPANY;
    }

    public void setCOMPANY(String COMPANY) {
        this.COMPANY = COMPANY;
    }

    public String getPOST() {
        return POST;
    }

    public void setPOST(String POST) {
        this.POST = POST;
    }

    public String getCATEGORY() {
        return CATEGORY;
    }

    public void setCATEGORY(String CATEGORY) {
        this.CATEGORY = CATEGORY;
    }

    public String getPRESS() {
        return PRESS;
    }

    public void setPRESS(String PRESS) {
        this.PRESS = PRESS;
    }

    public String getGROUPPATH() {
        return GROUPPATH;
    }

    public void setGROUPPATH(String GROUPPATH) {
        this.GROUPPATH = GROUPPATH;
    }

    /**
     * ID is a String here, whereas GroupEntity keeps its id as an int, so ids from the two classes
     * need conversion before comparing.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public String getDEPT() {
        return DEPT;
    }

    public void setDEPT(String DEPT) {
        this.DEPT = DEPT;
    }
}
