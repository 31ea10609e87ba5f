/*
 * Holds the paging and field criteria for a search request, which fastjson serializes under the
 * keys PAGESIZE, PAGEINDEX and searchFields. Page size and page index are kept as strings. The int
 * constructor converts them with Integer.toString, while the no-argument constructor leaves them
 * null. Callers add criteria one at a time through addSearchField, which appends to the list that
 * both constructors create.
 */
package com.calbedor.mobileediting.ESSearch;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 搜索参数类
 */
public class SearchParam {
    // 搜索结果每页返回的页面条数
    private String mPageSize = null;
    // 页码
    private String mPageIndex = null;
    /**
     * Both constructors start this list empty. setFieldList replaces it wholesale, so
     * addSearchField needs whatever list was last set to be non-null.
     */
    private List<SearchField> mFieldList = null;

    public SearchParam() {
        mFieldList = new ArrayList<SearchField>();
    }

    /**
     * Example: new SearchParam(20, 1) stores "20" and "1", which serialize as the strings PAGESIZE
     * "20" and PAGEINDEX "1".
     */
    public SearchParam(int pageSize, int pageIndex) {
        mPageSize = Integer.toString(pageSize);
        mPageIndex = Integer.toString(pageIndex);
        mFieldList = new ArrayList<SearchField>();
    }

    @JSONField(name = "PAGESIZE")
    public String getPageSize() {
        return mPageSize;
    }

    @JSONField(name = "PAGESIZE")
    public void setPageSize(String pageSize) {
        mPageSize = pageSize;
    }

    @JSONField(name = "PAGEINDEX")
    public String getPageIndex() {
        return mPageIndex;
    }

    @JSONField(name = "PAGEINDEX")
    public void setPageIndex(String pageIndex) {
        mPageIndex = pageIndex;
    }

    @JSONField(name = "searchFields")
    public List<SearchField> getFieldList() {
        return mFieldList;
    }

    @JSONField(name = "searchFields")
    public void setFieldList(List<SearchField> fieldList) {
        mFieldList = fieldList;
    }

    public void addSearchField(SearchField field) {
        mFieldList.add(field);
    }
}
