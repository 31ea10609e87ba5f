/*
 * Abstract base for the reminder list pages. It inflates a shared layout once, then gives its
 * RecyclerView a vertical LinearLayoutManager and a divider decoration. It passes that list and
 * the SwipyRefreshLayout to the subclass's initRemindList, which loads and binds the data.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.CustomeView.DividerItemDecoration;

public abstract class Fragment_Message_remind_Base extends BaseFragment{
    protected View mRootView = null;
    private RecyclerView mRecyclerView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root view means setup and initRemindList run once per instance, even if the
        // view is requested again.
        if (mRootView == null){
            mRootView = inflater.inflate(R.layout.fragment_remind,container,false);
            //获取到的refreshLayout用于更新对应listview数据
            SwipyRefreshLayout refreshLayout = (SwipyRefreshLayout)mRootView.findViewById(R.id.remind_swipy);
            //获取到的recyclerView用于填充列表数据
            mRecyclerView = (RecyclerView)mRootView.findViewById(R.id.remind_recv);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),R.drawable.layers_divider_horizon_16padding));
            //初始化不同类型的列表
            initRemindList(refreshLayout,mRecyclerView);
        }
        return mRootView;
    }

    /**
     * Called once with a RecyclerView that already has its layout manager and divider, so
     * subclasses only supply the adapter, data and refresh handling.
     */
    protected abstract void initRemindList(SwipyRefreshLayout refreshLayout, RecyclerView recyclerView);
}
