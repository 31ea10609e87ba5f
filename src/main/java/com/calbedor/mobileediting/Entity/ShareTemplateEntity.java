/*
 * Holds a template's display name and its raw value string, filled through the upper-case
 * @JSONField names on the setters. The value is kept as unparsed text and is not checked here.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 共享模板（queryShareTemplates）：SHARETEMPLATENAME 为显示名称，SHARETEMPLATEVALUE 为共享对象的
 * JSON 文本，原样作为 ShareToObjs 发送。
 */
public class ShareTemplateEntity {

    /**
     * Both stay null when the response omits the matching key.
     */
    private String mShareTemplateName = null;
    private String mShareTemplateValue = null;

    public String getmShareTemplateName() {
        return mShareTemplateName;
    }

    @JSONField(name = "SHARETEMPLATENAME")
    public void setmShareTemplateName(String mShareTemplateName) {
        this.mShareTemplateName = mShareTemplateName;
    }

    public String getmShareTemplateValue() {
        return mShareTemplateValue;
    }

    @JSONField(name = "SHARETEMPLATEVALUE")
    public void setmShareTemplateValue(String mShareTemplateValue) {
        this.mShareTemplateValue = mShareTemplateValue;
    }
}
