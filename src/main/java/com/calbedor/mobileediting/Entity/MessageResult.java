/*
 * Models a paged message list: a DATA list of message records and a PAGER block of paging
 * counters, each nested as its own static class. Fields and accessors are named in upper case,
 * matching the PAGER and DATA keys that PagerEntity maps through annotated setters, and carry no
 * key annotations. Every message field, including its time, is kept as a raw String.
 */
package com.calbedor.mobileediting.Entity;

import java.util.List;

public class MessageResult {

    /**
     * Null until set; an absent DATA key leaves it null rather than an empty list, so callers that
     * iterate it need a null check.
     */
    private List<DATABean> DATA;
    private PAGERBean PAGER;

    public PAGERBean getPAGER() {
        return PAGER;
    }

    public void setPAGER(PAGERBean PAGER) {
        this.PAGER = PAGER;
    }

    public List<DATABean> getDATA() {
        return DATA;
    }

    public void setDATA(List<DATABean> DATA) {
        this.DATA = DATA;
    }

    /**
     * Declared static, so fastjson or any caller can create it without an enclosing MessageResult
     * instance.
     */
    public static class DATABean {
        private String MSGID;
        private String SENDTYPE;
        private String TITLE;
        private String CRUSER;
        private String MSGTYPE;
        private String BIGMBODY;
        private String VALID;
        private String MBODY;
        /**
         * Kept as text, unlike MaterialEntity, which parses its CRTIME into a Date; comparing
         * these values as dates needs a parse first.
         */
        private String CRTIME;
        private String DELETEDBYSENDER;
        private String URGENCY;

        public String getURGENCY() {
            return URGENCY;
        }

        public void setURGENCY(String URGENCY) {
            this.URGENCY = URGENCY;
        }

        public String getDELETEDBYSENDER() {
            return DELETEDBYSENDER;
        }

        public void setDELETEDBYSENDER(String DELETEDBYSENDER) {
            this.DELETEDBYSENDER = DELETEDBYSENDER;
        }

        public String getCRTIME() {
            return CRTIME;
        }

        public void setCRTIME(String CRTIME) {
            this.CRTIME = CRTIME;
        }

        public String getMBODY() {
            return MBODY;
        }

        public void setMBODY(String MBODY) {
            this.MBODY = MBODY;
        }

        public String getVALID() {
            return VALID;
        }

        public void setVALID(String VALID) {
            this.VALID = VALID;
        }

        public String getBIGMBODY() {
            return BIGMBODY;
        }

        public void setBIGMBODY(String BIGMBODY) {
            this.BIGMBODY = BIGMBODY;
        }

        public String getMSGTYPE() {
            return MSGTYPE;
        }

        public void setMSGTYPE(String MSGTYPE) {
            this.MSGTYPE = MSGTYPE;
        }

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public String getCRUSER() {
            return CRUSER;
        }

        public void setCRUSER(String CRUSER) {
            this.CRUSER = CRUSER;
        }

        public String getSENDTYPE() {
            return SENDTYPE;
        }

        public void setSENDTYPE(String SENDTYPE) {
            this.SENDTYPE = SENDTYPE;
        }

        public String getMSGID() {
            return MSGID;
        }

        public void setMSGID(String MSGID) {
            this.MSGID = MSGID;
        }
    }

    /**
     * Has the same four counters as PagerEntity.PagerInfoEntity, as ints that default to 0, so a
     * missing PAGER field reads as zero.
     */
    public static class PAGERBean {
        private int CURRPAGE;
        private int PAGESIZE;
        private int PAGECOUNT;
        private int ITEMCOUNT;

        public int getCURRPAGE() {
            return CURRPAGE;
        }

        public void setCURRPAGE(int CURRPAGE) {
            this.CURRPAGE = CURRPAGE;
        }

        public int getPAGESIZE() {
            return PAGESIZE;
        }

        public void setPAGESIZE(int PAGESIZE) {
            this.PAGESIZE = PAGESIZE;
        }

        public int getPAGECOUNT() {
            return PAGECOUNT;
        }

        public void setPAGECOUNT(int PAGECOUNT) {
            this.PAGECOUNT = PAGECOUNT;
        }

        public int getITEMCOUNT() {
            return ITEMCOUNT;
        }

        public void setITEMCOUNT(int ITEMCOUNT) {
            this.ITEMCOUNT = ITEMCOUNT;
        }
    }

}
