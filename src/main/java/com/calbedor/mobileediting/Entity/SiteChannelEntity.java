/*
 * One node in a site's channel tree: channel name, description, id, owning site id, a has-children
 * flag and child nodes of the same type. Children come from the CHILDREN key, so a nested response
 * parses recursively into a tree, and the whole tree is Serializable because every node is.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class SiteChannelEntity implements Serializable {
    // 频道名称
    private String mChnlName = null;
    // 频道描述
    private String mChnlDesc = null;
    // 频道id
    private String mChnlId = null;
    // 所属站点id
    private String mSiteId = null;
    // 是否有孩子
    private boolean mHasChildren = false;
    // 频道列表
    private List<SiteChannelEntity> mEditionList = null;

    public String getChnlName() {
        return mChnlName;
    }

    @JSONField(name = "CHNLNAME")
    public void setChnlName(String mChnlName) {
        this.mChnlName = mChnlName;
    }

    public String getChnlDesc() {
        return mChnlDesc;
    }

    @JSONField(name = "CHNLDESC")
    public void setChnlDesc(String mChnlDesc) {
        this.mChnlDesc = mChnlDesc;
    }

    public String getChnlId() {
        return mChnlId;
    }

    /**
     * The JSON key is CHANNELID, which is spelled out in full, unlike the CHNLNAME and CHNLDESC
     * keys.
     */
    @JSONField(name = "CHANNELID")
    public void setChnlId(String mChnlId) {
        this.mChnlId = mChnlId;
    }

    public String getSiteId() {
        return mSiteId;
    }

    @JSONField(name = "SITEID")
    public void setSiteId(String mSiteId) {
        this.mSiteId = mSiteId;
    }

    public boolean isHasChildren() {
        return mHasChildren;
    }

    /**
     * This flag is set on its own from HASCHILDREN and is not derived from the child list, which
     * stays null when CHILDREN is absent.
     */
    @JSONField(name = "HASCHILDREN")
    public void setHasChildren(boolean mHasChildren) {
        this.mHasChildren = mHasChildren;
    }

    public List<SiteChannelEntity> getChannelList() {
        return mEditionList;
    }

    /**
     * The CHILDREN array fills this list, whose elements are nodes of this same class, so it can
     * nest to any depth.
     */
    @JSONField(name = "CHILDREN")
    public void setChannelList(List<SiteChannelEntity> mEditionList) {
        this.mEditionList = mEditionList;
    }
}
