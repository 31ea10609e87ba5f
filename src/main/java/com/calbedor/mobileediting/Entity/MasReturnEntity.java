/*
 * Wraps the type and id pair that arrives under the JSON keys type and masId, and prints both
 * through toString.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class MasReturnEntity {
    private String mType;
    private String mMasId;

    /**
     * fastjson builds instances through this constructor from the type and masId values; with no
     * no-argument constructor, other code must also supply both.
     */
    @JSONCreator
    public MasReturnEntity(@JSONField(name = "type")String type,@JSONField(name = "masId")String masId) {
        mType=type;
        mMasId=masId;
    }
    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmMasId() {
        return mMasId;
    }

    public void setmMasId(String mMasId) {
        this.mMasId = mMasId;
    }

    @Override
    public String toString() {
        return "MasReturnEntity{" +
                "mType='" + mType + '\'' +
                ", mMasId='" + mMasId + '\'' +
                '}';
    }
}
