/*
 * Shows one category of the picture library as a two-column staggered grid, loaded page by page
 * from APIService.queryPicLibList. Pulling down clears the list and reloads from page 1; pulling
 * up asks for the page after the one in the last response's pager, and both paths append to the
 * shared list and notify the adapter of the inserted range. After each page arrives, queryFlag
 * asks for the flags of every loaded item and hands them to the adapter. In parallel, getRights
 * builds the RightHolder of operation indexes, which a click on an item passes with a draft and
 * site description to DraftDetailActivity.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.DraftFlag;
import com.calbedor.mobileediting.Entity.PicLibEntity;
import com.calbedor.mobileediting.Entity.RightItemEntity;
import com.calbedor.mobileediting.Entity.RightResourceEntity;
import com.calbedor.mobileediting.Entity.SiteEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.ResourcesRightEnum;
import com.calbedor.mobileediting.Right.RightHolder;
import com.calbedor.mobileediting.Right.RightTypeEnum;
import com.calbedor.mobileediting.View.Activity.DraftDetailActivity;
import com.calbedor.mobileediting.View.Activity.MainActivity;
import com.calbedor.mobileediting.View.Adapter.PicLibAdapter;
import com.calbedor.mobileediting.View.CustomeView.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片库
 */

public class ResourcePicLibFragment extends BaseFragment implements PicLibAdapter.OnItemOnClickListener {
    /**
     * Request code for the detail activity started from an item click.
     */
    public static final int   PIC_REQUEST_CODE_DETAIL = 0;
    private SwipyRefreshLayout mSwipyRefreshLayout = null;
    private RecyclerView       mPicListRcv         = null;

    /**
     * Backing list handed to the adapter; both load paths append to it and a pull-down clears it.
     */
    private ArrayList<PicLibEntity.DATABean> list         = null;
    /**
     * Paging info from the latest response; readNextPagePics derives the next page from it.
     */
    private PicLibEntity.PAGERBean           pager        = null;
    private PicLibAdapter                    mAdapter     = null;

    private View        mRootView;
    /**
     * Page reloaded on pull-down; the next-page path does not read or advance it.
     */
    private int         mCurrentPage          = 1;
    private int         mPageSize             = 20;
    private int         mCategoryId           = 0;
    private int         mType                 = 0;
    private String      mCategoryName         = null;
    /**
     * Stays null until the rights request succeeds; item clicks pass whatever value it has at that
     * moment.
     */
    private RightHolder mRightHolder          = null;
    /**
     * Set from the shape of the queryAllSites response: true for an array, false for an object.
     */
    private boolean     hasFetchQuDaoRight    = false;//父站点->隶属站点->指定站点 权限树
    private ArrayList<PicLibEntity.DATABean> pageList = new ArrayList<>();
    private MainActivity mMainActivity;


    /**
     * 初始化Fragment
     *
     * @param type     频道列表分两种，一种是最底层站点列表，一种是树结构站点列表
     * @param title    分类名称
     * @param position 分类id
     * @return 相应的Fragment
     */

    public static ResourcePicLibFragment newInstance(int type, String title, int position) {

        // The keys "category", "type" and "categoryName" must match the ones read in onCreate.
        Bundle bundle = new Bundle();
        bundle.putInt("category", position);
        bundle.putInt("type", type);
        bundle.putString("categoryName", title);

        ResourcePicLibFragment fragment = new ResourcePicLibFragment();

        fragment.setArguments(bundle);


        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be present, so the fragment has to be built through newInstance.
        mType = getArguments().getInt("type");
        mCategoryId = getArguments().getInt("category");
        mCategoryName = getArguments().getString("categoryName");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Views and the first requests are set up once per fragment instance; a recreated view
        // hierarchy reuses the cached root.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_pic_lib, container, false);

            mSwipyRefreshLayout = (SwipyRefreshLayout) mRootView.findViewById(R.id.pic_list_swipy);
            mPicListRcv = (RecyclerView) mRootView.findViewById(R.id.pic_list_recyv);
            initView();
        }
        // Refreshed on every call, so the host activity must be a MainActivity or the cast throws.
        mMainActivity = (MainActivity) getActivity();

