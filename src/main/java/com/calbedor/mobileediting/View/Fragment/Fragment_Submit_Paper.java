/*
 * Lets the user send a set of drafts to a newspaper. The screen shows the drafts' titles, a date
 * picker for the publish day, a two-row list of paper sites and a tree of the chosen site's pages.
 * Choosing a site loads its first tree level through queryDieciInPaper, and clicking a first-level
 * node loads that node's children through queryCaiBianBanMianInDieci; both results are kept so
 * that coming back to a site skips the network. Selecting a tree node records its channel in
 * mSelectedChannelMap, which submit() reads together with the picked date and the submit code to
 * call the matching upload and show a ReportResultDialog.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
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
import java.util.Locale;
import java.util.Map;

public class Fragment_Submit_Paper extends Fragment_Submit {
    /**
     * Inflated once and then reused: onCreateView hands back this same view when the fragment's
     * view is recreated, so initViewAndData runs at most once per instance.
     */
    private View mRootView = null;
    private RecyclerView mDraftListRcv = null;
    private TreeView mTreeView = null;
    private PathIndicatorView mIndicatorView = null;
    private DatePicker mDatePicker = null; // 登报时间选择器

    private List<DraftEntity> mTargetDraftList = null; // 需要进行提交的稿件列表
    /**
     * A value of 0 routes submit() to the personal-draft upload and 1 to the received-draft
     * upload; it comes from the arguments on a fresh start or from the saved state after
     * recreation.
     */
    private int mSubmitCode = 0; // 标记当前回传的稿件列表类型

    private WebsitePagerEntity mWebsitePager = null; // 报纸报名列表实体
    /**
     * Built anew on each successful site query; its selection listener is what drives
     * provideClassificationData.
     */
    private SingletonSelectableAdapter<SiteEntity> mSiteAdapter = null;
    /**
     * Root tree nodes keyed by site id. Switching back to a site reuses its node, together with
     * any children already fetched by clicking, instead of rebuilding the tree.
     */
    private Map<String, TreeNote> mSiteRootNoteCacheMap = null;

    /**
     * Channels of the chosen tree nodes keyed by channel id. The selection listener clears it
     * before each change, so it holds at most one entry, and submit() refuses to run while it is
     * empty.
     */
    private Map<String, SiteChannelEntity> mSelectedChannelMap = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_submit_paper, container, false);
            initViewAndData(savedInstanceState);
        }

        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 保存当前参与提交的稿件列表
        outState.putParcelableArrayList("TargetDraftList", (ArrayList<? extends Parcelable>) mTargetDraftList);
        outState.putInt("SubmitCode", mSubmitCode);
    }

    //--------------------------
    // 方法实现

    private void initViewAndData(Bundle savedInstanceState) {
        // 读取需要提交的稿件列表
        if (savedInstanceState == null) {
            // A fresh start reads the values packed by getInstance; a recreated fragment reads the
            // copies written in onSaveInstanceState.
            mTargetDraftList = getArguments().getParcelableArrayList("TargetDraftList");
            mSubmitCode = getArguments().getInt("SubmitCode");
        } else {
            mTargetDraftList = savedInstanceState.getParcelableArrayList("TargetDraftList");
            mSubmitCode = savedInstanceState.getInt("SubmitCode");
        }

        // 初始化稿件列表展示视图
        if (mTargetDraftList != null) {
            // Without a draft list this step is skipped and mDraftListRcv stays null.
            mDraftListRcv = (RecyclerView) mRootView.findViewById(R.id.submit_paper_draftlist_rcv);

            DraftTitleAdapter mAdapter = new DraftTitleAdapter(mTargetDraftList);
            mDraftListRcv.setAdapter(mAdapter);
            mDraftListRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
            mDraftListRcv.addItemDecoration(
                    new SimpleLayoutSpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.view_padding_medium),
                            true));
        }

        // 数据变量初始化
        mSiteRootNoteCacheMap = new HashMap<>();
        mSelectedChannelMap = new HashMap<>();

        mDatePicker = (DatePicker) mRootView.findViewById(R.id.submit_datepicker);
        // Days before today cannot be picked; the bound sits one second before the current moment.
        mDatePicker.setMinDate(System.currentTimeMillis() - 1000);

        mTreeView = (TreeView) mRootView.findViewById(R.id.submit_paper_class_treeview);
        mIndicatorView = (PathIndicatorView) mRootView.findViewById(R.id.submit_paper_indicator);
        // The indicator is registered before any root is set, because roots only arrive later from
        // the asynchronous site query.
        mTreeView.registerIndicatorView(mIndicatorView);

        // The site query starts last, after the tree and both maps exist, because its callbacks
        // reach them through provideClassificationData and updateUIClassificationData.
        initSiteList();
    }

    /**
     * Asks queryPaperWebsite for the paper site list. On success it fills a horizontal grid of
     * sites whose selection loads that site's tree. A null result leaves the grid empty, and a
     * failure only shows a toast.
     */
    private void initSiteList() {
        APIService.queryPaperWebsite(new APIRequestListener<WebsitePagerEntity>() {
            @Override
            public void onSuccessful(WebsitePagerEntity result) {
                mWebsitePager = result;
                if (mWebsitePager != null) {
                    RecyclerView rcv = (RecyclerView) mRootView.findViewById(R.id.submit_paper_paper_rcv);

                    mSiteAdapter = new SingletonSelectableAdapter<SiteEntity>(mWebsitePager.getWebsiteList()) {
                        @Override
                        public String getDisplayField(SiteEntity site) {
                            return site.getSiteDesc();
                        }
                    };
                    // Two rows laid out side by side and scrolled horizontally.
                    rcv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
                    rcv.addItemDecoration(new SimpleStaggeredGridSpaceItemDecoration(2, 20, false));
                    // The listener is attached before the preselection below, so any callback that
                    // the preselection fires already reaches provideClassificationData.
                    mSiteAdapter.setItemSelectChangedListener(new SingletonSelectableAdapter.OnItemSelectChangedListener() {
                        @Override
                        public void onItemSelectChanged(SingletonSelectableAdapter adapter, int position, Object targetObject) {
                            provideClassificationData((SiteEntity) targetObject);
                        }
                    });
                    mSiteAdapter.setSelection(0);
                    rcv.setAdapter(mSiteAdapter);
                }
            }

            @Override
            public void onError(int errCode, Exception errReason) {
                Toast.makeText(getActivity(), R.string.toast_submit_get_pager_failed,
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows the tree for a site and loads its first level only once. A site whose page list is
     * already set goes straight to updateUIClassificationData. Otherwise queryDieciInPaper fetches
     * the list, stores it on the entity and then builds the tree. A null site is ignored, and on
     * failure the tree is left as it was.
     */
    private void provideClassificationData(final SiteEntity siteEntity) {
        if (siteEntity == null) {
            return;
        }
        if (siteEntity.getPagerList() != null) {
            updateUIClassificationData(siteEntity);
        } else {
            // 查询节点下的直接子节点内容
            APIService.queryDieciInPaper(siteEntity.getSiteId(), new APIRequestListener<List<SiteChannelEntity>>() {
                @Override
                public void onSuccessful(List<SiteChannelEntity> result) {
                    // Storing a non-null list on the entity makes the next selection of this site
                    // take the cached branch above and skip the query.
                    siteEntity.setPagerList(result);
                    updateUIClassificationData(siteEntity);
                }

                @Override
                public void onError(int errCode, Exception errReason) {
                    Toast.makeText(getActivity(), R.string.toast_submit_get_pager_failed,
                            Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * Puts a site's tree into mTreeView. The root comes from mSiteRootNoteCacheMap or is built
     * once from the site's page list. A new event listener bound to this site is set on every
     * call, so its child queries use this site's id.
     */
    private void updateUIClassificationData(final SiteEntity siteEntity) {
        if (siteEntity == null) {
            return;
        }

        TreeNote rootNote = mSiteRootNoteCacheMap.get(siteEntity.getSiteId());
        if (rootNote == null) {
            // The root is named after the site. Each first-level child is built with the flags
            // false and true and carries its channel as bond entity, which the listener casts
            // back.
            rootNote = TreeNote.newTreeNote(siteEntity.getSiteDesc());

            List<SiteChannelEntity> siteChannelEntities = siteEntity.getPagerList();
            List<TreeNote> treeNoteList = new ArrayList<>();
            TreeNote tempNote = null;
            // A site with a null page list still gets a root, with an empty child list.
            if (siteChannelEntities != null) {
                for (SiteChannelEntity siteChannelEntity : siteChannelEntities) {
                    tempNote = new TreeNote(siteChannelEntity.getChnlId(), siteChannelEntity.getChnlDesc(),
                            false, true, siteChannelEntity);
                    treeNoteList.add(tempNote);
                }
            }

            rootNote.setChildren(treeNoteList);

            // 添加缓存
            mSiteRootNoteCacheMap.put(siteEntity.getSiteId(), rootNote);
        }
        // This also runs for cached roots, so the root is bound to the entity passed in most
        // recently.
        rootNote.setBondEntity(siteEntity);
        mTreeView.setRootNote(rootNote);

        // 注册点击事件监听
        mTreeView.setEventListener(new TreeView.EventListener() {
            @Override
            public void onItemSelectedChanged(TreeView.TreeAdapter adapter, int position, boolean selected, TreeNote note) {
                // The map is cleared first, so selecting a channel replaces any earlier choice and
                // deselecting leaves the map empty.
                SiteChannelEntity siteChannelEntity = (SiteChannelEntity) note.getBondEntity();
                mSelectedChannelMap.clear();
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
                    final SiteChannelEntity targetNoteBond = (SiteChannelEntity) treeNote.getBondEntity();

                    // 点击时进行子节点的获取
                    APIService.queryCaiBianBanMianInDieci(siteEntity.getSiteId(), targetNoteBond.getChnlId(),
                            new APIRequestListener<List<SiteChannelEntity>>() {
                                @Override
                                public void onSuccessful(List<SiteChannelEntity> result) {
                                    // The fetched channels are also kept on the bond entity. The
                                    // tree reads the children set on the node below, so a second
                                    // click on this node takes the first branch.
                                    targetNoteBond.setChannelList(result);

                                    List<TreeNote> treeNoteList = new ArrayList<>();
                                    TreeNote tempNote = null;
                                    for (SiteChannelEntity siteChannelEntity : result) {
                                        tempNote = new TreeNote(siteChannelEntity.getChnlId(), siteChannelEntity.getChnlDesc(),
                                                true, false, siteChannelEntity);
                                        treeNoteList.add(tempNote);
                                    }

                                    treeNote.setChildren(treeNoteList);
                                    mTreeView.displayChildrenNote(treeNote);
                                }

                                @Override
                                public void onError(int errCode, Exception errReason) {
                                    Toast.makeText(getActivity(), R.string.toast_submit_get_pager_failed,
                                            Toast.LENGTH_LONG).show();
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
        // Copying the map's values gives a list with at most one channel, the one currently
        // selected in the tree. An empty list stops here, before any dialog opens.
        List<SiteChannelEntity> selectedSections = new ArrayList<>(mSelectedChannelMap.values());
        if (selectedSections == null || selectedSections.isEmpty()) {
            Toast.makeText(getActivity(), R.string.toast_no_edition_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog opens before the request, and every callback dismisses it.
        // getMonth() counts from zero, which is why the format adds 1: a picker on month index 2
        // and day 5 yields a date ending in -03-05.
        showProgressDialog(getString(R.string.prompt_submit_to_paper), false);
        // The publish date picked in the date picker, as yyyy-MM-dd.
        String pubDate = String.format(Locale.US, "%d-%02d-%02d", mDatePicker.getYear(),
                mDatePicker.getMonth() + 1, mDatePicker.getDayOfMonth());
        // Code 0 sends the drafts with submitPersonalDraftsToPaper and code 1 with
        // submitReceivedDraftsToPaper; both pass the same channels and date and handle the reply
        // the same way.
        switch (mSubmitCode) {
            case 0: {
                APIService.submitPersonalDraftsToPaper(mTargetDraftList, selectedSections, pubDate,
                        new APIRequestListener<ReportEntity>() {
                            @Override
                            public void onSuccessful(ReportEntity reportEntity) {
                                // The dialog is dismissed before the null check, so a null report
                                // still closes it but then ends the callback without setting a
                                // result or showing the report.
                                dismissProgressDialog();
                                if (reportEntity == null) {
                                    return;
                                }
                                // RESULT_OK lets the activity that started this screen know that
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
                APIService.submitReceivedDraftsToPaper(mTargetDraftList, selectedSections, pubDate,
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
     * Packs the drafts and the submit code under the keys that initViewAndData reads. Creating the
     * fragment through this method ensures getArguments() is non-null on first creation.
     */
    public static Fragment_Submit_Paper getInstance(ArrayList<DraftEntity> targetDraftList, int submitCode) {
        Fragment_Submit_Paper instance = new Fragment_Submit_Paper();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("TargetDraftList", targetDraftList);
        arguments.putInt("SubmitCode", submitCode);
        instance.setArguments(arguments);
        return instance;
    }
}
