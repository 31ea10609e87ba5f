/*
 * Represents one draft in a list of drafts. fastjson fills it through setters whose @JSONField
 * names match the server's keys, and Android's Parcelable contract lets it move between
 * components. writeToParcel and CREATOR.createFromParcel handle the same 24 values in the same
 * order, and reading goes back through the public setters. The nested PicsLogoUrl holds the
 * METALOGOURL object, converts each logo path with ImgPathUitl.changeImgPath, and is parceled
 * inside the draft. The class also implements fastjson's ExtraProcessor, which routes
 * SHAREUSRTRUENAME and SHARETIME into other fields.
 */
package com.calbedor.mobileediting.Entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.parser.deserializer.ExtraProcessor;
import com.calbedor.mobileediting.Util.ImgPathUitl;

public class DraftEntity implements Parcelable, ExtraProcessor{

    //草稿类型：1-新闻，2-图集，3-专题，4-链接
    public static final int DRAFT_TYPE_NEWS = 1;
    public static final int DRAFT_TYPE_PICS = 2;
    public static final int DRAFT_TYPE_SPECIAL = 3;
    public static final int DRAFT_TYPE_LINK = 4;

    /**
     * Each constant's value equals its suffix, for example DRAFT_STATUS_33 is 33; they are ints
     * like mDocStatus.
     */
    public static final int DRAFT_STATUS_29 = 29;
    public static final int DRAFT_STATUS_30 = 30;
    public static final int DRAFT_STATUS_31 = 31;
    public static final int DRAFT_STATUS_32 = 32;
    public static final int DRAFT_STATUS_33 = 33;
    public static final int DRAFT_STATUS_34 = 34;
    public static final int DRAFT_STATUS_35 = 35;
    public static final int DRAFT_STATUS_36 = 36;
    public static final int DRAFT_STATUS_37 = 37;
    public static final int DRAFT_STATUS_38 = 38;

    private String mSiteId=null; //站id
    private String mFlowersionTime=null;	//流版时间

    /**
     * mBastardOperTime and mOperTime both have setters annotated with the key OPERTIME, and each
     * is parceled in its own slot.
     */
    private String mBastardOperTime=null;

    private String mOperTime=null;


    private String mChnlDocId=null; //栏目文档表ID
    private String mMetaDataId=null; //稿件ID，通用
    private String mRecId=null;
    /**
     * Nested object parsed from METALOGOURL; it stays null when the key is absent and is then
     * parceled as null.
     */
    private PicsLogoUrl mPicLogoUrl = null;
    private String mDocType=null; //稿件类型
    private int mDocTypeId = 0;
    private String mTitle = null;
    private String mCreateUser = null; //作者
    private String mTrueName = null; //作者真实的名字
    private String mChannelId = null;
    private int mPicsLogo=0; //有图标识
    private int mAudioLogo=0; //有音频标识
    private int mVideoLogo=0; //有视频标识
    /**
     * The raw status int from DOCSTATUS, 0 until set; its text arrives separately through
     * DOCSTATUSNAME into mDocStatusName, and nothing in this class keeps the two in step.
     */
    private int mDocStatus=0; //稿件状态
    private String mDocStatusName=null; //稿件状态名称
    private int mCommentFlag=0; //评论信息
    private int mRelateDocs =0;  //相关文档

    private int mTempFlag=0; //是否为草稿
    private String mShareTrueName = null; //分享的作者名字
    private String mShareTime = null; //分享时间

    public String getMessage() {
        return message;
    }
    @JSONField(name="MESSAGE")
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Left out of writeToParcel, so a copy rebuilt from a Parcel has message null.
     */
    private String message = null; //返回消息



    /**
     * Two annotated setters, setSignatureAuthor and setmSignatureAuthor, both use the key
     * SIGNATUREAUTHOR and write this one field, so either path leaves the same value. It is the
     * last value in the parcel.
     */
    private String mSignatureAuthor = null;

    @JSONField(name="SIGNATUREAUTHOR")
    public void setSignatureAuthor(String mSignatureAuthor) {
        this.mSignatureAuthor = mSignatureAuthor;
    }
    public String getSignatureAuthor() {
        return mSignatureAuthor;
    }

    @JSONField(name = "SITEID")
    public void setSiteId(String mSiteId) {
        this.mSiteId = mSiteId;
    }

