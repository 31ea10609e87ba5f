/*
 * Maps a category record's METACATEGORYID and CATEGORYNAME keys onto a plain id and name through
 * the annotated setters; both stay null when absent.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

public class OriginalDraftCategoryEntity {

    private String id;
    private String name;

    public String getId() {
        return id;
    }
    @JSONField(name = "METACATEGORYID")
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    @JSONField(name = "CATEGORYNAME")
    public void setName(String name) {
        this.name = name;
    }

}
