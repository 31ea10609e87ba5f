/*
 * Lets the user send a set of drafts to a website section. The screen lists the drafts' titles, a
 * two-row horizontal list of websites from queryWebsite, and a tree of the chosen site's sections.
 * Picking a site fetches its top sections through queryClassificationInWebsite, cached per site id
 * in mSiteWithClassCacheMap, and clicking a section that has children fetches them through
 * queryClassificationInChannel. Selecting a node keeps that one channel in mSelectedChannelMap,
 * which submit() reads together with the submit code to pick the personal or received upload and
 * show a ReportResultDialog.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.Entity.SiteChannelEntity;
import com.calbedor.mobileediting.Entity.SiteEntity;
import com.calbedor.mobileediting.Entity.WebsitePagerEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Adapter.DraftTitleAdapter;
import com.calbedor.mobileediting.View.Adapter.SingletonSelectableAdapter;
import com.calbedor.mobileediting.View.CustomeView.SimpleLayoutSpaceItemDecoration;
import com.calbedor.mobileediting.View.CustomeView.SimpleStaggeredGridSpaceItemDecoration;
import com.calbedor.mobileediting.View.CustomeView.TreeView.PathIndicatorView;
import com.calbedor.mobileediting.View.CustomeView.TreeView.TreeNote;
import com.calbedor.mobileediting.View.CustomeView.TreeView.TreeView;
import com.calbedor.mobileediting.View.Dialog.ReportResultDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Its fields and its site and section loaders are protected, so a subclass can reuse the same
 * state and loading flow.
 */
public class Fragment_Submit_Website extends Fragment_Submit {
    /**
     * Inflated once; onCreateView hands back the same view later, so initViewAndData runs once per
     * instance.
     */
    protected View mRootView = null;
    protected RecyclerView mDraftListRcv = null;
    protected TreeView mTreeView = null;
    protected PathIndicatorView mIndicatorView = null;

    protected List<DraftEntity> mTargetDraftList = null; // 需要进行提交的稿件列表
    /**
     * A value of 0 routes submit() to the personal-draft upload and 1 to the received-draft
     * upload.
     */
    protected int mSubmitCode = 0; // 标记当前回传的稿件列表类型

    /**
     * Whole site entities with their top-level sections, keyed by the id of the site that was
     * clicked. Returning to a site rebuilds its tree without a query, but children fetched by
     * clicking are not kept here and are queried again.
     */
    protected Map<String, SiteEntity> mSiteWithClassCacheMap = null;

    protected WebsitePagerEntity mWebsitePager = null; // 网站列表实体
    protected SingletonSelectableAdapter<SiteEntity> mSiteAdapter = null;
    /**
     * Holds at most one entry, because the selection listener clears it before each change;
     * submit() stops with a toast while it is empty.
     */
    protected Map<String, SiteChannelEntity> mSelectedChannelMap = null;

