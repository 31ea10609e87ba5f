/*
 * Lets the user pick channels inside the app for a set of drafts, then submits the drafts there.
 * onCreateView inflates the layout once, reads the drafts and submit code from the arguments, and
 * starts fetching the classification list. Selecting a class rebuilds the tree view, either as
 * city zones (type "local") or as plain channels (type "normal"). Each tree's listener records the
 * chosen entry in its own map. submit() picks the map that matches the selected class, turns it
 * into id/name pairs and sends it with the personal or received draft request, according to the
 * submit code.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.AppClassificationEntity;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.NameIdEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.Entity.SiteEntity;
import com.calbedor.mobileediting.Entity.WebsitePagerEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Adapter.DraftTitleAdapter;
import com.calbedor.mobileediting.View.Adapter.SingletonSelectableAdapter;
import com.calbedor.mobileediting.View.CustomeView.GridSpaceItemDecoration;
import com.calbedor.mobileediting.View.CustomeView.SimpleLayoutSpaceItemDecoration;
import com.calbedor.mobileediting.View.CustomeView.TreeView.PathIndicatorView;
import com.calbedor.mobileediting.View.CustomeView.TreeView.TreeNote;
import com.calbedor.mobileediting.View.CustomeView.TreeView.TreeView;
import com.calbedor.mobileediting.View.Dialog.ReportResultDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The host calls submit() on this fragment, and getInstance builds the argument bundle that the
 * view setup reads.
 */
public class Fragment_Submit_App extends Fragment_Submit {

    /**
     * 界面相关
     */
    private View mRootView = null;
    private RecyclerView mDraftListRcv = null;               // 稿件列表
    private RecyclerView mClassificationRcv = null;          // 分类列表
    private TreeView mTreeView = null;                       // 频道列表视图
    private PathIndicatorView mIndicatorView = null;         // 路径指示视图

