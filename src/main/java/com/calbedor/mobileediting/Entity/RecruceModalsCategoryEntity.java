/*
 * Pairs a name with an id: when fastjson reads JSON, it fills name from the MODALNAME key and
 * MODALID from the key of the same name.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

public class RecruceModalsCategoryEntity {

    private String name;
    private String MODALID;

    public String getName() {
        return name;
    }

    public String getMODALID() {
        return MODALID;
    }

    @JSONField(name = "MODALNAME")

    public void setName(String name) {
        this.name = name;
    }

    @JSONField(name = "MODALID")
    public void setMODALID(String MODALID) {
        this.MODALID = MODALID;
    }
}
