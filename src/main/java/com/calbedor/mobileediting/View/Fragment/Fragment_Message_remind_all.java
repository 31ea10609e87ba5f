/*
 * Shows every kind of reminder message in one paged list and opens a detail screen picked by each
 * message's type. initRemindList wires the adapter and the two-way pull-to-refresh, then loads
 * page 1. readMoreRemindList requests the page after the adapter's last one, and
 * isNoMoreRemindMessage stops it once the final page is held. The adapter is the shared state:
 * loaded pages, the reset flag, and the row positions that come back as request codes.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.BaseRemindEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.Entity.RemindRecordBriefEntity;
import com.calbedor.mobileediting.Entity.RemindTaskBriefEntity;
import com.calbedor.mobileediting.Entity.RemindUniversalEntity;
import com.calbedor.mobileediting.View.Activity.RemindRecordDetailActivity;
import com.calbedor.mobileediting.View.Activity.RemindTaskDetailActivity;
import com.calbedor.mobileediting.View.Activity.RemindTextDetailActivity;
import com.calbedor.mobileediting.View.Adapter.RemindAdapter;

/**
 * 全部消息
 */
public class Fragment_Message_remind_all extends Fragment_Message_remind_Base {

    /**
     * Kept so the server callbacks and the end-of-data check can stop the spinner; set only in
     * initRemindList, which must run first.
     */
    private SwipyRefreshLayout mSwipyRefreshLayout = null;
    private RemindAdapter<RemindUniversalEntity> mTaskAdapter = null;

    @Override
    protected void initRemindList(SwipyRefreshLayout mSwipyRefreshLayout, RecyclerView mRecyclerView) {
        this.mSwipyRefreshLayout = mSwipyRefreshLayout;
        mTaskAdapter = new RemindAdapter<>(getActivity());
        mRecyclerView.setAdapter(mTaskAdapter);
        // BOTH lets a top pull reload from scratch and a bottom pull fetch the next page.
        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a top pull clears the adapter, so the next request restarts at page 1; a
                // bottom pull keeps the rows and appends.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    mTaskAdapter.reset();
                }
                readMoreRemindList();
            }
        });
        mTaskAdapter.setOnItemOnClickListener(new RemindAdapter.OnItemOnClickListener<RemindUniversalEntity>() {
            @Override
            public void onItemClickListener(RemindAdapter<RemindUniversalEntity> adapter, int position, RemindUniversalEntity entity) {
                String TypeName = entity.getTypeName();
                // A type name not listed here matches no case, so the tap does nothing.
                switch (TypeName) {
                    case "APPPUSH":
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), RemindRecordDetailActivity.class);
                        intent.putExtra(RemindRecordBriefEntity.class.getName(), entity.toSpecificRemindBriefEntity());
                        // The row position doubles as the request code so onActivityResult can
                        // tell the adapter which row changed.
                        startActivityForResult(intent, position);
                        break;
                    case "TASK":
                    case "VOICE":
                        Intent intent1 = new Intent();
                        intent1.setClass(getActivity(), RemindTaskDetailActivity.class);
                        intent1.putExtra(RemindTaskBriefEntity.class.getName(), entity.toSpecificRemindBriefEntity());
                        startActivityForResult(intent1, position);
                        break;
                    case "INFORMATION":
                    case "BOARDCAST":
                        Intent intent2 = new Intent();
                        intent2.setClass(getActivity(), RemindTextDetailActivity.class);
                        intent2.putExtra(BaseRemindEntity.class.getName(), entity.toSpecificRemindBriefEntity());
                        startActivityForResult(intent2, position);
                        break;
                    // CLUE opens the same text detail screen with the same extra key as
                    // INFORMATION and BOARDCAST.
                    case "CLUE":
                        Intent intent3 = new Intent();
                        intent3.setClass(getActivity(), RemindTextDetailActivity.class);
                        intent3.putExtra(BaseRemindEntity.class.getName(), entity.toSpecificRemindBriefEntity());
                        startActivityForResult(intent3, position);
                        break;
                }
            }
        });
        readMoreRemindList();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1, 0 and 1 are Android's RESULT_OK, RESULT_CANCELED and RESULT_FIRST_USER, each sending
        // a different flag pair for the row at requestCode; any other code changes nothing.
        if (resultCode == -1) {
            mTaskAdapter.notifyTaskStatusChange(requestCode, true, false);
        } else if (resultCode == 0) {
            mTaskAdapter.notifyTaskStatusChange(requestCode, false, false);
        } else if (resultCode == 1) {
            mTaskAdapter.notifyTaskStatusChange(requestCode, true, true);
        }
    }

    private void readMoreRemindList() {
        // After a reset the request always goes out; otherwise, once the last page is held, only
        // the spinner stops.
        if (!mTaskAdapter.isReset() && isNoMoreRemindMessage()) {
            mSwipyRefreshLayout.setRefreshing(false);
            return;
        }

        int currPageNumber = 0;
        if (!mTaskAdapter.isReset()) {
            // With page 3 held the call below asks for page 4 of 20 items; after a reset it asks
            // for page 1.
            currPageNumber = mTaskAdapter.getLastPageInfo().getCurrPage();
        }
        APIService.queryAllRemindMessage(++currPageNumber, 20, new APIRequestListener<PagerEntity<RemindUniversalEntity>>() {
            @Override
            public void onSuccessful(PagerEntity<RemindUniversalEntity> mPager) {
                // Both outcomes stop the spinner; on error the adapter gets null instead of a
                // page.
                mSwipyRefreshLayout.setRefreshing(false);
                mTaskAdapter.addPager(mPager);
            }

            @Override
            public void onError(int respCode, Exception mException) {
                mSwipyRefreshLayout.setRefreshing(false);
                mTaskAdapter.addPager(null);
            }
        });
    }

    private boolean isNoMoreRemindMessage() {
        // An empty list never counts as finished, so a pull on it always retries.
        if (mTaskAdapter.getItemCount() == 0) {
            return false;
        }
        PagerEntity.PagerInfoEntity mPagerInfo = mTaskAdapter.getLastPageInfo();
        if (mPagerInfo == null) {
            return false;
        }

        // True only when the last page's number equals the page count, such as page 5 of 5.
        return mPagerInfo.getCurrPage() == mPagerInfo.getPageCount();
    }

}
