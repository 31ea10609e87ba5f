/*
 * Pages through received drafts via APIService.searchReceivedDrafts, filtered by keyword and
 * sorted with the value "time". readNextPage asks for mCurrPage plus one and advances the counter
 * only when the response succeeds. refreshPage resets the counter to 1 before sending. Results
 * reach the listener through onReadNext or onRefresh, where null signals failure. swapKeyword
 * stores the new keyword without searching, so refreshPage must follow it.
 */
package com.calbedor.mobileediting.ESSearch;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;

public class ReceivedESSearcher implements ESSearcher {

    /**
     * Always replaced by the constructor argument.
     */
    private int mPageCapacity = 20;
    private int mCurrPage = 0;
    private String mKeyword = "";
    private ESSearcherListener mListener = null;

    public ReceivedESSearcher(int pageCapacity, ESSearcherListener listener) {
        mPageCapacity = pageCapacity;
        mListener = listener;

        // Cancels pending ES searches through APIService, which is static and not bound to this
        // searcher.
        APIService.cancelAllESSearchRequest();
    }

    /**
     * 读取下一页；
     *
     * @return
     */
    public boolean readNextPage() {

        // The first request is page 1. The counter advances only when the request succeeds.
        final int page = mCurrPage + 1;
        SearchParam param = new SearchParam(mPageCapacity, page);
        param.addSearchField(new SearchField(SearchField.FIELD_TITLE, mKeyword));
        param.addSearchField(new SearchField(SearchField.FIELD_TYPE_DOC, ""));
        param.addSearchField(new SearchField(SearchField.FIELD_TYPE_TIME, ""));
        param.addSearchField(new SearchField(SearchField.FIELD_SORT, "time"));

        return APIService.searchReceivedDrafts(param, new APIRequestListener<PagerEntity<DraftEntity>>() {
            @Override
            public void onSuccessful(PagerEntity<DraftEntity> result) {
                // Overlapping reads compute the same page. For example, two calls while mCurrPage
                // is 0 both request page 1, so one read should finish before the next starts.
                mCurrPage = page;
                if (mListener != null) {
                    mListener.onReadNext(result);
                }
            }

            @Override
            public void onError(int errorCode, Exception ex) {
                // The counter stays put, so calling readNextPage again retries this page.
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

        // mCurrPage becomes 1 at send time, whether or not the refresh succeeds.
        SearchParam param = new SearchParam(mPageCapacity, ++mCurrPage);
        param.addSearchField(new SearchField(SearchField.FIELD_TITLE, mKeyword));
        param.addSearchField(new SearchField(SearchField.FIELD_TYPE_DOC, ""));
        param.addSearchField(new SearchField(SearchField.FIELD_TYPE_TIME, ""));
        param.addSearchField(new SearchField(SearchField.FIELD_SORT, "time"));

        return APIService.searchReceivedDrafts(param, new APIRequestListener<PagerEntity<DraftEntity>>() {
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
        // Does not trigger a search. Call refreshPage afterwards, or readNextPage will continue
        // from the old page count.
        mKeyword = newKeyword;
    }
}
