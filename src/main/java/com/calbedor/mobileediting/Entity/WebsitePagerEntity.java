package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 网站列表接口返回对象实体
 */
public class WebsitePagerEntity {
    /**
     * Both fields start null and stay null when the PAGER or DATA key is absent, so check them
     * before use.
     */
    private PagerInfoEntity mPagerInfo = null;//翻页信息
    private List<SiteEntity> mWebsiteList = null;//站点列表

    /**
     * 获取翻页相关信息实体
     *
     * @return 网站翻页信息实体
     */
    public PagerInfoEntity getPagerInfo() {
        return mPagerInfo;
    }

    /**
     * 翻页信息
     *
     * @param mPagerInfo 网站翻页信息实体
     */
    @JSONField(name = "PAGER")
    public void setPagerInfo(PagerInfoEntity mPagerInfo) {
        this.mPagerInfo = mPagerInfo;
    }

    /**
     * 获取站点列表信息
     *
     * @return 站点列表
     */
    public List<SiteEntity> getWebsiteList() {
        return mWebsiteList;
    }

    /**
     * 站点列表信息
     *
     * @param mWebsiteList 站点列表
     */
    @JSONField(name = "DATA")
    public void setWebsiteList(List<SiteEntity> mWebsiteList) {
        this.mWebsiteList = mWebsiteList;
    }

    /**
     * 网站翻页信息实体
     */
    public static class PagerInfoEntity {
        int mCurrPage = 0;//当前页
        int mPageSize = 0;//页面大小
        int mPageCount = 0;//总页数
        int mItemCount = 0;//总条目数

        /**
         * 获取当前页
         *
         * @return 当前页
         */
        public int getCurrPage() {
            return mCurrPage;
        }

        /**
         * 当前页
         *
         * @param mCurrPage 当前页
         */
        @JSONField(name = "CURRPAGE")
        public void setCurrPage(int mCurrPage) {
            this.mCurrPage = mCurrPage;
        }

        /**
         * 获取页面大小
         *
         * @return 页面大小
         */
        public int getPageSize() {
            return mPageSize;
        }

        /**
         * 页面大小
         *
         * @param mPageSize 页面大小
         */
        @JSONField(name = "PAGESIZE")
        public void setPageSize(int mPageSize) {
            this.mPageSize = mPageSize;
        }

        /**
         * 获取总页数
         *
         * @return 总页数
         */
        public int getPageCount() {
            return mPageCount;
        }

        /**
         * 总页数
         *
         * @param mPageCount 总页数
         */
        @JSONField(name = "PAGECOUNT")
        public void setPageCount(int mPageCount) {
            this.mPageCount = mPageCount;
        }

        /**
         * 获取总条目数
         *
         * @return 总条目数
         */
        public int getItemCount() {
            return mItemCount;
        }

        /**
         * 总条目数
         *
         * @param mItemCount 总条目数
         */
        @JSONField(name = "ITEMCOUNT")
        public void setItemCount(int mItemCount) {
            this.mItemCount = mItemCount;
        }
    }
}
