/*
 * Binds one channel record: name, id and description, read from CHNLNAME, CHANNELID and CHNLDESC
 * through the annotated setters and each null until set.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

public class PagerEditionEntity {
private String mChnlName=null;
private String mChnlId=null;
private String mChnlDesc=null;

    public String getChnlName() {
        return mChnlName;
    }

    @JSONField(name = "CHNLNAME")
    public void setChnlName(String chnlName) {
        this.mChnlName = chnlName;
    }

    public String getChnlId() {
        return mChnlId;
    }

    /**
     * The id key is CHANNELID, not CHNL-prefixed like its two siblings, so any renaming of keys
     * must keep this one distinct.
     */
    @JSONField(name = "CHANNELID")
    public void setChnlId(String chnlId) {
        this.mChnlId = chnlId;
    }

    public String getChnlDesc() {
        return mChnlDesc;
    }

    @JSONField(name = "CHNLDESC")
    public void setChnlDesc(String chnlDesc) {
        this.mChnlDesc = chnlDesc;
    }
}
