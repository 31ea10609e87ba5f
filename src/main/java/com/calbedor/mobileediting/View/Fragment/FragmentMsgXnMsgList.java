/*
 * Shows one paged list of in-site messages for the read flag passed in the fragment arguments.
 * onCreateView builds the view once, wires a two-way swipe layout and loads page 1. loadPage
 * fetches a page from APIService; on success it replaces the list for page 1 or appends otherwise,
 * then stores the returned pager so the next bottom swipe knows which page to request.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.MessageResult;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Adapter.MsgAdapter;
import com.calbedor.mobileediting.View.CustomeView.DividerItemDecoration;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

/**
 * 消息标签页中的一个列表（最新、已收、已发），按 READFLAG 分页查询站内消息；
 * 顶部下拉重新加载第一页，底部上拉加载下一页。
 */
public class FragmentMsgXnMsgList extends BaseFragment {
    /**
     * Argument key for the read flag, read back in onCreateView.
     */
    private static final String ARG_READ_FLAG = "readFlag";
    private static final int PAGE_SIZE = 20;

    private View mRootView = null;
    private SwipyRefreshLayout mRefreshLayout = null;
    private MsgAdapter mAdapter = null;
    /**
     * Handed to MsgAdapter by reference; loadPage edits it in place, so notifyDataSetChanged is
     * enough to show changes.
     */
    private final ArrayList<MessageResult.DATABean> mMsgList = new ArrayList<>();
    /**
     * Paging info from the last successful response; while null, a bottom swipe requests page 1.
     */
    private MessageResult.PAGERBean mPager = null;
    private int mReadFlag = 0;

    /**
     * @param readFlag 查询的 READFLAG：0 最新消息，2 已收消息，1 已发消息
     */
    public static Fragment newInstance(int readFlag) {
        Bundle args = new Bundle();
        args.putInt(ARG_READ_FLAG, readFlag);
        FragmentMsgXnMsgList fragment = new FragmentMsgXnMsgList();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept when the view is re-created, so returning to this fragment reuses
        // the built list and does not reload.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_msg_xn_msg_list, container, false);
            mReadFlag = getArguments().getInt(ARG_READ_FLAG);
            RecyclerView recyclerView = (RecyclerView) mRootView.findViewById(R.id.msg_list_rcv);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.layers_divider_horizon_16padding));
            mAdapter = new MsgAdapter(getActivity(), mMsgList, new MessageResult.PAGERBean(), mReadFlag);
            recyclerView.setAdapter(mAdapter);

            mRefreshLayout = (SwipyRefreshLayout) mRootView.findViewById(R.id.msg_list_swipy);
            mRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
            mRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    if (direction == SwipyRefreshLayoutDirection.TOP) {
                        loadPage(1);
                    } else if (mPager != null && mPager.getCURRPAGE() >= mPager.getPAGECOUNT()) {
                        // 已是最后一页
                        mRefreshLayout.setRefreshing(false);
                    } else {
                        // Requests the page after the last one loaded: CURRPAGE 2 of PAGECOUNT 5
                        // asks for page 3, while CURRPAGE 5 of 5 is caught by the branch above.
                        loadPage(mPager == null ? 1 : mPager.getCURRPAGE() + 1);
                    }
                }
            });
            // The spinner is shown by hand because this first load does not come from a swipe.
            mRefreshLayout.setRefreshing(true);
            loadPage(1);
        }
        return mRootView;
    }

    private void loadPage(final int page) {
        // 参数按实现的顺序传入：页码、每页条数、READFLAG
        APIService.queryXnMsgList(page, PAGE_SIZE, mReadFlag, new APIRequestListener<String>() {
            @Override
            public void onSuccessful(String response) {
                // The spinner stops before parsing, so it also stops when the response cannot be
                // parsed.
                mRefreshLayout.setRefreshing(false);
                MessageResult result;
                try {
                    result = JSON.parseObject(response, MessageResult.class);
                } catch (Exception e) {
                    // An unparsable response is dropped silently, and the list and pager stay as
                    // they were.
                    return;
                }
                if (result == null) {
                    return;
                }
                // Page 1 replaces the list, so a top swipe discards pages loaded earlier.
                if (page == 1) {
                    mMsgList.clear();
                }
                if (result.getDATA() != null) {
                    mMsgList.addAll(result.getDATA());
                }
                // Replaced on every successful page; a null pager makes the next bottom swipe
                // start again from page 1.
                mPager = result.getPAGER();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int errorType, Exception e) {
                // On failure only the spinner stops; the pager is unchanged, so the next bottom
                // swipe requests the same page again.
                mRefreshLayout.setRefreshing(false);
            }
        });
    }
}
