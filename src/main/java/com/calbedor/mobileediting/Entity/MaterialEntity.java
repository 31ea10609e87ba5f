/*
 * Represents one material item parsed from JSON. The annotated setters bind its upper-case keys,
 * such as MATERIALID, MATERIALTYPE and CRTIME, while the getters use plain names. The type is an
 * int meant to be compared against the four TYPE_ constants.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

public class MaterialEntity {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_PICTURE = 2;
    public static final int TYPE_VOICE = 3;
    public static final int TYPE_VIDEO = 4;

    private String mContent = null;
    private String mAppendixId = null;
    private String mDescription = null;
    private String mId = null;
    /**
     * Starts at 0, which matches none of TYPE_TEXT to TYPE_VIDEO (1 to 4), so a record without
     * MATERIALTYPE falls outside every known type.
     */
    private int mType = 0;
    private Date mCTime = null;

    public String getContent() {
        return mContent;
    }

    @JSONField(name = "MATERIALAPPFILE")
    public void setContent(String content) {
        this.mContent = content;
    }

    public String getAppendixId() {
        return mAppendixId;
    }

    @JSONField(name = "MATERIALAPPENDIXID")
    public void setAppendixId(String appendixId) {
        this.mAppendixId = appendixId;
    }

    public String getDescription() {
        return mDescription;
    }

    @JSONField(name = "MATERIALDESC")
    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getId() {
        return mId;
    }
    @JSONField(name = "MATERIALID")
    public void setId(String id) {
        this.mId = id;
    }

    public int getType() {
        return mType;
    }

    @JSONField(name = "MATERIALTYPE")
    public void setType(int type) {
        this.mType = type;
    }

    public Date getCTime() {
        return mCTime;
    }

    /**
     * CRTIME text in the yyyy-MM-dd HH:mm:ss layout, with HH as a 24-hour clock, is turned into a
     * Date here.
     */
    @JSONField(name = "CRTIME", format="yyyy-MM-dd HH:mm:ss")
    public void setCTime(Date CTime) {
        this.mCTime = CTime;
    }
}