    @JSONField(name = "FLOWVERSIONTIME")
    public void setFlowersionTime(String mFlowersionTime) {
        this.mFlowersionTime = mFlowersionTime;
    }
    @JSONField(name="CHNLDOCID")
    public void setChnlDocId(String mChnlDocId) {
        this.mChnlDocId = mChnlDocId;
    }
    @JSONField(name="METADATAID")
    public void setMetaDataId(String mMetaDataId) {
        this.mMetaDataId = mMetaDataId;
    }
    @JSONField(name="RECID")
    public void setRecId(String mRecId) {
        this.mRecId = mRecId;
    }
    /**
     * Takes the whole METALOGOURL JSON object, which becomes a PicsLogoUrl through that class's
     * own annotated setters.
     */
    @JSONField(name="METALOGOURL")
    public void setPicLogoUrl(PicsLogoUrl mPicLogoUrl) {
        this.mPicLogoUrl = mPicLogoUrl;
    }
    @JSONField(name="DOCTYPE")
    public void setDocType(String mDocType) {
        this.mDocType = mDocType;
    }
    @JSONField(name="DOCTYPEID")
    public void setDocTypeId(int mDocTypeId) {
        this.mDocTypeId = mDocTypeId;
    }
    @JSONField(name="TITLE")
    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }
    /**
     * Set from CRUSER, and processExtra also writes it when it receives a SHAREUSRTRUENAME value.
     */
    @JSONField(name="CRUSER")
    public void setCreateUser(String mCreateUser) {
        this.mCreateUser = mCreateUser;
    }
    @JSONField(name="CHANNELID")
    public void setChannelId(String mChannelId) {
        this.mChannelId = mChannelId;
    }
    @JSONField(name="TRUENAME")
    public void setTrueName(String mTrueName) {
        this.mTrueName = mTrueName;
    }
    @JSONField(name="PICSLOGO")
    public void setPicsLogo(int mPicsLogo) {
        this.mPicsLogo = mPicsLogo;
    }
    @JSONField(name="AUDIOLOGO")
    public void setAudioLogo(int mAudioLogo) {
        this.mAudioLogo = mAudioLogo;
    }
    @JSONField(name="VIDEOLOGO")
    public void setVideoLogo(int mVideoLogo) {
        this.mVideoLogo = mVideoLogo;
    }

    @JSONField(name="DOCSTATUS")
    public void setDocStatus(int mDocStatus) {
        this.mDocStatus = mDocStatus;
    }
    @JSONField(name="DOCSTATUSNAME")
    public void setDocStatusName(String mDocStatusName) {
        this.mDocStatusName = mDocStatusName;
    }
    @JSONField(name="ISCOMMENTED")
    public void setCommentFlag(int mCommentFlag) {
        this.mCommentFlag = mCommentFlag;
    }
    @JSONField(name="OPERTIME")
    public void setBastardOperTime(String mBastardOperTime) {
        this.mBastardOperTime = mBastardOperTime;
    }
    @JSONField(name="OPERTIME")
    public void setOperTime(String mOperTime) {
        this.mOperTime = mOperTime;
    }
    @JSONField(name="RELATEDOCS")
    public void setRelateDocs(int mRelateDocs) { this.mRelateDocs = mRelateDocs; }
    @JSONField(name="SHAREUSRTRUENAME")
    public void setShareTrueName(String mShareTrueName) { this.mShareTrueName = mShareTrueName; }
    @JSONField(name="SHARETIME")
    public void setShareTime(String mShareTime) { this.mShareTime = mShareTime; }
    public void setTempFlag(int mTempFlag) {
        this.mTempFlag = mTempFlag;
    }
    public String getSiteId() {
        return mSiteId;
    }
    public String getFlowersionTime() {
        return mFlowersionTime;
    }
    public String getChnlDocId() {
        return mChnlDocId;
    }
    public String getMetaDataId() {
        return mMetaDataId;
    }
    public String getRecId() {
        return mRecId;
    }
    public PicsLogoUrl getPicLogoUrl() {
        return mPicLogoUrl;
    }
    public String getDocType() {
        return mDocType;
    }
    public int getDocTypeId() {
        return mDocTypeId;
    }
    public String getTitle() {
        return mTitle;
    }
    public String getCreateUser() {
        return mCreateUser;
    }
    public String getChannelId() {
        return mChannelId;
    }
    public String getTrueName() {
        return mTrueName;
    }
    public int getPicsLogo() {
        return mPicsLogo;
    }
    public int getAudioLogo() {
        return mAudioLogo;
    }
    public int getVideoLogo() {
        return mVideoLogo;
    }
    public int getDocStatus() {
        return mDocStatus;
    }
    public String getDocStatusName() {
        return mDocStatusName;
    }
    public int getCommentFlag() {
        return mCommentFlag;
    }
    public String getBastardOperTime() {
        return mBastardOperTime;
    }
    public String getOperTime() {
        return mOperTime;
    }
    public int getRelateDocs() { return mRelateDocs; }
    public int getTempFlag() {
        return mTempFlag;
    }
    public String getShareTrueName() { return mShareTrueName;}
    public String getShareTime() { return  mShareTime;}

    public String getmSignatureAuthor() {
        return mSignatureAuthor;
    }

    @JSONField(name="SIGNATUREAUTHOR")
    public void setmSignatureAuthor(String mSignatureAuthor) {
        this.mSignatureAuthor = mSignatureAuthor;
    }

    public String getmManuScriptType() {
        return mManuScriptType;
    }

    /**
     * Like mAreas, this field is filled from JSON but not written by writeToParcel, so both are
     * null on a draft rebuilt from a Parcel.
     */
    private String mManuScriptType = null;
    private String mAreas = null;

    @JSONField(name="MANUSCRIPTTYPE")
    public void setmManuScriptType(String mManuScriptType) {
        this.mManuScriptType = mManuScriptType;
    }

    public String getmAreas() {
        return mAreas;
    }

    @JSONField(name="AREAS")
    public void setmAreas(String mAreas) {
        this.mAreas = mAreas;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mSiteId);
        parcel.writeString(mFlowersionTime);
        parcel.writeString(mBastardOperTime);
        parcel.writeString(mOperTime);
        parcel.writeString(mMetaDataId);
        parcel.writeString(mChnlDocId);
        parcel.writeString(mRecId);
        // writeParcelable records the class name and contents, or a null marker when mPicLogoUrl
        // is null, so readParcelable can restore either case.
        parcel.writeParcelable(mPicLogoUrl,0);
        parcel.writeString(mDocType);
        parcel.writeInt(mDocTypeId);
        parcel.writeString(mTitle);
        parcel.writeString(mCreateUser);
        parcel.writeString(mTrueName);
        parcel.writeString(mChannelId);
        parcel.writeInt(mPicsLogo);
        parcel.writeInt(mAudioLogo);
        parcel.writeInt(mVideoLogo);
        parcel.writeInt(mDocStatus);
        parcel.writeString(mDocStatusName);
        parcel.writeInt(mCommentFlag);
        parcel.writeInt(mRelateDocs);
        parcel.writeString(mShareTrueName);
        parcel.writeString(mShareTime);
        parcel.writeString(mSignatureAuthor);
    }

    /**
     * Builds a new DraftEntity and passes each read value to the matching setter. None of these
     * setters change their input, so the values come back as written, while the nested logos go
     * through PicsLogoUrl's own creator.
     */
    public static final Parcelable.Creator<DraftEntity> CREATOR = new Creator<DraftEntity>(){

        @Override
        public DraftEntity createFromParcel(Parcel source) {
            DraftEntity mDraft = new DraftEntity();
            mDraft.setSiteId(source.readString());
            mDraft.setFlowersionTime(source.readString());
            mDraft.setBastardOperTime(source.readString());
            mDraft.setOperTime(source.readString());
            mDraft.setMetaDataId(source.readString());
            mDraft.setChnlDocId(source.readString());
            mDraft.setRecId(source.readString());
            // Passes PicsLogoUrl's class loader so the nested class can be resolved when the
            // parcel is unmarshalled.
            mDraft.setPicLogoUrl((PicsLogoUrl)source.readParcelable(PicsLogoUrl.class.getClassLoader()));
            mDraft.setDocType(source.readString());
            mDraft.setDocTypeId(source.readInt());
            mDraft.setTitle(source.readString());
            mDraft.setCreateUser(source.readString());
            mDraft.setTrueName(source.readString());
            mDraft.setChannelId(source.readString());
            mDraft.setPicsLogo(source.readInt());
            mDraft.setAudioLogo(source.readInt());
            mDraft.setVideoLogo(source.readInt());
            mDraft.setDocStatus(source.readInt());
            mDraft.setDocStatusName(source.readString());
            mDraft.setCommentFlag(source.readInt());
            mDraft.setRelateDocs(source.readInt());
            mDraft.setShareTrueName(source.readString());
            mDraft.setShareTime(source.readString());
            mDraft.setSignatureAuthor(source.readString());
            return mDraft;
        }

        @Override
        public DraftEntity[] newArray(int size) {
            return new DraftEntity[size];
        }


    };


    @Override
    public void processExtra(Object object, String key, Object value) {
        if(key.equals("SHAREUSRTRUENAME")){
            ((DraftEntity) object).setCreateUser(value.toString());
        }
        // A separate if, not an else-if; both tests run, but one key can match at most one of
        // them.
        if(key.equals("SHARETIME")){
            ((DraftEntity) object).setFlowersionTime(value.toString());
        }
    }

    /**
     * Returns DRAFT_TYPE_NEWS, which is 1.
     */
    public static int getDraftTypeNews() {
        return DRAFT_TYPE_NEWS;
    }

    /**
     * 稿件的logo图片Url
     */
    public static class PicsLogoUrl implements Parcelable{

        /**
         * Six logo URLs, a first and a second for each of pictures, video and audio, with the keys
         * PICSLOGO/PICSLOGO2, VIDEOLOGO/VIDEOLOGO2 and AUDIOLOGO/AUDIOLOGO2. They are
         * package-private and start as null.
         */
        String mPicsLogo1 = null;
        String mPicsLogo2 = null;
        String mVideoLogo1 = null;
        String mVideoLogo2 = null;
        String mAudioLogo1 = null;
        String mAudioLogo2 = null;
        @JSONField(name="PICSLOGO")
        public void setPicsLogo1(String mPicsLogo1) {
            // Each setter stores the path returned by ImgPathUitl.changeImgPath, so the getters
            // return the converted string.
            this.mPicsLogo1 = ImgPathUitl.changeImgPath(mPicsLogo1);
        }
        @JSONField(name="PICSLOGO2")
        public void setPicsLogo2(String mPicsLogo2) {
            this.mPicsLogo2 = ImgPathUitl.changeImgPath(mPicsLogo2);
        }
        @JSONField(name="VIDEOLOGO")
        public void setVideoLogo1(String mVideoLogo1) {
            this.mVideoLogo1 = ImgPathUitl.changeImgPath(mVideoLogo1);
        }
        @JSONField(name="VIDEOLOGO2")
        public void setVideoLogo2(String mVideoLogo2) {
            this.mVideoLogo2 = ImgPathUitl.changeImgPath(mVideoLogo2);
        }
        @JSONField(name="AUDIOLOGO")
        public void setAudioLogo1(String mAudioLogo1) {
            this.mAudioLogo1 = ImgPathUitl.changeImgPath(mAudioLogo1);
        }
        @JSONField(name="AUDIOLOGO2")
        public void setAudioLogo2(String mAudioLogo2) {
            this.mAudioLogo2 = ImgPathUitl.changeImgPath(mAudioLogo2);
        }
        public String getPicsLogo1() {
            return mPicsLogo1;
        }
        public String getPicsLogo2() {
            return mPicsLogo2;
        }
        public String getVideoLogo1() {
            return mVideoLogo1;
        }
        public String getVideoLogo2() {
            return mVideoLogo2;
        }
        public String getAudioLogo1() {
            return mAudioLogo1;
        }
        public String getAudioLogo2() {
            return mAudioLogo2;
        }
        @Override
        public int describeContents() {
            return 0;
        }
        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(mPicsLogo1);
            parcel.writeString(mPicsLogo2);
            parcel.writeString(mAudioLogo1);
            parcel.writeString(mAudioLogo2);
            parcel.writeString(mVideoLogo1);
            parcel.writeString(mVideoLogo2);
        }

        /**
         * Unparceling goes through the setters, so changeImgPath is applied again to strings that
         * were already converted when first set.
         */
        public static Parcelable.Creator<PicsLogoUrl> CREATOR = new Creator<PicsLogoUrl>() {
            @Override
            public PicsLogoUrl createFromParcel(Parcel source) {
                PicsLogoUrl picsLogoUrl = new PicsLogoUrl();
                picsLogoUrl.setPicsLogo1(source.readString());
                picsLogoUrl.setPicsLogo2(source.readString());
                picsLogoUrl.setAudioLogo1(source.readString());
                picsLogoUrl.setAudioLogo2(source.readString());
                picsLogoUrl.setVideoLogo1(source.readString());
                picsLogoUrl.setVideoLogo2(source.readString());
                return picsLogoUrl;
            }

            @Override
            public PicsLogoUrl[] newArray(int i) {
                return new PicsLogoUrl[i];
            }
        };
    }
    


}
