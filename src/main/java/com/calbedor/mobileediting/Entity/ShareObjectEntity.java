/*
 * Pairs a share operation type with the ids of the business objects being shared. The annotations
 * sit on the getters, so they set the key names OPERTYPE and OPERIDS used when fastjson writes
 * this object out; toString gives a readable dump.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

public class ShareObjectEntity {
    // 类型名称
    private  String OPERTYPE = null;
    // 业务对象id
    private String OPERIDS = null;

    /**
     * An annotation on a getter controls the key written when serializing.
     */
    @JSONField(name = "OPERIDS")
    public String getOPERIDS() {
        return OPERIDS;
    }

    public void setOPERIDS(String OPERIDS) {
        this.OPERIDS = OPERIDS;
    }

    @JSONField(name = "OPERTYPE")
    public String getOPERTYPE() {
        return OPERTYPE;
    }

    public void setOPERTYPE(String OPERTYPE) {
        this.OPERTYPE = OPERTYPE;
    }

    @Override
    public String toString() {
        return "ShareObjectEntity{" +
                "OPERTYPE='" + OPERTYPE + '\'' +
                ", OPERIDS='" + OPERIDS + '\'' +
                '}';
    }
}
