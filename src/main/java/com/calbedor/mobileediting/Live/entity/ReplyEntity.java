package com.calbedor.mobileediting.Live.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Mutable record of one reply: string fields plus a list of MediaEntity. ReplyListAdapter reads
 * the host name, insert time, ISSHOW flag, content and media list to draw a row. It implements
 * Serializable so the adapter can pass the reply as the CURRENT_REPLY_ENTITY extra to the editor.
 * Serializing it also serializes mMediaList, so MediaEntity must itself be Serializable or putting
 * the extra fails at runtime. No serialVersionUID is declared, so adding or removing fields
 * changes the derived one.
 */
public class ReplyEntity implements Serializable {

    private String PICNAME;
    public String getPICNAME() {
        return this.PICNAME;
    }

    public void setPICNAME(String value) {
        this.PICNAME = value;
    }

    private String CRUSER;
    public String getCRUSER() {
        return this.CRUSER;
    }

    public void setCRUSER(String value) {
        this.CRUSER = value;
    }

    private String VIDEOPICURL;
    public String getVIDEOPICURL() {
        return this.VIDEOPICURL;
    }

    public void setVIDEOPICURL(String value) {
        this.VIDEOPICURL = value;
    }

    private String XWCMLIVESHOWREPLYID;
    public String getXWCMLIVESHOWREPLYID() {
        return this.XWCMLIVESHOWREPLYID;
    }

    public void setXWCMLIVESHOWREPLYID(String value) {
        this.XWCMLIVESHOWREPLYID = value;
    }

    private String MUSICURL;
    public String getMUSICURL() {
        return this.MUSICURL;
    }

    public void setMUSICURL(String value) {
        this.MUSICURL = value;
    }

    private String INSERTTIME;
    public String getINSERTTIME() {
        return this.INSERTTIME;
    }

    public void setINSERTTIME(String value) {
        this.INSERTTIME = value;
    }

    private String COMPEREID;
    public String getCOMPEREID() {
        return this.COMPEREID;
    }

    public void setCOMPEREID(String value) {
        this.COMPEREID = value;
    }

    private String CRTIME;
    public String getCRTIME() {
        return this.CRTIME;
    }

    public void setCRTIME(String value) {
        this.CRTIME = value;
    }

    private String PICURL;
    public String getPICURL() {
        return this.PICURL;
    }

    public void setPICURL(String value) {
        this.PICURL = value;
    }

    private String HTMLCONTENT;
    public String getHTMLCONTENT() {
        return this.HTMLCONTENT;
    }

    public void setHTMLCONTENT(String value) {
        this.HTMLCONTENT = value;
    }

    /**
     * Shown as the host name in each reply row.
     */
    private String COMPERENAME;
    public String getCOMPERENAME() {
        return this.COMPERENAME;
    }

    public void setCOMPERENAME(String value) {
        this.COMPERENAME = value;
    }

    private String ZHUTIID;
    public String getZHUTIID() {
        return this.ZHUTIID;
    }

    public void setZHUTIID(String value) {
        this.ZHUTIID = value;
    }

    private String CONTENT;
    public String getCONTENT() {
        return this.CONTENT;
    }

    public void setCONTENT(String value) {
        this.CONTENT = value;
    }

    private String ZHUTINAME;
    public String getZHUTINAME() {
        return this.ZHUTINAME;
    }

    public void setZHUTINAME(String value) {
        this.ZHUTINAME = value;
    }

    /**
     * The adapter treats only "1" as shown: such a reply gets the shown tag and no edit icon. The
     * adapter calls equals on this value, so it must not be null when a row is bound.
     */
    private String ISSHOW;
    public String getISSHOW() {
        return this.ISSHOW;
    }

    public void setISSHOW(String value) {
        this.ISSHOW = value;
    }

    private String MASID;
    public String getMASID() {
        return this.MASID;
    }

    public void setMASID(String value) {
        this.MASID = value;
    }

    /**
     * Starts as an empty ArrayList, so a new entity never returns null here. The adapter casts the
     * result to ArrayList, so a list of another type set through setmMediaList makes row binding
     * throw ClassCastException.
     */
    private List<MediaEntity> mMediaList = new ArrayList<>();
    public List<MediaEntity> getmMediaList() {
        return mMediaList;
    }
    /**
     * Stores the given reference without copying, so later changes to that list show up in this
     * entity.
     */
    public void setmMediaList(List<MediaEntity> mMediaList) {
        this.mMediaList = mMediaList;
    }

    private String VIDEOURL;
    public String getVIDEOURL() {
        return this.VIDEOURL;
    }

    public void setVIDEOURL(String value) {
        this.VIDEOURL = value;
    }
}
