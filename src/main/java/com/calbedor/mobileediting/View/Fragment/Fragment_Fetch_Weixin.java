/*
 * Lets the user pick one Weixin official account and send the drafts passed in through
 * getInstance() to it. onCreateView inflates the shared submit layout once, shows the draft titles
 * and asks APIService for the account list. When that list arrives, it fills a two-row selectable
 * grid whose listener keeps mSelectedWeixinEntity current. submit() refuses to run without a
 * selection. Otherwise it sends the drafts, the host FetchActivity's mSiteEntity and the chosen
 * channel id to fetchDraftToSomeWhere, and shows the returned report in a ReportResultDialog.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.Entity.WeixinEntity;
import com.calbedor.mobileediting.Entity.WeixinPagerEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Activity.FetchActivity;
import com.calbedor.mobileediting.View.Adapter.DraftTitleAdapter;
import com.calbedor.mobileediting.View.Adapter.SingletonSelectableAdapter;
import com.calbedor.mobileediting.View.CustomeView.SimpleLayoutSpaceItemDecoration;
import com.calbedor.mobileediting.View.CustomeView.SimpleStaggeredGridSpaceItemDecoration;
import com.calbedor.mobileediting.View.Dialog.ReportResultDialog;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Fetch_Weixin extends Fragment_Submit{
    protected View mRootView = null;//view_Root：根view
    protected RecyclerView mDraftListRcv = null;
    protected List<DraftEntity> mTargetDraftList = null;   //要发布到目标列表中的草稿
    protected int mSubmitCode = 0; //提交的类型码
    protected WeixinPagerEntity mWeixinPager = null;
    protected SingletonSelectableAdapter<WeixinEntity> mWeixinAdapter = null;
    private RelativeLayout layout_no_right;
    /**
     * Set only by the adapter's selection listener. submit() checks it before any request is made.
     */
    protected WeixinEntity mSelectedWeixinEntity = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caching the root view means the account list is requested only once per fragment
        // instance, even if the view is asked for again.
        if (mRootView == null){
            mRootView = inflater.inflate(R.layout.fragment_submit_website,container,false);
            initViewAndData(savedInstanceState);
        }
        return mRootView;
    }

    private void initViewAndData(Bundle savedInstanceState){
        // A fresh instance reads the arguments from getInstance(). A restored one reads the same
        // two keys from the arguments, which the fragment keeps across recreation.
        if (savedInstanceState == null){
            mTargetDraftList = getArguments().getParcelableArrayList("TargetDraftList");
            mSubmitCode = getArguments().getInt("SubmitCode");
        }else {
            mTargetDraftList = getArguments().getParcelableArrayList("TargetDraftList");
            mSubmitCode = getArguments().getInt("SubmitCode");
        }
        //在界面的合适位置显示出要发布的草稿数据
        if (mTargetDraftList != null){
            mDraftListRcv = (RecyclerView)mRootView.findViewById(R.id.submit_web_draftlist_rcv);
            mDraftListRcv.setAdapter(new DraftTitleAdapter(mTargetDraftList));
            int space = getResources().getDimensionPixelSize(R.dimen.view_padding_medium);
            mDraftListRcv.addItemDecoration(new SimpleLayoutSpaceItemDecoration(space,true));
            mDraftListRcv.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        }
        layout_no_right = (RelativeLayout)mRootView.findViewById(R.id.layout_no_right);
        // Called last because its callback needs mRootView and layout_no_right to be set already.
        initSiteList();
    }

    //初始化微信号列表
    protected void initSiteList(){
        TextView textView = (TextView) mRootView.findViewById(R.id.tv_category);
        textView.setText("选择微信号");
        APIService.queryWeixinSite(new APIRequestListener<WeixinPagerEntity>() {
            @Override
            public void onSuccessful(WeixinPagerEntity weixinPagerEntity) {
                mWeixinPager = weixinPagerEntity;
                if (mWeixinPager !=null){
                    // The no-permission layout is shown for an empty list, yet an empty adapter is
                    // still attached. It is never hidden again here.
                    if(mWeixinPager.getWeixinList().size() == 0){
                        layout_no_right.setVisibility(View.VISIBLE);
                    }
                    RecyclerView recyclerView = (RecyclerView)mRootView.findViewById(R.id.submit_web_site_rcv);
                    mWeixinAdapter = new SingletonSelectableAdapter<WeixinEntity>(mWeixinPager.getWeixinList()) {
                        @Override
                        public String getDisplayField(WeixinEntity weixinEntity) {
                            // Rows show the channel description, while submit() sends
                            // getCHANNELID() for the same entry.
                            return weixinEntity.getCHNLDESC();
                        }
                    };
                    // Two spans in HORIZONTAL orientation give two rows that scroll sideways. The
                    // spacing of 20 is a raw pixel value, not a dimension resource.
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
                    int space = 20;
                    recyclerView.addItemDecoration(new SimpleStaggeredGridSpaceItemDecoration(2,space,false));
                    // Registered before setSelection(0), so a change notice from that call already
                    // fills mSelectedWeixinEntity with the first account.
                    mWeixinAdapter.setItemSelectChangedListener(new SingletonSelectableAdapter.OnItemSelectChangedListener(){
                        @Override
                        public void onItemSelectChanged(SingletonSelectableAdapter adapter, int position, Object itemObject) {
                            mSelectedWeixinEntity = (WeixinEntity)itemObject;
                        }
                    });
                    mWeixinAdapter.setSelection(0);
                    recyclerView.setAdapter(mWeixinAdapter);
                }
            }

            // Errors show a toast. mSelectedWeixinEntity stays null, so submit() shows the
            // no-selection toast.
            @Override
            public void onError(int status, Exception exp) {
                Toast.makeText(getActivity(),"获取微信号列表出现错误",Toast.LENGTH_SHORT).show();
            }
        });
    }

    //执行发布
    @Override
    public void submit() {
        // This is reached while the list is still loading, after it failed, or when it is empty.
        if (mSelectedWeixinEntity == null){
            Toast.makeText(getActivity(),R.string.toast_no_section_selected,Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog("取稿到微信公众号",false);
        // The host activity must be a FetchActivity for the mSiteEntity cast. The listener below
        // is the only place the progress dialog is closed.
        APIService.fetchDraftToSomeWhere(3,mTargetDraftList,
                ((FetchActivity)getActivity()).mSiteEntity,mSelectedWeixinEntity.getCHANNELID(), new APIRequestListener<ReportEntity>() {
                    @Override
                    public void onSuccessful(ReportEntity reportEntity) {
                        dismissProgressDialog();
                        // With a null report, the progress dialog closes silently and the activity
                        // result is left unchanged.
                        if (reportEntity == null){
                            return;
                        }
                        // Reports success to whatever started the host activity for a result. The
                        // dialog then shows the per-draft report.
                        getActivity().setResult(Activity.RESULT_OK);
                        ReportResultDialog resultDialog = ReportResultDialog.getInstance(reportEntity,true);
                        resultDialog.show(getFragmentManager(), ReportResultDialog.class.getName());
                    }

                    @Override
                    public void onError(int status, Exception exp) {
                        dismissProgressDialog();
                        Toast.makeText(getActivity(),"取稿操作出现错误",Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * The arguments bundle is the only source initViewAndData reads, so fragments built with the
     * bare constructor have null arguments and fail in onCreateView.
     */
    public static Fragment_Fetch_Weixin getInstance(ArrayList<DraftEntity> list, int submitCode){
        Fragment fragment = new Fragment_Fetch_Weixin();
        Bundle args = new Bundle();
        args.putParcelableArrayList("TargetDraftList",list);
        args.putInt("SubmitCode",submitCode);
        fragment.setArguments(args);
        return (Fragment_Fetch_Weixin)fragment;
    }
}
