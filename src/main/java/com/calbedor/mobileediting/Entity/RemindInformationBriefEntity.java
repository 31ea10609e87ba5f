/*
 * Carries one brief information entry that fastjson fills through the annotated setters and that
 * Android can pass between components as a Parcelable. The parcel constructor and writeToParcel
 * each first hand the parcel to BaseRemindEntity, then handle this class's five fields in one
 * fixed order. That order must stay identical on both sides, or values land in the wrong fields.
 * RemindInformationDetailEntity reuses both through inheritance.
 */
package com.calbedor.mobileediting.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @Description 报料信息（简要报料信息）
 */
public class RemindInformationBriefEntity extends BaseRemindEntity {

    /**
     * READ_STATUS_NO and SIGN_NORMAL share the value 0, so compare an int only with the constants
     * that belong to the field it came from.
     */
    public static final int READ_STATUS_NO = 0,
            READ_STATUS_YES = 1,
            SIGN_NORMAL = 0,
            SIGN_VOICE = 2;
    // 信息类型
    private String mInfoType = null;
    // 信息发布时间
    private String mPubDate = null;
    // 信息ID
    private String mInformationId = null;
    // 是否已读(1.已读 0.未读)
    private int mReadStatus = READ_STATUS_YES;
    // 报料标签(SIGN_NORMAL 无标签, SIGN_VOICE 语音)
    private int mSign = SIGN_NORMAL;

    public String getPubDate() {
        return mPubDate;
    }

    @JSONField(name = "PUBDATE")
    public void setPubDate(String mPubDate) {
        this.mPubDate = mPubDate;
    }

    public String getInformationId() {
        return mInformationId;
    }

    @JSONField(name = "INFORMATIONID")
    public void setInformationId(String mInformationId) {
        this.mInformationId = mInformationId;
    }

    public String getInfoType() {
        return mInfoType;
    }

    @JSONField(name = "INFOTYPE")
    public void setInfoType(String mInfoType) {
        this.mInfoType = mInfoType;
    }

    public int getReadStatus() {
        return mReadStatus;
    }

    @JSONField(name = "ISREAD")
    public void setReadStatus(int mReadStatus) {
        this.mReadStatus = mReadStatus;
    }

    public int getSign() {
        return mSign;
    }

    @JSONField(name = "SIGN")
    public void setSign(int mSign) {
        this.mSign = mSign;
    }

    /**
     * Leaves every field at its default, so an entry filled without an ISREAD value counts as
     * read, and one without SIGN counts as SIGN_NORMAL.
     */
    public RemindInformationBriefEntity() {
    }

    public RemindInformationBriefEntity(Parcel parcel) {
        super(parcel);
        this.mPubDate = parcel.readString();
        this.mInformationId = parcel.readString();
        this.mInfoType = parcel.readString();
        this.mReadStatus = parcel.readInt();
        this.mSign = parcel.readInt();
    }

    /**
     * Android looks up a static field named CREATOR to rebuild a Parcelable. This one always
     * builds the brief type, so a subclass needs its own CREATOR to come back as itself.
     */
    public static final Parcelable.Creator<RemindInformationBriefEntity> CREATOR
            = new Parcelable.Creator<RemindInformationBriefEntity>() {
        @Override
        public RemindInformationBriefEntity createFromParcel(Parcel parcel) {
            return new RemindInformationBriefEntity(parcel);
        }

        @Override
        public RemindInformationBriefEntity[] newArray(int size) {
            return new RemindInformationBriefEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(this.mPubDate);
        parcel.writeString(this.mInformationId);
        parcel.writeString(this.mInfoType);
        parcel.writeInt(this.mReadStatus);
        parcel.writeInt(this.mSign);
    }
}
