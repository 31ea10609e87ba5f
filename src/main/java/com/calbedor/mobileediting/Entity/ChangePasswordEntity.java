/*
 * Result of a password change request. It holds a title, a success flag kept as a string, and a
 * REPORTS list. Each report entry has its own title, success flag, type and detail. None of the
 * members carry JSON annotations.
 */
package com.calbedor.mobileediting.Entity;

import java.util.List;

public class ChangePasswordEntity {

    private String TITLE;
    /**
     * The success flag is stored as text, and this class does not interpret it, so callers compare
     * strings rather than test a boolean.
     */
    private String ISSUCCESS;
    private List<REPORTSBean> REPORTS;

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }

    public String getISSUCCESS() {
        return ISSUCCESS;
    }

    public void setISSUCCESS(String ISSUCCESS) {
        this.ISSUCCESS = ISSUCCESS;
    }

    public List<REPORTSBean> getREPORTS() {
        return REPORTS;
    }

    public void setREPORTS(List<REPORTSBean> REPORTS) {
        this.REPORTS = REPORTS;
    }

    /**
     * One entry in the REPORTS list. It repeats the outer TITLE and ISSUCCESS fields and adds TYPE
     * and DETAIL.
     */
    public static class REPORTSBean {

        private String TITLE;
        private String ISSUCCESS;
        private String TYPE;
        private String DETAIL;

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public String getISSUCCESS() {
            return ISSUCCESS;
        }

        public void setISSUCCESS(String ISSUCCESS) {
            this.ISSUCCESS = ISSUCCESS;
        }

        public String getTYPE() {
            return TYPE;
        }

        public void setTYPE(String TYPE) {
            this.TYPE = TYPE;
        }

        public String getDETAIL() {
            return DETAIL;
        }

        public void setDETAIL(String DETAIL) {
            this.DETAIL = DETAIL;
        }
    }
}
