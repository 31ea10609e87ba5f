/*
 * One permission item, made of a rights index and an operation name, filled from the RIGHTINDEX
 * and OPERNAME keys; it is Serializable so it can be stored or passed as one object.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

// 权限项实体类
public class RightItemEntity implements Serializable {
    // 权限索引
    private String mIndex = null;
    // 操作名称
    private String mOperaName = null;

    public String getIndex() {
        return mIndex;
    }

    /**
     * The index is kept as the string the server sends, not parsed into a number.
     */
    @JSONField(name = "RIGHTINDEX")
    public void setIndex(String mIndex) {
        this.mIndex = mIndex;
    }

    public String getOperaName() {
        return mOperaName;
    }

    @JSONField(name = "OPERNAME")
    public void setOperaName(String mOperaName) {
        this.mOperaName = mOperaName;
    }
}
