/*
 * Receives a group of drafts from JSON through annotated setters: DATE, BANMIAN, BANMIANID and
 * DIECI fill String fields and DOCUMENTS fills a list of DraftEntity. Only the setters carry
 * @JSONField names; the getters return the stored values unchanged.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 版面稿件列表HTTP请求数据实体类
 */
public class ExtraDraftsEntity {

    private long mId = 0;
    private String mDate = null;
    private String mBanMianName = null;
    private String mDieCi = null;
    private String mBanMianId = null;
    private List<DraftEntity> mDraftList = null;

    public ExtraDraftsEntity() {
    }

    public void setId(long id) {
        mId = id;
    }

    @JSONField(name = "DATE")
    public void setDate(String date) {
        mDate = date;
    }

    @JSONField(name = "DOCUMENTS")
    public void setDraftList(List<DraftEntity> draftList) {
        // Stored by reference with no copy; mDraftList stays null until this runs, so callers of
        // getDraftList must allow for null.
        mDraftList = draftList;
    }

    @JSONField(name = "BANMIAN")
    public void setBanMianName(String banMianName) {
        mBanMianName = banMianName;
    }

    @JSONField(name = "BANMIANID")
    public void setBanMianId(String banMianId) {
        mBanMianId = banMianId;
    }

    @JSONField(name = "DIECI")
    public void setDieCi(String die) {
        mDieCi = die;
    }

    public long getId() {
        return mId;
    }

    public String getDate() {
        return mDate;
    }

    public String getBanMianName() {
        return mBanMianName;
    }

    public String getBanMianId() {
        return mBanMianId;
    }

    public String getDieCi() {
        return mDieCi;
    }

    public List<DraftEntity> getDraftList() {
        return mDraftList;
    }
}
