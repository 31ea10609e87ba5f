/*
 * Wraps one page of results: the PAGER block goes into a PagerInfoEntity holding the page
 * counters, and the DATA array into a list of the generic item type. Java erases T at run time, so
 * parsing into a specific item type needs that type given to the parser, for instance through a
 * fastjson TypeReference. Without it, the list elements come back as generic JSON objects.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PagerEntity<T> {
    private PagerInfoEntity mPagerInfo=null;
    private List<T> mDraftList=null;

    public PagerInfoEntity getPagerInfo() {
        return mPagerInfo;
    }

    @JSONField(name = "PAGER")
    public void setPagerInfo(PagerInfoEntity pagerInfo) {
        this.mPagerInfo = pagerInfo;
    }

    public List<T> getDraftList() {
        return mDraftList;
    }

    @JSONField(name = "DATA")
    public void setDraftList(List<T> data) {
        this.mDraftList = data;
    }

    @Override
    public String toString() {
        return "PagerEntity{" +
                "mPagerInfo=" + mPagerInfo +
                ", mDraftList=" + mDraftList +
                '}';
    }

    /**
     * Static, so it can be built without a PagerEntity. The four-argument constructor sets the
     * counters directly, while the empty one leaves them 0 for the annotated setters to fill.
     */
    public static class PagerInfoEntity {
        int mCurrPage=0;
        int mPageSize=0;
        int mPageCount=0;
        int mItemCount=0;
        /**
         * Carries no key annotation and no constructor sets it, so it stays null unless
         * setIndexName is called.
         */
        String mIndexName=null;
        public PagerInfoEntity() {
        }
        public PagerInfoEntity(int currPage, int pageSize, int pageCount, int itemCount) {
            mCurrPage = currPage;
            mPageSize = pageSize;
            mPageCount = pageCount;
            mItemCount = itemCount;
        }

        public int getCurrPage() {
            return mCurrPage;
        }

        @JSONField(name = "CURRPAGE")
        public void setCurrPage(int currPage) {
            this.mCurrPage = currPage;
        }

        public int getPageSize() {
            return mPageSize;
        }

        @JSONField(name = "PAGESIZE")
        public void setPageSize(int pageSize) {
            this.mPageSize = pageSize;
        }

        public int getPageCount() {
            return mPageCount;
        }

        @JSONField(name = "PAGECOUNT")
        public void setPageCount(int pageCount) {
            this.mPageCount = pageCount;
        }

        public int getItemCount() {
            return mItemCount;
        }

        @JSONField(name = "ITEMCOUNT")
        public void setItemCount(int itemCount) {
            this.mItemCount = itemCount;
        }

        public String getIndexName() {
            return mIndexName;
        }
        public void setIndexName(String indexName) {
            this.mIndexName = indexName;

        }
    }
}
