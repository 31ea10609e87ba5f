/*
 * Comment record that fastjson builds through its annotated constructor. The constructor maps the
 * keys CRUSER, COMMTYPE, USERID, TRUENAME, COMMENT, DOCID, DOCCOMMENTID, DOCTITLE, CRTIME and
 * DURATION onto ten string fields. Getters and setters named after the fields expose the values
 * afterwards. toString lists all ten fields in declaration order.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class CommentDataEntity {

    /**
     * Every value, including CRTIME and DURATION, is kept as a raw string, and no date or number
     * parsing happens here.
     */
    private String mCrusre;
    private String mCommType;
    private String mUserId;
    private String mTrueName;
    private String mComment;
    private String mDocId;
    private String mDoccommentId;
    private String mDocTitle;
    private String mCrTime;
    /**
     * Filled from the DURATION key.
     */
    private String mDurition;


    @JSONCreator
    public CommentDataEntity(@JSONField(name = "CRUSER") String mCrusre,
                             @JSONField(name = "COMMTYPE")  String mCommType,
                             @JSONField(name = "USERID")  String mUserId,
                             @JSONField(name = "TRUENAME")  String mTrueName,
                             @JSONField(name = "COMMENT")  String mComment,
                             @JSONField(name = "DOCID")  String mDocId,
                             @JSONField(name = "DOCCOMMENTID")  String mDoccommentId,
                             @JSONField(name = "DOCTITLE")  String mDocTitle,
                             @JSONField(name = "CRTIME")  String mCrTime,
                             @JSONField(name = "DURATION")  String mDurition) {
        this.mCrusre = mCrusre;
        this.mCommType = mCommType;
        this.mUserId = mUserId;
        this.mTrueName = mTrueName;
        this.mComment = mComment;
        this.mDocId = mDocId;
        this.mDoccommentId = mDoccommentId;
        this.mDocTitle = mDocTitle;
        this.mCrTime = mCrTime;
        this.mDurition = mDurition;
    }


    /**
     * Accessor names keep the fields' m prefix (getmCrusre, setmCrusre), unlike the upper-case
     * keys that the constructor maps.
     */
    public String getmCrusre() {
        return mCrusre;
    }

    public void setmCrusre(String mCrusre) {
        this.mCrusre = mCrusre;
    }

    public String getmCommType() {
        return mCommType;
    }

    public void setmCommType(String mCommType) {
        this.mCommType = mCommType;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getmTrueName() {
        return mTrueName;
    }

    public void setmTrueName(String mTrueName) {
        this.mTrueName = mTrueName;
    }

    public String getmComment() {
        return mComment;
    }

    public void setmComment(String mComment) {
        this.mComment = mComment;
    }

    public String getmDocId() {
        return mDocId;
    }

    public void setmDocId(String mDocId) {
        this.mDocId = mDocId;
    }

    public String getmDoccommentId() {
        return mDoccommentId;
    }

    public void setmDoccommentId(String mDoccommentId) {
        this.mDoccommentId = mDoccommentId;
    }

    public String getmDocTitle() {
        return mDocTitle;
    }

    public void setmDocTitle(String mDocTitle) {
        this.mDocTitle = mDocTitle;
    }

    public String getmCrTime() {
        return mCrTime;
    }

    public void setmCrTime(String mCrTime) {
        this.mCrTime = mCrTime;
    }

    public String getmDurition() {
        return mDurition;
    }

    public void setmDurition(String mDurition) {
        this.mDurition = mDurition;
    }

    /**
     * Wraps each value in single quotes, so a null field prints as 'null'.
     */
    @Override
    public String toString() {
        return "CommentDataEntity{" +
                "mCrusre='" + mCrusre + '\'' +
                ", mCommType='" + mCommType + '\'' +
                ", mUserId='" + mUserId + '\'' +
                ", mTrueName='" + mTrueName + '\'' +
                ", mComment='" + mComment + '\'' +
                ", mDocId='" + mDocId + '\'' +
                ", mDoccommentId='" + mDoccommentId + '\'' +
                ", mDocTitle='" + mDocTitle + '\'' +
                ", mCrTime='" + mCrTime + '\'' +
                ", mDurition='" + mDurition + '\'' +
                '}';
    }
}
