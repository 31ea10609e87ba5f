/*
 * Holds a group's int id, name and path, filled from GROUPID, GROUPNAME and GROUPPATH, and passes
 * between Android components as a Parcelable. writeToParcel writes id, name and path in that
 * order, and CREATOR reads them back through the setters in the same order, so any added field
 * must sit at the same position in both.
 */
package com.calbedor.mobileediting.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 栏目实体类
 * 此类只包含栏目的ID，name，以及path字段，如需要获取更多字段数据请使用{@link DraftGroupEntity}
 */
public class GroupEntity implements Parcelable {

    //请保持默认的空值
    private int mId = 0;
    private String mName = null;
    private String mPath = null;

    public GroupEntity() {
    }

    public int getId() {
        return mId;
    }

    @JSONField(name = "GROUPID")
    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    @JSONField(name = "GROUPNAME")
    public void setName(String name) {
        mName = name;
    }

    public String getPath() {
        return mPath;
    }

    @JSONField(name = "GROUPPATH")
    public void setPath(String path) {
        mPath = path;
    }

    public static final Creator<GroupEntity> CREATOR = new Creator<GroupEntity>() {
        @Override
        public GroupEntity createFromParcel(Parcel in) {
            // Builds through the no-arg constructor and the setters, reading one int and then two
            // strings to match writeToParcel; a mismatch in order or type corrupts every later
            // field.
            GroupEntity groupEntity = new GroupEntity();
            groupEntity.setId(in.readInt());
            groupEntity.setName(in.readString());
            groupEntity.setPath(in.readString());
            return groupEntity;
        }

        @Override
        public GroupEntity[] newArray(int size) {
            // Returns an array of nulls of the requested size, as Parcelable array reading needs.
            return new GroupEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mId);
        parcel.writeString(mName);
        parcel.writeString(mPath);
    }
}
