/*
 * Base notification entity holding the creator, content, title and creation time. fastjson maps
 * these from CRUSER, CONTENT, TITLE and CRTIME, and the object is passed between Android
 * components as a Parcelable. The package-private Parcel constructor reads the fields in the order
 * writeToParcel writes them, and CREATOR delegates to that constructor.
 */
package com.calbedor.mobileediting.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;

/**
 * Function: 通知信息基础实体
 */
public class BaseRemindEntity implements Parcelable {
    private String mCUser = null; // 创建用户
    private String mContent = null; // 内容
    private String mTitle = null; // 标题
    /**
     * fastjson turns the CRTIME text into this Date using the pattern yyyy-MM-dd HH:mm:ss given on
     * setCTime.
     */
    private Date mCTime = null; // 创建时间

    public BaseRemindEntity() {
        super();
    }

    /**
     * Reads three strings and then a Serializable Date. This order must match writeToParcel, or
     * each string lands in the wrong field.
     */
    BaseRemindEntity(Parcel parcel) {
        mCUser = parcel.readString();
        mContent = parcel.readString();
        mTitle = parcel.readString();
        // The Date is carried as a Serializable, so a null creation time reads back as null.
        mCTime = (Date)parcel.readSerializable();
    }

    public String getCUser() {
        return mCUser;
    }

    @JSONField(name = "CRUSER")
    public void setCUser(String CUser) {
        mCUser = CUser;
    }

    public String getContent() {
        return mContent;
    }

    @JSONField(name = "CONTENT")
    public void setContent(String content) {
        mContent = content;
    }

    public String getTitle() {
        return mTitle;
    }

    @JSONField(name = "TITLE")
    public void setTitle(String title) {
        mTitle = title;
    }

    public Date getCTime() {
        return mCTime;
    }

    @JSONField(name = "CRTIME", format = "yyyy-MM-dd HH:mm:ss")
    public void setCTime(Date CTime) {
        mCTime = CTime;
    }

    public static final Parcelable.Creator<BaseRemindEntity> CREATOR = new Parcelable.Creator<BaseRemindEntity>() {
        @Override
        public BaseRemindEntity createFromParcel(Parcel source) {
            return new BaseRemindEntity(source);
        }

        @Override
        public BaseRemindEntity[] newArray(int size) {
            return new BaseRemindEntity[size];
        }
    };


    /**
     * 内容描述的接口
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 序列化，该值会被作为“Parcel source”传入反序列化的方法
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCUser);
        dest.writeString(mContent);
        dest.writeString(mTitle);
        dest.writeSerializable(mCTime);
    }
}
