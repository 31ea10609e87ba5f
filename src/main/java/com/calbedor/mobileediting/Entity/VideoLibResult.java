/*
 * Holds one page of a video-library listing: a PAGERBean with paging counters and a list of
 * DATABean items, each describing one video with its ids, play addresses, thumbnails, author and
 * counts. Every value lives in a private field reached through a matching getter and setter, apart
 * from two public long fields on DATABean. Nothing is computed or checked here. A partly filled
 * object keeps null for strings and lists and zero for numbers, so callers must test for both
 * before use.
 */
package com.calbedor.mobileediting.Entity;

import java.util.List;

/**
 * 微视库下返回的结构
 */
public class VideoLibResult {

    /**
     * Stays null until setPAGER is called; getPAGER then returns that same PAGERBean instance, so
     * edits made to it show through this object.
     */
    private PAGERBean PAGER;

    /**
     * getDATA hands back this very list rather than a copy, so adding or removing items through
     * the returned reference changes the page held here; it is null until setDATA runs.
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
     * Four int counters for one page, none validated: a CURRPAGE beyond PAGECOUNT or a PAGESIZE of
     * 0 is stored as given, and a counter never set reads 0, which looks the same as a real zero.
     */
    public static class PAGERBean {

        private int CURRPAGE;
        private int PAGESIZE;
        private int PAGECOUNT;
        /**
         * No relation among the counters is enforced; with ITEMCOUNT 45 and PAGESIZE 10, rounding
         * up 45/10 gives 5 pages, yet this class never derives or checks PAGECOUNT from the other
         * two.
         */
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
     * One video item; apart from mDuration and videoProgress every field is a String, including
     * those holding counts, so numeric use needs parsing, and null or non-numeric text must be
     * handled by the caller.
     */
    public static class DATABean {
        /**
         * Public, so it can be written directly as well as through setmDuration; being a primitive
         * it starts at 0, not null, so an unset duration reads as zero length.
         */
        public long mDuration;
        /**
         * Nothing bounds this against mDuration, so a progress of 150 with a duration of 100 is
         * stored as is.
         */
        public long videoProgress;

        public long getVideoProgress() {
            return videoProgress;
        }

        public void setVideoProgress(long videoProgress) {
            this.videoProgress = videoProgress;
        }

        /**
         * The accessor names keep the lowercase m after get and set, so JavaBean introspection
         * reports the property as mDuration rather than duration.
         */
        public long getmDuration() {
            return mDuration;
        }

        public void setmDuration(long mDuration) {
            this.mDuration = mDuration;
        }

        /**
         * MASID, like the other ids on this item, is a String, so comparing two items by id needs
         * equals rather than ==.
         */
        private String MASID;//视频id
        private String ANDROIDAPPPLAYURL;//视频url
        /**
         * Declared with a wildcard element type, so elements come out as Object and must be cast
         * or inspected before use.
         */
        private List<?> APPFILES;
        private String ATTACHVIDEO;
        private String SHARETIME;//分享时间
        private String ORIGINAL;//文章来源
        private String THUMBPICURL;
        private String CHANNELID;
        private String SRCMETADATAID;
        private String REALUSER;
        private String METADATAID;
        private String METADATAID_EN;
        private String MEDIATYPE;
        private String SHAREUSERNAME;
        /**
         * SHAREUSRTRUENAME and TRUENAME are independent fields; setting one never fills the other,
         * so code showing an author has to pick one and fall back when it is null.
         */
        private String SHAREUSRTRUENAME;//作者名字
        private String IOSAPPPLAYURL;
        private String TITLE;//视频名称
        private String TRUENAME;//作者名字


        private String DOCTYPE_DB;
        private String DOCTYPEID;
        private String DOCTYPE;
        /**
         * A nested METALOGOURLBean with its own PICSLOGO, separate from the PICSLOGO String on
         * this item; writing one leaves the other unchanged.
         */
        private METALOGOURLBean METALOGOURL;
        private String PICSLOGO;//作者照片
        private String AUDIOVIDEO;
        private String DOCWORDSCOUNT;
        private String ATTACHPIC;
        private String DOCSHARERELID;
        private String RECID;
        private String VIDEOLOGO;
        private String HAVAAPPFILES;
        private String ATTACHAUDIO;
        private String AUDIOLOGO;
        /**
         * HITSCOUNT and DOCWORDSCOUNT hold numbers as text: parsing "1200" gives 1200, while a
         * null or empty value needs a default first, since Integer.parseInt throws
         * NumberFormatException on both.
         */
        private String HITSCOUNT;//阅读量
        private String ISFZG;
        private String CRDEPT;
        private String CRUSERDEPT;
        private String ISCOMMENTED;
        private String FGDERROR;

        public String getMASID() {
            return MASID;
        }

        public void setMASID(String MASID) {
            this.MASID = MASID;
        }

