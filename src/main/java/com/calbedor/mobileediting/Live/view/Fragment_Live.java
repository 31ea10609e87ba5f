/*
 * Shows a paged list of live subjects in a RecyclerView, filled by POST requests to the app center
 * endpoint. A top pull, and every onResume, reloads page 1, which replaces the adapter contents
 * and records the total page count. A bottom pull requests the page after mCurrentPageIndex and
 * appends it. page_count and mCurrentPageIndex are shared between the refresh listener and the
 * response callback, and the bottom pull stops with a toast once the last loaded page equals the
 * page count.
 */
package com.calbedor.mobileediting.Live.view;

import com.calbedor.mobileediting.Constants;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.calbedor.mobileediting.API.HttpClient;
import com.calbedor.mobileediting.API.HttpRequestListener;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.Live.adapter.LiveListAdapter;
import com.calbedor.mobileediting.Live.entity.LiveEntity;
import com.calbedor.mobileediting.Live.network.LiveNetworkHelper;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.CustomeView.DividerItemDecoration;
import com.calbedor.mobileediting.View.Fragment.BaseFragment;
import com.vincent.filepicker.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Fragment_Live extends BaseFragment implements View.OnClickListener {
    private View mRootView = null;
    private HttpClient mHttpClient;
    /**
     * Server page numbers start at 1, and both the first request and the end-of-list arithmetic
     * are based on this value.
     */
    private static final int INIT_INDEX=1;
    /**
     * Last page whose data reached the adapter; it only moves after a successful response, so a
     * failed load-more asks for the same page again.
     */
    private int mCurrentPageIndex = 1;
    /**
     * Total pages reported with page 1; it stays 0 until the first successful refresh.
     */
    private int page_count = 0;
    private LiveListAdapter mLiveAdapter;
    private SwipyRefreshLayout srl_live;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is created in onCreate, before any view exists, so it is ready when onResume
        // sends the first request.
        mHttpClient = LiveNetworkHelper.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The root view is inflated only once and reused if the fragment's view is recreated, but
        // initView still runs on every call and rebinds the listeners.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_live, container, false);
        }
        initView(mRootView);
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading page 1 on every resume brings the list up to date whenever the fragment comes
        // back into view, for example after returning from the plus screen.
        refreshData();
    }

    private void initView(View mRootView) {
        ((ImageView)mRootView.findViewById(R.id.ic_plus)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),AddOrEditSubjectActivity.class);
                startActivity(intent);
            }
        });
        srl_live = (SwipyRefreshLayout) mRootView.findViewById(R.id.srl_live);
        srl_live.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                //查看是否到底，是则加载更多
                if(swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.BOTTOM){
                    // With INIT_INDEX = 1 this reduces to page_count == mCurrentPageIndex; for
                    // example, 3 pages reported with page 3 already loaded gives 3 == 3 - 1 + 1,
                    // so the spinner stops and no request is sent.
                    if( page_count == mCurrentPageIndex -INIT_INDEX +1 ){
                        srl_live.setRefreshing(false);
                        ToastUtil.getInstance(getActivity()).showToast("没有更多了");
                    }
                    else{
                        loadMoreData();
                    }
                }
                //下拉则重新加载数据
                if(swipyRefreshLayoutDirection == SwipyRefreshLayoutDirection.TOP){
                    refreshData();
                }
            }
        });
        RecyclerView rv_live = (RecyclerView) mRootView.findViewById(R.id.rv_live);
        rv_live.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_live.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.shape_divider_no_padding));
        mLiveAdapter = new LiveListAdapter(getActivity(),new ArrayList<LiveEntity>());
        rv_live.setAdapter(mLiveAdapter);
    }

    private void refreshData(){
        loadData(INIT_INDEX);
    }
    private void loadMoreData(){
        // Requests the page after the last one loaded; mCurrentPageIndex itself is only advanced
        // in the callback.
        loadData(mCurrentPageIndex + 1);
    }
    private void loadData(final int pageIndex){
        Map<String,String> params = new HashMap<String, String>();
        //获取直播列表的接口
        params.put("methodname", "queryLiveShowZhuTis");
        //固定值
        params.put("serviceid", "mlf_liveshow");
        // CurrPage and PageSize drive server paging, with 15 rows requested per page.
        params.put("CurrPage", Integer.toString(pageIndex));
        //每页条数
        params.put("PageSize", Integer.toString(15));
        params.put("data", LiveNetworkHelper.getToken());
        // POST with a 15000 ms timeout; the listener gets either the response text or an
        // exception.
        mHttpClient.requestPost(Constants.SERVER + "/wcm/mlfappcenter.do",params,15000,new HttpRequestListener(){
            @Override
            public void onCompletion(String response, Exception e) {
                // The spinner is stopped first, on both success and failure, so it does not stay
                // visible after a completed request.
                srl_live.setRefreshing(false);
                if(e==null){
                    PagerEntity<LiveEntity> liveResponse = JSON.parseObject(response,new TypeReference<PagerEntity<LiveEntity>>(){}.getType());
                    // Only a first-page response replaces the list and resets page_count; later
                    // pages are appended, so a bottom pull keeps the rows already shown.
                    if(pageIndex == INIT_INDEX ){
                        //先刷新页数,再更新数据
                        page_count = liveResponse.getPagerInfo().getPageCount();
                        mLiveAdapter.refreshAll(liveResponse.getDraftList());
                    }
                    else{
                        mLiveAdapter.addAll(liveResponse.getDraftList());
                    }
                    // Recording the page only after success keeps the next load-more pointed at
                    // the right page.
                    mCurrentPageIndex = pageIndex;
                }
                else{
                    // On failure the response text is shown as the toast message.
                    ToastUtil.getInstance(getActivity()).showToast(response);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
