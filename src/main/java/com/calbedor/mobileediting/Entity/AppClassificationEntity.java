/*
 * Column classification response model mapped by fastjson. It holds a type string from
 * COLUMN_TYPE, matching TYPE_NORMAL or TYPE_LOCAL, and a COLUMNS list of Column entries. Each
 * Column carries a normal column name and ID, plus a zone name and a ZONE_COLUMNS list of
 * NameIdEntity. Only the setters carry JSON key annotations.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Function: 系统栏目（栏目列表分类）实体类
 */
public class AppClassificationEntity {
    /** Description: 栏目类型为普通栏目 */
    public static final String TYPE_NORMAL = "normal";
    /** Description: 栏目类型为本地栏目 */
    public static final String TYPE_LOCAL = "local";

    /**
     * 栏目数据结构实体类
     * 说明：普通栏目和本地栏目所构成的列表数据对应的实体类
     */
    public class Column {
        /**
         * Name and ID of a normal column, read from the NAME and ID keys.
         */
        private String mNormalName = null;
        private String mNormalId = null;
        /**
         * Zone columns under this entry, read from ZONE_COLUMNS. It stays null when the key is
         * absent, so callers should check it before iterating.
         */
        private List<NameIdEntity> mZoneList = null;
        private String mZoneName = null;

        /**
         * 获取普通栏目名称
         *
         * @return
         */
        public String getNormalName() {
            return mNormalName;
        }

        /**
         * 设置普通栏目名称
         *
         * @param normalName
         */
        @JSONField(name = "NAME")
        public void setNormalName(String normalName) {
            mNormalName = normalName;
        }

        /**
         * 获取普通栏目ID
         *
         * @return
         */
        public String getNormalId() {
            return mNormalId;
        }

        /**
         * 设置普通栏目ID
         *
         * @param normalId
         */
        @JSONField(name = "ID")
        public void setNormalId(String normalId) {
            mNormalId = normalId;
        }

        /**
         * 获取区域名称
         *
         * @return
         */
        public String getZoneName() {
            return mZoneName;
        }

        /**
         * 设置区域名称
         *
         * @param zoneName
         */
        @JSONField(name = "ZONE_NAME")
        public void setZoneName(String zoneName) {
            mZoneName = zoneName;
        }

        /**
         * 获取区域栏目列表
         *
         * @return
         */
        public List<NameIdEntity> getZoneList() {
            return mZoneList;
        }

        /**
         * 设置区域栏目列表
         *
         * @param zoneList
         */
        @JSONField(name = "ZONE_COLUMNS")
        public void setZoneList(List<NameIdEntity> zoneList) {
            mZoneList = zoneList;
        }
    }

    /**
     * Holds the COLUMN_TYPE value. TYPE_NORMAL and TYPE_LOCAL are the two values this class names,
     * but the setter stores any string as given.
     */
    private String mType = null;
    /**
     * Entries from COLUMNS. It stays null if the response omits the key.
     */
    private List<Column> mColumnList = null;

    /**
     * 获取栏目类型
     *
     * @return
     */
    public String getType() {
        return mType;
    }

    /**
     * 设置栏目类型
     *
     * @param type
     */
    @JSONField(name = "COLUMN_TYPE")
    public void setType(String type) {
        mType = type;
    }

    /**
     * 获取栏目列表
     *
     * @return
     */
    public List<Column> getColumnList() {
        return mColumnList;
    }

    /**
     * 设置栏目列表
     *
     * @param columnList
     */
    @JSONField(name = "COLUMNS")
    public void setColumnList(List<Column> columnList) {
        mColumnList = columnList;
    }
}
