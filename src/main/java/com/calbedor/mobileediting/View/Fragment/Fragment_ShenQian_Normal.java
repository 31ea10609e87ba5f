/*
 * Shows the drafts of one site as a paged list, keeping one DraftListAdapter per site id so that
 * switching back to a site reuses the pages already loaded, plus one shared adapter for keyword
 * search results fed by an ESSearcher. A pull at the top reloads from page 1 and a pull at the
 * bottom appends the next page; in search mode both pulls go to the searcher instead. Multi-select
 * state is the adapter's checkbox flag plus mInMultipleSelectMode, and every change is pushed to
 * the hosting activity and to the base class observers. Issuing, rejecting, or coming back from
 * the detail screen with RESULT_OK all reload the list being shown. displayDraftOfSite needs
 * onCreateView to have run first, since it uses the toolbar and cache map built there.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.ESSearch.ESSearcher;
import com.calbedor.mobileediting.ESSearch.ESSearcherListener;
import com.calbedor.mobileediting.ESSearch.IssuedSiteESSearcher;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.Entity.SiteEntity;
import com.calbedor.mobileediting.EventEnum;
import com.calbedor.mobileediting.EventListener;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.RightHolder;
import com.calbedor.mobileediting.View.Activity.DraftDetailActivity;
import com.calbedor.mobileediting.View.Adapter.DraftListAdapter;
import com.calbedor.mobileediting.View.CustomeView.DividerItemDecoration;
import com.calbedor.mobileediting.View.CustomeView.DraftToolbar;
import com.calbedor.mobileediting.View.Dialog.MyAlertDialog;
import com.calbedor.mobileediting.View.Dialog.ReportResultDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已发布列表 Fragment
 */
public class Fragment_ShenQian_Normal extends Fragment_Shenqian implements EventListener, View.OnClickListener {
    /**
     * Request code for the detail screen; onActivityResult matches it to decide whether to reload.
     */
    private final int REQUEST_DRAFT_DETAIL = 0;

    private View mRootView;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private RecyclerView mDraftListRcv;
    private TextView mSiteTextView;
    private DraftToolbar mDraftToolbar;
    private RightHolder mRightHolder;
    /**
     * Keyed by site id; each adapter holds the pages fetched so far for that site and is dropped
     * when that site is refreshed.
     */
    private Map<String, DraftListAdapter> mSiteDraftCacheMap;
    // Current site.
    private SiteEntity mCurrSiteEntity;
    /**
     * One adapter for all searches, created on the first enterSearchMode and emptied, but kept, on
     * quitSearchMode.
     */
    private DraftListAdapter mSearchDraftAdapter;
    /**
     * Built on the first refreshDraftListForSearch; its callbacks write into mSearchDraftAdapter.
     */
    private ESSearcher mESSearcher;
    /**
     * When true, swipe, selection and reload actions use the search adapter and searcher instead
     * of the site cache.
     */
    private boolean mInSearchMode;

    /**
     * Mirrors the checkbox flag of the adapter in use; only toggleMultipleSelect(boolean) changes
     * it.
     */
    private boolean mInMultipleSelectMode;
    /**
     * Constructor
     */
    public Fragment_ShenQian_Normal(){
        super();
        mRootView = null;
        mSwipyRefreshLayout = null;
        mDraftListRcv = null;
        mSiteTextView = null;
        mDraftToolbar = null;
        mRightHolder = null;
        mSiteDraftCacheMap = null;
        mCurrSiteEntity = null;
        mSearchDraftAdapter = null;
        mESSearcher = null;
        mInSearchMode = false;
        mInMultipleSelectMode = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Later calls return the same view, so initDataView and the cache map are set up only once
        // per instance.
        if(mRootView == null){
            mRootView = inflater.inflate(R.layout.layout_shenqian_list, container, false);
            initDataView(savedInstanceState);
        }
        return mRootView;
    }

