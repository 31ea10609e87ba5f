/*
 * Holds five visibility flags, each filled from its own uppercase JSON key by an annotated setter
 * and read through an is-getter.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

/** 融合签发下的窗体
 * 控制 个性化稿件
 * 收到稿件
 * 融合签发入口
 * 大样审阅
 * 稿件档案
 */
public class IWOModalVisibilityEntity {

    /**
     * All defaults are false except mPaperPreviewVisible, so a response that omits DAYANGSHENYUE
     * leaves that flag true, while omitting any other key leaves its flag false.
     */
    private boolean mPersonalVisible = false;//个性化稿件
    private boolean mReceivedVisible = false;//收到稿件
    private boolean mFusionSignVisible = false;//融合签发
    private boolean mPaperPreviewVisible = true;//大样审阅
    private boolean mManuscriptArchivesVisible = false;//稿件档案

    public IWOModalVisibilityEntity() {
    }

    public boolean isPersonalVisible() {
        return mPersonalVisible;
    }

    @JSONField(name = "PERSONALMANUSCRIPT")
    public void setPersonalVisible(boolean personalVisible) {
        mPersonalVisible = personalVisible;
    }

    public boolean isReceivedVisible() {
        return mReceivedVisible;
    }

    @JSONField(name = "RECEIVEDMANUSCRIPT")
    public void setReceivedVisible(boolean receivedVisible) {
        mReceivedVisible = receivedVisible;
    }

    public boolean isFusionSignVisible() {
        return mFusionSignVisible;
    }

    @JSONField(name = "FUSIONSIGN")
    public void setFusionSignVisible(boolean fusionSignVisible) {
        mFusionSignVisible = fusionSignVisible;
    }

    public boolean isPaperPreviewVisible() {
        return mPaperPreviewVisible;
    }

    /**
     * Takes a primitive boolean, so this setter never receives null and the flag has no unset
     * state apart from its default true.
     */
    @JSONField(name = "DAYANGSHENYUE")
    public void setPaperPreviewVisible(boolean paperPreviewVisible) {
        mPaperPreviewVisible = paperPreviewVisible;
    }

    public boolean isManuscriptArchivesVisible() {
        return mManuscriptArchivesVisible;
    }

    @JSONField(name = "MANUSCRIPTARCHIVES")
    public void setManuscriptArchivesVisible(boolean manuscriptArchivesVisible) {
        mManuscriptArchivesVisible = manuscriptArchivesVisible;
    }
}
