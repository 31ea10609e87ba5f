/*
 * Holds one zone name and a list of NameIdEntity entries, filled by fastjson through the annotated
 * setters from the ZONE_NAME and ZONE_COLUMNS keys. Both fields start null, and each getter
 * returns the stored value unchanged.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 专辑(频道)编号以及专辑（频道)标题信息键值对实体类
 */
public class ZoneEntity {
    private String mZoneName = null;//专辑名
    private List<NameIdEntity> mNameIdPairList = null;//专辑标题、编号键值对集合

    /**
     * 获取专辑名
     *
     * @return 专辑名
     */
    public String getZoneName() {
        return mZoneName;
    }

    /**
     * ZONE_NAME键值对应专辑名
     *
     * @param zoneName JSON数据中专辑名
     */
    @JSONField(name = "ZONE_NAME")
    public void setZoneName(String zoneName) {
        this.mZoneName = zoneName;
    }

    /**
     * 获取专辑标题、编号键值对集合信息
     *
     * @return 专辑标题、编号键值对集合
     */
    public List<NameIdEntity> getNameIdPairList() {
        return mNameIdPairList;
    }

    /**
     * ZONE_COLUMNS键值对应标题、编号集合
     *
     * @param nameIdPairs JSON数据中标题、编号集合
     */
    @JSONField(name = "ZONE_COLUMNS")
    public void setNameIdPairList(List<NameIdEntity> nameIdPairs) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list show
        // up here.
        this.mNameIdPairList = nameIdPairs;
    }

}