    /**
     * Made visible when the website query returns an empty list.
     */
    protected RelativeLayout layout_no_right; // 没有操作权限视图


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_submit_website, container, false);
            initViewAndData(savedInstanceState);
        }

        return mRootView;
    }

    //------------------------------
    // 方法实现

    private void initViewAndData(Bundle savedInstanceState) {
        // 读取需要提交的稿件列表
        if (savedInstanceState == null) {
            // These are the values packed by getInstance.
            mTargetDraftList = getArguments().getParcelableArrayList("TargetDraftList");
            mSubmitCode = getArguments().getInt("SubmitCode");
        } else {
            // Nothing saves these keys; the arguments survive recreation.
            mTargetDraftList = getArguments().getParcelableArrayList("TargetDraftList");
            mSubmitCode = getArguments().getInt("SubmitCode");
        }

        // 初始化缓存
        mSiteWithClassCacheMap = new HashMap<>();

        // 初始化稿件列表展示视图
        if (mTargetDraftList != null) {
            mDraftListRcv = (RecyclerView) mRootView.findViewById(R.id.submit_web_draftlist_rcv);
            mDraftListRcv.setAdapter(new DraftTitleAdapter(mTargetDraftList));
            mDraftListRcv.addItemDecoration(new SimpleLayoutSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.view_padding_medium), true));
            mDraftListRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        }

        mSelectedChannelMap = new HashMap<>();
        mTreeView = (TreeView) mRootView.findViewById(R.id.submit_web_class_treeview);
        mIndicatorView = (PathIndicatorView) mRootView.findViewById(R.id.submit_web_indicator);
        mTreeView.registerIndicatorView(mIndicatorView);
        // Looked up before initSiteList starts, because that query's success callback may make
        // this view visible.
        layout_no_right= (RelativeLayout) mRootView.findViewById(R.id.layout_no_right);
        // The site query starts last, once the tree, the indicator and the maps used by its
        // callbacks exist.
        initSiteList();
    }

    /**
     * Fetches the website list. On success it fills the site grid and preselects the first site;
     * selecting a site loads its sections through initClassList. A null result leaves the grid
     * empty, and a failure only shows a toast.
     */
    protected void initSiteList() {
        APIService.queryWebsite(new APIRequestListener<WebsitePagerEntity>() {
            @Override
            public void onSuccessful(WebsitePagerEntity result) {
                mWebsitePager = result;
                if (mWebsitePager != null) {
                    // An empty list reveals layout_no_right, but the adapter is still set up, with
                    // nothing to show.
                    if (mWebsitePager.getWebsiteList().size() == 0){
                        layout_no_right.setVisibility(View.VISIBLE);
                    }
                    RecyclerView rcv = (RecyclerView) mRootView.findViewById(R.id.submit_web_site_rcv);

                    mSiteAdapter = new SingletonSelectableAdapter<SiteEntity>(mWebsitePager.getWebsiteList()) {
                        @Override
                        public String getDisplayField(SiteEntity site) {
                            return site.getSiteDesc();
                        }
                    };
                    rcv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
                    rcv.addItemDecoration(new SimpleStaggeredGridSpaceItemDecoration(2, 20, false));
                    // The listener is attached before the preselection below, so any callback that
                    // the preselection fires already reaches initClassList.
                    mSiteAdapter.setItemSelectChangedListener(new SingletonSelectableAdapter.OnItemSelectChangedListener() {
                        @Override
                        public void onItemSelectChanged(SingletonSelectableAdapter adapter, int position, Object targetObject) {
                            initClassList((SiteEntity) targetObject);
                        }
                    });
                    mSiteAdapter.setSelection(0);

                    rcv.setAdapter(mSiteAdapter);
                }
            }

            @Override
            public void onError(int errCode, Exception errReason) {
                Toast.makeText(getActivity(), "读取网站列表失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads a site's section tree. If an entity is cached for the site id, it goes straight to
     * updateClassList. Otherwise queryClassificationInWebsite fetches it, and the reply is cached
     * under the clicked site's id, not an id read from the reply. A null site is ignored, and a
     * failure only shows a toast.
     */
    protected void initClassList(final SiteEntity siteEntity) {
        if (siteEntity == null) {
            // 参数错误
            return;
        }
        SiteEntity cache = mSiteWithClassCacheMap.get(siteEntity.getSiteId());
        if (cache != null) {
            // 说明存在缓存的树结构数据
            updateClassList(cache);
        } else {
            APIService.queryClassificationInWebsite(siteEntity.getSiteId(), new APIRequestListener<SiteEntity>() {
                @Override
                public void onSuccessful(SiteEntity result) {
                    mSiteWithClassCacheMap.put(siteEntity.getSiteId(), result);
                    updateClassList(result);
                }

                @Override
                public void onError(int errCode, Exception errReason) {
                    Toast.makeText(getActivity(), "读取栏目失败", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Builds a new root and new first-level nodes from the entity's page list on every call, then
     * installs a listener for the new tree. Each node takes its channel's own isHasChildren flag,
     * so, unlike the paper tree, any level may expand further.
     */
    private void updateClassList(SiteEntity result) {
        TreeNote rootNote = TreeNote.newTreeNote(result.getSiteDesc());

        List<TreeNote> treeNoteList = new ArrayList<>();
        TreeNote tempNote = null;
        List<SiteChannelEntity> channelList = result.getPagerList();
        // A null channel list gives a root with no children.
        if (channelList != null) {
            for (SiteChannelEntity channelEntity : channelList) {
                tempNote = new TreeNote(channelEntity.getChnlId(), channelEntity.getChnlDesc(),
                        true, channelEntity.isHasChildren(), channelEntity);
                treeNoteList.add(tempNote);
            }
        }
        rootNote.setChildren(treeNoteList);

        mTreeView.setRootNote(rootNote);

        mTreeView.setEventListener(new TreeView.EventListener() {
            @Override
            public void onItemSelectedChanged(TreeView.TreeAdapter adapter, int position, boolean selected, TreeNote note) {
                // Clearing first leaves at most one selected channel; deselecting empties the map.
                SiteChannelEntity siteChannelEntity = (SiteChannelEntity) note.getBondEntity();

                mSelectedChannelMap.clear(); // 首先当前只允许一个选择对象
                if (selected) {
                    mSelectedChannelMap.put(siteChannelEntity.getChnlId(), siteChannelEntity);
                } else {
                    mSelectedChannelMap.remove(siteChannelEntity.getChnlId());
                }
            }

            @Override
            public boolean onItemClicked(TreeView.TreeAdapter adapter, int position, final TreeNote treeNote) {
                if (treeNote.getChildren() != null && treeNote.isHasChildren()) {
                    return true; // 已经获取到当前节点的子节点
                } else if (treeNote.isHasChildren()) {
                    SiteChannelEntity targetNoteBond = (SiteChannelEntity) treeNote.getBondEntity();

                    // 点击时进行子节点的获取
                    APIService.queryClassificationInChannel(targetNoteBond.getChnlId(),
                            new APIRequestListener<SiteChannelEntity>() {
                                @Override
                                public void onSuccessful(SiteChannelEntity result) {
                                    // The node's bond entity becomes the fetched channel, so a
                                    // later selection of this node stores that entity in
                                    // mSelectedChannelMap instead of the one from the site's list.
                                    treeNote.setBondEntity(result);

                                    List<TreeNote> treeNoteList = new ArrayList<>();
                                    TreeNote tempNote = null;
                                    // A null child list leaves the node with an empty child list,
                                    // which still counts as loaded on the next click, so no new
                                    // query is made.
                                    if (result.getChannelList() != null) {
                                        for (SiteChannelEntity siteChannelEntity : result.getChannelList()) {
                                            tempNote = new TreeNote(siteChannelEntity.getChnlId(), siteChannelEntity.getChnlDesc(),
                                                    true, siteChannelEntity.isHasChildren(), siteChannelEntity);
                                            treeNoteList.add(tempNote);
                                        }
                                    }

                                    treeNote.setChildren(treeNoteList);
                                    mTreeView.displayChildrenNote(treeNote);
                                }

                                @Override
                                public void onError(int errCode, Exception errReason) {
                                    Toast.makeText(getActivity(), "读取栏目失败", Toast.LENGTH_LONG).show();
                                }
                            });
                    return false;
                } else {
                    return false;
                }
            }
        });
    }

    //-------------------------
    // 在父Activity中通过提交按钮进行当前提交方式回调
    @Override
    public void submit() {
        // The copied list holds at most one channel. An empty list stops here, before the progress
        // dialog opens.
        List<SiteChannelEntity> selectedSections = new ArrayList<>(mSelectedChannelMap.values());
        if (selectedSections == null || selectedSections.isEmpty()) {
            Toast.makeText(getActivity(), R.string.toast_no_section_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog(getString(R.string.prompt_submit_to_web), false);
        // Code 0 sends with submitPersonalDraftsToWeb and code 1 with submitReceivedDraftsToWeb;
        // unlike the paper screen, no publish date is passed.
        switch (mSubmitCode) {
            case 0: {
                APIService.submitPersonalDraftsToWeb(mTargetDraftList, selectedSections,
                        new APIRequestListener<ReportEntity>() {
                            @Override
                            public void onSuccessful(ReportEntity reportEntity) {
                                // The dialog is dismissed before the null check, so a null report
                                // still closes it but sets no result and shows no report.
                                dismissProgressDialog();
                                if (reportEntity == null) {
                                    return;
                                }
                                // RESULT_OK tells the activity that started this screen that
                                // drafts were sent.
                                getActivity().setResult(Activity.RESULT_OK);

                                ReportResultDialog resultDialog = ReportResultDialog.getInstance(reportEntity, true);
                                // Allowing state loss shows the report also on a screen gone to the background.
                                getFragmentManager().beginTransaction().add(resultDialog, ReportResultDialog.class.getName()).commitAllowingStateLoss();
                            }

                            @Override
                            public void onError(int errCode, Exception errReason) {
                                dismissProgressDialog();
                                Toast.makeText(getActivity(), R.string.toast_submit_error,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            }
            case 1: {
                APIService.submitReceivedDraftsToWeb(mTargetDraftList, selectedSections,
                        new APIRequestListener<ReportEntity>() {
                            @Override
                            public void onSuccessful(ReportEntity reportEntity) {
                                // Handled as in the personal branch above: dismiss, stop on a null
                                // report, otherwise set RESULT_OK and show the report.
                                dismissProgressDialog();
                                if (reportEntity == null) {
                                    return;
                                }
                                getActivity().setResult(Activity.RESULT_OK);

                                ReportResultDialog resultDialog = ReportResultDialog.getInstance(reportEntity, true);
                                // Allowing state loss shows the report also on a screen gone to the background.
                                getFragmentManager().beginTransaction().add(resultDialog, ReportResultDialog.class.getName()).commitAllowingStateLoss();
                            }

                            @Override
                            public void onError(int errCode, Exception errReason) {
                                dismissProgressDialog();
                                Toast.makeText(getActivity(), R.string.toast_submit_error,
                                        Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            }
        }
    }

    /**
     * Packs the drafts and the submit code under the keys that initViewAndData reads on every
     * creation.
     */
    public static Fragment_Submit_Website getInstance(ArrayList<DraftEntity> targetDraftList, int submitCode) {
        Fragment_Submit_Website instance = new Fragment_Submit_Website();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("TargetDraftList", targetDraftList);
        arguments.putInt("SubmitCode", submitCode);
        instance.setArguments(arguments);
        return instance;
    }
}
