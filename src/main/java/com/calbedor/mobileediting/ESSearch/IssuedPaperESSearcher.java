/*
 * Pages through APIService.searchPaperDrafts results that are filtered by keyword, site id and a
 * fixed time-type value, and hands each page to the listener. readNextPage and refreshPage share
 * mCurrPage: refresh restarts it at 1, and read moves it forward. Both methods send the same four
 * search fields. Results arrive asynchronously through onReadNext or onRefresh, where null means
 * the request failed. swapKeyword cancels pending searches and reloads from page 1 straight away.
 */
package com.calbedor.mobileediting.ESSearch;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.ExtraDraftsEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;

public class IssuedPaperESSearcher implements ESSearcher {

    private int mPageCapacity = 20;
    private int mCurrPage = 0;
    private String mSiteId = null;
    private String mKeyword = "";
    private ESSearcherListener mListener = null;

    public IssuedPaperESSearcher(String siteId,
                                 int pageCapacity,
                                 ESSearcherListener<PagerEntity<ExtraDraftsEntity>> listener) {
        mSiteId = siteId;
        mPageCapacity = pageCapacity;
        mListener = listener;
        // APIService.cancelAllESSearchRequest is static, so this cancellation is not tied to this
        // instance.
        APIService.cancelAllESSearchRequest();
    }

    /**
     * 读取下一页；
     *
     * @return
     */
    public boolean readNextPage() {

        // The counter is pre-incremented, so the first call after construction requests page 1 and
        // the next requests page 2. It is rolled back on error, so calling again after a
        // failure asks for the same page.
        final int page = ++mCurrPage;
        SearchParam param = new SearchParam(mPageCapacity, page);
        param.addSearchField(new SearchField(SearchField.FIELD_TITLE, mKeyword));
        param.addSearchField(new SearchField(SearchField.FIELD_TYPE_DOC, ""));
        param.addSearchField(new SearchField(SearchField.FIELD_TYPE_TIME, "1m"));

        param.addSearchField(new SearchField(SearchField.FIELD_SITE, mSiteId));

        return APIService.searchPaperDrafts(param, new APIRequestListener<PagerEntity<ExtraDraftsEntity>>() {
            @Override
            public void onSuccessful(PagerEntity<ExtraDraftsEntity> result) {
                if (mListener != null) {
                    mListener.onReadNext(result);
                }
            }

            @Override
            public void onError(int errorCode, Exception ex) {
                // The guard keeps a late failure from undoing later progress. If page 1 fails
                // after page 2 was already requested, mCurrPage is 2, not 1, so it is left alone.
                if (mCurrPage == page) {
                    mCurrPage = page - 1;
                }
                if (mListener != null) {
                    // The listener gets null in place of the error code and exception.
                    mListener.onReadNext(null);
                }
            }
        });
    }

    /**
     * 刷新当前页；
     *
     * @return
     */
    public boolean refreshPage() {
        // Resetting and then pre-incrementing leaves mCurrPage at 1, so the next readNextPage asks
        // for page 2. The error path of a refresh does not change the counter.
        mCurrPage = 0;

        SearchParam param = new SearchParam(mPageCapacity, ++mCurrPage);
        param.addSearchField(new SearchField(SearchField.FIELD_TITLE, mKeyword));
        param.addSearchField(new SearchField(SearchField.FIELD_TYPE_DOC, ""));
        param.addSearchField(new SearchField(SearchField.FIELD_TYPE_TIME, "1m"));
        param.addSearchField(new SearchField(SearchField.FIELD_SITE, mSiteId));

        return APIService.searchPaperDrafts(param, new APIRequestListener<PagerEntity<ExtraDraftsEntity>>() {
            @Override
            public void onSuccessful(PagerEntity<ExtraDraftsEntity> result) {
                if (mListener != null) {
                    mListener.onRefresh(result);
                }
            }

            @Override
            public void onError(int errorCode, Exception ex) {
                if (mListener != null) {
                    mListener.onRefresh(null);
                }
            }
        });
    }


    /**
     * 更换查询关键字
     * @param newKeyword
     */
    @Override
    public void swapKeyword(String newKeyword) {
        APIService.cancelAllESSearchRequest();
        mKeyword = newKeyword;
        // The new keyword is searched immediately, so callers receive onRefresh without calling
        // refreshPage themselves.
        refreshPage();
    }

    /**
     * 更换siteid；
     * @param siteId
     */
    public void setSiteId(String siteId) {
        // Only stored here. It takes effect on the next readNextPage or refreshPage, and nothing
        // is reloaded.
        mSiteId = siteId;
    }
}
