/*
 * Holds one review comment record that fastjson builds through the @JSONCreator constructor, which
 * maps twelve upper-case keys such as CRUSER, REVIEWLENGTH and REVIEWTYPE onto the fields. No
 * no-argument constructor is declared, so this annotated constructor is the only way to create an
 * instance; the setters change values afterwards. Every value, including the length and the
 * creation time, is stored as a String, and toString prints all twelve.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class DaYangCommentDataEntity {

    private String mCrusre;
    private String mComposeId;
    private String mComposeReviewId;
    /**
     * Filled from the REVIEWLENGTH key, not from a key of its own name, and held as text, so any
     * arithmetic on it needs parsing first.
     */
    private String mDurition;
    private String mTrueName;
    private String mReviewContent;
    private String mPaperId;
    private String mDyFileName;
    private String mRviewType;
    private String mPageId;
    private String mUserId;
    private String mCrTime;


    @JSONCreator
    public DaYangCommentDataEntity(@JSONField(name = "CRUSER") String mCrusre,
                                   @JSONField(name = "COMPOSEID") String mComposeId,
                                   @JSONField(name = "COMPOSEREVIEWID") String mComposeReviewId,
                                   @JSONField(name = "TRUENAME") String mTrueName,
                                   @JSONField(name = "REVIEWLENGTH") String mDurition,
                                   @JSONField(name = "REVIEWCONTENT") String mReviewContent,
                                   @JSONField(name = "PAPERID") String mPaperId,
                                   @JSONField(name = "DYFILENAME") String mDyFileName,
                                   @JSONField(name = "REVIEWTYPE") String mRviewType,
                                   @JSONField(name = "PAGEID") String mPageId,
                                   @JSONField(name = "USERID") String mUserId,
                                   @JSONField(name = "CRTIME") String mCrTime) {
        // Each parameter is stored in the field of the same name, so the order of these
        // assignments has no effect.
        this.mCrusre = mCrusre;
        this.mComposeId = mComposeId;
        this.mComposeReviewId = mComposeReviewId;
        this.mDurition = mDurition;
        this.mTrueName = mTrueName;
        this.mReviewContent = mReviewContent;
        this.mPaperId = mPaperId;
        this.mDyFileName = mDyFileName;
        this.mRviewType = mRviewType;
        this.mPageId = mPageId;
        this.mUserId = mUserId;
        this.mCrTime = mCrTime;

    }

    /**
     * Accessor names keep the m prefix, as in getmDurition and setmDurition, and callers must use
     * these exact names.
     */
    public String getmDurition() {
        return mDurition;
    }

    public void setmDurition(String mDurition) {
        this.mDurition = mDurition;
    }

    public String getmCrusre() {
        return mCrusre;
    }

    public void setmCrusre(String mCrusre) {
        this.mCrusre = mCrusre;
    }

    public String getmComposeId() {
        return mComposeId;
    }

    public void setmComposeId(String mComposeId) {
        this.mComposeId = mComposeId;
    }

    public String getmComposeReviewId() {
        return mComposeReviewId;
    }

    public void setmComposeReviewId(String mComposeReviewId) {
        this.mComposeReviewId = mComposeReviewId;
    }

    public String getmTrueName() {
        return mTrueName;
    }

    public void setmTrueName(String mTrueName) {
        this.mTrueName = mTrueName;
    }

    public String getmReviewContent() {
        return mReviewContent;
    }

    public void setmReviewContent(String mReviewContent) {
        this.mReviewContent = mReviewContent;
    }

    public String getmPaperId() {
        return mPaperId;
    }

    public void setmPaperId(String mPaperId) {
        this.mPaperId = mPaperId;
    }

    public String getmDyFileName() {
        return mDyFileName;
    }

    public void setmDyFileName(String mDyFileName) {
        this.mDyFileName = mDyFileName;
    }

    /**
     * Returns the REVIEWTYPE value exactly as received; nothing here checks it against a set of
     * known types.
     */
    public String getmRviewType() {
        return mRviewType;
    }

    public void setmRviewType(String mRviewType) {
        this.mRviewType = mRviewType;
    }

    public String getmPageId() {
        return mPageId;
    }

    public void setmPageId(String mPageId) {
        this.mPageId = mPageId;
    }

    /**
     * The creation time stays the raw CRTIME string, so sorting comments by time means parsing
     * this value first.
     */
    public String getmCrTime() {
        return mCrTime;
    }

    public void setmCrTime(String mCrTime) {
        this.mCrTime = mCrTime;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    /**
     * Prints every field in quotes in declaration order, so an unset field appears as 'null'.
     */
    @Override
    public String toString() {
        return "DaYangCommentDataEntity{" +
                "mCrusre='" + mCrusre + '\'' +
                ", mComposeId='" + mComposeId + '\'' +
                ", mComposeReviewId='" + mComposeReviewId + '\'' +
                ", mDurition='" + mDurition + '\'' +
                ", mTrueName='" + mTrueName + '\'' +
                ", mReviewContent='" + mReviewContent + '\'' +
                ", mPaperId='" + mPaperId + '\'' +
                ", mDyFileName='" + mDyFileName + '\'' +
                ", mRviewType='" + mRviewType + '\'' +
                ", mPageId='" + mPageId + '\'' +
                ", mUserId='" + mUserId + '\'' +
                ", mCrTime='" + mCrTime + '\'' +
                '}';
    }
}
