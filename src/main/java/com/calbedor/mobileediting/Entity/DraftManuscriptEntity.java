/*
 * Holds one page of draft records as plain bean properties: a PAGERBean with four int counters and
 * a DATA list of DATABean rows, each of which may carry a METALOGOURLBean and a list of
 * APPFILESBean entries. Every property has a get/set pair named after its uppercase field and
 * there are no JSON annotations, so a setter-driven binder fills the tree by matching those
 * property names. The only setters that change their input are the PICSLOGO and PICSLOGO2 setters
 * of the two innermost classes, which pass the value through ImgPathUitl.changeImgPath before
 * storing it.
 */
package com.calbedor.mobileediting.Entity;

import com.calbedor.mobileediting.Util.ImgPathUitl;

import java.util.List;

/**
 * Root of the tree. Both fields start null and stay null until their setters run, so code reading
 * a partly filled instance must check getPAGER and getDATA before use.
 */
public class DraftManuscriptEntity {

    private PAGERBean PAGER;
    /**
     * Kept as the very list handed to setDATA, with no copy, so later changes to that list show
     * through getDATA and the reverse.
     */
    private List<DATABean> DATA;

    public PAGERBean getPAGER() {
        return PAGER;
    }

    /**
     * Replaces the whole pager object; the counters are not merged with any earlier value.
     */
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
     * Static nested, so it can be created without an enclosing DraftManuscriptEntity, which a
     * binder needs when it builds the PAGER value on its own.
     */
    public static class PAGERBean {

        /**
         * The four counters are primitive ints, so a counter that is never set reads back as 0,
         * not null; a caller cannot tell a missing counter from a real zero.
         */
        private int CURRPAGE;
        private int PAGESIZE;
        private int PAGECOUNT;
        private int ITEMCOUNT;

        public int getCURRPAGE() {
            return CURRPAGE;
        }

        /**
         * No range check is made here, so a zero or negative value is stored as given and any
         * paging arithmetic built on it must guard against that.
         */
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
     * One element of DATA. Every scalar field is a String, including the ones whose names end in
     * COUNT or TIME, so any numeric or date use needs parsing by the caller, and each must allow
     * for null when its setter was never called.
     */
    public static class DATABean {

        private String STATUSNAME;
        private String CRTIME;
        private String OPERTIME;
        private String CHNLDOCID;
        private String TRUENAME;
        private String ORIGINAL;
        private String DOCTYPE_DB;
        private String FGDERROR;
        private String CRDEPT;
        private String ATTACHPIC;
        private String FLOWVERSIONTIME;
        private String METADATAID_EN;
        private String CHNLDOCID_EN;
        private String VIDEOLOGO;
        private String CRUSERDEPT;
        private String STATUS;
        /**
         * Held as text rather than int, so summing or comparing these counts means parsing them
         * first; a non-numeric or null value will fail that parse.
         */
        private String DOCWORDSCOUNT;
        private String HITSCOUNT;
        private String PICSLOGO;
        private String DOCTYPE;
        private String ISFZG;
        private String DOCTYPEID;
        private String AUDIOVIDEO;
        private String RECID;
        private String HAVAAPPFILES;
        private String WEBSTATUSNAME;
        private String DOCSTATUSNAME;
        private String METADATAID;
        private String ATTACHVIDEO;
        /**
         * The only single nested object of a row; its setters rewrite image paths, unlike the
         * row's own PICSLOGO field.
         */
        private METALOGOURLBean METALOGOURL;
        private String ATTACHAUDIO;
        private String ISCOMMENTED;
        private String TITLE;
        private String CRUSER;
        private String AUDIOLOGO;
        /**
         * Stored by reference and null until set; an empty list and an absent one are different
         * states here.
         */
        private List<APPFILESBean> APPFILES;
        private String SRCMETADATAID;

        public String getSTATUSNAME() {
            return STATUSNAME;
        }

        public void setSTATUSNAME(String STATUSNAME) {
            this.STATUSNAME = STATUSNAME;
        }

        public String getCRTIME() {
            return CRTIME;
        }

        public void setCRTIME(String CRTIME) {
            this.CRTIME = CRTIME;
        }

        public String getOPERTIME() {
            return OPERTIME;
        }

        public void setOPERTIME(String OPERTIME) {
            this.OPERTIME = OPERTIME;
        }

        public String getCHNLDOCID() {
            return CHNLDOCID;
        }

        public void setCHNLDOCID(String CHNLDOCID) {
            this.CHNLDOCID = CHNLDOCID;
        }

        public String getTRUENAME() {
            return TRUENAME;
        }

