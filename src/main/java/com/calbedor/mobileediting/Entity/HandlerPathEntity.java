/*
 * Holds a GROUPPATH string and an ID string from JSON and passes them between Android components
 * as a Parcelable. writeToParcel and CREATOR must handle the two strings in the same order.
 */
package com.calbedor.mobileediting.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 稿件详情下，经办人实体类
 */
public class HandlerPathEntity implements Parcelable {

    private String mGroupPath = null;
    private String mId = null;

    public HandlerPathEntity() {
    }

    public String getGroupPath() {
        return mGroupPath;
    }

    @JSONField(name = "GROUPPATH")
    public void setGroupPath(String groupPath) {
        mGroupPath = groupPath;
    }

    public String getId() {
        return mId;
    }

    @JSONField(name = "ID")
    public void setId(String id) {
        mId = id;
    }

    public static final Creator<HandlerPathEntity> CREATOR = new Creator<HandlerPathEntity>() {
        @Override
        public HandlerPathEntity createFromParcel(Parcel in) {
            // Reads group path first and id second, matching writeToParcel; swapping the order on
            // one side only would silently swap the two values, since both are strings.
            HandlerPathEntity handlerPathEntity = new HandlerPathEntity();
            handlerPathEntity.setGroupPath(in.readString());
            handlerPathEntity.setId(in.readString());
            return handlerPathEntity;
        }

        @Override
        public HandlerPathEntity[] newArray(int size) {
            return new HandlerPathEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Nothing but strings is written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mGroupPath);
        dest.writeString(mId);
    }
}
