/*
 * Binds a NAME and ID pair from JSON through the annotated setters; both fields stay null when
 * their keys are absent.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

public class NameIdEntity {
    private String mName=null;
    private String mId=null;

    public String getName() {
        return mName;
    }
    @JSONField(name = "NAME")
    public void setName(String name) {
        this.mName = name;
    }

    public String getId() {
        return mId;
    }
    @JSONField(name = "ID")
    public void setId(String id) {
        this.mId = id;
    }
}
