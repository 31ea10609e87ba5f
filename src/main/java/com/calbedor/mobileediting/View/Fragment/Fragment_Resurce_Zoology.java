/*
 * Shows a paged list of drafts for one MetaCategoryEntity, taken from the fragment arguments or
 * the saved state, and loads it 20 at a time through APIService. Pulling the SwipyRefreshLayout at
 * the top reloads the list, and pulling at the bottom appends the next page. Tapping the search
 * box swaps the RecyclerView to a second adapter fed by a PersonalESSearcher whose keyword follows
 * the typed text, and cancel swaps it back. A popup menu can switch the main list into a checkbox
 * multi-select mode. Both adapters share one RightHolder, which also goes to the popup menu and to
 * DraftDetailActivity, and the parent activity is told of each mode change when it is an
 * EventListener.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.ESSearch.ESSearcher;
import com.calbedor.mobileediting.ESSearch.ESSearcherListener;
import com.calbedor.mobileediting.ESSearch.PersonalESSearcher;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.MetaCategoryEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.Entity.RightItemEntity;
import com.calbedor.mobileediting.EventEnum;
import com.calbedor.mobileediting.EventListener;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.ResourcesRightEnum;
import com.calbedor.mobileediting.Right.RightHolder;
import com.calbedor.mobileediting.Right.RightTypeEnum;
import com.calbedor.mobileediting.View.Activity.DraftDetailActivity;
import com.calbedor.mobileediting.View.Adapter.DraftListAdapter;
import com.calbedor.mobileediting.View.CustomeView.DividerItemDecoration;
import com.calbedor.mobileediting.View.CustomeView.PersonalDraftListPopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment itself listens for clicks, for the select-all box and every row checkbox in both
 * adapters, for adapter events, for popup items and, only while searching, for text changes in the
 * search box.
 */
public class Fragment_Resurce_Zoology extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, EventListener, PopupMenu.OnMenuItemClickListener, TextWatcher {

    private View mRootView;

    /**
     * Request code for DraftDetailActivity; a RESULT_OK reply with this code triggers a reload in
     * onActivityResult.
     */
    private final int REQUEST_DRAFT_DETAIL = 1;

    /**
     * Category whose drafts are listed; its id is sent with every page request, and it is written
     * to the saved state so a recreated fragment lists the same category.
     */
    private MetaCategoryEntity mTargetMetaCategory = null;

    // 搜索栏
    private EditText mSearchEditText = null;
    // 更多(在多选模式下不可见)
    private ImageButton mMoreImageButton = null;
    // 取消
    private Button mCancelButton = null;

    /**
     * Its spinner is turned on before the first load and turned off by every success or error
     * callback, so each request path has to end by calling setRefreshing(false).
     */
    private SwipyRefreshLayout mSwipyRefreshLayout = null;

    private RecyclerView mDraftListRcv = null;

    /**
     * Shows how many drafts of the main list are checked; it starts at zero because nothing is
     * checked yet.
     */
    private TextView mSelectionTextView = null;

    // 命令守卫
    private RightHolder mRightHolder = null;

    // 公告列表
    private DraftListAdapter mDraftListAdapter = null;
    // 公告搜索列表
    private DraftListAdapter mSearchDraftListAdapter = null;

