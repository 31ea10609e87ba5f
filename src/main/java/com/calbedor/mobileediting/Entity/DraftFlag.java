/*
 * Holds a draft's METADATAID and OPERFLAG strings, named like their keys, with plain accessors;
 * both start as null.
 */
package com.calbedor.mobileediting.Entity;

public class DraftFlag {

    private String METADATAID;
    private String OPERFLAG;

    public String getMETADATAID() {
        return METADATAID;
    }

    public void setMETADATAID(String METADATAID) {
        this.METADATAID = METADATAID;
    }

    public String getOPERFLAG() {
        return OPERFLAG;
    }

    public void setOPERFLAG(String OPERFLAG) {
        this.OPERFLAG = OPERFLAG;
    }
}
