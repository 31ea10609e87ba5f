/*
 * Paged list of all-media home documents, which fastjson maps from the result, summary_info and
 * content keys. SummaryInfo carries the paging counts and an index name. Content carries each
 * document's ID, author, publish time, title, channel and source site. toDraftPagerEntity converts
 * the page into a PagerEntity of DraftEntity, so the draft list can work with a single entity
 * type. It reads SummaryInfo's private fields directly, which the enclosing class is allowed to
 * do.
 */
package com.calbedor.mobileediting.Entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 全媒体首页（大数据稿件分页列表）实体类
 */
public class BigDataDraftPager {
    // 接口返回的结果状态
    private String mResult = null;

    /**
     * 接口返回的分页摘要信息实体类
     */
    public class SummaryInfo {
        /**
         * These four counts go into PagerInfoEntity in toDraftPagerEntity, in the order current
         * page, page size, page count, item count.
         */
        private int mItemCount = 0;
        private int mPageCount = 0;
        private int mCurrPage = 0;
        private int mPageSize = 0;
        /**
         * Copied onto every converted draft as its chnlDocId.
         */
        private String mIndexName = null;

        public int getItemCount() {
            return mItemCount;
        }

        @JSONField(name = "ITEMCOUNT")
        public void setItemCount(int mItemCount) {
            this.mItemCount = mItemCount;
        }

        public int getPageCount() {
            return mPageCount;
        }

        @JSONField(name = "PAGECOUNT")
        public void setPageCount(int mPageCount) {
            this.mPageCount = mPageCount;
        }

        public int getCurrPage() {
            return mCurrPage;
        }

        @JSONField(name = "CURRPAGE")
        public void setCurrPage(int mCurrPage) {
            this.mCurrPage = mCurrPage;
        }

        public int getPageSize() {
            return mPageSize;
        }

        @JSONField(name = "PAGESIZE")
        public void setPageSize(int mPageSize) {
            this.mPageSize = mPageSize;
        }

        public String getIndexName() {
            return mIndexName;
        }

        @JSONField(name = "indexName")
        public void setIndexName(String mIndexName) {
            this.mIndexName = mIndexName;
        }
    }

    /**
     * 说明：全媒体首页列表的每个稿件实体类
     */
    public class Content {
        /**
         * Value of ZB_GUID, which becomes the draft's metaDataId.
         */
        private String mId = null;
        /**
         * Read from DOCAUTHOR, but toDraftPagerEntity does not copy it.
         */
        private String mAuthor = null;
        private String mDocPubTime = null;
        private String mTitle = null;
        private String mChannel = null;
        /**
         * Value of ZB_SOURCE_SITE, which becomes the draft's shareTrueName.
         */
        private String mSource = null;

        public String getId() {
            return mId;
        }

        @JSONField(name = "ZB_GUID")
        public void setId(String mId) {
            this.mId = mId;
        }

        public String getAuthor() {
            return mAuthor;
        }

        @JSONField(name = "DOCAUTHOR")
        public void setAuthor(String mAuthor) {
            this.mAuthor = mAuthor;
        }

        public String getDocPubTime() {
            return mDocPubTime;
        }

        @JSONField(name = "DOCPUBTIME")
        public void setDocPubTime(String mDocPubTime) {
            this.mDocPubTime = mDocPubTime;
        }

        public String getTitle() {
            return mTitle;
        }

        @JSONField(name = "DOCTITLE")
        public void setTitle(String mTitle) {
            this.mTitle = mTitle;
        }

        public String getChannel() {
            return mChannel;
        }

        @JSONField(name = "DOCCHANNEL")
        public void setChannel(String mChannel) {
            this.mChannel = mChannel;
        }

        public String getSource() {
            return mSource;
        }

        @JSONField(name = "ZB_SOURCE_SITE")
        public void setSource(String mSource) {
            this.mSource = mSource;
        }
    }

    private SummaryInfo mSummaryInfo = null;
    private List<Content> mContentList = null;


    /**
     * 获取接口返回的执行结果
     * @return
     */
    public String getResult() {
        return mResult;
    }

    /**
     * 判定接口返回的结果是否属于success状态
     * @return
     */
    public boolean isSuccess() {
        // An exact, case-sensitive match against "success"; a null result gives false.
        return "success".equals(mResult);
    }

    /**
     * 设置接口返回的执行结果
     */
    @JSONField(name = "result")
    public void setResult(String result) {
        mResult = result;
    }

    /**
     * 获得分页摘要信息实体
     * @return
     */
    public SummaryInfo getSummaryInfo() {
        return mSummaryInfo;
    }

    /**
     * 设置分页摘要信息实体
     */
    @JSONField(name = "summary_info")
    public void setSummaryInfo(SummaryInfo summaryInfo) {
        mSummaryInfo = summaryInfo;
    }

    /**
     * 获取稿件列表实体
     *
     * @return
     */
    public List<Content> getContentList() {
        return mContentList;
    }

    /**
     * 设置稿件列表实体
     */
    @JSONField(name = "content")
    public void setContentList(List<Content> contentList) {
        mContentList = contentList;
    }

    /**
     * 转换为相对应的草稿实体类，草稿箱中便可只使用一个通用实体类进行数据对接和列表展示
     * @return
     */
    public PagerEntity<DraftEntity> toDraftPagerEntity() {
        // Any result other than exactly "success", including null, returns null instead of a
        // pager.
        if (!"success".equals(mResult)) return null;

        PagerEntity<DraftEntity> pagerEntity = new PagerEntity<DraftEntity>();
        // Requires summary_info to be present in the response, because mSummaryInfo is
        // dereferenced here with no null check.
        pagerEntity.setPagerInfo(new PagerEntity.PagerInfoEntity(mSummaryInfo.mCurrPage, mSummaryInfo.mPageSize,
                mSummaryInfo.mPageCount, mSummaryInfo.mItemCount));
        // Stays null when the response has no content list, so the pager then carries a null draft
        // list. An empty content array gives an empty list instead.
        List<DraftEntity> draftEntityList = null;
        if (mContentList != null) {
            draftEntityList = new ArrayList<DraftEntity>();
            for (Content element : mContentList) {
                // Mapping: ID to metaDataId, source site to shareTrueName, publish time to
                // shareTime, title to title, channel to channelId, and the page's index name to
                // chnlDocId.
                DraftEntity tmpDraft = new DraftEntity();
                tmpDraft.setMetaDataId(element.getId());
                tmpDraft.setShareTrueName(element.getSource());
                tmpDraft.setShareTime(element.getDocPubTime());
                tmpDraft.setTitle(element.getTitle());
                tmpDraft.setChannelId(element.getChannel());
                tmpDraft.setChnlDocId(mSummaryInfo.getIndexName());
                draftEntityList.add(tmpDraft);
            }
        }
        pagerEntity.setDraftList(draftEntityList);
        return pagerEntity;
    }
}