    // 搜索器
    private ESSearcher mESSearcher = null;
    // 是否处于搜索模式
    private boolean mSearchMode = false;
    // 是否已处于多选模式
    private boolean mMultipleSelectMode = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept, so returning to this fragment reuses it and
        // initViewAndData runs only once per instance.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_resource_zoology, container, false);
            initViewAndData(savedInstanceState);
        }
        return mRootView;
    }

    public void initViewAndData(Bundle savedInstanceState) {
        // 初始化View
        mSearchEditText = (EditText) mRootView.findViewById(R.id.draftlist_search_et);
        mSearchEditText.setOnClickListener(this);
        mMoreImageButton = (ImageButton) mRootView.findViewById(R.id.draftlist_menu_btn);
        mMoreImageButton.setOnClickListener(this);
        mCancelButton = (Button) mRootView.findViewById(R.id.draftlist_cancel_btn);
        mCancelButton.setOnClickListener(this);
        mDraftListRcv = (RecyclerView) mRootView.findViewById(R.id.draftlist_rcv);
        mDraftListRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((CheckBox) mRootView.findViewById(R.id.draftlist_all_cb)).setOnCheckedChangeListener(this);
        ((ImageButton) mRootView.findViewById(R.id.draftlist_clear_btn)).setOnClickListener(this);
        mSelectionTextView = (TextView) mRootView.findViewById(R.id.draftlist_selection_tv);
        mSelectionTextView.setText(String.format(getString(R.string.prompt_selected_num_draft), 0));
        // 初始化Adapter
        mDraftListAdapter = new DraftListAdapter(getContext());
        mDraftListAdapter.setCheckChangeListener(this);
        mDraftListAdapter.setEventListener(this);
        // The search adapter gets the same listeners, so tapping or checking a search result is
        // handled by the same methods as in the main list.
        mSearchDraftListAdapter = new DraftListAdapter(getContext());
        mSearchDraftListAdapter.setCheckChangeListener(this);
        mSearchDraftListAdapter.setEventListener(this);
        // 初始化草稿列表
        mDraftListRcv.setAdapter(mDraftListAdapter);
        mDraftListRcv.addItemDecoration(new DividerItemDecoration(getActivity()));
        // 初始化刷新
        mSwipyRefreshLayout = (SwipyRefreshLayout) mRootView.findViewById(R.id.draftlist_swipylayout);
        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        // Shows the spinner for the initial load started below; that request's callback turns it
        // off.
        mSwipyRefreshLayout.setRefreshing(true);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // 刷新值为上拉则加载下一页数据
                if (direction.equals(SwipyRefreshLayoutDirection.BOTTOM)) {
                    // A true result leaves the spinner running for the request callback to stop.
                    // False is what the search path and the no-more-data case return, and the
                    // BOTTOM direction then falls through to the else branch, which stops the
                    // spinner at once.
                    if (readNextPageDrafts()) {
                        return;
                    }
                }
                // 否则就是刷新最新数据
                if (direction.equals(SwipyRefreshLayoutDirection.TOP)) {
                    refreshLatestDrafts();
                } else {
                    mSwipyRefreshLayout.setRefreshing(false);
                }
            }
        });
        // 初始化搜索器
        mESSearcher = new PersonalESSearcher(50, new ESSearcherListener<PagerEntity<DraftEntity>>() {
            @Override
            public void onReadNext(PagerEntity<DraftEntity> data) {
                mSwipyRefreshLayout.setRefreshing(false);
                if (null == data) {
                    return;
                }
                mSearchDraftListAdapter.addPager(data);
            }

            @Override
            public void onRefresh(PagerEntity<DraftEntity> data) {
                mSwipyRefreshLayout.setRefreshing(false);
                mSearchDraftListAdapter.clearAllItem();
                if (null == data) {
                    return;
                }
                mSearchDraftListAdapter.addPager(data);
            }
        });
        // 获取传入参数
        if (null == savedInstanceState) {
            // A first launch reads the category from the arguments set by getInstance; a recreated
            // fragment reads it from the key written in onSaveInstanceState, which is the same
            // class-name key.
            mTargetMetaCategory = (MetaCategoryEntity) getArguments().getSerializable(MetaCategoryEntity.class.getName());
        } else {
            mTargetMetaCategory = (MetaCategoryEntity) savedInstanceState.getSerializable(MetaCategoryEntity.class.getName());
        }
        // 获取公告
        // The initial load is issued with or without saved state.
        refreshLatestDrafts();
        // 初始化权限数据
        getRights();
    }

    // 权限
    private void getRights() {
        // Builds two permission entries, index "0" named RESOURCES_RIGHT_ENUM_GET_LATEST and index
        // "1" named RESOURCES_RIGHT_ENUM_OBTAIN, and wraps them in a personal-type RightHolder.
        List<RightItemEntity> rightItemEntities = new ArrayList<>();
        RightItemEntity rightItemEntity = new RightItemEntity();
        rightItemEntity.setIndex("0");
        rightItemEntity.setOperaName(ResourcesRightEnum.RESOURCES_RIGHT_ENUM_GET_LATEST.toString());
        RightItemEntity rightItemEntity1 = new RightItemEntity();
        rightItemEntity1.setIndex("1");
        rightItemEntity1.setOperaName(ResourcesRightEnum.RESOURCES_RIGHT_ENUM_OBTAIN.toString());
        rightItemEntities.add(rightItemEntity);
        rightItemEntities.add(rightItemEntity1);
        mRightHolder = new RightHolder(RightTypeEnum.RIGHT_TYPE_ENUM_PERSONAL, rightItemEntities);

        // Needs both adapters to exist already; the same RightHolder instance goes to each, so
        // rows in either mode check against the same rights.
        mDraftListAdapter.setRightHolder(mRightHolder);
        mSearchDraftListAdapter.setRightHolder(mRightHolder);
    }

    // 读取下一页草稿
    private boolean readNextPageDrafts() {
        // In search mode the searcher fetches the next page and its listener appends it; this path
        // returns false whether or not a request was made.
        if (mSearchMode) {
            if (mSearchDraftListAdapter.isHoldAllItem()) {
                // 已经获取全部数据
                return false;
            }
            mESSearcher.readNextPage();
            return false;
        }
        // Once the adapter holds every item, paging stops here and no request past the end is
        // sent.
        if (mDraftListAdapter.isHoldAllItem()) {
            // 已经获取全部数据
            return false;
        }
        // Pages are numbered from 1 and hold 20 drafts, so with 3 pages held sizeOfPager() + 1
        // asks for page 4. The result of the APIService call is returned so onRefresh knows
        // whether to leave the spinner running.
        return APIService.queryTongYiGongGao(mDraftListAdapter.sizeOfPager() + 1, 20, mTargetMetaCategory.getmMetacategoryId(), new APIRequestListener<PagerEntity<DraftEntity>>() {
            @Override
            public void onSuccessful(PagerEntity<DraftEntity> pagerEntity) {
                // TODO loading和处理没获取到数据情况
                mSwipyRefreshLayout.setRefreshing(false);
                if (null != pagerEntity) {
                    // A null page adds nothing, but the spinner has still been stopped above.
                    mDraftListAdapter.addPager(pagerEntity);
                }
            }

            @Override
            public void onError(int errorCode, Exception error) {
                // TODO 处理获取数据失败
                mSwipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    // 刷新最新的草稿
    private boolean refreshLatestDrafts() {
        // Search mode clears the results before asking the searcher to reload, so old results
        // vanish while the new first page loads.
        if (mSearchMode) {
            mSearchDraftListAdapter.clearAllItem();
            mESSearcher.refreshPage();
            // 结果由ESSearcherListener的onRefresh处理
            return false;
        }
        // Always asks for page 1 with 20 items, so any later pages the list held are replaced by
        // the first page alone.
        return APIService.queryTongYiGongGao(1, 20, mTargetMetaCategory.getmMetacategoryId(), new APIRequestListener<PagerEntity<DraftEntity>>() {
            @Override
            public void onSuccessful(PagerEntity<DraftEntity> pagerEntity) {
                // TODO loading和处理没获取到数据情况
                mSwipyRefreshLayout.setRefreshing(false);
                if (null != pagerEntity) {
                    // The list is cleared only once a non-null page arrives, so an error or a null
                    // reply leaves the current drafts on screen.
                    mDraftListAdapter.clearAllItem();
                    mDraftListAdapter.addPager(pagerEntity);
                }
            }

            @Override
            public void onError(int errorCode, Exception error) {
                // TODO 处理获取数据失败
                mSwipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    // 进入多选模式
    private void enterMultiChoiceMode() {
        // Calls made while already in multi-select mode are ignored, which keeps the parent from
        // being notified twice.
        if (mMultipleSelectMode) {
            return;
        }
        // Earlier checks are cleared before the checkboxes appear, so each session starts with
        // nothing selected; only the main adapter gets checkboxes.
        mDraftListAdapter.setAllChecked(false);
        mDraftListAdapter.setShowCheckbox(true);
        mRootView.findViewById(R.id.draftlist_bottom_layout).setVisibility(View.VISIBLE);
        mCancelButton.setVisibility(View.VISIBLE);
        mMoreImageButton.setVisibility(View.INVISIBLE);
        mRootView.findViewById(R.id.draftList_multiple_bar_layout).setVisibility(View.VISIBLE);
        // 通知父activity进入多选模式
        if (getActivity() instanceof EventListener) {
            ((EventListener) getActivity()).onEvent(EventEnum.EVENT_ENUM_ENTER_MULTI_CHOICE, null);
        }
        // The flag is set last, after the views and the parent have been updated.
        mMultipleSelectMode = true;
    }

    // 取消多选模式
    private void quitMultiChoiceMode() {
        // Does nothing unless multi-select mode is on, so cancel and losing visibility can call it
        // at any time.
        if (!mMultipleSelectMode) {
            return;
        }
        mDraftListAdapter.setShowCheckbox(false);
        mRootView.findViewById(R.id.draftlist_bottom_layout).setVisibility(View.INVISIBLE);
        mCancelButton.setVisibility(View.INVISIBLE);
        mMoreImageButton.setVisibility(View.VISIBLE);
        // Hides the multi-select bar; next the select-all box is unchecked, which, if it was
        // checked, calls onCheckedChanged and clears every check in the main adapter.
        mRootView.findViewById(R.id.draftList_multiple_bar_layout).setVisibility(View.GONE);
        ((CheckBox) mRootView.findViewById(R.id.draftlist_all_cb)).setChecked(false);
        // 通知父activity退出多选模式
        if (getActivity() instanceof EventListener) {
            ((EventListener) getActivity()).onEvent(EventEnum.EVENT_ENUM_QUIT_MULTI_CHOICE, null);
        }
        mMultipleSelectMode = false;
    }

    // 进入搜索模式
    private void enterSearchMode() {
        // 切换状态
        mSearchMode = true;
        // 列表刷新
        mSearchDraftListAdapter.clearAllItem();
        // The RecyclerView switches to the cleared search adapter, while the main adapter keeps
        // its pages for when search mode ends.
        mDraftListRcv.setAdapter(mSearchDraftListAdapter);
        // 显示键盘
        mSearchEditText.removeTextChangedListener(this);
        // Removing the watcher first means repeated taps on the search box never register it
        // twice, which would otherwise start a search twice per edit.
        mSearchEditText.addTextChangedListener(this);
        mSearchEditText.setFocusable(true);
        // The keyboard is requested only when the box actually gained focus.
        if (mSearchEditText.requestFocusFromTouch()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mSearchEditText, InputMethodManager.SHOW_IMPLICIT);
        }
        // 显示"取消"按钮
        mCancelButton.setVisibility(View.VISIBLE);
        mMoreImageButton.setVisibility(View.GONE);
        // 通知父activity进入搜索模式
        if(getActivity() instanceof EventListener){
            ((EventListener) getActivity()).onEvent(EventEnum.EVENT_ENUM_ENTER_SEARCH, null);
        }
    }

    // 退出搜索模式
    private void quitSearchMode() {
        // 切换状态
        mSearchMode = false;
        // 列表刷新
        mDraftListRcv.setAdapter(mDraftListAdapter);
        // 隐藏键盘
        mSearchEditText.removeTextChangedListener(this);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
        // Runs after the watcher was removed, so clearing the text does not start a search with an
        // empty keyword.
        mSearchEditText.setText(null);
        // The box stays unfocusable until the next enterSearchMode makes it focusable again.
        mSearchEditText.setFocusable(false);
        // 隐藏"取消"按钮
        mCancelButton.setVisibility(View.GONE);
        mMoreImageButton.setVisibility(View.VISIBLE);
        // 通知父activity退出搜索模式
        if(getActivity() instanceof EventListener){
            ((EventListener) getActivity()).onEvent(EventEnum.EVENT_ENUM_QUIT_SEARCH, null);
        }
    }

    /**
     * A new menu is built on each tap and given the shared RightHolder; item clicks come back
     * through onMenuItemClick.
     */
    private void showPersonalDraftListPopupMenu(View anchorView) {
        PersonalDraftListPopupMenu menu = new PersonalDraftListPopupMenu(getActivity(), anchorView);
        menu.setOnMenuItemClickListener(this);
        menu.setRightHolder(mRightHolder);
        menu.show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the pager hides this page, multi-select is left, and the parent is told to quit
        // too, so the mode does not outlive the visible page.
        if (!isVisibleToUser) {
            // 取消多选模式
            quitMultiChoiceMode();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from the detail screen reloads; in search mode
        // refreshLatestDrafts reloads the search results instead of the main list.
        if (REQUEST_DRAFT_DETAIL == requestCode && Activity.RESULT_OK == resultCode) {
            // 刷新主列表
            refreshLatestDrafts();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(MetaCategoryEntity.class.getName(), mTargetMetaCategory);
    }

    private void navigateToDraftDetail(DraftEntity draftEntity) {
        Intent intent = new Intent(getActivity(), DraftDetailActivity.class);
        // The draft and the shared RightHolder travel as extras keyed by their class names.
        intent.putExtra(DraftEntity.class.getName(), draftEntity);
        intent.putExtra(RightHolder.class.getName(), mRightHolder);
        startActivityForResult(intent, REQUEST_DRAFT_DETAIL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.draftlist_cancel_btn:
                // Cancel ends both modes; quitSearchMode runs even when not searching, while
                // quitMultiChoiceMode returns early unless that mode is on.
                quitSearchMode();
                quitMultiChoiceMode();
                break;
            case R.id.draftlist_clear_btn:
                // While searching, the text watcher is attached, so clearing the text reaches
                // afterTextChanged and reruns the search with an empty keyword.
                mSearchEditText.setText(null);
                break;
            case R.id.draftlist_menu_btn:
                showPersonalDraftListPopupMenu(v);
                break;
            case R.id.draftlist_search_et:
                enterSearchMode();
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.draft_menu_multi) {
            enterMultiChoiceMode();
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The select-all box checks or unchecks every item of the main adapter. Any other checkbox
        // comes from an adapter row and only recounts the selection, which is always counted in
        // the main adapter.
        if (buttonView.getId() == R.id.draftlist_all_cb) {
            mDraftListAdapter.setAllChecked(isChecked);
        } else {
            int selectedListSize = mDraftListAdapter.getSelectedListSize();
            mSelectionTextView.setText(String.format(getString(R.string.prompt_selected_num_draft), selectedListSize));
        }
    }

    @Override
    public void onEvent(EventEnum eventEnum, Object data) {
        switch (eventEnum){
            case EVENT_ENUM_DRAFT_DETAIL:
                // Either adapter sends this event with the tapped DraftEntity as data; other
                // events are ignored.
                navigateToDraftDetail((DraftEntity) data);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit clears the results, sets the new keyword and reloads from the first page; the
        // results arrive in the searcher's onRefresh.
        mSearchDraftListAdapter.clearAllItem();
        mESSearcher.swapKeyword(s.toString());
        mESSearcher.refreshPage();
    }

    /**
     * Stores the category in the arguments under its class name, where initViewAndData reads it on
     * first creation.
     */
    public static Fragment_Resurce_Zoology getInstance(MetaCategoryEntity metaCategoryEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(MetaCategoryEntity.class.getName(), metaCategoryEntity);
        Fragment_Resurce_Zoology fragment = new Fragment_Resurce_Zoology();
        fragment.setArguments(bundle);
        return fragment;
    }
}
