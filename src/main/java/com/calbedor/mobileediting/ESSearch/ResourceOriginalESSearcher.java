/*
 * Pages through resource drafts via APIService.searchResourceOriginalDrafts, filtered by keyword
 * and the category id given at construction. It sends isOnlyMedia as "false" and sorts with
 * "time". readNextPage pre-increments mCurrPage and rolls it back on failure, and refreshPage
 * restarts at page 1. Each page or null reaches the listener through onReadNext or onRefresh.
 * swapKeyword only cancels pending searches and stores the keyword, so a refreshPage call must
 * follow.
 */
package com.calbedor.mobileediting.ESSearch;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;

public class ResourceOriginalESSearcher implements ESSearcher {

    private int mPageCapacity = 20;
    private int mCurrPage = 0;
    private String mKeyword = "";
    private ESSearcherListener mListener = null;
    /**
     * Fixed for the lifetime of the searcher and sent as the newsType field on every request.
     */
    private String mCategoryId = null;

    public ResourceOriginalESSearcher(int pageCapacity,
                                      String categoryId,
                                      ESSearcherListener listener) {
        mPageCapacity = pageCapacity;
        mListener = listener;
        mCategoryId = categoryId;

        // Pending ES searches are cancelled through the static APIService call.
        APIService.cancelAllESSearchRequest();
    }

    /**
     * 读取下一页；
     *
     * @return
     */
    public boolean readNextPage() {
        // The counter is pre-incremented, so the first call requests page 1. It is rolled back on
        // failure, so a repeat call asks for the same page.
        final int page = ++mCurrPage;
        SearchParam param = new SearchParam(mPageCapacity, page);
        param.addSearchField(new SearchField(SearchField.FIELD_TITLE, mKeyword));
        param.addSearchField(new SearchField(SearchField.FIELD_TYPE_DOC, ""));
        param.addSearchField(new SearchField(SearchField.FIELD_TYPE_TIME, ""));
        // The category id is sent as given. There is no setter, so changing the category needs a
        // new searcher.
        param.addSearchField(new SearchField(SearchField.FIELD_NEWS_TYPE, mCategoryId));
        // The flag is passed as the string "false", not as a boolean.
        param.addSearchField(new SearchField(SearchField.FIELD_IS_ONLY_MEDIA, "false"));
        param.addSearchField(new SearchField(SearchField.FIELD_SORT, "time"));

        return APIService.searchResourceOriginalDrafts(param, new APIRequestListener<PagerEntity<DraftEntity>>() {
            @Override
            public void onSuccessful(PagerEntity<DraftEntity> result) {
                if (mListener != null) {
                    mListener.onReadNext(result);
                }
            }

            @Override
            public void onError(int errorCode, Exception ex) {
                // Only rolled back if the counter still equals this page. A failed page 2 after a
                // refresh has reset the counter to 1 leaves it at 1.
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
        // mCurrPage ends at 1, so the next readNextPage asks for page 2.
        SearchParam param = new SearchParam(mPageCapacity, ++mCurrPage);
        param.addSearchField(new SearchField(SearchField.FIELD_TITLE, mKeyword));
        param.addSearchField(new SearchField(SearchField.FIELD_TYPE_DOC, ""));
        param.addSearchField(new SearchField(SearchField.FIELD_TYPE_TIME, ""));
        param.addSearchField(new SearchField(SearchField.FIELD_NEWS_TYPE, mCategoryId));
        param.addSearchField(new SearchField(SearchField.FIELD_IS_ONLY_MEDIA, "false"));
        param.addSearchField(new SearchField(SearchField.FIELD_SORT, "time"));

        return APIService.searchResourceOriginalDrafts(param, new APIRequestListener<PagerEntity<DraftEntity>>() {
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
        // No search is sent, and mCurrPage is kept. Call refreshPage so that paging starts again
        // at 1 for the new keyword.
        mKeyword = newKeyword;
    }
}
