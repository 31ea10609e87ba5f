/*
 * Holds a related draft read from JSON. Each setter carries the fastjson key it is filled from,
 * while the getters have no annotations and return what was stored. The nested PicsLogoUrl is
 * filled from the METALOGOURL key, and inside it only the two picture-logo setters pass their
 * values through ImgPathUitl.changeImgPath; the video and audio values are kept as given. Fields
 * absent from the input keep their defaults of null or 0.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.calbedor.mobileediting.Util.ImgPathUitl;

public class RelateDraftEntity {

    // 主键
    private String mMetaDataId = null;
    // 标题
    private String mTitle = null;
    // 发布状态
    private int mDocStatus = 0;
    //状态名称
    private String mDocStatusName = null;
    //对应图片
    private PicsLogoUrl mMetaLogoUrl = null;
    //字数
    private int mDocWordCount = 0;
    //创建者
    private String mCreateUser = null;
    //创建者部门

    private String mCUserDept = null;

    //操作时间
    private String mOperTime = null;



    @JSONField(name = "METADATAID")
    public void setMetaDataId(String metaDataId) {
        this.mMetaDataId = metaDataId;
    }

    @JSONField(name = "TITLE")
    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Held as an int, so the DOCSTATUS value has to convert to a number when read, and an absent
     * key leaves it at 0.
     */
    @JSONField(name = "DOCSTATUS")
    public void setDocStatus(int docStatus) {
        mDocStatus = docStatus;
    }

    @JSONField(name = "STATUSNAME")
    public void setDocStatusName(String docStatusName) {
        mDocStatusName = docStatusName;
    }

    @JSONField(name = "METALOGOURL")
    public void setMetaLogoUrl(PicsLogoUrl metaLogoUrl) {
        mMetaLogoUrl = metaLogoUrl;
    }

    /**
     * An absent DOCWORDSCOUNT leaves 0, which cannot be told apart from a draft that really counts
     * zero words.
     */
    @JSONField(name = "DOCWORDSCOUNT")
    public void setDocWordCount(int docWord) {
        mDocWordCount = docWord;
    }

    @JSONField(name = "CRUSER")
    public void setCreateUser(String createUser){
        mCreateUser = createUser;
    }

    @JSONField(name = "CRUSERDEPT")
    public void setCUserDept (String cUserDept){
        mCUserDept = cUserDept;
    }

    @JSONField(name = "OPTIME")
    public void setOperTime (String operTime) {
        mOperTime = operTime;
    }

    public String getMetaDataId() {
        return mMetaDataId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getmDocStatus() {
        return mDocStatus;
    }

    public String getDocStatusName() {
        return mDocStatusName;
    }

    public PicsLogoUrl getMetaLogoUrl() {
        return mMetaLogoUrl;
    }

    public int getDocWordCount() {
        return mDocWordCount;
    }

    public String getCreateUser() {
        return mCreateUser;
    }

    public String getCUserDept() {
        return mCUserDept;
    }

    public String getOperTime() {
        return mOperTime;
    }

    /**
     * Its six fields have no access modifier, so code in the same package can read or write them
     * directly and skip the conversion that the two picture setters apply.
     */
    public static class PicsLogoUrl {
        String mPicsLogo1 = null;
        String mPicsLogo2 = null;
        String mVideoLogo1 = null;
        String mVideoLogo2 = null;
        String mAudioLogo1 = null;
        String mAudioLogo2 = null;

        @JSONField(name = "PICSLOGO")
        public void setPicsLogo1(String picsLogo1) {
            // Converted once, at set time; getPicsLogo1 then returns the stored result without
            // converting again.
            mPicsLogo1 = ImgPathUitl.changeImgPath(picsLogo1);
        }
        @JSONField(name = "PICSLOGO2")
        public void setPicsLogo2(String picsLogo2) {
            mPicsLogo2 = ImgPathUitl.changeImgPath(picsLogo2);
        }
        @JSONField(name = "VIDEOLOGO")
        public void setVideoLogo1(String videoLogo1) {
            // Stored unchanged, unlike the two picture logos above.
            mVideoLogo1 = videoLogo1;
        }
        @JSONField(name = "VIDEOLOGO2")
        public void setVideoLogo2(String videoLogo2) {
            mVideoLogo2 = videoLogo2;
        }
        @JSONField(name = "AUDIOLOGO")
        public void setAudioLogo1(String audioLogo1) {
            mAudioLogo1 = audioLogo1;
        }
        @JSONField(name = "AUDIOLOGO2")
        public void setAudioLogo2(String audioLogo2) {
            mAudioLogo2 = audioLogo2;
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
    }
}