        return mRootView;
    }

    private void initView() {

        list = new ArrayList<>();
        pager = new PicLibEntity.PAGERBean();

        final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.VERTICAL);

        // With gap handling off, the scroll listener below calls invalidateSpanAssignments
        // whenever the scroll state changes so spans are assigned again.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mPicListRcv.setLayoutManager(layoutManager);
        mPicListRcv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                layoutManager.invalidateSpanAssignments();
            }
        });
        // Spacing of 10 between grid items.
        mPicListRcv.addItemDecoration(new SpacesItemDecoration(10));
        mAdapter = new PicLibAdapter(getContext(), list);
        mPicListRcv.setAdapter(mAdapter);

        mAdapter.setOnItemOnClickListener(this);

        //下拉刷新上拉加载更多,默认为两种模式都开启
        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        // The spinner is shown up front because the first page is requested at the end of
        // initView.
        mSwipyRefreshLayout.setRefreshing(true);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                mSwipyRefreshLayout.setRefreshing(true);
                // A pull-down empties the list and notifies the adapter before the reload, so its
                // old items are gone while page 1 is fetched.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    list.clear();
                    mAdapter.notifyDataSetChanged();
                    mCurrentPage = 1;
                    readPicLibList();
                } else if (direction.equals(SwipyRefreshLayoutDirection.BOTTOM)) {
                    readNextPagePics();
                } else
                    mSwipyRefreshLayout.setRefreshing(false);

            }
        });
        // The first page and the rights are requested together; neither waits for the other.
        readPicLibList();
        getRights();


    }

    //读取图片列表
    private void readPicLibList() {

        APIService.queryPicLibList(mCurrentPage, mPageSize, mCategoryId, "", new APIRequestListener() {
            @Override
            public void onSuccessful(Object result) {
                // The spinner is stopped before parsing, so it also stops when the response cannot
                // be parsed.
                mSwipyRefreshLayout.setRefreshing(false);
                PicLibEntity entity = JSON.parseObject((String) result, PicLibEntity.class);
                // The count is taken before addAll, so it is the start of the new range: with 20
                // items shown and 20 more arriving, positions 20 to 39 are reported as inserted.
                int start = mAdapter.getItemCount();
                list.addAll(entity.getDATA());
                pager = entity.getPAGER();
                // Flags are requested for the whole list, not just the new page.
                queryFlag();
                mAdapter.notifyItemRangeInserted(start, entity.getDATA().size());

            }

            @Override
            public void onError(int errorCode, Exception exception) {
                mSwipyRefreshLayout.setRefreshing(false);
                Toast.makeText(getContext(), "图片加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void readNextPagePics() {

        // The next page is based on the pager from the last response. For example, CURRPAGE 2 and
        // PAGECOUNT 3 request page 3; CURRPAGE 3 gives 4 > 3 and shows the no-more toast.
        int nextPage = pager.getCURRPAGE() + 1;
        // This path does not use mCurrentPage; it relies on the pager set by the last successful
        // response.
        if (nextPage > pager.getPAGECOUNT()) {
            mSwipyRefreshLayout.setRefreshing(false);
            Toast.makeText(getContext(), "已无更多图片", Toast.LENGTH_SHORT).show();
        } else {
            APIService.queryPicLibList(nextPage,
                    mPageSize,
                    mCategoryId,
                    "",
                    new APIRequestListener() {
                        @Override
                        public void onSuccessful(Object result) {
                            mSwipyRefreshLayout.setRefreshing(false);
                            PicLibEntity entity = JSON.parseObject((String) result,
                                    PicLibEntity.class);


                            // Same append-and-notify steps as the first load, so both paths grow
                            // the list in the same way.
                            int start = mAdapter.getItemCount();
                            list.addAll(entity.getDATA());
                            pager = entity.getPAGER();
                            queryFlag();
                            mAdapter.notifyItemRangeInserted(start,
                                    entity.getDATA().size());
                        }

                        @Override
                        public void onError(int errorCode, Exception exception) {
                            mSwipyRefreshLayout.setRefreshing(false);
                            Toast.makeText(getContext(), "图片加载失败", Toast.LENGTH_SHORT).show();
                        }
                    });

        }

    }

    @Override
    public void onItemClickListener(int pos, PicLibEntity.DATABean databean) {
        // The draft is copied field by field from the clicked item; DOCTYPEID must be numeric text
        // or parseInt throws NumberFormatException.
        DraftEntity entity = new DraftEntity();
        entity.setChannelId(databean.getCHANNELID());
        entity.setDocType(databean.getDOCTYPE());
        entity.setMetaDataId(databean.getMETADATAID());
        entity.setTrueName(databean.getTRUENAME());
        entity.setShareTime(databean.getSHARETIME());
        entity.setShareTrueName(databean.getSHAREUSERNAME());
        entity.setDocTypeId(Integer.parseInt(databean.getDOCTYPEID()));

        SiteEntity site = new SiteEntity();
        // The category id and name stand in as the site, with site type 1.
        site.setSiteId(String.valueOf(mCategoryId));
        site.setSiteDesc(mCategoryName);
        site.setSiteType(1);

        Intent intent = new Intent(getActivity(), DraftDetailActivity.class);
        intent.putExtra(DraftEntity.class.getName(), entity);
        intent.putExtra(SiteEntity.class.getName(), site);
        intent.putExtra(RightHolder.class.getName(), mRightHolder);
        // The result comes back under PIC_REQUEST_CODE_DETAIL.
        startActivityForResult(intent, PIC_REQUEST_CODE_DETAIL);

    }

    //获取右键权权限，按钮的显示通过该权限进行控制
    private void getRights() {
        APIService.getRightsInResource(new APIRequestListener<RightResourceEntity>() {
            @Override
            public void onSuccessful(RightResourceEntity rightResourceEntity) {
                //获取权限信息
                //todo:图片库的隐藏权限尚不清楚，显示为默认的200，201
                List<RightItemEntity> rightItemEntityList = new ArrayList<>(2);
                RightItemEntity rightItemEntity = new RightItemEntity();

                rightItemEntity.setIndex("200");
                rightItemEntity.setOperaName(ResourcesRightEnum.RESOURCES_RIGHT_ENUM_GET_LATEST
                        .toString());
                RightItemEntity rightItemEntityGet = new RightItemEntity();

                //把获取做进去
                rightItemEntityGet.setIndex("201");
                rightItemEntityGet.setOperaName(ResourcesRightEnum.RESOURCES_RIGHT_ENUM_OBTAIN.toString());

                rightItemEntityList.add(rightItemEntity);
                rightItemEntityList.add(rightItemEntityGet);
                //如果有退稿权限
                if (rightResourceEntity.getHASREJECTIONRIGHT().equals("true")) {
                    RightItemEntity rightItemEntityTuiGao = new RightItemEntity();
                    rightItemEntityTuiGao.setIndex("202");
                    rightItemEntityTuiGao.setOperaName(ResourcesRightEnum.RESOURCES_RIGHT_ENUM_TUIGAO
                            .toString());
                    rightItemEntityList.add(rightItemEntityTuiGao);
                }
                //如果有回收站权限
                if (rightResourceEntity.getHASTUIRIGHT().equals("true")) {
                    RightItemEntity rightItemEntityHuiShou = new RightItemEntity();

                    rightItemEntityHuiShou.setIndex("203");
                    rightItemEntityHuiShou.setOperaName(ResourcesRightEnum
                            .RESOURCES_RIGHT_ENUM_HUISHOU.toString());
                    rightItemEntityList.add(rightItemEntityHuiShou);
                }

                // Replaces any earlier holder, so the latest successful response decides the
                // rights passed to the detail screen.
                mRightHolder = new RightHolder(RightTypeEnum.RIGHT_TYPE_ENUM_RESOURCE, rightItemEntityList);

            }

            // On error the holder keeps its previous value, null on first load.
            @Override
            public void onError(int errorCode, Exception exception) {

            }
        });
        //判断资源库是否拥有渠道权限树权限
        APIService.queryAllSites(new APIRequestListener() {
            @Override
            public void onSuccessful(Object result) {
                //如果站点树有权限
                String objResult = (String) result;
                // A reply starting with neither brace nor bracket leaves the flag unchanged.
                if (objResult.startsWith("{")) {
                    hasFetchQuDaoRight = false;
                }
                if (objResult.startsWith("[")) {
                    hasFetchQuDaoRight = true;
                }
            }

            @Override
            public void onError(int errorCode, Exception exception) {

            }
        });

    }

    private void queryFlag() {
        String metaDataIds = "";
        // Joins every loaded METADATAID with commas and no trailing comma, e.g. ids 5, 7 and 9
        // give "5,7,9"; an empty list gives an empty string.
        for (int i = 0; i < list.size(); i++) {
            metaDataIds += (i == list.size() - 1) ? list.get(i).getMETADATAID()
                    : list.get(i).getMETADATAID() + ",";
        }

        APIService.queryFlag(metaDataIds, new APIRequestListener() {
            @Override
            public void onSuccessful(Object result) {
                // This local list of flags hides the field of the same name inside the callback.
                ArrayList<DraftFlag> list = (ArrayList<DraftFlag>) JSONArray.parseArray((String) result,
                        DraftFlag.class);
                // Errors are ignored, so the adapter keeps its earlier flags when the request
                // fails.
                mAdapter.notifyFlagChange(list);
            }

            @Override
            public void onError(int errorCode, Exception exception) {
            }
        });
    }

}
