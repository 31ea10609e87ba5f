/*
 * Holds one site record read from JSON keys such as SITENAME, SITEID and CHILDREN, with its nested
 * channel entries kept as a list of SiteChannelEntity. Most key names sit on the setters, so they
 * decide which keys fill each field, while isZhaoPai derives a boolean from the stored flag.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 站点实体类
 */
public class SiteEntity implements Serializable{

    /**
     * A field keeps its initial value when its key is absent: null for the strings and the list, 0
     * for media type and doc count, and -1 for the flag and the site type.
     */
    private String mSiteName = null;
    private String mSiteDesc = null;
    private String mSiteId = null;
    private int mMediaType = 0;
    private int mIsZhaoPai = -1;
    private int mSiteType = -1;
    private int mDocCount = 0;
    private List<SiteChannelEntity> mPagerList = null;


    /**
     * A site type left at its default -1 matches none of these three constants.
     */
    public static final int SITE_TYPE_APP = 1;     //站点类型 应用
    public static final int SITE_TYPE_WEBSITE = 2; //站点类型 站点
    public static final int SITE_TYPE_PAPER = 3;   //站点类型 报纸

    public String getSiteName() {
        return mSiteName;
    }

    @JSONField(name = "SITENAME")
    public void setSiteName(String siteName) {
        mSiteName = siteName;
    }

    public String getSiteId() {
        return mSiteId;
    }

    /**
     * The only key declared on a getter rather than a setter, so it names the property when
     * fastjson writes the object out.
     */
    @JSONField(name = "SITEDESC")
    public String getSiteDesc() {
        return mSiteDesc;
    }

    public void setSiteDesc(String siteDesc) {
        mSiteDesc = siteDesc;
    }

    @JSONField(name = "SITEID")
    public void setSiteId(String siteId) {
        mSiteId = siteId;
    }

    public int getMediaType() {
        return mMediaType;
    }

    @JSONField(name = "MEDIATYPE")
    public void setMediaType(int mediaType) {
        mMediaType = mediaType;
    }

    public int getIsZhaoPai() {
        return mIsZhaoPai;
    }

    @JSONField(name = "ISZHAOPAI")
    public void setIsZhaoPai(int isZhaoPai) {
        mIsZhaoPai = isZhaoPai;
    }

    /**
     * True only for a stored value of exactly 1; the default -1, 0 and any other number all give
     * false.
     */
    public boolean isZhaoPai() {
        return mIsZhaoPai == 1;
    }

    public List<SiteChannelEntity> getPagerList() {
        return mPagerList;
    }

    /**
     * Stores the given list reference; without CHILDREN this stays null, so callers must check
     * before iterating.
     */
    @JSONField(name = "CHILDREN")
    public void setPagerList(List<SiteChannelEntity> pagerList) {
        mPagerList = pagerList;
    }

    public int getSiteType() {
        return mSiteType;
    }

    @JSONField(name = "SITETYPE")
    public void setSiteType(int siteType) {
        mSiteType = siteType;
    }

    /**
     * 获取对应的文档数量
     */
    public int getDocCount() {
        return mDocCount;
    }

    @JSONField(name = "DOCCOUNT")
    public void setDocCount(int docCount) {
        mDocCount = docCount;
    }
}
