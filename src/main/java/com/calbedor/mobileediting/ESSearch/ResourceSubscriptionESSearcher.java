/*
 * Pages through subscription documents via APIService.querySubscriptionDocs for one category and a
 * keyword. Each request captures the keyword it was sent with, and a success callback is passed on
 * only if the keyword is still current. readNextPage pre-increments mCurrPage and rolls it back on
 * error, and refreshPage restarts at page 1. swapKeyword cancels pending requests and stores the
 * keyword without searching.
 */
package com.calbedor.mobileediting.ESSearch;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;

public class ResourceSubscriptionESSearcher implements ESSearcher {

    private int mPageCapacity = 20;
    private int mCurrPage = 0;
    private String mKeyword = "";
    private ESSearcherListener mListener = null;
    private String mCategoryId = null;

    public ResourceSubscriptionESSearcher(int pageCapacity,
                                          String categoryId,
                                          ESSearcherListener listener) {
        mPageCapacity = pageCapacity;
        mListener = listener;
        mCategoryId = categoryId;
        APIService.cancelAllESSearchRequest();
    }

    /**
     * 读取下一页；
     *
     * @return
     */
    public boolean readNextPage() {
        // The snapshot lets the success callback compare against mKeyword later. Results for a
        // keyword replaced in the meantime are not delivered.
        final String keyword = mKeyword;

        // The page advances before sending and is rolled back on error.
        final int page = ++mCurrPage;
        // Page, size, category and keyword are passed as positional arguments here, not as a
        // SearchParam.
        return APIService.querySubscriptionDocs(page, mPageCapacity, mCategoryId, keyword,
                new APIRequestListener<PagerEntity<DraftEntity>>() {
                    @Override
                    public void onSuccessful(PagerEntity<DraftEntity> result) {
                        // 关键字已更换时丢弃旧结果
                        if (keyword.equals(mKeyword) && mListener != null) {
                            mListener.onReadNext(result);
                        }
                    }

                    @Override
                    public void onError(int errorCode, Exception ex) {
                        // Unlike the success path, the error path does not check the keyword, so
                        // the listener still gets null for a request that belongs to a replaced
                        // keyword.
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

        // The counter ends at 1, so the next readNextPage requests page 2.
        mCurrPage++;

        final String keyword = mKeyword;
        return APIService.querySubscriptionDocs(mCurrPage, mPageCapacity, mCategoryId, keyword,
                new APIRequestListener<PagerEntity<DraftEntity>>() {
                    @Override
                    public void onSuccessful(PagerEntity<DraftEntity> result) {
                        // As in readNextPage, a refresh result whose keyword has since been
                        // swapped is dropped without calling the listener.
                        if (keyword.equals(mKeyword) && mListener != null) {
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
        // No request is sent. Call refreshPage to load page 1 for the new keyword.
        mKeyword = newKeyword;
    }
}
