/*
 * Holds the detail record of one document together with its video, audio-video and attachment
 * data, as a plain bean whose properties keep the upper-case key names as they stand. Every scalar
 * value is a String, including counts, times and durations, so callers must parse numbers
 * themselves. Nested static classes model the list entries and the nested objects. Each setter
 * stores the given reference and each getter returns it, with no checks, defaults or links between
 * fields.
 */
package com.calbedor.mobileediting.Entity;

import java.util.List;

/**
 * Unlike SiteEntity, it carries no JSON annotations and does not implement Serializable, so the
 * property names alone carry the key spelling.
 */
public class VideoDetailResult {

    /**
     * Every field starts as null and nothing here fills a default, so an absent key reaches the
     * caller as null.
     */
    private String CRTIME;
    private String CHANNELID;
    private String TRUENAME;
    private String ORIGINAL;
    private String MLFROOTID;
    private String DOCTYPE_DB;
    private String FGDERROR;
    private String CRDEPT;
    private String FLOWVERSIONTIME;
    private String ATTACHPIC;
    private String METADATAID_EN;
    private String VIDEOLOGO;
    private String CRUSERDEPT;
    /**
     * HTMLCONTENT and CONTENT are set independently; nothing here derives one from the other or
     * keeps them in step.
     */
    private String HTMLCONTENT;
    /**
     * Counts such as DOCWORDSCOUNT and HITSCOUNT are text, so parsing them must handle null and
     * non-numeric values.
     */
    private String DOCWORDSCOUNT;
    private String HITSCOUNT;
    private String PICSLOGO;
    private String CONTENT;
    private String DOCTYPE;
    private String ISFZG;
    private String DOCTYPEID;
    private String AUDIOVIDEO;
    /**
     * Kept spelled as it stands; this flag is stored apart from the APPFILES list, and nothing
     * checks that the two agree.
     */
    private String HAVAAPPFILES;
    private String SRCMETADATAID;
    private String SITEID;
    private String CHNLDESC;
    /**
     * METADATAID, METADATAID_EN and SRCMETADATAID are three independent strings.
     */
    private String METADATAID;
    private String ATTACHVIDEO;
    private String CHNLNAME;
    /**
     * The only nested object at the top level that is not a list; its class declares no
     * properties.
     */
    private METALOGOURLBean METALOGOURL;
    private String ATTACHAUDIO;
    private String ISCOMMENTED;
    private String CRUSER;
    private String TITLE;
    private String AUDIOLOGO;
    /**
     * The three lists stay null until they are set, so callers must null-check them before
     * iterating.
     */
    private List<VIDEOBean> VIDEO;
    private List<AUDIOVIDEOURLBean> AUDIOVIDEOURL;
    private List<APPFILESBean> APPFILES;

    /**
     * Under the JavaBeans naming rule, a name after get whose first two letters are capitals keeps
     * its case, so getCRTIME yields the property CRTIME, matching the field.
     */
    public String getCRTIME() {
        return CRTIME;
    }