        public void setTRUENAME(String TRUENAME) {
            this.TRUENAME = TRUENAME;
        }

        public String getORIGINAL() {
            return ORIGINAL;
        }

        public void setORIGINAL(String ORIGINAL) {
            this.ORIGINAL = ORIGINAL;
        }

        public String getDOCTYPE_DB() {
            return DOCTYPE_DB;
        }

        public void setDOCTYPE_DB(String DOCTYPE_DB) {
            this.DOCTYPE_DB = DOCTYPE_DB;
        }

        public String getFGDERROR() {
            return FGDERROR;
        }

        public void setFGDERROR(String FGDERROR) {
            this.FGDERROR = FGDERROR;
        }

        public String getCRDEPT() {
            return CRDEPT;
        }

        public void setCRDEPT(String CRDEPT) {
            this.CRDEPT = CRDEPT;
        }

        public String getATTACHPIC() {
            return ATTACHPIC;
        }

        public void setATTACHPIC(String ATTACHPIC) {
            this.ATTACHPIC = ATTACHPIC;
        }

        public String getFLOWVERSIONTIME() {
            return FLOWVERSIONTIME;
        }

        public void setFLOWVERSIONTIME(String FLOWVERSIONTIME) {
            this.FLOWVERSIONTIME = FLOWVERSIONTIME;
        }

        public String getMETADATAID_EN() {
            return METADATAID_EN;
        }

        public void setMETADATAID_EN(String METADATAID_EN) {
            this.METADATAID_EN = METADATAID_EN;
        }

        public String getCHNLDOCID_EN() {
            return CHNLDOCID_EN;
        }

        public void setCHNLDOCID_EN(String CHNLDOCID_EN) {
            this.CHNLDOCID_EN = CHNLDOCID_EN;
        }

        public String getVIDEOLOGO() {
            return VIDEOLOGO;
        }

        public void setVIDEOLOGO(String VIDEOLOGO) {
            this.VIDEOLOGO = VIDEOLOGO;
        }

        public String getCRUSERDEPT() {
            return CRUSERDEPT;
        }

