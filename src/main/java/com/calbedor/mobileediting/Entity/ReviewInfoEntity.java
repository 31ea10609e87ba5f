/*
 * Carries a document's id and its preview text, filled from the COMPOSEID and REVIEWCONTENT keys.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

// 文档预览信息实体类
public class ReviewInfoEntity {
    // 文档id
    private String mComposeId = null;
    // 文档预览内容
    private String mPreviewContent = null;

    public String getComposeId() {
        return mComposeId;
    }

    @JSONField(name = "COMPOSEID")
    public void setComposeId(String mComposeId) {
        this.mComposeId = mComposeId;
    }

    public String getPreviewContent() {
        return mPreviewContent;
    }

    /**
     * The JSON key is REVIEWCONTENT even though the Java names say preview.
     */
    @JSONField(name = "REVIEWCONTENT")
    public void setPreviewContent(String mPreviewContent) {
        this.mPreviewContent = mPreviewContent;
    }
}
