/*
 * Describes one picture for JSON exchange: fastjson reads it from the keys APPENDIXID, PERPICURL,
 * APPDESC and APPFILE, and writes it back under ID, appDesc and appFile, leaving out the absolute
 * URL and the local path. The URL setter stores the result of ImgPathUitl.changeImgPath instead of
 * the raw value.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.calbedor.mobileediting.Util.ImgPathUitl;

public class PictureEntity {
    //appendixID
    private int     mId                = 0;         //图片ID
    //perpicurl
    private String  mAbsolutePicUrl    = null;      //图片网络绝对路径
    private String mPicName = null;//图片名称
    /**
     * Starts as an empty string rather than null, so an unset description still reads back as "".
     */
    private String mDescription = "";//图片描述
    private String mLocalPath = null;

    /*
     * 获取图片ID，输出时字段名为ID，解析时取网络返回的APPENDIXID字段
     */
    @JSONField(name = "ID")
    public int getId() {
        return mId;
    }

    @JSONField(name = "APPENDIXID")
    public void setId(int id) {
        this.mId = id;
    }

    @JSONField(serialize=false)
    public String getAbsolutePicUrl() {
        return mAbsolutePicUrl;
    }

    @JSONField(name = "PERPICURL")
    public void setAbsolutePicUrl(String absolutePicUrl) {
        mAbsolutePicUrl = ImgPathUitl.changeImgPath(absolutePicUrl);
    }
    @JSONField(name = "appDesc")
    public String getDescription() {
        return mDescription;
    }

    @JSONField(name = "APPDESC")
    public void setDescription(String description) {
        this.mDescription = description;
    }
    @JSONField(name = "appFile")
    public String getPicName(){
        return mPicName;
    }

    @JSONField(name = "APPFILE")
    public void setPicName(String picName){
        mPicName = picName;
    }



    @JSONField(serialize=false)
    public String getLocalPath(){
        return mLocalPath;
    }

    /**
     * Carries no annotation, so this path is only ever set by the caller, and its getter keeps it
     * out of written JSON.
     */
    public void setLocalPath(String localPath){
        mLocalPath = localPath;
    }



}