        public void setCRUSERDEPT(String CRUSERDEPT) {
            this.CRUSERDEPT = CRUSERDEPT;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getDOCWORDSCOUNT() {
            return DOCWORDSCOUNT;
        }

        public void setDOCWORDSCOUNT(String DOCWORDSCOUNT) {
            this.DOCWORDSCOUNT = DOCWORDSCOUNT;
        }

        public String getHITSCOUNT() {
            return HITSCOUNT;
        }

        public void setHITSCOUNT(String HITSCOUNT) {
            this.HITSCOUNT = HITSCOUNT;
        }

        public String getPICSLOGO() {
            return PICSLOGO;
        }

        /**
         * Stored exactly as given: unlike the PICSLOGO fields of METALOGOURLBean and APPFILESBean,
         * this setter does not pass through ImgPathUitl, so the same-named values from different
         * levels may differ in form.
         */
        public void setPICSLOGO(String PICSLOGO) {
            this.PICSLOGO = PICSLOGO;
        }

        public String getDOCTYPE() {
            return DOCTYPE;
        }

        public void setDOCTYPE(String DOCTYPE) {
            this.DOCTYPE = DOCTYPE;
        }

        public String getISFZG() {
            return ISFZG;
        }

        public void setISFZG(String ISFZG) {
            this.ISFZG = ISFZG;
        }

        public String getDOCTYPEID() {
            return DOCTYPEID;
        }

        public void setDOCTYPEID(String DOCTYPEID) {
            this.DOCTYPEID = DOCTYPEID;
        }

        public String getAUDIOVIDEO() {
            return AUDIOVIDEO;
        }

        public void setAUDIOVIDEO(String AUDIOVIDEO) {
            this.AUDIOVIDEO = AUDIOVIDEO;
        }

        public String getRECID() {
            return RECID;
        }

        public void setRECID(String RECID) {
            this.RECID = RECID;
        }

        public String getHAVAAPPFILES() {
            return HAVAAPPFILES;
        }

        /**
         * Set on its own; nothing in this class keeps this String in step with whether APPFILES is
         * null, empty or filled.
         */
        public void setHAVAAPPFILES(String HAVAAPPFILES) {
            this.HAVAAPPFILES = HAVAAPPFILES;
        }

        public String getSRCMETADATAID() {
            return SRCMETADATAID;
        }

        public void setSRCMETADATAID(String SRCMETADATAID) {
            this.SRCMETADATAID = SRCMETADATAID;
        }

        public String getWEBSTATUSNAME() {
            return WEBSTATUSNAME;
        }

        public void setWEBSTATUSNAME(String WEBSTATUSNAME) {
            this.WEBSTATUSNAME = WEBSTATUSNAME;
        }

        public String getDOCSTATUSNAME() {
            return DOCSTATUSNAME;
        }

        public void setDOCSTATUSNAME(String DOCSTATUSNAME) {
            this.DOCSTATUSNAME = DOCSTATUSNAME;
        }

        public String getMETADATAID() {
            return METADATAID;
        }

        public void setMETADATAID(String METADATAID) {
            this.METADATAID = METADATAID;
        }

        public String getATTACHVIDEO() {
            return ATTACHVIDEO;
        }

        public void setATTACHVIDEO(String ATTACHVIDEO) {
            this.ATTACHVIDEO = ATTACHVIDEO;
        }

        public METALOGOURLBean getMETALOGOURL() {
            return METALOGOURL;
        }

        /**
         * Replaces the nested object as a whole; the path conversion has already happened inside
         * that object's own setters.
         */
        public void setMETALOGOURL(METALOGOURLBean METALOGOURL) {
            this.METALOGOURL = METALOGOURL;
        }

        public String getATTACHAUDIO() {
            return ATTACHAUDIO;
        }

        public void setATTACHAUDIO(String ATTACHAUDIO) {
            this.ATTACHAUDIO = ATTACHAUDIO;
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

        public String getCRUSER() {
            return CRUSER;
        }

        public void setCRUSER(String CRUSER) {
            this.CRUSER = CRUSER;
        }

        public String getAUDIOLOGO() {
            return AUDIOLOGO;
        }

        public void setAUDIOLOGO(String AUDIOLOGO) {
            this.AUDIOLOGO = AUDIOLOGO;
        }

        public List<APPFILESBean> getAPPFILES() {
            return APPFILES;
        }

        /**
         * Same reference rule as setDATA: the list is kept as given and not copied.
         */
        public void setAPPFILES(List<APPFILESBean> APPFILES) {
            this.APPFILES = APPFILES;
        }

        /**
         * Two image path values. Both setters convert before storing, so the getters return
         * converted paths and a value read back is not the value that was written.
         */
        public static class METALOGOURLBean {

            private String PICSLOGO;
            private String PICSLOGO2;

            public String getPICSLOGO() {
                return PICSLOGO;
            }

            public void setPICSLOGO(String PICSLOGO) {
                // Conversion runs on every set, so copying a bean by calling getPICSLOGO and then
                // setPICSLOGO runs an already converted path through ImgPathUitl.changeImgPath a
                // second time.
                this.PICSLOGO = ImgPathUitl.changeImgPath(PICSLOGO);
            }

            public String getPICSLOGO2() {
                return PICSLOGO2;
            }

            public void setPICSLOGO2(String PICSLOGO2) {
                this.PICSLOGO2 = ImgPathUitl.changeImgPath(PICSLOGO2);
            }
        }

        /**
         * One entry of a row's APPFILES list. PICSLOGO and PICSLOGO2 follow the same
         * convert-on-set rule as METALOGOURLBean, while FILEEXT, ISIMG and FILENAME are stored
         * unchanged.
         */
        public static class APPFILESBean {

            private String FILEEXT;
            private String ISIMG;
            private String FILENAME;
            private String PICSLOGO;
            private String PICSLOGO2;

            public String getPICSLOGO() {
                return PICSLOGO;
            }

            public void setPICSLOGO(String PICSLOGO) {
                // The same conversion as in METALOGOURLBean, so both classes give converted paths
                // from their getters and share the double-conversion rule on copy.
                this.PICSLOGO = ImgPathUitl.changeImgPath(PICSLOGO);
            }

            public String getPICSLOGO2() {
                return PICSLOGO2;
            }

            public void setPICSLOGO2(String PICSLOGO2) {
                this.PICSLOGO2 = ImgPathUitl.changeImgPath(PICSLOGO2);
            }


            public String getFILEEXT() {
                return FILEEXT;
            }

            public void setFILEEXT(String FILEEXT) {
                this.FILEEXT = FILEEXT;
            }

            public String getISIMG() {
                return ISIMG;
            }

            /**
             * A String rather than a boolean, so callers compare its text instead of testing it
             * directly, and null is possible when unset.
             */
            public void setISIMG(String ISIMG) {
                this.ISIMG = ISIMG;
            }

            public String getFILENAME() {
                return FILENAME;
            }

            public void setFILENAME(String FILENAME) {
                this.FILENAME = FILENAME;
            }
        }
    }
}