    /**
     * Init data relative critera.
     */
    private void initDataView(Bundle savedInstanceState){
        // Retrieve the RightHolder.
        if(savedInstanceState != null)
            mRightHolder = (RightHolder)savedInstanceState.getSerializable(RightHolder.class.getName());
        else
            mRightHolder = (RightHolder) getArguments().getSerializable(RightHolder.class.getName());
        // Saved state wins over the arguments for the RightHolder; without saved state the
        // arguments must exist, so the fragment has to be created through getInstance.
        mSiteDraftCacheMap = new HashMap<>();
        // Init the button which display the site.
        mSiteTextView = (TextView)mRootView.findViewById(R.id.draftlist_site_btn);
        mDraftToolbar = (DraftToolbar)mRootView.findViewById(R.id.draftlist_draft_toolbar);
        // Issue and reject actions from the toolbar arrive in onEvent.
        mDraftToolbar.setEventListener(this);
        // Init the SwipyRecyclerView.
        mSwipyRefreshLayout = (SwipyRefreshLayout)mRootView.findViewById(R.id.draftlist_swipylayout);
        mDraftListRcv = (RecyclerView)mRootView.findViewById(R.id.draftlist_rcv);
        // Both edges can be pulled; the direction passed to onRefresh picks reload or next page.
        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Search results are paged by the searcher itself, so the site cache is not
                // touched here.
                if(mInSearchMode){
                    if(direction.equals(SwipyRefreshLayoutDirection.BOTTOM)){
                        mESSearcher.readNextPage();
                    }else if(direction.equals(SwipyRefreshLayoutDirection.TOP)){
                        mESSearcher.refreshPage();
                    }
                }else{
                    if(direction.equals(SwipyRefreshLayoutDirection.BOTTOM)){
                        readNextPageDraftList(mCurrSiteEntity);
                    }else if(direction.equals(SwipyRefreshLayoutDirection.TOP)){
                        // Turns off checkboxes and hides the toolbar on the adapter that the
                        // refresh is about to replace.
                        toggleMultipleSelect(false);
                        refreshDraftList(mCurrSiteEntity);
                    }
                }
            }
        });
        mDraftListRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each list row is separated by a divider with no padding.
        mDraftListRcv.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.shape_divider_no_padding));
    }

    /**
     * Show the draft under the specified site.
     * @param siteEntity The site entity.
     */
    private void showDraftOfSpecifiedSite(SiteEntity siteEntity){
        // With a null site nothing changes and the previous adapter stays attached.
        if(siteEntity == null)
            return;
        DraftListAdapter draftListAdapter = mSiteDraftCacheMap.get(siteEntity.getSiteId());
        // On a first visit the site is loaded from page 1 through refreshDraftList, which also
        // attaches an adapter; a cached adapter is attached directly without any request.
        if(draftListAdapter == null) {
            DraftListAdapter newAdapter = createNewAdapter();
            mSiteDraftCacheMap.put(siteEntity.getSiteId(), newAdapter);
            refreshDraftList(siteEntity);
        } else {
            setDraftListAdapter(draftListAdapter);
        }

    }

    /**
     * Refresh the draft list, just like refresh the first page.
     * @param siteEntity The site entity which expand the draft list.
     */
    private void refreshDraftList(SiteEntity siteEntity){
        // Refreshes for any site other than the one displayed are ignored; this needs
        // mCurrSiteEntity to be set.
        if(!TextUtils.equals(siteEntity.getSiteId(), mCurrSiteEntity.getSiteId()))
            return;
        // With the cached adapter gone, readNextPageDraftList treats the site as new: it attaches
        // a fresh empty adapter and asks for page 1, so the old pages disappear.
        mSiteDraftCacheMap.remove(siteEntity.getSiteId());
        readNextPageDraftList(siteEntity);
    }

    @Override
    public void refreshDraftListForSearch(String keyword) {
        // The searcher is built once with page size 20; later calls only change its site id and
        // keyword. Its callbacks assume enterSearchMode has already created mSearchDraftAdapter.
        if(mESSearcher == null){
            mESSearcher = new IssuedSiteESSearcher(mCurrSiteEntity.getSiteId(), 20,
                    new ESSearcherListener<PagerEntity<DraftEntity>>() {
                        @Override
                        public void onReadNext(PagerEntity<DraftEntity> pager) {
                            mSwipyRefreshLayout.setRefreshing(false);
                            // A null pager only stops the spinner and leaves the list unchanged.
                            if(pager == null)
                                return;
                            mSearchDraftAdapter.addPager(pager);
                        }

                        @Override
                        public void onRefresh(PagerEntity<DraftEntity> pager) {
                            mSwipyRefreshLayout.setRefreshing(false);
                            // The list is cleared before the null check, so a refresh that returns
                            // null leaves the search list empty.
                            mSearchDraftAdapter.clearAllItem();
                            if(pager == null)
                                return;
                            mSearchDraftAdapter.addPager(pager);
                        }
                    });
        }
        ((IssuedSiteESSearcher)mESSearcher).setSiteId(mCurrSiteEntity.getSiteId());
        // The site id is updated first, so the searcher holds the current site when the keyword
        // changes.
        mESSearcher.swapKeyword(keyword);
    }

    /**
     * Set the Adapter for the RecyclerView.
     */
    private void setDraftListAdapter(DraftListAdapter draftListAdapter){
        // Outside search mode, multi-select is switched off on the current site's cached adapter
        // before the new adapter is attached; in search mode the selection state is left alone.
        if(!mInSearchMode){
            toggleMultipleSelect(false);
        }
        mDraftListRcv.setAdapter(draftListAdapter);
    }

    @Override
    public void enterSearchMode() {
        // Created once and reused for every later search.
        if(mSearchDraftAdapter == null){
            mSearchDraftAdapter = createNewAdapter();
        }
        // Set before attaching, so setDraftListAdapter does not switch multi-select off on the way
        // in.
        mInSearchMode = true;
        setDraftListAdapter(mSearchDraftAdapter);
    }

    @Override
    public void quitSearchMode() {
        // Runs while mInSearchMode is still true, so it acts on the search adapter and not on the
        // site adapter.
        if(mInMultipleSelectMode)
            toggleMultipleSelect(false);
        if(mSearchDraftAdapter != null)
            mSearchDraftAdapter.clearAllItem();
        // Still in search mode here, so reattaching a cached site adapter does not toggle
        // multi-select; a site with no cache is loaded from page 1 again.
        displayDraftOfSite(mCurrSiteEntity, mRightHolder);
        mInSearchMode = false;
    }

    /**
     * Obtain next page of draft, the page size is 20, and append the
     * draft to the draft collection of local cache and the drafts show
     * on the RecyclerView.
     * @param siteEntity The specified site to loading more drafts.
     */
    private void readNextPageDraftList(final SiteEntity siteEntity){
        if(siteEntity == null)
            return;
        // Pages are numbered from 1; with 2 pages already loaded the request is for page 3. When
        // the adapter says it holds every item, only the spinner stops.
        DraftListAdapter draftListAdapter = mSiteDraftCacheMap.get(siteEntity.getSiteId());
        int page = 1;
        if(draftListAdapter != null){
            if(draftListAdapter.isHoldAllItem()) {
                mSwipyRefreshLayout.setRefreshing(false);
                return;
            }else{
                page = draftListAdapter.sizeOfPager() + 1;
            }
        } else {
            // A site with no adapter gets a new one that is cached and attached at once, so the
            // first page fills a list that is already on screen.
            DraftListAdapter newAdapter = createNewAdapter();
            mSiteDraftCacheMap.put(siteEntity.getSiteId(), newAdapter);
            setDraftListAdapter(newAdapter);
        }
        // The page size of 20 also fixes how sizeOfPager maps to the next page number.
        APIService.queryDraftsOfSiteInAuditIssued(page, 20, siteEntity,
                new APIRequestListener<PagerEntity<DraftEntity>>() {
            @Override
            public void onSuccessful(PagerEntity<DraftEntity> draftListPager) {
                mSwipyRefreshLayout.setRefreshing(false);
                // A reply for a site that is no longer current is dropped, so a late answer cannot
                // mix into another site's list.
                if(!TextUtils.equals(siteEntity.getSiteId(), mCurrSiteEntity.getSiteId()))
                    return;
                mSiteDraftCacheMap.get(mCurrSiteEntity.getSiteId()).addPager(draftListPager);
            }

            @Override
            public void onError(int errorCode, Exception exception) {
                // Failures only stop the spinner; no message is shown and the page can be asked
                // for again by pulling.
                mSwipyRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Create a new adapter, and binds the RightHolder to it.
     * @return The new adapter.
     */
    private DraftListAdapter createNewAdapter(){
        // Each adapter keeps the RightHolder current at its creation and sends row events to
        // onEvent.
        DraftListAdapter adapter = new DraftListAdapter(getContext());
        adapter.setRightHolder(mRightHolder);
        adapter.setEventListener(this);
        return adapter;
    }

    /**
     * On clicking the bottom [reject].
     */
    private void onClickBottomReject(){
        // Takes the selection from whichever adapter is shown; outside search mode the current
        // site must already have a cached adapter.
        List<DraftEntity> selectedDraft;
        if(mInSearchMode) {
            selectedDraft = mSearchDraftAdapter.getSelectedDraftList();
        } else {
            selectedDraft = mSiteDraftCacheMap.get(mCurrSiteEntity.getSiteId()).getSelectedDraftList();
        }
        rejectDraft(selectedDraft, mCurrSiteEntity);
    }

    /**
     * Display the draft according to the specified site.
     * @param siteEntity The specified site to show draft.
     * @param rightHolder The inherit right holder.
     */
    public void displayDraftOfSite(SiteEntity siteEntity, RightHolder rightHolder){
        // Site and rights are stored before loading, because refreshDraftList and the request
        // callback compare against mCurrSiteEntity.
        mCurrSiteEntity = siteEntity;
        mRightHolder = rightHolder;
        mDraftToolbar.setRightHolder(mRightHolder);
        showDraftOfSpecifiedSite(mCurrSiteEntity);
    }

    /**
     * Single place where multi-select changes: the adapter checkboxes, toolbar visibility, the
     * activity event (only if the activity is an EventListener), the flag, and then the observers,
     * in that order.
     */
    private void toggleMultipleSelect(boolean expandCheckbox){
        DraftListAdapter adapter;
        if(mInSearchMode){
            adapter = mSearchDraftAdapter;
        } else
            adapter = mSiteDraftCacheMap.get(mCurrSiteEntity.getSiteId());
        adapter.setShowCheckbox(expandCheckbox);
        // Expand the toolbar.
        mDraftToolbar.setVisibility(expandCheckbox ? View.VISIBLE : View.GONE);
        if(getActivity() instanceof EventListener){
            EventEnum eventEnum = expandCheckbox? EventEnum.EVENT_ENUM_ENTER_MULTI_CHOICE : EventEnum.EVENT_ENUM_QUIT_MULTI_CHOICE;
            ((EventListener) getActivity()).onEvent(eventEnum, null);
        }
        mInMultipleSelectMode = expandCheckbox;
        // Notify the multiple select events.
        mMultiSelectObservable.notifyMultipleSelectChanged(mInMultipleSelectMode);
    }

    /**
     * Flips the state based on the adapter's own checkbox flag rather than on
     * mInMultipleSelectMode.
     */
    public void toggleMultipleSelect(){
        DraftListAdapter adapter;
        if(mInSearchMode) {
            adapter = mSearchDraftAdapter;
        } else{
            adapter = mSiteDraftCacheMap.get(mCurrSiteEntity.getSiteId());
        }
        toggleMultipleSelect(!adapter.isShowCheckbox());
    }

    /**
     * Return current whether in multiple select mode or not.
     * @return True if in multiple select mode.
     */
    public boolean isInMultipleSelectMode() {
        return mInMultipleSelectMode;
    }

    /**
     * Issue the draft to published site.
     * @param draftEntityList The draft to apply.
     * @param siteEntity The published site.
     */
    private void issueDrafts(List<DraftEntity> draftEntityList, final SiteEntity siteEntity){
        // A null or empty selection only shows a toast and sends no request.
        if(draftEntityList == null || draftEntityList.isEmpty()){
            Toast.makeText(getActivity(), R.string.toast_none_draft_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        APIService.issuedPublishInWebsite(draftEntityList, new APIRequestListener<ReportEntity>() {
            @Override
            public void onSuccessful(ReportEntity reportEntity) {
                // A null report ends here, with no dialog and no reload.
                if(reportEntity == null)
                    return;
                // Marks the host activity's result as OK, so the activity that opened it receives
                // RESULT_OK.
                getActivity().setResult(Activity.RESULT_OK);
                ReportResultDialog reportResultDialog = ReportResultDialog.getInstance(reportEntity, false);
                reportResultDialog.show(getFragmentManager(), ReportResultDialog.class.getName());
                // If in search mode, refresh the search page.
                if(mInSearchMode){
                    mESSearcher.refreshPage();
                }else {
                    refreshDraftList(mCurrSiteEntity);
                }
            }

            @Override
            public void onError(int errorCode, Exception exception) {
                // Failures show a long toast and leave the list as it was.
                Toast.makeText(getActivity(), R.string.toast_issued_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Reject the draft of the specified site.
     * @param draftEntityList The rejected draft.
     * @param siteEntity The site which released the draft.
     */
    private void rejectDraft(final List<DraftEntity> draftEntityList, final SiteEntity siteEntity){
        // Same empty-selection guard as issueDrafts.
        if(draftEntityList == null || draftEntityList.isEmpty()) {
            Toast.makeText(getActivity(), R.string.toast_none_draft_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        // The toolbar is hidden and multi-select is left before the dialog opens, so cancelling
        // also ends selection mode.
        mDraftToolbar.setVisibility(View.GONE);
        // Quit the multiple select mode.
        toggleMultipleSelect(false);
        new MyAlertDialog.Builder(getActivity())
                .setMessage(R.string.prompt_confirm_revoke_draft)
                .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The site is read when the user confirms, not when the dialog was opened.
                        APIService.rejectAuditDraftInWebsite(draftEntityList, mCurrSiteEntity, "",
                                new APIRequestListener<ReportEntity>() {
                                    @Override
                                    public void onSuccessful(ReportEntity reportEntity) {
                                        if(reportEntity == null)
                                            return;
                                        getActivity().setResult(Activity.RESULT_OK);
                                        ReportResultDialog reportResultDialog = ReportResultDialog.getInstance(reportEntity, false);
                                        reportResultDialog.show(getFragmentManager(), ReportResultDialog.class.getName());
                                        if(mInSearchMode){
                                            mESSearcher.refreshPage();
                                        }else {
                                            refreshDraftList(mCurrSiteEntity);
                                        }
                                    }

                                    @Override
                                    public void onError(int errorCode, Exception exception) {
                                        // On failure a short toast is shown and the list is not
                                        // reloaded.
                                        Toast.makeText(getActivity(), R.string.toast_revoke_failed, Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                }).show();
    }

    /**
     * Navigate to the draft detail page which contains the draft's contents.
     * @param draftEntity The specified draft.
     */
    private void navigateToDraftDetail(DraftEntity draftEntity){
        // Passes the draft, rights and current site; a RESULT_OK from the detail screen reloads
        // the list in onActivityResult.
        Intent intent = new Intent(getActivity(), DraftDetailActivity.class);
        intent.putExtra(DraftEntity.class.getName(), draftEntity);
        intent.putExtra(RightHolder.class.getName(), mRightHolder);
        intent.putExtra(SiteEntity.class.getName(), mCurrSiteEntity);
        startActivityForResult(intent, REQUEST_DRAFT_DETAIL);
    }

    @Override
    public void setUserVisibleHint(boolean isCurrentTab) {
        super.setUserVisibleHint(isCurrentTab);
        // Leaving the tab while resumed ends multi-select, so the toolbar and the activity's
        // multi-choice state are reset; the isResumed check skips calls that come before the view
        // is ready.
        if(!isCurrentTab && isResumed()){
            toggleMultipleSelect(false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle){
        super.onSaveInstanceState(bundle);
        // initDataView reads it back from this bundle when the fragment is recreated.
        bundle.putSerializable(RightHolder.class.getName(), mRightHolder);
    }

    @Override
    public void onEvent(EventEnum eventEnum, Object param) {
        // The param is cast to DraftEntity and wrapped as a one-item list, which serves single-row
        // actions.
        List<DraftEntity> draftEntityList = new ArrayList<>();
        DraftEntity draftEntity = (DraftEntity) param;
        draftEntityList.add(draftEntity);
        switch (eventEnum){
            case EVENT_ENUM_DRAFT_ISSUED:
                // In multi-select mode the adapter's whole selection replaces the one-item list.
                if(isInMultipleSelectMode()){
                    DraftListAdapter adapter;
                    if(mInSearchMode)
                        adapter = mSearchDraftAdapter;
                    else
                        adapter = mSiteDraftCacheMap.get(mCurrSiteEntity.getSiteId());
                    draftEntityList = adapter.getSelectedDraftList();
                    issueDrafts(draftEntityList, mCurrSiteEntity);
                } else{
                    issueDrafts(draftEntityList, mCurrSiteEntity);
                }
                break;
            case EVENT_ENUM_DRAFT_REVOKED:
                if(isInMultipleSelectMode()){
                    DraftListAdapter adapter;
                    if(mInSearchMode)
                        adapter = mSearchDraftAdapter;
                    else
                        adapter = mSiteDraftCacheMap.get(mCurrSiteEntity.getSiteId());
                    draftEntityList = adapter.getSelectedDraftList();
                    rejectDraft(draftEntityList, mCurrSiteEntity);
                } else{
                    rejectDraft(draftEntityList, mCurrSiteEntity);
                }
                break;
            case EVENT_ENUM_DRAFT_DETAIL:
                // Opens the detail screen for the draft that was passed as the param.
                navigateToDraftDetail(draftEntity);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_DRAFT_DETAIL:
                // Only RESULT_OK reloads; any other result keeps the current pages.
                if(resultCode == Activity.RESULT_OK) {
                    if(mInSearchMode)
                        mESSearcher.refreshPage();
                    else
                        refreshDraftList(mCurrSiteEntity);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.draftlist_multiple_btn:
                DraftListAdapter adapter;
                if(mInSearchMode)
                    adapter = mSearchDraftAdapter;
                else
                    adapter = mSiteDraftCacheMap.get(mCurrSiteEntity.getSiteId());
                // Same flip as the public toggleMultipleSelect(), based on the checkbox flag of
                // the adapter on screen.
                toggleMultipleSelect(!adapter.isShowCheckbox());
                break;
        }
    }

    /**
     * Produce a new instance of the Fragment_ShenQian_Normal.
     * @return The new instance.
     */
    public static Fragment_ShenQian_Normal getInstance(RightHolder rightHolder){
        // The RightHolder travels in the arguments, which initDataView reads when there is no
        // saved state.
        Bundle bundle = new Bundle();
        bundle.putSerializable(RightHolder.class.getName(), rightHolder);
        Fragment_ShenQian_Normal fragment_shenQian_normal = new Fragment_ShenQian_Normal();
        fragment_shenQian_normal.setArguments(bundle);
        return fragment_shenQian_normal;
    }
}
