/*
 * Pages through the user's personal drafts via APIService.searchPersonalDrafts, with a keyword and
 * a sort value of "time" and no site filter. readNextPage pre-increments mCurrPage and rolls it
 * back on failure. refreshPage restarts at page 1. Results go to onReadNext or onRefresh, with
 * null marking a failure. swapKeyword only cancels and stores the keyword, so the caller must call
 * refreshPage to search with it.
 */
package com.calbedor.mobileediting.ESSearch;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;

public class PersonalESSearcher implements ESSearcher {

    public static final String TAG = "ESSearcher";

    /**
     * The constructor always overwrites this default with its pageCapacity argument.
     */
    private int mPageCapacity = 50;
    private int mCurrPage = 0;
    private String mKeyword = "";
    private ESSearcherListener mListener = null;

    public PersonalESSearcher(int pageCapacity, ESSearcherListener listener) {
        mPageCapacity = pageCapacity;
        mListener = listener;
        // Cancels pending ES searches through the static APIService call.
        APIService.cancelAllESSearchRequest();
    }

    /**
     * 读取下一页；
     *
     * @return
     */
    public boolean readNextPage() {
        // Page numbers start at 1 because the counter is pre-incremented from 0. A failed request
        // is rolled back, so the next call requests the same page again.
        final int page = ++mCurrPage;
        SearchParam param = new SearchParam(mPageCapacity, page);
        param.addSearchField(new SearchField(SearchField.FIELD_TITLE, mKeyword));
        param.addSearchField(new SearchField(SearchField.FIELD_TYPE_DOC, ""));
        param.addSearchField(new SearchField(SearchField.FIELD_TYPE_TIME, ""));
        param.addSearchField(new SearchField(SearchField.FIELD_SORT, "time"));
        return APIService.searchPersonalDrafts(param, new APIRequestListener<PagerEntity<DraftEntity>>() {
            @Override
            public void onSuccessful(PagerEntity<DraftEntity> result) {
                if (mListener != null) {
                    mListener.onReadNext(result);
                }
            }

            @Override
            public void onError(int errorCode, Exception ex) {
                // The rollback applies only if no later read or refresh has moved the counter. For
                // example, if page 1 fails once page 2 is pending, mCurrPage is 2 and stays 2.
                if (mCurrPage == page) {
                    mCurrPage = page - 1;
                }
                if (mListener != null) {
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

        // This leaves mCurrPage at 1, so the next readNextPage requests page 2.
        SearchParam param = new SearchParam(mPageCapacity, ++mCurrPage);
        param.addSearchField(new SearchField(SearchField.FIELD_TITLE, mKeyword));
        param.addSearchField(new SearchField(SearchField.FIELD_TYPE_DOC, ""));
        param.addSearchField(new SearchField(SearchField.FIELD_TYPE_TIME, ""));
        param.addSearchField(new SearchField(SearchField.FIELD_SORT, "time"));

        return APIService.searchPersonalDrafts(param, new APIRequestListener<PagerEntity<DraftEntity>>() {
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
        // Nothing is reloaded, and mCurrPage keeps its old value. A readNextPage without a refresh
        // first would continue from the old page number with the new keyword.
        mKeyword = newKeyword;
    }
}
