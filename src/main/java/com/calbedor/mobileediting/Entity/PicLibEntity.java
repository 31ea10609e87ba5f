/*
 * Holds one page of a listing result: a PAGERBean with four integer paging counters and a list of
 * DATABean records, each of which may carry a nested METALOGOURLBean. Every class here is a
 * mutable holder with a no-argument constructor and plain getter and setter pairs, so a caller
 * fills it through the setters and reads it back through the getters. The only setters that change
 * their input are the two in METALOGOURLBean, which store the result of ImgPathUitl.changeImgPath
 * instead of the raw argument. Every other field keeps exactly what was set.
 */
package com.calbedor.mobileediting.Entity;

import com.calbedor.mobileediting.Util.ImgPathUitl;

import java.util.List;

public class PicLibEntity {

    /**
     * Null until setPAGER is called, since no default pager is created, so code reading paging
     * data must handle a missing PAGER.
     */
    private PAGERBean PAGER;
    /**
     * The same list reference that was set is stored and returned, so changes made to that list by
     * any holder of it show up through getDATA; it is null until set.
     */
    private List<DATABean> DATA;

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
     * Four int counters with no checks between them; each stays 0 until its setter runs, so a 0
     * can mean either a real zero or a value that was never set.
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

    /**
     * One listed record. Every scalar field is a String, including those whose names suggest
     * counts or times, so callers must parse them and handle null or non-numeric text.
     */
    public static class DATABean {

        /**
         * This field and the string fields below accept any value, including null or empty,
         * because no setter here checks or trims its argument.
         */
        private String RECID;
        private String METADATAID;
        private String METADATAID_EN;
        private String VIDEOLOGO;
        private String AUDIOLOGO;
        private String PICSLOGO;
        private String ATTACHPIC;
        private String DOCTYPE;
        private String ORIGINAL;
        private String ISCOMMENTED;
        private String TITLE;
        private String TRUENAME;
        private String DOCTYPE_DB;
        private String DOCWORDSCOUNT;
        private String SRCMETADATAID;
        private String HAVAAPPFILES;
        private String FGDERROR;
        private String ISFZG;
        private String SHARETIME;
        private String SHAREUSRTRUENAME;
        private String SHAREUSERNAME;
        private String ATTACHAUDIO;
        private String ATTACHVIDEO;
        private String CHANNELID;
        private String DOCTYPEID;
        private String HITSCOUNT;
        private String CRDEPT;
        private String CRUSERDEPT;
        private String DOCSHARERELID;
        /**
         * The only nested object in a record; its setters rewrite their values, unlike the plain
         * PICSLOGO field declared above, which is stored unchanged.
         */
        private METALOGOURLBean METALOGOURL;
        /**
         * The element type is left as a wildcard, so readers get Object elements and must cast or
         * inspect them; nothing in this class ties its contents to HAVAAPPFILES.
         */
        private List<?> APPFILES;

        public String getRECID() {
            return RECID;
        }

        public void setRECID(String RECID) {
            this.RECID = RECID;
        }

        public String getMETADATAID() {
            return METADATAID;
        }

        public void setMETADATAID(String METADATAID) {
            this.METADATAID = METADATAID;
        }

        public String getMETADATAID_EN() {
            return METADATAID_EN;
        }

        public void setMETADATAID_EN(String METADATAID_EN) {
            this.METADATAID_EN = METADATAID_EN;
        }

        public String getVIDEOLOGO() {
            return VIDEOLOGO;
        }

        public void setVIDEOLOGO(String VIDEOLOGO) {
            this.VIDEOLOGO = VIDEOLOGO;
        }

        public String getAUDIOLOGO() {
            return AUDIOLOGO;
        }

        public void setAUDIOLOGO(String AUDIOLOGO) {
            this.AUDIOLOGO = AUDIOLOGO;
        }

        public String getPICSLOGO() {
            return PICSLOGO;
        }

        public void setPICSLOGO(String PICSLOGO) {
            this.PICSLOGO = PICSLOGO;
        }

        public String getATTACHPIC() {
            return ATTACHPIC;
        }

        public void setATTACHPIC(String ATTACHPIC) {
            this.ATTACHPIC = ATTACHPIC;
        }

        public String getDOCTYPE() {
            return DOCTYPE;
        }

        public void setDOCTYPE(String DOCTYPE) {
            this.DOCTYPE = DOCTYPE;
        }

        public String getORIGINAL() {
            return ORIGINAL;
        }

        public void setORIGINAL(String ORIGINAL) {
            this.ORIGINAL = ORIGINAL;
        }

        public String getISCOMMENTED() {
            return ISCOMMENTED;
        }

        public void setISCOMMENTED(String ISCOMMENTED) {
            this.ISCOMMENTED = ISCOMMENTED;
        }

        public String getTITLE() {
            return TITLE;
        }

        public void setTITLE(String TITLE) {
            this.TITLE = TITLE;
        }

        public String getTRUENAME() {
            return TRUENAME;
        }

        public void setTRUENAME(String TRUENAME) {
            this.TRUENAME = TRUENAME;
        }

