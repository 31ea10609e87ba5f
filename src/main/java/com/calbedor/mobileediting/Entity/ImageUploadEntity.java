/*
 * Holds the parsed reply of an image upload, read from the imgSrc, imgName and success keys.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.calbedor.mobileediting.Util.ImgPathUitl;

/**
 * 图片上传实体类
 */
public class ImageUploadEntity {

    private String mSrc = null;
    private String mName = null;
    private String mMessage = null;

    public String getSrc() {
        return mSrc;
    }

    @JSONField(name = "imgSrc")
    public void setSrc(String src) {
        // The path goes through ImgPathUitl.changeImgPath on set, so getSrc returns the converted
        // path, not the raw imgSrc text.
        mSrc = ImgPathUitl.changeImgPath(src);
    }

    public String getName() {
        return mName;
    }

    @JSONField(name = "imgName")
    public void setName(String name) {
        mName = name;
    }

    public String getMessage() {
        return mMessage;
    }

    @JSONField(name = "success")
    public void setMessage(String message) {
        // The success value is kept as text in mMessage, with no boolean conversion.
        mMessage = message;
    }
}
