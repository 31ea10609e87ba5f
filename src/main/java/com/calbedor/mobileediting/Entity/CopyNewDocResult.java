/*
 * Holds a copy result made of a title, a success string and a list of report entries, where each
 * entry repeats the title and success fields and adds a type and a detail. No field carries a
 * @JSONField name, so any JSON binding depends only on the getter and setter names.
 */
package com.calbedor.mobileediting.Entity;

import java.util.List;

public class CopyNewDocResult {

    private String TITLE;
    /**
     * Kept as a String rather than a boolean, so callers compare its text.
     */
    private String ISSUCCESS;
    /**
     * Null until setREPORTS is called; getREPORTS returns this same list reference, so changes
     * made through it show up here.
     */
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
     * Static nested class, so an entry can be created without an outer CopyNewDocResult instance.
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
