/*
 * Shows the drafts of one site that are waiting to be issued, page by page, and lets the user
 * issue or reject them one at a time or as a multi-selection, or search among them. Each site gets
 * its own adapter, cached by site id, and search results go to one separate adapter fed by an ES
 * searcher. The host calls displayDraftOfSite to choose the site. Swipes page the list or reload
 * it, and row and toolbar events reach onEvent, which starts the issue and reject flows. The
 * activities these flows start report back through onActivityResult, which reloads the list.
 * mInSearchMode decides which adapter, and which reload path, each of these actions uses.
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
import android.widget.Toast;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.ESSearch.ESSearcher;
import com.calbedor.mobileediting.ESSearch.ESSearcherListener;
import com.calbedor.mobileediting.ESSearch.IssuedPaperESSearcher;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.ExtraDraftsEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.Entity.SiteEntity;
import com.calbedor.mobileediting.EventEnum;
import com.calbedor.mobileediting.EventListener;
import com.calbedor.mobileediting.Interface.MyStickyRecyclerHeadersTouchListener;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.PaperSbgRightEnum;
import com.calbedor.mobileediting.Right.RightHolder;
import com.calbedor.mobileediting.View.Activity.DraftDetailActivity;
import com.calbedor.mobileediting.View.Activity.RelateDocsSelectActivity;
import com.calbedor.mobileediting.View.Activity.RelateDraftActivity;
import com.calbedor.mobileediting.View.Activity.ZPIssuedActivity;
import com.calbedor.mobileediting.View.Adapter.HeaderDraftListAdapter;
import com.calbedor.mobileediting.View.CustomeView.DividerItemDecoration;
import com.calbedor.mobileediting.View.CustomeView.DraftToolbar;
import com.calbedor.mobileediting.View.Dialog.MyAlertDialog;
import com.calbedor.mobileediting.View.Dialog.ReportResultDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_ShenQian_Header extends Fragment_Shenqian implements EventListener,View.OnClickListener{

    /**
     * These request codes tell apart the three activities started for a result. onActivityResult
     * branches on them, so each must stay distinct.
     */
    private final int REQUEST_CODE_ISSUED_ZP = 0;
    private final int REQUEST_DRAFT_DETAIL = 1;
    private final int REQUEST_SELECT_RELATE_DRAFT = 2;

    /**
     * The root view is kept across view recreation. onCreateView inflates and initialises only
     * while this is null, so initDataView runs once per fragment instance and later calls return
     * the same view.
     */
    private View mRootView = null;
    private SwipyRefreshLayout mSwipyRefreshLayout = null;
    private RecyclerView mDraftListRcv = null;
    private DraftToolbar mDraftToolbar = null;

    // currently used header
    private StickyRecyclerHeadersDecoration mCurrDecoration = null;
    /**
     * This touch listener is created together with mCurrDecoration and belongs to it.
     * setDraftListAdapter removes and replaces the two as a pair.
     */
    private MyStickyRecyclerHeadersTouchListener mItemHeaderTouchListener = null;

    private RightHolder mRightHolder = null;
    /**
     * Holds one adapter per site, keyed by site id, with the pages already loaded. Switching back
     * to a site shows those pages without a request. Removing an entry is how a full reload is
     * forced.
     */
    private Map<String,HeaderDraftListAdapter> mSiteDraftCacheMap = null;
    /**
     * This is the site whose list is on screen. Paging callbacks compare their site against it to
     * drop late results, and every issue, reject and reload path reads it.
     */
    private SiteEntity mCurrSiteEntity = null;

    /**
     * Chooses between the search adapter and the cached site adapter for paging, reloads and
     * selection. enterSearchMode sets it and quitSearchMode clears it.
     */
    private boolean mInSearchMode = false;
    private HeaderDraftListAdapter mSearchDraftAdapter = null;
    /**
     * The searcher is created on the first search and reused after that. Its listener writes into
     * mSearchDraftAdapter, so enterSearchMode must have created that adapter first.
     */
    private ESSearcher mESSearcher = null;

    /**
     * Decides whether an issue or revoke event from a row applies to the whole selection or only
     * to that row's draft.
     */
    private boolean mInMultiSelect = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(mRootView == null){
            mRootView = inflater.inflate(R.layout.layout_shenqian_list,container,false);
            initDataView(savedInstanceState);
        }
        return mRootView;
    }

    /**
     * Restores the rights holder, taking saved state first and otherwise the arguments set by
     * getInstance; both use the class-name key that onSaveInstanceState writes. It then wires the
     * views. No adapter is attached here: one is attached when a site is shown or a search starts.
     */
    private void initDataView(Bundle savedState){
        //try to get the argument
        if(savedState != null){
            mRightHolder = (RightHolder) savedState.getSerializable(RightHolder.class.getName());
        }else {
            mRightHolder = (RightHolder) getArguments().getSerializable(RightHolder.class.getName());
        }
        mSiteDraftCacheMap = new HashMap<>();
        mSwipyRefreshLayout = (SwipyRefreshLayout) mRootView.findViewById(R.id.draftlist_swipylayout);
        mDraftListRcv = (RecyclerView) mRootView.findViewById(R.id.draftlist_rcv);
        //set the swipylayout
        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        // A pull from the bottom loads the next page and a pull from the top reloads from scratch;
        // search mode decides which source is used. Any branch that sends no request must stop the
        // spinner itself, because otherwise only a request callback clears it.
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if(mInSearchMode){
                    //in searchMode
                    if(mESSearcher == null ){
                        // No search has run yet, so there is nothing to page or refresh.
                        mSwipyRefreshLayout.setRefreshing(false);
                        return;
                    }

                    if(direction.equals(SwipyRefreshLayoutDirection.BOTTOM)) {
                        // The search adapter already holds every result, so no request is sent.
                        if(mSearchDraftAdapter.isHoldAllItem()){
                            mSwipyRefreshLayout.setRefreshing(false);
                            return ;
                        }
                        mESSearcher.readNextPage();
                    }else if(direction.equals(SwipyRefreshLayoutDirection.TOP)) {
                        mESSearcher.refreshPage();
                    }
                }else {
                    //not in searchMode
                    if (direction.equals(SwipyRefreshLayoutDirection.BOTTOM)) {
                        // readNextPageDraftList stops the spinner itself when the site's adapter
                        // already holds every item.
                        readNextPageDraftList(mCurrSiteEntity);
                    } else if (direction.equals(SwipyRefreshLayoutDirection.TOP)) {
                        //exit select mode
                        setMultipleSelect(false);
                        //reload
                        refreshDraftList(mCurrSiteEntity);
                    }
                }
            }
        });
        //attached layoutmanager
        mDraftListRcv.setLayoutManager(new LinearLayoutManager(getActivity()));

        mDraftListRcv.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.shape_divider_no_padding_cf5f5f5));

        mDraftToolbar = (DraftToolbar) mRootView.findViewById(R.id.draftlist_draft_toolbar);

        //handle the event
        mDraftToolbar.setEventListener(this);
    }

    /**
     * The toolbar gets the holder so that its actions follow the user's rights.
     */
    private void handleRights(RightHolder rightHolder){
        mDraftToolbar.setRightHolder(rightHolder);
    }

    /**
     * Each adapter sends its row events to this fragment's onEvent and is given the current rights
     * holder.
     */
    private HeaderDraftListAdapter createNewAdapter(){
        HeaderDraftListAdapter adapter = new HeaderDraftListAdapter(getContext());
        adapter.setEventListener(this);
        adapter.setRightHolder(mRightHolder);

        return adapter;
    }

    /**
     * Swapping adapters first quits multi-select, which resets the toolbar and the host. The
     * sticky header decoration is bound to a single adapter. So the old decoration and its touch
     * listener are removed and a new pair is built for this adapter; the old ones would keep
     * drawing headers from the previous list.
     */
    private void setDraftListAdapter(HeaderDraftListAdapter adapter){

        setMultipleSelect(false);
        // bind the adapter
        mDraftListRcv.setAdapter(adapter);
        //setup the decoration
        if(mCurrDecoration != null){
            mDraftListRcv.removeOnItemTouchListener(mItemHeaderTouchListener);
            mDraftListRcv.removeItemDecoration(mCurrDecoration);
        }
        // create the new header and setup
        mCurrDecoration = new StickyRecyclerHeadersDecoration(adapter);
        mItemHeaderTouchListener = new MyStickyRecyclerHeadersTouchListener(mDraftListRcv,mCurrDecoration);
        mDraftListRcv.addItemDecoration(mCurrDecoration);
        mDraftListRcv.addOnItemTouchListener(mItemHeaderTouchListener);
        adapter.setHeaderTouchListener(mItemHeaderTouchListener);
    }

    /**
     * A cached adapter is shown at once. Otherwise a blocking progress dialog appears and the
     * first page loads; the paging callbacks close the dialog. A null site does nothing.
     */
    private void showDraftOfSpecifiedSite(SiteEntity siteEntity){
        if(siteEntity == null){
            return;
        }
        HeaderDraftListAdapter adapter = mSiteDraftCacheMap.get(siteEntity.getSiteId());
        if(adapter == null){
            showProgressDialog(getString(R.string.prompt_refreshing_drafts),false);
            refreshDraftList(siteEntity);
        }else {
            setDraftListAdapter(adapter);
        }
    }

    /**
     * Loads one more page of 20 into the site's adapter. If the site has no adapter yet, a fresh
     * one is created, cached and put on screen before the request, so the response has a target.
     * The page number is one more than sizeOfPager(): with 2 pages loaded, page 3 is requested.
     */
    private void readNextPageDraftList(final SiteEntity siteEntity){
        if(siteEntity == null){
            return;
        }
        HeaderDraftListAdapter adapter = mSiteDraftCacheMap.get(siteEntity.getSiteId());
        if(adapter != null){
            // Nothing is left to load, and no callback will run, so the spinner is stopped here.
            if(adapter.isHoldAllItem()){
                mSwipyRefreshLayout.setRefreshing(false);
                return;
            }
        }else {
            adapter = createNewAdapter();
            mSiteDraftCacheMap.put(siteEntity.getSiteId(),adapter);
            //set the adapter
            setDraftListAdapter(adapter);
        }
        APIService.queryDraftsOfSiteInAuditIssued(
                adapter.sizeOfPager() + 1,
                20,
                siteEntity,
                new APIRequestListener<PagerEntity<ExtraDraftsEntity>>() {
                    @Override
                    public void onSuccessful(PagerEntity<ExtraDraftsEntity> result) {

                        // The spinner and the progress dialog are closed before the site check, so
                        // they close even when the result is dropped.
                        mSwipyRefreshLayout.setRefreshing(false);
                        dismissProgressDialog();
                        // drop the result if the current site has changed meanwhile
                        if(!TextUtils.equals(siteEntity.getSiteId(),mCurrSiteEntity.getSiteId())){
                            return;
                        }

                        // The adapter is looked up again by the current site rather than captured.
                        // So if a refresh replaced the cache entry while this request ran, the
                        // page goes into the adapter now on screen.
                        mSiteDraftCacheMap.get(
                                mCurrSiteEntity.getSiteId()
                        ).addExtraPager(result);
                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        // A failed page leaves the adapter unchanged, and the user can pull again.
                        mSwipyRefreshLayout.setRefreshing(false);
                        dismissProgressDialog();
                    }
                }
        );
    }

    /**
     * The host calls this to switch site or rights. The site is stored before
     * showDraftOfSpecifiedSite runs, because the paging callbacks compare their results against
     * mCurrSiteEntity.
     */
    public void displayDraftOfSite(SiteEntity siteEntity,RightHolder rightHolder){
        mCurrSiteEntity = siteEntity;
        mRightHolder = rightHolder;
        //handle the rights
        handleRights(mRightHolder);
        //show the cached drafts, or load them if there are none
        showDraftOfSpecifiedSite(mCurrSiteEntity);
    }

    /**
     * Dropping the cache entry makes readNextPageDraftList build a fresh adapter and start again
     * from its first page. For a site that is not on screen only the entry is dropped, so its
     * drafts reload the next time it is displayed.
     */
    private void refreshDraftList(SiteEntity siteEntity){
        mSiteDraftCacheMap.remove(siteEntity.getSiteId());
        if(!TextUtils.equals(siteEntity.getSiteId(),mCurrSiteEntity.getSiteId())){
            return;
        }
        readNextPageDraftList(siteEntity);
    }

    /**
     * Runs a search for keyword within the current site. The searcher is built only once, and its
     * site id is reset on every call because the site can change between searches. A refresh
     * result replaces the search adapter's items and a next-page result is appended. A null result
     * only stops the spinner.
     */
    @Override
    public void refreshDraftListForSearch(String keyword){
        if(mESSearcher == null) {
            mESSearcher = new IssuedPaperESSearcher(
                    mCurrSiteEntity.getSiteId(),
                    20,
                    new ESSearcherListener<PagerEntity<ExtraDraftsEntity>> (){

                        @Override
                        public void onReadNext(PagerEntity<ExtraDraftsEntity> result) {
                            mSwipyRefreshLayout.setRefreshing(false);
                            if(result == null)
                                return;
                            mSearchDraftAdapter.addExtraPager(result);
                        }

                        @Override
                        public void onRefresh(PagerEntity<ExtraDraftsEntity> result) {
                            mSwipyRefreshLayout.setRefreshing(false);
                            // The list is cleared before the null check, so a refresh with no
                            // result leaves an empty list rather than the old hits.
                            mSearchDraftAdapter.clearAllItem();
                            if(result == null)
                                return;
                            mSearchDraftAdapter.addExtraPager(result);
                        }

                    });
        }

        ((IssuedPaperESSearcher)mESSearcher).setSiteId(mCurrSiteEntity.getSiteId());
        mESSearcher.swapKeyword(keyword);
    }

    /**
     * One search adapter is reused across searches. Putting it on screen also quits multi-select,
     * through setDraftListAdapter.
     */
    @Override
    public void enterSearchMode(){
        if(mSearchDraftAdapter == null){
            mSearchDraftAdapter = createNewAdapter();
        }
        setDraftListAdapter(mSearchDraftAdapter);
        mInSearchMode = true;
    }

    /**
     * Empties the search list so the next search starts blank. It then shows the current site's
     * cached adapter again, or reloads the list if the entry was dropped.
     */
    @Override
    public void quitSearchMode(){
        if(mSearchDraftAdapter != null){
            mSearchDraftAdapter.clearAllItem();
        }
        displayDraftOfSite(mCurrSiteEntity,mRightHolder);
        mInSearchMode = false;
    }

    /**
     * issued draft
     * 刊发
     */
    private void issuedDraftList(final List<DraftEntity> draftEntities, final SiteEntity siteEntity){
        // A null or empty selection only shows a toast. Multi-select is quit before any dialog
        // opens or request is sent.
        if(draftEntities == null || draftEntities.isEmpty()){
            Toast.makeText(getActivity(),R.string.toast_none_draft_selected,Toast.LENGTH_SHORT).show();
            return ;
        }
        //handle unMultipleSelect
        setMultipleSelect(false);

        // zhaopai state unknown yet: fetch the site detail first
        if(siteEntity.getIsZhaoPai() == -1){
            showProgressDialog( getString(R.string.prompt_reading_paper_zp_info),false);
            // The fetched flag is written into the site that was passed in. Callers pass
            // mCurrSiteEntity, so later issues for this site skip the fetch. A null result closes
            // the dialog and stops there.
            APIService.getSiteDetailBySiteId(siteEntity.getSiteId(), new APIRequestListener<SiteEntity>() {
                @Override
                public void onSuccessful(SiteEntity result) {

                    dismissProgressDialog();
                    if(result != null){
                        siteEntity.setIsZhaoPai(result.getIsZhaoPai());
                        issuedDraftListBase(draftEntities,siteEntity);
                    }
                }

                @Override
                public void onError(int errorCode, Exception e) {
                    dismissProgressDialog();
                    Toast.makeText(getActivity(), R.string.toast_issued_error,Toast.LENGTH_SHORT).show();
                }
            });
        }else {
            issuedDraftListBase(draftEntities,siteEntity);
        }
    }

    /**
     * Zhaopai sites hand the drafts to ZPIssuedActivity, and its RESULT_OK reloads the list in
     * onActivityResult. Other sites ask for confirmation and then publish directly.
     */
    private void issuedDraftListBase(final List<DraftEntity> draftEntities, final SiteEntity siteEntity){
        if(siteEntity.isZhaoPai()){
            dismissProgressDialog();
            Intent intent = new Intent(getActivity(), ZPIssuedActivity.class);
            // This cast needs the list to be an ArrayList, such as the one onEvent builds for a
            // single draft.
            intent.putParcelableArrayListExtra("Drafts", (ArrayList) draftEntities);
            intent.putExtra(SiteEntity.class.getName(),siteEntity);
            startActivityForResult(intent, REQUEST_CODE_ISSUED_ZP);
        }else {
            // confirm
            // context should be activity
            new MyAlertDialog.Builder(getActivity())
                    .setMessage(R.string.prompt_conifrm_issued_draft)
                    .setNegativeButton(R.string.action_cancel,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setPositiveButton(R.string.action_confirm,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // After confirmation the publish request runs under a progress dialog.
                            // On success the report is shown and the list on screen is reloaded
                            // from the server, so the issued drafts leave it. A null report only
                            // closes the dialog.
                            showProgressDialog(getString(R.string.action_issued),false);
                            APIService.issuedPublishInPaper(siteEntity.getSiteId(),
                                    draftEntities,
                                    "",
                                    "",
                                    new APIRequestListener<ReportEntity>() {
                                        @Override
                                        public void onSuccessful(ReportEntity result) {
                                            dismissProgressDialog();
                                            if(result == null)
                                                return;
                                            ReportResultDialog.getInstance(result,false).show(getFragmentManager(),"ReprotDialog");

                                            //refresh the data
                                            if(mInSearchMode){
                                                mESSearcher.refreshPage();
                                            }else {
                                                refreshDraftList(siteEntity);
                                            }
                                        }

                                        @Override
                                        public void onError(int errorCode, Exception e) {
                                            dismissProgressDialog();
                                            Toast.makeText(getActivity(), R.string.toast_issued_error,Toast.LENGTH_SHORT).show();
                                        }
                                    }
                            );
                        }
                    })
                    .show();
        }
    }

    /**
     * Returns true as soon as any draft has more than one related document: a getRelateDocs() of 2
     * counts, 1 does not. A null or empty list gives false.
     */
    private boolean checkRelateDraft(List<DraftEntity> drafts){
        if(drafts == null){
            return false;
        }
        for(DraftEntity draft : drafts){
            if(draft.getRelateDocs() > 1)
                return true;
        }
        return false;
    }

    /**
     * Rejects drafts after the user confirms. Without related documents, the positive button
     * rejects the drafts directly. With them, the positive button opens a screen to pick which
     * related drafts go too, and the neutral button rejects only the given drafts. Each success
     * shows the report and reloads the list, and a null report shows a failure toast.
     */
    private void rejectDraftList(final List<DraftEntity> draftEntities,final SiteEntity siteEntity){
        if(draftEntities == null || draftEntities.isEmpty()){
            Toast.makeText(getActivity(),R.string.toast_none_draft_selected,Toast.LENGTH_SHORT).show();
            return ;
        }
        //handle unMultipleSelect
        setMultipleSelect(false);
        final boolean hasRelateDraft = checkRelateDraft(draftEntities);
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getActivity())
                .setMessage(hasRelateDraft?R.string.prompt_reject_relate_docs:R.string.prompt_confirm_revoke_draft)
                .setNegativeButton(R.string.action_cancel,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        if(hasRelateDraft) {
            // The list is cast for the intent extra, so it must be an ArrayList. The picked drafts
            // come back in onActivityResult and go to rejectRelateDraftList.
            builder.setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //navigate to confirm relate docs select
                    navigateToSelectRelate((ArrayList<DraftEntity>) draftEntities);
                }
            }).setNeutralButton(R.string.prompt_only_origin_docs, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //reject only the original drafts
                    APIService.rejectAuditDraftInPaper(draftEntities, "",
                            new APIRequestListener<ReportEntity>() {
                                @Override
                                public void onSuccessful(ReportEntity result) {
                                    if (result != null) {
                                        ReportResultDialog.getInstance(result, false).show(getFragmentManager(), "ReportDialog");
                                        if (mInSearchMode) {
                                            mESSearcher.refreshPage();
                                        } else {
                                            refreshDraftList(siteEntity);
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), R.string.toast_revoke_failed, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(int errorCode, Exception e) {
                                    Toast.makeText(getActivity(), R.string.toast_revoke_error, Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            });
        }else {
            builder.setPositiveButton(R.string.action_confirm,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    APIService.rejectAuditDraftInPaper(draftEntities, "",
                            new APIRequestListener<ReportEntity>() {
                                @Override
                                public void onSuccessful(ReportEntity result) {
                                    if(result != null){
                                        ReportResultDialog.getInstance(result,false).show(getFragmentManager(),"ReportDialog");
                                        if(mInSearchMode){
                                            mESSearcher.refreshPage();
                                        }else {
                                            refreshDraftList(siteEntity);
                                        }
                                    }else {
                                        Toast.makeText(getActivity(), R.string.toast_revoke_failed,Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(int errorCode, Exception e) {
                                    Toast.makeText(getActivity(),R.string.toast_revoke_error,Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            });
        }
        builder.show();
    }

    /**
     * This is the second step of the related-document flow: it rejects the drafts picked in
     * RelateDocsSelectActivity. Report, reload and toast handling match rejectDraftList, but no
     * confirmation dialog is shown.
     */
    private void rejectRelateDraftList(final List<DraftEntity> drafts,final SiteEntity siteEntity){
        if(drafts == null || drafts.isEmpty()){
            Toast.makeText(getActivity(),R.string.toast_none_draft_selected,Toast.LENGTH_SHORT).show();
            return ;
        }
        setMultipleSelect(false);
        APIService.rejectAuditDraftInPaper(drafts, "",
                new APIRequestListener<ReportEntity>() {
                    @Override
                    public void onSuccessful(ReportEntity result) {
                        if (result != null) {
                            ReportResultDialog.getInstance(result, false).show(getFragmentManager(), "ReportDialog");
                            if (mInSearchMode) {
                                mESSearcher.refreshPage();
                            } else {
                                refreshDraftList(siteEntity);
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.toast_revoke_failed, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        Toast.makeText(getActivity(), R.string.toast_revoke_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Also tells the host activity, if it implements EventListener, that multi-select started or
     * ended, passing null data. It touches mDraftToolbar, so it can only run after initDataView.
     */
    private void setMultipleSelect(boolean multipleSelect){
        mInMultiSelect = multipleSelect;
        // The bottom toolbar is visible only in multi-select. Leaving multi-select also hides the
        // checkboxes of the adapter on screen.
        mDraftToolbar.setVisibility(multipleSelect?View.VISIBLE:View.GONE);
        EventEnum eventEnum = multipleSelect ? EventEnum.EVENT_ENUM_ENTER_MULTI_CHOICE :
                EventEnum.EVENT_ENUM_QUIT_MULTI_CHOICE;

        if(multipleSelect == false){
            // The adapter on screen is picked the same way as for the bottom actions: the search
            // adapter in search mode, otherwise the current site's cached one. Either can be null,
            // and then nothing is changed.
            HeaderDraftListAdapter adapter = mInSearchMode ? mSearchDraftAdapter
                    : (mCurrSiteEntity == null ? null : mSiteDraftCacheMap.get(mCurrSiteEntity.getSiteId()));
            if(adapter != null){
                adapter.setShowCheckbox(false);
            }
        }


        if(getActivity() instanceof EventListener){
            ((EventListener)getActivity()).onEvent(eventEnum,null);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Issues every draft selected in the adapter on screen. The site adapter is looked up by the
     * current site id.
     */
    private void onClickBottomIssued(){
        HeaderDraftListAdapter draftListAdapter = null;
        if(mInSearchMode){
            draftListAdapter = mSearchDraftAdapter;
        }else {
            draftListAdapter = mSiteDraftCacheMap.get(mCurrSiteEntity.getSiteId());
        }
        issuedDraftList(draftListAdapter.getSelectedDraftList(),mCurrSiteEntity);
    }

    /**
     * Rejects every draft selected in the adapter on screen, picked the same way as for issuing.
     */
    private void onClickBottomReject(){
        HeaderDraftListAdapter draftListAdapter = null;
        if(mInSearchMode){
            draftListAdapter = mSearchDraftAdapter;
        }else {
            draftListAdapter = mSiteDraftCacheMap.get(mCurrSiteEntity.getSiteId());
        }
        rejectDraftList(draftListAdapter.getSelectedDraftList(),mCurrSiteEntity);
    }

    /**
     * Each of the three requests acts only on RESULT_OK. Issue and detail results reload the list
     * on screen. A related-draft selection passes the picked drafts on to be rejected.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_CODE_ISSUED_ZP){
            if(resultCode == Activity.RESULT_OK){
                //refresh the data
                if(mInSearchMode){
                    mESSearcher.refreshPage();
                }else {
                    refreshDraftList(mCurrSiteEntity);
                }
            }
        }else if(requestCode == REQUEST_DRAFT_DETAIL){
            if(resultCode == Activity.RESULT_OK){
               // A RESULT_OK from the detail screen reloads the list on screen.
               if(mInSearchMode){
                   mESSearcher.refreshPage();
               }else {
                   refreshDraftList(mCurrSiteEntity);
               }
            }
        }else if(requestCode == REQUEST_SELECT_RELATE_DRAFT){
            if(resultCode == Activity.RESULT_OK){
                // The picking activity returns the drafts under the same "drafts" key that
                // navigateToSelectRelate used.
                List<DraftEntity> drafts = data.getParcelableArrayListExtra("drafts");
                rejectRelateDraftList(drafts,mCurrSiteEntity);
            }
        }
    }

    /**
     * Passes the draft, the rights holder, the current site and a boolean from the revoke-right
     * check. A RESULT_OK from the detail screen reloads the list.
     */
    private void navigateToDraftDetail(DraftEntity draftEntity){
        Intent intent = new Intent(getActivity(), DraftDetailActivity.class);
        intent.putExtra(DraftEntity.class.getName(),draftEntity);
        intent.putExtra(RightHolder.class.getName(),mRightHolder);
        intent.putExtra("fuck",mRightHolder.checkRight(PaperSbgRightEnum.PAPER_SBG_RIGHT_ENUM_REVOKE.toString()));
        intent.putExtra(SiteEntity.class.getName(),mCurrSiteEntity);

        startActivityForResult(intent, REQUEST_DRAFT_DETAIL);
    }

    private void navigateToSelectRelate(ArrayList<DraftEntity> drafts){
        Intent intent = new Intent(getActivity(), RelateDocsSelectActivity.class);
        intent.putParcelableArrayListExtra("drafts",drafts);
        startActivityForResult(intent, REQUEST_SELECT_RELATE_DRAFT);
    }

    /**
     * This screen is started without a result, so returning from it reloads nothing.
     */
    private void navigateToRelateDraft(DraftEntity draftEntity){
        Intent intent = new Intent(getActivity(), RelateDraftActivity.class);
        intent.putExtra("draft",draftEntity);
        startActivity(intent);
    }

    /**
     * isResumed guards the call because setMultipleSelect touches the toolbar, which exists only
     * after onCreateView, and the hint can arrive before that.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser == false && isResumed()){
            //exit multiple select when the fragment is no longer visible
            setMultipleSelect(false);
        }
    }

    /**
     * The holder is saved under the same key initDataView reads first, so a recreated fragment
     * keeps the rights last passed to displayDraftOfSite.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(RightHolder.class.getName(),mRightHolder);
    }

    /**
     * This is the single dispatch point for events from the adapters and the toolbar, both of
     * which are registered with this fragment. While multi-select is on, issue and revoke events
     * act on the whole selection. Otherwise data is the row's draft, wrapped in a one-item
     * ArrayList. Detail and relate events expect data to be a DraftEntity. Other events are
     * ignored.
     */
    @Override
    public void onEvent(EventEnum event, Object data) {
        switch (event){
            case EVENT_ENUM_ENTER_MULTI_CHOICE:{
                setMultipleSelect(true);
                break;
            }
            case EVENT_ENUM_QUIT_MULTI_CHOICE:{
                setMultipleSelect(false);
                break;
            }
            case EVENT_ENUM_DRAFT_ISSUED:{
                // from adapter to this
                //if user multiple select
                if(mInMultiSelect){
                    onClickBottomIssued();
                }else {
                    //just issuedSingle
                    List<DraftEntity> drafts = new ArrayList<>();
                    drafts.add((DraftEntity) data);
                    issuedDraftList(drafts,mCurrSiteEntity);
                }
                break;
            }
            case EVENT_ENUM_DRAFT_REVOKED:{
                if(mInMultiSelect){
                    onClickBottomReject();
                }else{
                    List<DraftEntity> drafts = new ArrayList<>();
                    drafts.add((DraftEntity) data);
                    rejectDraftList(drafts,mCurrSiteEntity);
                }
                break;
            }
            case EVENT_ENUM_DRAFT_DETAIL:{
                navigateToDraftDetail((DraftEntity) data);
                break;
            }
            case EVENT_ENUM_DRAFT_RELATE:{
                navigateToRelateDraft((DraftEntity) data);
                break;
            }
        }
    }

    /**
     * Stores the rights holder in the fragment's arguments, where initDataView finds it when there
     * is no saved state.
     */
    public static Fragment_ShenQian_Header getInstance(RightHolder rightHolder){
        Bundle bundle = new Bundle();
        bundle.putSerializable(RightHolder.class.getName(),rightHolder);
        Fragment_ShenQian_Header fragment_shenQian_header = new Fragment_ShenQian_Header();
        fragment_shenQian_header.setArguments(bundle);

        return fragment_shenQian_header;
    }
}
