/*
 * Shows the handling opinions for one item, named by the META_DATA_ID intent extra, as a paged
 * list loaded through APIService.queryDealOpinion. onCreate sets up the toolbar, the RecyclerView
 * and a two-way SwipyRefreshLayout, then calls initData, which closes the screen when the id is
 * empty and otherwise starts a refresh. Pulling down clears mList and reloads page 1. Pulling up
 * asks for the next page while currentPage is below pageCount. Each response overwrites both
 * counters and appends its entries to mList, which the inner adapter reads directly.
 */
package com.calbedor.mobileediting.View.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DealOpinionEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.R;
import com.vincent.filepicker.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class DealOpinionActivity extends BaseActivity {
    /**
     * Read once from the intent and sent with every page query; an empty or missing value makes
     * initData finish the activity.
     */
    private String metaDataId;
    private RecyclerView dealOpinionRv;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    /**
     * Both come from the pager info of the latest response and are 0 before any arrives, so a
     * bottom pull before the first response sees 0 == 0 and shows the no-more toast.
     */
    private int pageCount = 0, currentPage = 0;
    /**
     * Backing list shared by loadData and the adapter; loadData only appends to it, and only
     * refreshData empties it.
     */
    private List<DealOpinionEntity> mList = new ArrayList<>();
    private RelativeLayout layout_no_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_opinion);
        metaDataId = getIntent().getStringExtra("META_DATA_ID");
        Toolbar mToolbar = (Toolbar) findViewById(R.id.resource_log_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        dealOpinionRv = (RecyclerView) findViewById(R.id.rv_deal_opinion);
        dealOpinionRv.setAdapter(new DealOpinionAdapter());
        dealOpinionRv.setLayoutManager(new LinearLayoutManager(this));
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.srl_deal_opinion);
        // BOTH enables the pull from either edge: a top pull refreshes and a bottom pull loads
        // more.
        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if (direction.equals(SwipyRefreshLayoutDirection.BOTTOM)) {
                    // Example: after a response with currPage 2 and pageCount 5, a bottom pull
                    // requests page 3; once currPage is 5 of 5, the spinner stops and the no-more
                    // toast is shown instead.
                    if (currentPage < pageCount)
                        loadMoreData(currentPage + 1);
                    else if (currentPage == pageCount) {
                        mSwipyRefreshLayout.setRefreshing(false);
                        ToastUtil.getInstance(DealOpinionActivity.this).showToast("没有更多了");
                    }
                } else if (direction.equals(SwipyRefreshLayoutDirection.TOP)) {
                    refreshData();
                } else {
                    // Any other direction only stops the spinner, so it does not stay spinning.
                    mSwipyRefreshLayout.setRefreshing(false);
                }
            }
        });
        layout_no_data = (RelativeLayout) findViewById(R.id.layout_no_data);
        // Runs last because refreshData uses the adapter and the swipe layout, which are set up
        // above.
        initData();
    }

    private void initData() {
        if (TextUtils.isEmpty(metaDataId))
            finish();
        else {
            refreshData();
        }
    }

    private void refreshData(){
        // The list is cleared before page 1 is requested, because loadData appends and would
        // otherwise add page 1 after the old pages; notifying at once keeps the RecyclerView from
        // binding positions that no longer exist.
        mList.clear();
        dealOpinionRv.getAdapter().notifyDataSetChanged();
        loadData(1);
    }
    private void loadMoreData(int pageNum) {
        loadData(pageNum);
    }

    private void loadData(int page) {
        // Turned on here as well, so the first load started from initData also shows the spinner,
        // not just loads started by a swipe.
        mSwipyRefreshLayout.setRefreshing(true);
        APIService.queryDealOpinion(metaDataId, page, new APIRequestListener<PagerEntity<DealOpinionEntity>>() {
            @Override
            public void onSuccessful(PagerEntity<DealOpinionEntity> response) {
                mSwipyRefreshLayout.setRefreshing(false);
                if (response != null) {
                    // Paging state is replaced on every response, so the bottom-pull check always
                    // compares against the server's latest counts.
                    pageCount = response.getPagerInfo().getPageCount();
                    currentPage = response.getPagerInfo().getCurrPage();
                    // Appends the page's entries; this is correct for paging only because
                    // refreshData cleared the list before page 1.
                    mList.addAll(response.getDraftList());
                    // The empty-state layout is based on everything loaded so far, not just on
                    // this page, so an empty later page leaves a filled list visible.
                    if (mList.size() == 0) {
                        layout_no_data.setVisibility(View.VISIBLE);
                    } else {
                        layout_no_data.setVisibility(View.GONE);
                        dealOpinionRv.getAdapter().notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(int code, Exception errorMessage) {
                // On error only the spinner stops; the list and the counters stay as they were, so
                // the next bottom pull asks for the same page again.
                mSwipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Rows map one to one onto mList, and getItemCount returns its size.
     */
    private class DealOpinionAdapter extends RecyclerView.Adapter<OpinionViewHolder> {

        @Override
        public OpinionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemLayout = LayoutInflater.from(DealOpinionActivity.this).inflate(R.layout.item_deal_opinion, parent, false);
            return new OpinionViewHolder(itemLayout);
        }

        @Override
        public void onBindViewHolder(OpinionViewHolder holder, int position) {
            // A TextView marquee scrolls only while the view is single-line and selected, so each
            // of these three fields gets the ellipsize, single-line, selected and focusable
            // settings on every bind.
            holder.tv_operator_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.tv_operator_name.setSingleLine(true);
            holder.tv_operator_name.setSelected(true);
            holder.tv_operator_name.setFocusable(true);
            holder.tv_operator_name.setFocusableInTouchMode(true);
            holder.tv_oper_opinion.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.tv_oper_opinion.setSingleLine(true);
            holder.tv_oper_opinion.setSelected(true);
            holder.tv_oper_opinion.setFocusable(true);
            holder.tv_oper_opinion.setFocusableInTouchMode(true);
            holder.tv_oper_location.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.tv_oper_location.setSingleLine(true);
            holder.tv_oper_location.setSelected(true);
            holder.tv_oper_location.setFocusable(true);
            holder.tv_oper_location.setFocusableInTouchMode(true);
            // The adapter position is used directly as the index into mList.
            DealOpinionEntity opinionEntity = mList.get(position);
            holder.tv_operName.setText(opinionEntity.getOPERATION());
            holder.tv_operator_name.setText(opinionEntity.getUSERNAME());
            holder.tv_oper_location.setText(opinionEntity.getATTRIBUTE());
            holder.tv_oper_opinion.setText(opinionEntity.getOPINION());
            holder.tv_oper_time.setText(opinionEntity.getOPERTIME());
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    /**
     * Looks up the five row TextViews once per inflated row so that onBindViewHolder only sets
     * their text.
     */
    private class OpinionViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_operName, tv_operator_name, tv_oper_location,
                tv_oper_opinion, tv_oper_time;

        public OpinionViewHolder(View itemView) {
            super(itemView);
            tv_operName = (TextView) itemView.findViewById(R.id.tv_operName);
            tv_operator_name = (TextView) itemView.findViewById(R.id.tv_operator_name);
            tv_oper_location = (TextView) itemView.findViewById(R.id.tv_oper_location);
            tv_oper_opinion = (TextView) itemView.findViewById(R.id.tv_oper_opinion);
            tv_oper_time = (TextView) itemView.findViewById(R.id.tv_oper_time);
        }
    }
}
