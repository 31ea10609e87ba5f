/*
 * Groups operation records into four lists named CHE, JIAN, QIAN and QU. Each list holds
 * OperEntity rows whose fields (id, company, operator, time, media and channel names, operation
 * name) are all Strings. The lists have no defaults, so any of them is null until set.
 */
package com.calbedor.mobileediting.Entity;

import java.util.List;

public class OperSetEntity {
    /**
     * Upper-case field and accessor names with no key annotations, so binding depends on these
     * names matching the incoming keys as written.
     */
    private List<OperEntity> CHE;
    private List<OperEntity> JIAN;
    private List<OperEntity> QIAN;
    private List<OperEntity> QU;

    public List<OperEntity> getQU() {
        return QU;
    }

    public void setQU(List<OperEntity> QU) {
        this.QU = QU;
    }

    public List<OperEntity> getQIAN() {
        return QIAN;
    }

    public void setQIAN(List<OperEntity> QIAN) {
        this.QIAN = QIAN;
    }

    public List<OperEntity> getJIAN() {
        return JIAN;
    }

    public void setJIAN(List<OperEntity> JIAN) {
        this.JIAN = JIAN;
    }

    public List<OperEntity> getCHE() {
        return CHE;
    }

    public void setCHE(List<OperEntity> CHE) {
        this.CHE = CHE;
    }

    /**
     * Declared as an inner, non-static class, so each instance belongs to an enclosing
     * OperSetEntity; code outside this class creates one with outer.new OperEntity().
     */
    public class OperEntity {
        private String ID;
        private String COMPANY;
        private String OPERUSER;
        /**
         * Held as raw text; ordering records by time needs the caller to parse it first.
         */
        private String OPERTIME;
        private String MEDIANAME;
        private String CHNLNAME;
        private String OPERNAME;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getCOMPANY() {
            return COMPANY;
        }

        public void setCOMPANY(String COMPANY) {
            this.COMPANY = COMPANY;
        }

        public String getOPERUSER() {
            return OPERUSER;
        }

        public void setOPERUSER(String OPERUSER) {
            this.OPERUSER = OPERUSER;
        }

        public String getOPERTIME() {
            return OPERTIME;
        }

        public void setOPERTIME(String OPERTIME) {
            this.OPERTIME = OPERTIME;
        }

        public String getMEDIANAME() {
            return MEDIANAME;
        }

        public void setMEDIANAME(String MEDIANAME) {
            this.MEDIANAME = MEDIANAME;
        }

        public String getCHNLNAME() {
            return CHNLNAME;
        }

        public void setCHNLNAME(String CHNLNAME) {
            this.CHNLNAME = CHNLNAME;
        }

        public String getOPERNAME() {
            return OPERNAME;
        }

        public void setOPERNAME(String OPERNAME) {
            this.OPERNAME = OPERNAME;
        }
    }
}