    /**
     * 数据相关
     */
    private List<DraftEntity> mTargetDraftList = null;        // 被投稿草稿列表
    /**
     * Only 0 (personal drafts) and 1 (received drafts) lead to a request in either submit path.
     */
    private int mSubmitCode = 0;                              // 投稿码
    private List<AppClassificationEntity> mClassList = null;  // 频道分类列表
    private WebsitePagerEntity mWebsitePager = null;         // 网站分页列表
    private SingletonSelectableAdapter<SiteEntity> mSiteAdapter = null;                // 网站列表适配器
    private SingletonSelectableAdapter<AppClassificationEntity> mClassAdapter = null;   // 频道分类列表适配器
    /**
     * Keyed by normal id; the tree listener clears it before each change, so it holds at most one
     * column.
     */
    private Map<String, AppClassificationEntity.Column> mSelectedColumnMap = null; // 所选的普通频道记录映射
    /**
     * The tree listener clears it before each change, so it holds at most one city at a time.
     */
    private Map<String, NameIdEntity> mSelectedPairMap = null;;        // 所选的本地频道记录映射，Key是ID

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept when the view is recreated, so setup and the class fetch run
        // only on the first inflation.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_submit_app, container, false);
            initViewAndData(savedInstanceState);
        }

        return mRootView;
    }

    /**
     * Reads drafts and submit code from the arguments written by getInstance, also when
     * restoring. The keys must match the ones used there.
     */
    private void initViewAndData(Bundle savedInstanceState) {
        // 获取稿件列表
        if (savedInstanceState == null) {
            mTargetDraftList = getArguments().getParcelableArrayList("TargetDraftList");
            mSubmitCode = getArguments().getInt("SubmitCode");
        } else {
            mTargetDraftList = getArguments().getParcelableArrayList("TargetDraftList");
            mSubmitCode = getArguments().getInt("SubmitCode");
        }
        // 渲染被投稿稿件列表
        if (mTargetDraftList != null) {
            // The draft titles are rendered only when the arguments carried a list, as a plain
            // vertical list.
            mDraftListRcv = (RecyclerView) mRootView.findViewById(R.id.submit_app_draftlist_rcv);
            mDraftListRcv.setAdapter(new DraftTitleAdapter(mTargetDraftList));
            mDraftListRcv.addItemDecoration(new SimpleLayoutSpaceItemDecoration(getResources()
                    .getDimensionPixelSize(R.dimen.view_padding_medium), true));
            mDraftListRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        // 初始化频道列表数据
        mClassificationRcv = (RecyclerView) mRootView.findViewById(R.id.submit_app_class_rcv);
        // Four columns, and the decoration is given the same span count of 4, so the two must
        // change together.
        mClassificationRcv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mClassificationRcv.addItemDecoration(new GridSpaceItemDecoration(4, 20, true));
        // View and Data
        mTreeView = (TreeView) mRootView.findViewById(R.id.submit_app_class_treeview);
        mIndicatorView = (PathIndicatorView) mRootView.findViewById(R.id.submit_app_indicator);
        // The path indicator is linked to the tree before any root note is set.
        mTreeView.registerIndicatorView(mIndicatorView);

        // 初始化数据空间
        mSelectedColumnMap = new HashMap<>();
        // Both maps exist before the class fetch can build tree listeners that write into them.
        mSelectedPairMap = new HashMap<>();
        // 提供分类数据供选择
        provideClassificationData();
    }

    /** 提供分类列表数据 */
    private void provideClassificationData() {
        // The result arrives asynchronously. On failure nothing is shown and mClassAdapter stays
        // null, so submit() returns early.
        APIService.getColumns(new APIRequestListener<List<AppClassificationEntity>>() {
            @Override
            public void onSuccessful(List<AppClassificationEntity> appClassList) {
                mClassList = appClassList;
                updateUIClassificationData(appClassList);
            }

            @Override
            public void onError(int errCode, Exception e) {

            }
        });
    }

    /** 更新分类视图的适配器 */
    private void updateUIClassificationData(List<AppClassificationEntity> classList) {
        // Each class cell's label comes from its type, not from server text: local shows the city
        // prompt, normal shows the channel prompt, and any other type gets a null label. The
        // adapter is attached to the grid and its first entry is then selected, which fires the
        // listener below and fills the tree.
        mClassAdapter = new SingletonSelectableAdapter<AppClassificationEntity>(classList) {
            @Override
            public String getDisplayField(AppClassificationEntity model) {
                String stype = model.getType();
                if ("local".equals(stype)) {
                    return getString(R.string.prompt_city);
                } else if ("normal".equals(stype)) {
                    return getString(R.string.prompt_channel);
                }
                return null;
            }
        };

        // 设置分类选择的监听器(它决定了频道树的内容)
        mClassAdapter.setItemSelectChangedListener(new SingletonSelectableAdapter.OnItemSelectChangedListener() {
            // Each selection rebuilds the tree from scratch and swaps in a new listener. Types
            // other than local and normal leave the previous tree and listener in place.
            @Override
            public void onItemSelectChanged(SingletonSelectableAdapter adapter, int itemPosition, Object item) {
                AppClassificationEntity model = (AppClassificationEntity) item;
                if ("local".equals(model.getType())) {
                    updateUILocalData(model);
                } else if ("normal".equals(model.getType())) {
                    updateUINormalData(model);
                }
            }
        });

        // 更新分类视图
        mClassificationRcv.setAdapter(mClassAdapter);
        // 更新树形视图
        mClassAdapter.setSelection(0);
    }

    /** 展示本地分类 */
    private void updateUILocalData(AppClassificationEntity classEntity) {
        // With no class there is nothing to show, and the current tree stays as it is.
        if (classEntity == null) {
            return;
        }

        List<AppClassificationEntity.Column> columnList = classEntity.getColumnList();
        // The root carries the whole class entity. Its children are one note per column, labelled
        // and keyed by zone name, with the Column as bond entity.
        TreeNote root = TreeNote.newTreeNote(getString(R.string.prompt_city));
        List<TreeNote> noteList = new ArrayList<>();
        if (columnList != null) {
            for (AppClassificationEntity.Column column : columnList) {
                // No children list is attached here; onItemClicked fills it from the column's zone
                // list on the first click.
                TreeNote note = new TreeNote(column.getZoneName(), column.getZoneName(), false, true, column);
                noteList.add(note);
            }
        }
        root.setBondEntity(classEntity);
        root.setChildren(noteList);
        // 更新树
        mTreeView.setRootNote(root);
        // This listener replaces the one from any earlier class selection, so selections update
        // only the city map.
        mTreeView.setEventListener(new TreeView.EventListener() {
            @Override
            public void onItemSelectedChanged(TreeView.TreeAdapter treeAdapter, int itemPosition, boolean selected, TreeNote note) {
                // The cast expects a leaf built in onItemClicked, whose bond entity is a
                // NameIdEntity.
                NameIdEntity ndEntity = (NameIdEntity) note.getBondEntity();
                // Clearing first keeps at most one city. Selecting A and then B leaves only B, and
                // deselecting leaves the map empty.
                mSelectedPairMap.clear();
                if (selected) {
                    mSelectedPairMap.put(ndEntity.getId(), ndEntity);
                } else {
                    mSelectedPairMap.remove(ndEntity.getId());
                }
            }

            @Override
            public boolean onItemClicked(TreeView.TreeAdapter treeAdapter, int itemPosition, TreeNote note) {
                // The zone was already expanded once, so its children are not rebuilt.
                if (note.getChildren() != null && note.isHasChildren()) {
                    return true;
                }

                // Leaf notes, the city entries, report the click as not handled.
                if (!note.isHasChildren()) {
                    return false;
                }

                // First click on a zone: the bond entity is the Column set in updateUILocalData.
                // Each pair in its zone list becomes a leaf keyed by id and named by name, and the
                // pair goes along as bond entity for the selection listener.
                AppClassificationEntity.Column column = (AppClassificationEntity.Column) note.getBondEntity();
                List<TreeNote> noteList = new ArrayList<>();
                List<NameIdEntity> list = column.getZoneList();
                if (list != null) {
                    for (NameIdEntity pair : list) {
                        TreeNote realNote = new TreeNote(pair.getId(), pair.getName(), true, false, pair);
                        noteList.add(realNote);
                    }
                }
                // The children stay on the note, so a later click takes the first branch. A null
                // zone list gives an empty child list.
                note.setChildren(noteList);
                return true;
            }
        });
    }

    /**
     * Builds a one-level tree in which each column is a leaf note keyed by its normal id, named by
     * its normal name and bound to the column itself.
     */
    private void updateUINormalData(AppClassificationEntity classEntity) {
        if (classEntity == null) {
            return;
        }

        List<AppClassificationEntity.Column> columnList = classEntity.getColumnList();
        TreeNote root = TreeNote.newTreeNote(getString(R.string.prompt_channel));
        List<TreeNote> noteList = new ArrayList<>();
        if (columnList != null) {
            for (AppClassificationEntity.Column column : columnList) {
                TreeNote note = new TreeNote(column.getNormalId(), column.getNormalName(), true, false, column);
                noteList.add(note);
            }
        }
        root.setBondEntity(classEntity);
        root.setChildren(noteList);
        // 更新树
        mTreeView.setRootNote(root);
        mTreeView.setEventListener(new TreeView.EventListener() {
            @Override
            public void onItemSelectedChanged(TreeView.TreeAdapter treeAdapter, int itemPosition, boolean selected, TreeNote note) {
                // Every note in this tree below the root is bound to a Column, which gives the id
                // used as the map key.
                AppClassificationEntity.Column dimenColumn = (AppClassificationEntity.Column) note.getBondEntity();
                // Clearing first keeps at most one channel selected; deselecting leaves the map
                // empty.
                mSelectedColumnMap.clear();
                if (selected) {
                    mSelectedColumnMap.put(dimenColumn.getNormalId(), dimenColumn);
                } else {
                    mSelectedColumnMap.remove(dimenColumn.getNormalId());
                }
            }

            @Override
            public boolean onItemClicked(TreeView.TreeAdapter treeAdapter, int itemPosition, TreeNote note) {
                // Normal notes have no lazily loaded children, so clicks are reported as not
                // handled.
                return false;
            }
        });
    }

    /** 提交至本地频道 */
    private void submitToLocal() {
        // 检查是否有选择的频道
        List<NameIdEntity> channelList = new ArrayList<>(mSelectedPairMap.values());
        // An empty selection stops here with a toast, before the progress dialog is shown.
        if (channelList == null || channelList.isEmpty()) {
            Toast.makeText(getActivity(), R.string.toast_no_city_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        // 网络请求
        showProgressDialog(getString(R.string.prompt_submit_to_app), false);
        // The submit code picks the endpoint; both calls get the same drafts and the same list of
        // city pairs.
        if (mSubmitCode == 0) {
            APIService.submitPersonalDraftsToApp(mTargetDraftList, channelList, new APIRequestListener<ReportEntity>() {
                @Override
                public void onSuccessful(ReportEntity obj) {
                    dismissProgressDialog();

                    // A null report closes the progress dialog without setting a result or showing
                    // a report.
                    if (obj == null) {
                        return;
                    }
                    // 投稿成功
                    getActivity().setResult(Activity.RESULT_OK);
                    // The activity result is already OK at this point; the report dialog is shown
                    // with a regular show() commit.
                    ReportResultDialog.getInstance(obj, true).show(getFragmentManager(), ReportResultDialog.class.getName());
                }

                @Override
                public void onError(int errCode, Exception e) {
                    // Any failure only closes the dialog and shows a generic toast; the error code
                    // is not used.
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), R.string.toast_submit_error, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (mSubmitCode == 1) {
            APIService.submitReceivedDraftsToApp(mTargetDraftList, channelList, new APIRequestListener<ReportEntity>() {
                @Override
                public void onSuccessful(ReportEntity obj) {
                    dismissProgressDialog();

                    if (obj == null) {
                        return;
                    }
                    // 投稿成功
                    getActivity().setResult(Activity.RESULT_OK);
                    ReportResultDialog.getInstance(obj, true).show(getFragmentManager(), ReportResultDialog.class.getName());
                }

                @Override
                public void onError(int errCode, Exception e) {
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), R.string.toast_submit_error, Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /** 提交至普通频道 */
    private void submitToChannel() {
        // 检查是否有选择的栏目
        List<AppClassificationEntity.Column> channelList = new ArrayList<>(mSelectedColumnMap.values());
        // An empty selection stops with a toast before the progress dialog is shown.
        if (channelList == null || channelList.isEmpty()) {
            Toast.makeText(getActivity(), R.string.toast_no_section_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        // 网络请求
        showProgressDialog(getString(R.string.prompt_submit_to_app), false);
        // 转换成NameIdEntity
        List<NameIdEntity> pairList = new ArrayList<>(channelList.size());
        // Columns are mapped to NameIdEntity so both request methods get the same list type as the
        // city path. For example, a column with normal id 12 and name News becomes the pair (12,
        // News).
        for (AppClassificationEntity.Column column : channelList) {
            NameIdEntity nameId = new NameIdEntity();
            nameId.setId(column.getNormalId());
            nameId.setName(column.getNormalName());
            pairList.add(nameId);
        }

        // 发起网络请求
        if (mSubmitCode == 0) {
            // The callbacks match submitToLocal; only the list of pairs differs.
            APIService.submitPersonalDraftsToApp(mTargetDraftList, pairList, new APIRequestListener<ReportEntity>() {
                @Override
                public void onSuccessful(ReportEntity obj) {
                    dismissProgressDialog();

                    if (obj == null) {
                        return;
                    }
                    // 投稿成功
                    getActivity().setResult(Activity.RESULT_OK);
                    ReportResultDialog.getInstance(obj, true).show(getFragmentManager(), ReportResultDialog.class.getName());
                }

                @Override
                public void onError(int errCode, Exception e) {
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), R.string.toast_submit_error, Toast.LENGTH_SHORT).show();
                }
            });
        } else if (mSubmitCode == 1) {
            APIService.submitReceivedDraftsToApp(mTargetDraftList, pairList, new APIRequestListener<ReportEntity>() {
                @Override
                public void onSuccessful(ReportEntity obj) {
                    dismissProgressDialog();

                    if (obj == null) {
                        return;
                    }
                    // 投稿成功
                    getActivity().setResult(Activity.RESULT_OK);
                    ReportResultDialog.getInstance(obj, true).show(getFragmentManager(), ReportResultDialog.class.getName());
                }

                @Override
                public void onError(int errCode, Exception e) {
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), R.string.toast_submit_error, Toast.LENGTH_SHORT).show();
                }
            });
        }


    }

    @Override
    public void submit() {
        // This stays null until the class list has loaded, so a submit before then does nothing.
        if (mClassAdapter == null) {
            return;
        }
        // The selected class type decides which map is sent. Selections left in the other map are
        // ignored.
        AppClassificationEntity selClass = mClassAdapter.getSelection();
        if (selClass.getType().equals("local")) {
            submitToLocal();
        } else if (selClass.getType().equals("normal")) {
            submitToChannel();
        }
    }

    /**
     * The keys written here are the ones initViewAndData reads back.
     */
    public static Fragment_Submit_App getInstance(ArrayList<DraftEntity> draftList, int submitCode) {
        Fragment_Submit_App instance = new Fragment_Submit_App();
        Bundle args = new Bundle();
        args.putParcelableArrayList("TargetDraftList", draftList);
        args.putInt("SubmitCode", submitCode);

        instance.setArguments(args);
        return instance;
    }
}