    public void setCRTIME(String CRTIME) {
        this.CRTIME = CRTIME;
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

    public String getMLFROOTID() {
        return MLFROOTID;
    }

    public void setMLFROOTID(String MLFROOTID) {
        this.MLFROOTID = MLFROOTID;
    }

    /**
     * The same rule gives DOCTYPE_DB with its underscore, a property distinct from DOCTYPE.
     */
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

    public String getFLOWVERSIONTIME() {
        return FLOWVERSIONTIME;
    }

    public void setFLOWVERSIONTIME(String FLOWVERSIONTIME) {
        this.FLOWVERSIONTIME = FLOWVERSIONTIME;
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

    public String getHTMLCONTENT() {
        return HTMLCONTENT;
    }

    public void setHTMLCONTENT(String HTMLCONTENT) {
        this.HTMLCONTENT = HTMLCONTENT;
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

    public void setPICSLOGO(String PICSLOGO) {
        this.PICSLOGO = PICSLOGO;
    }

    public String getCONTENT() {
        return CONTENT;
    }

    public void setCONTENT(String CONTENT) {
        this.CONTENT = CONTENT;
    }

    public String getDOCTYPE() {
        return DOCTYPE;
    }

    public void setDOCTYPE(String DOCTYPE) {
        this.DOCTYPE = DOCTYPE;
    }

    /**
     * ISFZG is a text flag and no boolean is derived from it here, so callers compare the string
     * themselves.
     */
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

    /**
     * AUDIOVIDEO is a single string stored apart from the AUDIOVIDEOURL list; setting one never
     * changes the other.
     */
    public String getAUDIOVIDEO() {
        return AUDIOVIDEO;
    }

    public void setAUDIOVIDEO(String AUDIOVIDEO) {
        this.AUDIOVIDEO = AUDIOVIDEO;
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

    public String getSITEID() {
        return SITEID;
    }

    public void setSITEID(String SITEID) {
        this.SITEID = SITEID;
    }

    public String getCHNLDESC() {
        return CHNLDESC;
    }

    public void setCHNLDESC(String CHNLDESC) {
        this.CHNLDESC = CHNLDESC;
    }

    public String getMETADATAID() {
        return METADATAID;
    }

    public void setMETADATAID(String METADATAID) {
        this.METADATAID = METADATAID;
    }

    /**
     * ATTACHVIDEO and ATTACHAUDIO are plain strings kept apart from the VIDEO and AUDIOVIDEOURL
     * lists.
     */
    public String getATTACHVIDEO() {
        return ATTACHVIDEO;
    }

    public void setATTACHVIDEO(String ATTACHVIDEO) {
        this.ATTACHVIDEO = ATTACHVIDEO;
    }

    public String getCHNLNAME() {
        return CHNLNAME;
    }

    public void setCHNLNAME(String CHNLNAME) {
        this.CHNLNAME = CHNLNAME;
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

    public String getCRUSER() {
        return CRUSER;
    }

    public void setCRUSER(String CRUSER) {
        this.CRUSER = CRUSER;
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

    public List<VIDEOBean> getVIDEO() {
        return VIDEO;
    }

    /**
     * Stores the caller's own list, not a copy, so later edits to that list show through getVIDEO;
     * the other two list setters behave the same way.
     */
    public void setVIDEO(List<VIDEOBean> VIDEO) {
        this.VIDEO = VIDEO;
    }

    public List<AUDIOVIDEOURLBean> getAUDIOVIDEOURL() {
        return AUDIOVIDEOURL;
    }

    public void setAUDIOVIDEOURL(List<AUDIOVIDEOURLBean> AUDIOVIDEOURL) {
        this.AUDIOVIDEOURL = AUDIOVIDEOURL;
    }

    public List<APPFILESBean> getAPPFILES() {
        return APPFILES;
    }

    public void setAPPFILES(List<APPFILESBean> APPFILES) {
        this.APPFILES = APPFILES;
    }

    /**
     * Declares no properties, so an instance carries no data of its own.
     */
    public static class METALOGOURLBean {
    }

    /**
     * One video entry; its web, Android and iOS play URLs are independent strings, and any of them
     * may be null.
     */
    public static class VIDEOBean {

        private String PICRS;
        /**
         * DURATION and PLAYCOUNT are text like the top-level counts, and this class fixes neither
         * their unit nor their format.
         */
        private String DURATION;
        private String PLAYCOUNT;
        private String THUMBPICURL;
        private String WEBPLAYURL;
        private String ANDROIDAPPPLAYURL;
        private String DURL;
        private String MASID;
        /**
         * MEDIATYPE is a String here, while SiteEntity holds its media type as an int, so
         * comparing the two needs a parse.
         */
        private String MEDIATYPE;
        private String PIC;
        private String IOSAPPPLAYURL;
        private String PICS;

        /**
         * PICRS, PIC, PICS and THUMBPICURL are separate picture strings; nothing here links or
         * fills one from another.
         */
        public String getPICRS() {
            return PICRS;
        }

        public void setPICRS(String PICRS) {
            this.PICRS = PICRS;
        }

        public String getDURATION() {
            return DURATION;
        }

        public void setDURATION(String DURATION) {
            this.DURATION = DURATION;
        }

        public String getPLAYCOUNT() {
            return PLAYCOUNT;
        }

        public void setPLAYCOUNT(String PLAYCOUNT) {
            this.PLAYCOUNT = PLAYCOUNT;
        }

        public String getTHUMBPICURL() {
            return THUMBPICURL;
        }

        public void setTHUMBPICURL(String THUMBPICURL) {
            this.THUMBPICURL = THUMBPICURL;
        }

        public String getWEBPLAYURL() {
            return WEBPLAYURL;
        }

        public void setWEBPLAYURL(String WEBPLAYURL) {
            this.WEBPLAYURL = WEBPLAYURL;
        }

        public String getANDROIDAPPPLAYURL() {
            return ANDROIDAPPPLAYURL;
        }

        public void setANDROIDAPPPLAYURL(String ANDROIDAPPPLAYURL) {
            this.ANDROIDAPPPLAYURL = ANDROIDAPPPLAYURL;
        }

        public String getDURL() {
            return DURL;
        }

        public void setDURL(String DURL) {
            this.DURL = DURL;
        }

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

        public String getPIC() {
            return PIC;
        }

        public void setPIC(String PIC) {
            this.PIC = PIC;
        }

        public String getIOSAPPPLAYURL() {
            return IOSAPPPLAYURL;
        }

        public void setIOSAPPPLAYURL(String IOSAPPPLAYURL) {
            this.IOSAPPPLAYURL = IOSAPPPLAYURL;
        }

        public String getPICS() {
            return PICS;
        }

        public void setPICS(String PICS) {
            this.PICS = PICS;
        }
    }

    /**
     * Unlike the other beans, this one uses the lower-case names name, src and raw, which the
     * JavaBeans rule keeps lower-case, so getName gives the property name.
     */
    public static class AUDIOVIDEOURLBean {

        private String name;
        private String src;
        private RawBean raw;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * src is stored exactly as given, with no URL check or trimming.
         */
        public String getSrc() {
            return src;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public RawBean getRaw() {
            return raw;
        }

        public void setRaw(RawBean raw) {
            this.raw = raw;
        }

        /**
         * Nested one level further, with type as its only value.
         */
        public static class RawBean {

            private String type;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }

    /**
     * One attachment entry; its PICSLOGO is separate from the top-level PICSLOGO field.
     */
    public static class APPFILESBean {

        private String PICSLOGO;
        private String PICSLOGO2;
        private String FILEEXT;
        /**
         * ISIMG is a text flag left for callers to interpret, and FILEEXT is stored as given, with
         * no change to its case or leading dot.
         */
        private String ISIMG;
        private String FILENAME;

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

        public String getFILEEXT() {
            return FILEEXT;
        }

        public void setFILEEXT(String FILEEXT) {
            this.FILEEXT = FILEEXT;
        }

        public String getISIMG() {
            return ISIMG;
        }

        public void setISIMG(String ISIMG) {
            this.ISIMG = ISIMG;
        }

        public String getFILENAME() {
            return FILENAME;
        }

        /**
         * Like every setter here, it stores the value without trimming or validation.
         */
        public void setFILENAME(String FILENAME) {
            this.FILENAME = FILENAME;
        }
    }
}
