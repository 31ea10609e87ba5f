/*
 * Serializable category row that fastjson fills through the @JSONField names on its setters. These
 * names map the upper-case server keys onto the m-prefixed fields. The special flag is kept as
 * text, so a check for a special category must compare against the string "1".
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 共享分类（queryMetaCategorysOfIwo）：METACATEGORYID, CATEGORYNAME, ISSPECIAL（"1" 为特殊分类）。
 */
public class MetaCategoryEntity implements Serializable {

    /**
     * All three start null and stay null when the response lacks the matching key.
     */
    private String mMetacategoryId = null;
    private String mCategoryName = null;
    private String mIsspecial = null;

    public String getmMetacategoryId() {
        return mMetacategoryId;
    }

    @JSONField(name = "METACATEGORYID")
    public void setmMetacategoryId(String mMetacategoryId) {
        this.mMetacategoryId = mMetacategoryId;
    }

    public String getmCategoryName() {
        return mCategoryName;
    }

    @JSONField(name = "CATEGORYNAME")
    public void setmCategoryName(String mCategoryName) {
        this.mCategoryName = mCategoryName;
    }

    public String getmIsspecial() {
        return mIsspecial;
    }

    @JSONField(name = "ISSPECIAL")
    public void setmIsspecial(String mIsspecial) {
        this.mIsspecial = mIsspecial;
    }
}
