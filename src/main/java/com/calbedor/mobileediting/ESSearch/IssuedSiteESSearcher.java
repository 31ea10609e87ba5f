/*
 * Pages through APIService.searchWebsiteDrafts results that are filtered by keyword, site id and a
 * fixed time-type value, and delivers them to the listener. refreshPage restarts at page 1.
 * readNextPage asks for the page after mCurrPage and commits the counter only in its success
 * callback. A null result in onReadNext or onRefresh means the request failed. swapKeyword cancels
 * pending searches and refreshes at once.
 */
package com.calbedor.mobileediting.ESSearch;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;

public class IssuedSiteESSearcher implements ESSearcher {

    private int mPageCapacity = 20;
    private int mCurrPage = 0;
    private String mSiteId = null;
    private String mKeyword = "";
    private ESSearcherListener mListener = null;

    public IssuedSiteESSearcher(String siteId,
                                 int pageCapacity,
                                 ESSearcherListener<PagerEntity<DraftEntity>> listener) {
        mSiteId = siteId;
        mPageCapacity = pageCapacity;
        mListener = listener;
        // Cancels pending ES searches through the static APIService call, which is not scoped to
        // this instance.
        APIService.cancelAllESSearchRequest();
    }

    /**
     * 读取下一页；
     *
     * @return
     */
    public boolean readNextPage() {

        // The first call asks for page 1. The page counter only advances once a request succeeds,
        // so the next call after a failure asks for the same page again.
        final int nextPage = mCurrPage + 1;
        SearchParam param = new SearchParam(mPageCapacity, nextPage);
        param.addSearchField(new SearchField(SearchField.FIELD_TITLE, mKeyword));
        param.addSearchField(new SearchField(SearchField.FIELD_TYPE_DOC, ""));
        param.addSearchField(new SearchField(SearchField.FIELD_TYPE_TIME, "1m"));
        param.addSearchField(new SearchField(SearchField.FIELD_SITE, mSiteId));

        return APIService.searchWebsiteDrafts(param, new APIRequestListener<PagerEntity<DraftEntity>>() {
            @Override
            public void onSuccessful(PagerEntity<DraftEntity> result) {
                // Because the counter moves only here, calls overlap if readNextPage runs again
                // before the first response. For example, with mCurrPage at 3, two quick calls
                // both send page 4, so wait for onReadNext before reading on.
                mCurrPage = nextPage;
                if (mListener != null) {
                    mListener.onReadNext(result);
                }
            }

            @Override
            public void onError(int errorCode, Exception ex) {
                if (mListener != null) {
                    // mCurrPage is untouched on failure, so a retry asks for the same page.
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
        mCurrPage = 0;

        // Reset then increment sends page 1 and leaves mCurrPage at 1 even before the response
        // arrives.
        SearchParam param = new SearchParam(mPageCapacity, ++mCurrPage);
        param.addSearchField(new SearchField(SearchField.FIELD_TITLE, mKeyword));
        param.addSearchField(new SearchField(SearchField.FIELD_TYPE_DOC, ""));
        param.addSearchField(new SearchField(SearchField.FIELD_TYPE_TIME, "1m"));
        param.addSearchField(new SearchField(SearchField.FIELD_SITE, mSiteId));

        return APIService.searchWebsiteDrafts(param, new APIRequestListener<PagerEntity<DraftEntity>>() {
            @Override
            public void onSuccessful(PagerEntity<DraftEntity> result) {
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
        // Reloads page 1 with the new keyword right away.
        refreshPage();
    }

    /**
     * 更换siteid；
     * @param siteId
     */
    public void setSiteId(String siteId) {
        // Used by the next request only. Setting it sends nothing.
        mSiteId = siteId;
    }
}