        public String getMEDIATYPE() {
            return MEDIATYPE;
        }

        public void setMEDIATYPE(String MEDIATYPE) {
            this.MEDIATYPE = MEDIATYPE;
        }

        public String getCHANNELID() {
            return CHANNELID;
        }

        public void setCHANNELID(String CHANNELID) {
            this.CHANNELID = CHANNELID;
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

        public String getCRDEPT() {
            return CRDEPT;
        }

        public void setCRDEPT(String CRDEPT) {
            this.CRDEPT = CRDEPT;
        }

        public String getFGDERROR() {
            return FGDERROR;
        }

        public void setFGDERROR(String FGDERROR) {
            this.FGDERROR = FGDERROR;
        }

        public String getATTACHPIC() {
            return ATTACHPIC;
        }

        public void setATTACHPIC(String ATTACHPIC) {
            this.ATTACHPIC = ATTACHPIC;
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

        public String getCRUSERDEPT() {
            return CRUSERDEPT;
        }

        public void setCRUSERDEPT(String CRUSERDEPT) {
            this.CRUSERDEPT = CRUSERDEPT;
        }

        public String getDOCWORDSCOUNT() {
            return DOCWORDSCOUNT;
        }

        public void setDOCWORDSCOUNT(String DOCWORDSCOUNT) {
            this.DOCWORDSCOUNT = DOCWORDSCOUNT;
        }

        public String getSHARETIME() {
            return SHARETIME;
        }

        public void setSHARETIME(String SHARETIME) {
            this.SHARETIME = SHARETIME;
        }

        public String getHITSCOUNT() {
            return HITSCOUNT;
        }

        public void setHITSCOUNT(String HITSCOUNT) {
            this.HITSCOUNT = HITSCOUNT;
        }

        public String getREALUSER() {
            return REALUSER;
        }

        public void setREALUSER(String REALUSER) {
            this.REALUSER = REALUSER;
        }

        public String getDOCSHARERELID() {
            return DOCSHARERELID;
        }

        public void setDOCSHARERELID(String DOCSHARERELID) {
            this.DOCSHARERELID = DOCSHARERELID;
        }

        public String getPICSLOGO() {
            return PICSLOGO;
        }

        public void setPICSLOGO(String PICSLOGO) {
            this.PICSLOGO = PICSLOGO;
        }

        public String getDOCTYPE() {
            return DOCTYPE;
        }

        public void setDOCTYPE(String DOCTYPE) {
            this.DOCTYPE = DOCTYPE;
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

        public void setHAVAAPPFILES(String HAVAAPPFILES) {
            this.HAVAAPPFILES = HAVAAPPFILES;
        }

        public String getSRCMETADATAID() {
            return SRCMETADATAID;
        }

        public void setSRCMETADATAID(String SRCMETADATAID) {
            this.SRCMETADATAID = SRCMETADATAID;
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

        public String getTHUMBPICURL() {
            return THUMBPICURL;
        }

        public void setTHUMBPICURL(String THUMBPICURL) {
            this.THUMBPICURL = THUMBPICURL;
        }

        public METALOGOURLBean getMETALOGOURL() {
            return METALOGOURL;
        }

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

        public String getAUDIOLOGO() {
            return AUDIOLOGO;
        }

        public void setAUDIOLOGO(String AUDIOLOGO) {
            this.AUDIOLOGO = AUDIOLOGO;
        }

        /**
         * Returns the stored list itself; because of the wildcard element type, nothing but null
         * can be added through this reference.
         */
        public List<?> getAPPFILES() {
            return APPFILES;
        }

        public void setAPPFILES(List<?> APPFILES) {
            this.APPFILES = APPFILES;
        }

        public String getANDROIDAPPPLAYURL() {
            return ANDROIDAPPPLAYURL;
        }

        public void setANDROIDAPPPLAYURL(String ANDROIDAPPPLAYURL) {
            this.ANDROIDAPPPLAYURL = ANDROIDAPPPLAYURL;
        }

        public String getIOSAPPPLAYURL() {
            return IOSAPPPLAYURL;
        }

        public void setIOSAPPPLAYURL(String IOSAPPPLAYURL) {
            this.IOSAPPPLAYURL = IOSAPPPLAYURL;
        }

        /**
         * Two picture strings for an item; both start null and are independent of each other and
         * of the item's own PICSLOGO.
         */
        public static class METALOGOURLBean {

            private String PICSLOGO;
            private String PICSLOGO2;

            public String getPICSLOGO() {
                return PICSLOGO;
            }

            public void setPICSLOGO(String PICSLOGO) {
                this.PICSLOGO = PICSLOGO;
            }

            public String getPICSLOGO2() {
                return PICSLOGO2;
            }

            public void setPICSLOGO2(String PICSLOGO2) {
                this.PICSLOGO2 = PICSLOGO2;
            }
        }
    }
}
