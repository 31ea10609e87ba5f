/*
 * Carries one upload result as Strings: id, duration, token, name and original name. fastjson
 * builds it through the annotated constructor, and the getters and setters read or replace each
 * value afterwards.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class MasUploadEntity {
    private String mId;
    /**
     * Kept as text here, while MasDetailEntity stores duration as an int, so this value must be
     * parsed before it can be used as a number.
     */
    private String mduration;
    private String mToken;
    private String mName;
    private String mOriginName;

    /**
     * Each parameter is bound from the JSON key named in its annotation; a key missing from the
     * input leaves that argument, and so the field, null.
     */
    @JSONCreator
    public MasUploadEntity(@JSONField(name = "id")String id, @JSONField(name = "duration")String duration,
                           @JSONField(name = "token")String token, @JSONField(name = "name")String name,
                           @JSONField(name = "originName")String originName) {
        mId=id;
        mduration=duration;
        mToken=token;
        mName=name;
        mOriginName=originName;
    }


    public String getmId() {
        return mId;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getMduration() {
        return mduration;
    }

    public void setMduration(String duration) {
        this.mduration = duration;
    }

    public String getmToken() {
        return mToken;
    }

    public void setmToken(String mToken) {
        this.mToken = mToken;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmOriginName() {
        return mOriginName;
    }

    public void setmOriginName(String mOriginName) {
        this.mOriginName = mOriginName;
    }

    @Override
    public String toString() {
        return "MasUploadEntity{" +
                "mId='" + mId + '\'' +
                ", mduration='" + mduration + '\'' +
                ", mToken='" + mToken + '\'' +
                ", mName='" + mName + '\'' +
                ", mOriginName='" + mOriginName + '\'' +
                '}';
    }
}
