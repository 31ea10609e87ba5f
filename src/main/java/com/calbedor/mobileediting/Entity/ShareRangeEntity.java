/*
 * One share range entry from a server response, holding an id, an operation type, a description
 * and a range name, each filled by an annotated setter.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 返回值对应的实体类
 */

public class ShareRangeEntity {
    // 返回值中ID
    private String  mId = null;
    // 返回值中 OPERTYPE
    private String  mOpertype = null;
    // 返回值中 DESC
    private String  mDesc = null;
    // 返回值中 RANGENAME
    private String mRangeName = null;

    /**
     * The accessors keep the m prefix in their names, so callers must use getmId and similar names
     * exactly as written.
     */
    public String getmId() {
        return mId;
    }

    @JSONField(name = "ID")
    public void setmId(String mId) {
        this.mId = mId;
    }

    public String getmOpertype() {
        return mOpertype;
    }

    @JSONField(name = "OPERTYPE")
    public void setmOpertype(String mOpertype) {
        this.mOpertype = mOpertype;
    }

    public String getmDesc() {
        return mDesc;
    }
    @JSONField(name = "DESC")
    public void setmDesc(String mDesc) {
        this.mDesc = mDesc;
    }

    public String getmRangeName() {
        return mRangeName;
    }

    @JSONField(name = "RANGENAME")
    public void setmRangeName(String mRangeName) {
        this.mRangeName = mRangeName;
    }
}
