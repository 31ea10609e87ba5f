/*
 * Lists record reminders of type 1 page by page and opens each one in the record detail screen.
 * initRemindList wires the adapter and two-way refresh and loads the first page.
 * readMoreRemindList works out the next page from the adapter's last page, and
 * isNoMoreRemindMessage ends paging after the final page. onActivityResult feeds the detail
 * screen's result back to the tapped row.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.Entity.RemindRecordBriefEntity;
import com.calbedor.mobileediting.View.Activity.RemindRecordDetailActivity;
import com.calbedor.mobileediting.View.Adapter.RemindAdapter;

/**
 * 待编辑
 */
public class Fragment_Message_remind_draft extends Fragment_Message_remind_Base {
    /**
     * Stored so the server callbacks can stop the refresh spinner.
     */
    private SwipyRefreshLayout mSwipyRefreshLayout = null;
    private RemindAdapter<RemindRecordBriefEntity> mTaskAdapter = null;
    /**
     * 初始化list，设置listener
     * @param mSwipyRefreshLayout
     * @param mRecyclerView
     */
    @Override
    protected void initRemindList(SwipyRefreshLayout mSwipyRefreshLayout, RecyclerView mRecyclerView) {
        this.mSwipyRefreshLayout = mSwipyRefreshLayout;
        mTaskAdapter = new RemindAdapter<>(getActivity());
        mRecyclerView.setAdapter(mTaskAdapter);
        // Top pull reloads from page 1, bottom pull appends the next page.
        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    // Clearing first makes readMoreRemindList restart at page 1 instead of
                    // continuing.
                    mTaskAdapter.reset();
                }
                readMoreRemindList();
            }
        });
        mTaskAdapter.setOnItemOnClickListener(new RemindAdapter.OnItemOnClickListener<RemindRecordBriefEntity>() {
            @Override
            public void onItemClickListener(RemindAdapter<RemindRecordBriefEntity> adapter, int position, RemindRecordBriefEntity entity) {
                Intent intent = new Intent(getActivity(), RemindRecordDetailActivity.class);
                intent.putExtra(RemindRecordBriefEntity.class.getName(), entity);
                // Passing the position as request code ties the returned result to this row.
                startActivityForResult(intent, position);
            }
        });
        readMoreRemindList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes -1, 0 and 1 each send a different flag pair for the row; other codes are
        // ignored.
        if (resultCode == -1) {
            mTaskAdapter.notifyTaskStatusChange(requestCode, true, false);
        } else if (resultCode == 0) {
            mTaskAdapter.notifyTaskStatusChange(requestCode, false, false);
        } else if (resultCode == 1) {
            mTaskAdapter.notifyTaskStatusChange(requestCode, true, true);
        }
    }

    private void readMoreRemindList() {
        // Skips the call when paging has reached the last page, but a reset list always reloads.
        if (!mTaskAdapter.isReset() && isNoMoreRemindMessage()) {
            mSwipyRefreshLayout.setRefreshing(false);
            return;
        }

        int currPageNumber = 0;
        if (!mTaskAdapter.isReset()) {
            // Holding page 2 means the request below asks for page 3, 20 items per page.
            currPageNumber = mTaskAdapter.getLastPageInfo().getCurrPage();
        }
        // Type code 1 passed to the record list query below.
        int TYPE_APPPUSH=1;
        APIService.queryRemindRecordList(++currPageNumber, 20, TYPE_APPPUSH, new APIRequestListener<PagerEntity<RemindRecordBriefEntity>>() {
            @Override
            public void onSuccessful(PagerEntity<RemindRecordBriefEntity> mPager) {
                mSwipyRefreshLayout.setRefreshing(false);
                mTaskAdapter.addPager(mPager);
            }

            @Override
            public void onError(int respCode, Exception mException) {
                mSwipyRefreshLayout.setRefreshing(false);
                // The failure still ends the spinner and hands the adapter null rather than a
                // page.
                mTaskAdapter.addPager(null);
            }
        });
    }

    private boolean isNoMoreRemindMessage() {
        // With nothing loaded yet, paging is never treated as done.
        if (mTaskAdapter.getItemCount() == 0) {
            return false;
        }
        PagerEntity.PagerInfoEntity mPagerInfo = mTaskAdapter.getLastPageInfo();
        if (mPagerInfo == null) {
            return false;
        }



        // Done only when the last page's number equals the page count.
        return mPagerInfo.getCurrPage() == mPagerInfo.getPageCount();
    }
}
