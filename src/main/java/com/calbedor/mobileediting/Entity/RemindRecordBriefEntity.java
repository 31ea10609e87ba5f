/*
 * Carries one brief push record that fastjson fills through the annotated setters and that Android
 * passes between components as a Parcelable. Parceling writes the BaseRemindEntity part first,
 * then object id, document type, read status, push content, push record id and site type, an order
 * that differs from the field declarations. The parcel constructor reads in that same order, so
 * the two must change together. The constants name the values that the read status, document type
 * and site type fields take.
 */
package com.calbedor.mobileediting.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @Description 简要推送信息
 */
public class RemindRecordBriefEntity extends BaseRemindEntity {

    /**
     * Values repeat across groups: READ_STATUS_YES and MESSAGE_TYPE_OFFICE are both 1, and
     * MESSAGE_TYPE_NOTIFY and SITE_TYPE_IWO are both 3, so compare each field only with the
     * constants of its own group.
     */
    public static final int READ_STATUS_NO                                   = 0,
                            READ_STATUS_YES                                  = 1,
                            MESSAGE_TYPE_OFFICE                              = 1,
                            MESSAGE_TYPE_TASK                                = 2,
                            MESSAGE_TYPE_NOTIFY                              = 3,
                            SITE_TYPE_IWO                                    = 3,
                            SITE_TYPE_WEBSITE                                = 2,
                            SITE_TYPE_PAPER                                  = 5,
                            SITE_TYPE_WECHAT                                 = 6,
                            SITE_TYPE_APP                                    = 7;
    // 是否已读(0.未读 1.已读)
    private int mReadStatus                                                  = READ_STATUS_YES;
    // 消息指向的内容ID
    private String mObjectId                                                 = null;
    // 文档类型
    private int mDocType                                                     = MESSAGE_TYPE_OFFICE;
    // 由平台推送的简要信息
    private String mPushContent                                              = null;
    // APP推送记录ID
    private String mAppPushRecordId                                          = null;
    // 站点类型(2.网站 3.WO 5.报纸 6.微信 7.APP)
    private int mSiteType;

    public String getObjectId() {
        return mObjectId;
    }

    @JSONField(name = "OBJECTID")
    public void setObjectId(String mObjectId) {
        this.mObjectId = mObjectId;
    }

    public int getDocType() {
        return mDocType;
    }

    @JSONField(name = "DOCTYPE")
    public void setDocType(int mDocType) {
        this.mDocType = mDocType;
    }

    public int getReadStatus() {
        return mReadStatus;
    }

    @JSONField(name = "ISREAD")
    public void setReadStatus(int mReadStatus) {
        this.mReadStatus = mReadStatus;
    }

    public String getPushContent() {
        return mPushContent;
    }

    @JSONField(name = "PUSHCONTENT")
    public void setPushContent(String mPushContent) {
        this.mPushContent = mPushContent;
    }

    public String getAppPushRecordId() {
        return mAppPushRecordId;
    }

    @JSONField(name = "APPPUSHRECORDID")
    public void setAppPushRecordId(String mAppPushRecordId) {
        this.mAppPushRecordId = mAppPushRecordId;
    }

    public int getSiteType() {
        return mSiteType;
    }

    /**
     * Filled from the DOCKIND key. The field has no initializer, so it stays 0 when the key is
     * absent, and 0 matches no SITE_TYPE constant.
     */
    @JSONField(name = "DOCKIND")
    public void setSiteType(int mSiteType) {
        this.mSiteType = mSiteType;
    }

    /**
     * Leaves fields at their defaults, so a record filled without ISREAD or DOCTYPE reads as read,
     * with document type MESSAGE_TYPE_OFFICE.
     */
    public RemindRecordBriefEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, starting with the BaseRemindEntity part;
     * swapping any two reads would put values into the wrong fields.
     */
    public RemindRecordBriefEntity(Parcel parcel) {
        super(parcel);
        this.mObjectId = parcel.readString();
        this.mDocType = parcel.readInt();
        this.mReadStatus = parcel.readInt();
        this.mPushContent = parcel.readString();
        this.mAppPushRecordId = parcel.readString();
        this.mSiteType = parcel.readInt();
    }

    public static final Parcelable.Creator<RemindRecordBriefEntity> CREATOR
            = new Parcelable.Creator<RemindRecordBriefEntity> () {
        @Override
        public RemindRecordBriefEntity createFromParcel(Parcel parcel) {
            return new RemindRecordBriefEntity(parcel);
        }

        @Override
        public RemindRecordBriefEntity[] newArray(int size) {
            return new RemindRecordBriefEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.mObjectId);
        parcel.writeInt(this.mDocType);
        parcel.writeInt(this.mReadStatus);
        parcel.writeString(this.mPushContent);
        parcel.writeString(this.mAppPushRecordId);
        parcel.writeInt(this.mSiteType);
    }
}
