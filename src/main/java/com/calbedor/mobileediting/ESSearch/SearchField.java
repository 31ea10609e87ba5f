/*
 * One search condition: a field name paired with the text to match, which the searchers add to a
 * SearchParam. The fastjson annotations on the accessors write and read these values under the
 * JSON keys searchField and keywords, not under the member names. The FIELD_ constants are the
 * field names the searchers pass in.
 */
package com.calbedor.mobileediting.ESSearch;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 需要搜索的字段（DSL）
 */

public class SearchField {

    /**
     * 标题字段，即docTitle
     */
    public static final String FIELD_TITLE = "docTitle";

    /**
     * 稿件类型
     */
    public static final String FIELD_TYPE_DOC = "docType";

    /**
     * 时间类型
     */
    public static final String FIELD_TYPE_TIME = "timeType";

    /**
     * 排序
     */
    public static final String FIELD_SORT = "_sort";

    /**
     * 是否只查多媒体稿件
     */
    public static final String FIELD_IS_ONLY_MEDIA = "isOnlyMedia";

    /**
     * 稿件分类，即newsType
     */
    public static final String FIELD_NEWS_TYPE = "newsType";

    /**
     * 看板id
     */
    public static final String FIELD_SITE = "siteid";

    private String mFieldName = null;

    private String mKeyword = null;

    /**
     * The no-argument constructor lets fastjson create instances when parsing. Both values stay
     * null until set.
     */
    public SearchField(){}

    public SearchField(String fieldName, String keyword){
        mFieldName = fieldName;
        mKeyword = keyword;
    }

    /**
     * The getter and setter carry the same JSON name, so serialising and parsing use one key.
     */
    @JSONField(name = "searchField")
    public String getFieldName(){
        return mFieldName;
    }

    @JSONField(name = "searchField")
    public void setFieldName(String fieldName){
        mFieldName = fieldName;
    }

    /**
     * The keyword is stored as given, including empty strings, and serialised under keywords.
     */
    @JSONField(name = "keywords")
    public String getKeyword(){
        return mKeyword;
    }

    @JSONField(name = "keywords")
    public void setKeyword(String keyword){
        mKeyword = keyword;
    }
}
