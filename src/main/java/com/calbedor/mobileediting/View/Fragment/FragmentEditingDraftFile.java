/*
 * Lists draft manuscripts for editing, with paging, a filter popup, per-user rights and two row
 * actions. The first page is requested on first view creation and again on pull-down or a filter
 * change. Each such request is numbered so late responses from older requests are dropped. Pull-up
 * appends the next page according to the server pager. After each first-page load the rights are
 * fetched and handed to the adapter. The adapter reports row events back through onEvent, which
 * opens the detail screen or posts a copy-as-new-draft request.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.CopyNewDocResult;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.DraftFileInfo;
import com.calbedor.mobileediting.Entity.DraftManuscriptEntity;
import com.calbedor.mobileediting.Entity.RightItemEntity;
import com.calbedor.mobileediting.Entity.SiteEntity;
import com.calbedor.mobileediting.EventEnum;
import com.calbedor.mobileediting.EventListener;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.DraftManuscriptRightEnum;
import com.calbedor.mobileediting.Right.RightHolder;
import com.calbedor.mobileediting.Right.RightTypeEnum;
import com.calbedor.mobileediting.View.Activity.DraftDetailActivity;
import com.calbedor.mobileediting.View.Adapter.CheckableStringAdapter;
import com.calbedor.mobileediting.View.Adapter.DraftManuscriptFileAdapter;
import com.calbedor.mobileediting.View.CustomeView.CheckableListPopupWindow;
import com.calbedor.mobileediting.View.CustomeView.DividerItemDecoration;
import com.calbedor.mobileediting.View.Dialog.ReplyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import renvovik.utils.ToastUtil;

public class FragmentEditingDraftFile extends Fragment_Editing_Base implements View.OnClickListener, EventListener {
    private View mRootView = null;
    private Button mChooseButton = null;
    private RecyclerView mRecyclerView = null;
    /**
     * This one list is shared by every load and handed to each new adapter. It is cleared before a
     * fresh first-page load and appended to by both first-page and next-page responses.
     */
    private ArrayList<DraftManuscriptEntity.DATABean> mlist = null;
    private DraftManuscriptFileAdapter mAdapter = null;
    /**
     * Only ever set to 1, so getApiData always asks for the first page. Later pages are derived
     * from pager instead.
     */
    private int mCurrentPage = 1;
    private int mPageSize = 20;
    /**
     * getApiData increments this and each callback compares its captured value. Example: switching
     * filters twice quickly issues requests 1 and 2; when response 1 arrives, 1 != 2, so it is
     * ignored.
     */
    private int mRequestSerial = 0;

    private SwipyRefreshLayout mSwipyRefreshLayout = null;

    private CheckableListPopupWindow mListPopupWindow = null;

    private List<DraftFileInfo> listInfos = new ArrayList<>();

    /**
     * These three values are the query parameters sent with every request. Their defaults match
     * the first filter option, which is preselected in the popup.
     */
    private String mMethodName = "queryDocRecords";
    private String isOnlyMine = "true";
    private String isHandle = "false";

    /**
     * Replaced by each successful response; readNextPageData uses its CURRPAGE and PAGECOUNT to
     * pick the next page.
     */
    private DraftManuscriptEntity.PAGERBean pager = null;

    /**
     * Built only in getRight, then given to the adapter and to the detail screen. It stays null
     * until the first rights response arrives.
     */
    private RightHolder mRightHolder = null;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls, so setup and the initial request
        // run only the first time.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_draft_file, container, false);
            initViewAndData();
        }
        return mRootView;
    }

    private void initViewAndData() {
        mChooseButton = (Button) mRootView.findViewById(R.id.draft_file_choose_btn);
        mChooseButton.setOnClickListener(this);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.draft_file_rcv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.shape_divider_no_padding));

        // 设置刷新控件
        mSwipyRefreshLayout = (SwipyRefreshLayout) mRootView.findViewById(R.id.manuscript_list_swipy);
        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        // The spinner is shown at once because getApiData is called at the end of setup.
        mSwipyRefreshLayout.setRefreshing(true);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                mSwipyRefreshLayout.setRefreshing(true);
                // A pull from the top discards loaded rows and restarts at page 1, while a pull
                // from the bottom appends. Any other direction just stops the spinner.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    // 下拉刷新
                    mlist.clear();
                    mCurrentPage = 1;
                    getApiData();
                } else if (direction.equals(SwipyRefreshLayoutDirection.BOTTOM)){
                    // 上拉加载更多
                    readNextPageData();
                } else {
                    mSwipyRefreshLayout.setRefreshing(false);
                }
            }
        });

        mlist = new ArrayList<>();

        initSpannerListView();
        getApiData();

    }

    /**
     * 初始化稿件类型选择框
     */
    private void initSpannerListView() {
        // Two options share queryDocRecords; the click handler tells them apart by setting
        // isOnlyMine and isHandle.
        listInfos.add(new DraftFileInfo("本人创建稿", "queryDocRecords"));
        listInfos.add(new DraftFileInfo("本人经手稿", "queryDocRecords"));
        listInfos.add(new DraftFileInfo("部门稿件", "queryGroupDocs"));
        listInfos.add(new DraftFileInfo("全部稿件", "queryAllDocs"));

        // The popup and its adapter are built only once, while the button text is reset to the
        // first option on every call.
        if (mListPopupWindow == null) {
            mListPopupWindow = new CheckableListPopupWindow(getActivity());
            mListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mChooseButton.setSelected(false);
                }
            });

            CheckableStringAdapter<DraftFileInfo> adapter = new CheckableStringAdapter<DraftFileInfo>(listInfos) {
                @Override
                public String getEntityString(List<DraftFileInfo> list, int position) {
                    DraftFileInfo info = list.get(position);
                    return info.getManuscriptName();
                }
            };
            adapter.setOnItemClickListener(new CheckableStringAdapter.OnItemClickListener<DraftFileInfo>() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, int position, DraftFileInfo infos) {
                    mChooseButton.setText(infos.getManuscriptName());
                    mListPopupWindow.dismiss();
                    mMethodName = infos.getMethodName();

                    // Options are matched by display name: created gives isOnlyMine true and
                    // isHandle false, handled gives false and true, and department or all gives
                    // false and false.
                    if (infos.getManuscriptName().equals("本人创建稿")){
                        isOnlyMine = "true";
                        isHandle = "false";
                    }else if (infos.getManuscriptName().equals("本人经手稿")){
                        isOnlyMine = "false";
                        isHandle = "true";
                    }else {
                        isOnlyMine = "false";
                        isHandle = "false";
                    }
                    mSwipyRefreshLayout.setRefreshing(true);
                    // The list is cleared before reloading, so rows from the previous filter are
                    // not mixed with the new ones.
                    mlist.clear();
                    getApiData();
                }
            });

            CheckableListPopupWindow.Configuration configuration = new CheckableListPopupWindow.Configuration();
            configuration.width = ListPopupWindow.MATCH_PARENT;
            configuration.height = ListPopupWindow.MATCH_PARENT;
            configuration.dismissOnClickShape = true;
            configuration.bottomShade = true;
            configuration.selectPosition = 0;
            // Converts 16dp to pixels with the system display metrics; at a density of 2.0 this
            // gives 32px on each side.
            configuration.paddingLeft = configuration.paddingRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics());
            mListPopupWindow.setAdapter(adapter, configuration);

        }
        DraftFileInfo info = listInfos.get(0);
        mChooseButton.setText(info.getManuscriptName());
    }

    /**
     * 请求稿件数据
     */
    private void getApiData() {
        // The adapter is detached until the response arrives, so a cleared or stale list is not
        // shown in the meantime.
        mRecyclerView.setAdapter(null);
        final int serial = ++mRequestSerial;
        APIService.queryDraftManuscriptArchives(mCurrentPage, mPageSize, isOnlyMine, isHandle, mMethodName, new APIRequestListener() {
            @Override
            public void onSuccessful(Object response) {
                if (serial != mRequestSerial) {
                    return;
                }
                mSwipyRefreshLayout.setRefreshing(false);
                // The response is expected to be a JSON string, which fastjson maps onto
                // DraftManuscriptEntity.
                DraftManuscriptEntity entity = JSON.parseObject((String) response, DraftManuscriptEntity.class);
                mlist.addAll(entity.getDATA());
                pager = entity.getPAGER();
                // A new adapter wraps the shared list on each first-page load. Rights are then
                // re-queried because the rights that get removed depend on the current
                // mMethodName.
                mAdapter = new DraftManuscriptFileAdapter(getContext(), mlist);
                mAdapter.setEventListener(FragmentEditingDraftFile.this);
                mRecyclerView.setAdapter(mAdapter);
                getRight();
            }

            @Override
            public void onError(int errorCode, Exception e) {
                mSwipyRefreshLayout.setRefreshing(false);
                ToastUtil.showMessage("数据请求出错");
            }
        });
    }

    /**
     * 获取下一页数据
     */
    private void readNextPageData() {
        // Paging follows the server's pager, not mCurrentPage. Example: CURRPAGE 2 and PAGECOUNT 3
        // give nextPage 3, the last page, which is still requested.
        int nextPage = pager.getCURRPAGE() + 1;
        // Example: CURRPAGE 3 and PAGECOUNT 3 give 4 > 3, so no request is sent and the "no more"
        // toast is shown.
        if (nextPage > pager.getPAGECOUNT()) {
            mSwipyRefreshLayout.setRefreshing(false);
            ToastUtil.showMessage("已无更多消息");
        }else {
            // The serial is captured without incrementing it, so a page response is dropped if a
            // new first-page load started while it was in flight.
            final int serial = mRequestSerial;
            APIService.queryDraftManuscriptArchives(nextPage, mPageSize, isOnlyMine, isHandle, mMethodName, new APIRequestListener() {
                @Override
                public void onSuccessful(Object response) {
                    if (serial != mRequestSerial) {
                        return;
                    }
                    mSwipyRefreshLayout.setRefreshing(false);
                    DraftManuscriptEntity entity = JSON.parseObject((String) response, DraftManuscriptEntity.class);
                    mlist.addAll(entity.getDATA());
                    pager = entity.getPAGER();
                    // The existing adapter already holds mlist, so notifying it is enough to show
                    // the appended rows.
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(int errorCode, Exception e) {
                    mSwipyRefreshLayout.setRefreshing(false);
                    ToastUtil.showMessage("数据请求出错");
                }
            });

        }
    }


    /**
     * 查询当前的权限
     */
    private void getRight(){
        APIService.getRightByModal(RightTypeEnum.RIGHT_TYPE_ENUM_DOCRECORD.toString(), new APIRequestListener<List<RightItemEntity>>() {
            @Override
            public void onSuccessful(List<RightItemEntity> rightItemEntityList) {
                // The right named RIGHT_ENUM_DOCRECORD_WAIFA is always removed.
                // RIGHT_ENUM_DOCRECORD_JIANXINGAO is removed only in the department and all-drafts
                // modes.
                rightItemEntityList = removeReplyRight(rightItemEntityList);
                if (mMethodName.equals("queryAllDocs") || mMethodName.equals("queryGroupDocs")){
                    rightItemEntityList = removeRight(rightItemEntityList);
                }
                mRightHolder = new RightHolder(RightTypeEnum.RIGHT_TYPE_ENUM_DOCRECORD, rightItemEntityList);
                // The adapter receiving the rights is whichever one getApiData created most
                // recently.
                mAdapter.setRightHolder(mRightHolder);
            }

            @Override
            public void onError(int errorCode, Exception e) {
                ToastUtil.showMessage("权限获取出错");
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the choose button is handled. It opens the popup below itself and stays selected
        // until the popup's dismiss listener clears it.
        switch (v.getId()){
            case R.id.draft_file_choose_btn:
                if (mListPopupWindow != null) {
                    mListPopupWindow.showAsDropDown(v);
                    mChooseButton.setSelected(true);
                }
                break;
        }
    }

    /**
     * Removes only the first item whose operation name matches. The break right after remove stops
     * the for-each loop from stepping the iterator again after the list has changed, which would
     * throw ConcurrentModificationException.
     */
    private List<RightItemEntity> removeRight(List<RightItemEntity> list){
        for (RightItemEntity item : list){
            if (item.getOperaName().equals(DraftManuscriptRightEnum.RIGHT_ENUM_DOCRECORD_JIANXINGAO.toString())){
                list.remove(item);
                break;
            }
        }
        return list;
    }

    /**
     * Follows the same first-match-then-break rule as removeRight, but for the
     * RIGHT_ENUM_DOCRECORD_WAIFA name.
     */
    private List<RightItemEntity> removeReplyRight(List<RightItemEntity> list){
        for (RightItemEntity item : list){
            if (item.getOperaName().equals(DraftManuscriptRightEnum.RIGHT_ENUM_DOCRECORD_WAIFA.toString())){
                list.remove(item);
                break;
            }
        }
        return list;
    }


    @Override
    public void onEvent(final EventEnum eventEnum, Object obj) {
        // Both handled events carry the clicked row's DATABean as obj.
        final DraftManuscriptEntity.DATABean item = (DraftManuscriptEntity.DATABean) obj;
        switch (eventEnum){
            case EVENT_ENUM_DRAFT_DETAIL:
            {
                // 跳转稿件详情页
                DraftEntity entity = new DraftEntity();
                entity.setChnlDocId(item.getCHNLDOCID());
                entity.setDocType(item.getDOCTYPE());
                entity.setTitle(item.getTITLE());
                entity.setMetaDataId(item.getMETADATAID());
                entity.setTrueName(item.getTRUENAME());
                entity.setShareTime(item.getCRTIME());
                entity.setFlowersionTime(item.getFLOWVERSIONTIME());
                entity.setShareTrueName(item.getCRUSER());
                // DOCTYPEID arrives as a string; a value that is not numeric makes
                // Integer.parseInt throw NumberFormatException before navigation.
                entity.setDocTypeId(Integer.parseInt(item.getDOCTYPEID()));
                navigateToDraftDetail(entity);
            }
            break;
            case EVENT_ENUM_DRAFT_COPY_NEWS:
            {
                // 复制成新稿
                ReplyDialog dialog = new ReplyDialog(getContext(), new ReplyDialog.OnRepyItemClickListener() {
                    @Override
                    public void onPositiveClick(String content) {
                        Map<String, Object> map = new HashMap<>();
                        // CHNLDOCID is sent as a number, while METADATAID and the titles are sent
                        // as they come from the row. The entered text becomes the new TITLE, and
                        // the old one goes in OLDTITLE.
                        map.put("CHNLDOCID", Integer.parseInt(item.getCHNLDOCID()));
                        map.put("METADATAID", item.getMETADATAID());
                        map.put("OLDTITLE", item.getTITLE());
                        map.put("TITLE", content);
                        map.put("MEDIATYPES", "0");
                        com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) JSON.toJSON(map);
                        String compile = jsonObject.toJSONString();
                        List<String> list = new ArrayList<String>();
                        list.add(compile);
                        // List.toString wraps the single JSON string in brackets, so the post body
                        // is a one-element JSON array such as [{...}]. The key order follows the
                        // HashMap.
                        String postData = list.toString();
                        // The progress dialog cannot be cancelled by the user; doPostData
                        // dismisses it in both its success and error callbacks.
                        showProgressDialog("复制建新稿", false);
                        doPostData(postData);
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                }, item.getTITLE());

                dialog.show();
            }

            break;

        }
    }

    /**
     * 跳转稿件详情Activity
     * @param entity 稿件对象
     */
    private void navigateToDraftDetail(DraftEntity entity){
        SiteEntity site = new SiteEntity();
        site.setSiteType(1);
        Intent intent = new Intent(getActivity(), DraftDetailActivity.class);
        intent.putExtra(DraftEntity.class.getName(), entity);
        // mRightHolder is passed as is, so it is null if the rights request has not yet succeeded.
        intent.putExtra(RightHolder.class.getName(), mRightHolder);
        intent.putExtra(SiteEntity.class.getName(), site);
        startActivity(intent);
    }


    /**
     * 复制新稿保存请求
     * @param postData 提交的稿件数据
     */
    private void doPostData(String postData) {
        APIService.docrecordCopyBuildDraft(postData, new APIRequestListener() {
            @Override
            public void onSuccessful(Object o) {
                String response = (String) o;
                // Only the DETAIL of the first report in REPORTS is shown to the user.
                CopyNewDocResult resultItem = JSON.parseObject(response, CopyNewDocResult.class);
                List<CopyNewDocResult.REPORTSBean> resultItemReports = resultItem.getREPORTS();
                CopyNewDocResult.REPORTSBean reportsBean = resultItemReports.get(0);
                ToastUtil.showMessage(reportsBean.getDETAIL());
                dismissProgressDialog();
            }

            @Override
            public void onError(int i, Exception e) {
                // Any failure shows the same generic toast; the error code and exception are not
                // used.
                ToastUtil.showMessage("error");
                dismissProgressDialog();
            }
        });

    }
}