        public String getDOCTYPE_DB() {
            return DOCTYPE_DB;
        }

        public void setDOCTYPE_DB(String DOCTYPE_DB) {
            this.DOCTYPE_DB = DOCTYPE_DB;
        }

        public String getDOCWORDSCOUNT() {
            return DOCWORDSCOUNT;
        }

        public void setDOCWORDSCOUNT(String DOCWORDSCOUNT) {
            this.DOCWORDSCOUNT = DOCWORDSCOUNT;
        }

        public String getSRCMETADATAID() {
            return SRCMETADATAID;
        }

        public void setSRCMETADATAID(String SRCMETADATAID) {
            this.SRCMETADATAID = SRCMETADATAID;
        }

        public String getHAVAAPPFILES() {
            return HAVAAPPFILES;
        }

        public void setHAVAAPPFILES(String HAVAAPPFILES) {
            this.HAVAAPPFILES = HAVAAPPFILES;
        }

        public String getFGDERROR() {
            return FGDERROR;
        }

        public void setFGDERROR(String FGDERROR) {
            this.FGDERROR = FGDERROR;
        }

        public String getISFZG() {
            return ISFZG;
        }

        public void setISFZG(String ISFZG) {
            this.ISFZG = ISFZG;
        }

        public String getSHARETIME() {
            return SHARETIME;
        }

        public void setSHARETIME(String SHARETIME) {
            this.SHARETIME = SHARETIME;
        }

        public String getSHAREUSRTRUENAME() {
            return SHAREUSRTRUENAME;
        }

        public void setSHAREUSRTRUENAME(String SHAREUSRTRUENAME) {
            this.SHAREUSRTRUENAME = SHAREUSRTRUENAME;
        }

        public String getSHAREUSERNAME() {
            return SHAREUSERNAME;
        }

        public void setSHAREUSERNAME(String SHAREUSERNAME) {
            this.SHAREUSERNAME = SHAREUSERNAME;
        }

        public String getATTACHAUDIO() {
            return ATTACHAUDIO;
        }

        public void setATTACHAUDIO(String ATTACHAUDIO) {
            this.ATTACHAUDIO = ATTACHAUDIO;
        }

        public String getATTACHVIDEO() {
            return ATTACHVIDEO;
        }

        public void setATTACHVIDEO(String ATTACHVIDEO) {
            this.ATTACHVIDEO = ATTACHVIDEO;
        }

        public String getCHANNELID() {
            return CHANNELID;
        }

        public void setCHANNELID(String CHANNELID) {
            this.CHANNELID = CHANNELID;
        }

        public String getDOCTYPEID() {
            return DOCTYPEID;
        }

        public void setDOCTYPEID(String DOCTYPEID) {
            this.DOCTYPEID = DOCTYPEID;
        }

        public String getHITSCOUNT() {
            return HITSCOUNT;
        }

        public void setHITSCOUNT(String HITSCOUNT) {
            this.HITSCOUNT = HITSCOUNT;
        }

        public String getCRDEPT() {
            return CRDEPT;
        }

        public void setCRDEPT(String CRDEPT) {
            this.CRDEPT = CRDEPT;
        }

        public String getCRUSERDEPT() {
            return CRUSERDEPT;
        }

        public void setCRUSERDEPT(String CRUSERDEPT) {
            this.CRUSERDEPT = CRUSERDEPT;
        }

        public String getDOCSHARERELID() {
            return DOCSHARERELID;
        }

        public void setDOCSHARERELID(String DOCSHARERELID) {
            this.DOCSHARERELID = DOCSHARERELID;
        }

        public METALOGOURLBean getMETALOGOURL() {
            return METALOGOURL;
        }

        public void setMETALOGOURL(METALOGOURLBean METALOGOURL) {
            this.METALOGOURL = METALOGOURL;
        }

        public List<?> getAPPFILES() {
            return APPFILES;
        }

        public void setAPPFILES(List<?> APPFILES) {
            this.APPFILES = APPFILES;
        }

        /**
         * Two path fields whose setters store what ImgPathUitl.changeImgPath returns, so a getter
         * gives back the exact string passed to its setter only when that call returned it
         * unchanged.
         */
        public static class METALOGOURLBean {

            private String PICSLOGO2;
            private String PICSLOGO;

            public String getPICSLOGO2() {
                return PICSLOGO2;
            }

            public void setPICSLOGO2(String PICSLOGO2) {
                // Conversion happens when the value is set, not when it is read, so repeated
                // getter calls return the same stored value and only a new setter call converts
                // again; a null argument is handled however changeImgPath handles it.
                this.PICSLOGO2 = ImgPathUitl.changeImgPath(PICSLOGO2);
            }

            public String getPICSLOGO() {
                return PICSLOGO;
            }

            public void setPICSLOGO(String PICSLOGO) {
                // Same conversion as PICSLOGO2, whereas DATABean.PICSLOGO, a separate field with
                // the same name one level up, gets none.
                this.PICSLOGO = ImgPathUitl.changeImgPath(PICSLOGO);
            }
        }
    }
}
