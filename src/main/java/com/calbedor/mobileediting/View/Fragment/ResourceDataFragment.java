/*
 * Shows a paged list of resource drafts for one category and lets the user act on them: type 2
 * loads subscription docs, type 1 loads original drafts, both through APIService in pages of 20.
 * Startup runs in a fixed order. onCreateView inflates once, initViewAndData reads type and
 * category and builds the matching ESSearcher, then getRights asks the server for rights, and
 * either of its callbacks calls initData, which creates the main adapter and loads page one. Swipe
 * gestures, refreshes and page reads check mSearchMode to choose between the APIService lists and
 * the searcher-fed search adapter. Item and toolbar events return through onEvent, which
 * dispatches to the fetch, obtain, detail, log, Huishou or Tuigao actions, most of them confirmed
 * by a dialog before an APIService call.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import android.widget.Toast;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.ESSearch.ESSearcher;
import com.calbedor.mobileediting.ESSearch.ESSearcherListener;
import com.calbedor.mobileediting.ESSearch.ResourceOriginalESSearcher;
import com.calbedor.mobileediting.ESSearch.ResourceSubscriptionESSearcher;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.Entity.RightItemEntity;
import com.calbedor.mobileediting.Entity.RightResourceEntity;
import com.calbedor.mobileediting.Entity.SiteEntity;
import com.calbedor.mobileediting.EventEnum;
import com.calbedor.mobileediting.EventListener;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.ResourcesRightEnum;
import com.calbedor.mobileediting.Right.RightHolder;
import com.calbedor.mobileediting.Right.RightTypeEnum;
import com.calbedor.mobileediting.View.Activity.DraftDetailActivity;
import com.calbedor.mobileediting.View.Activity.FetchActivity;
import com.calbedor.mobileediting.View.Activity.MainActivity;
import com.calbedor.mobileediting.View.Activity.ResourceLogActivity;
import com.calbedor.mobileediting.View.Activity.ResourceTuigaoActivity;
import com.calbedor.mobileediting.View.Adapter.DraftListAdapter;
import com.calbedor.mobileediting.View.Adapter.ResourceDraftListAdapter;
import com.calbedor.mobileediting.View.CustomeView.DividerItemDecoration;
import com.calbedor.mobileediting.View.CustomeView.DraftToolbar;
import com.calbedor.mobileediting.View.Dialog.MyAlertDialog;
import com.calbedor.mobileediting.View.Dialog.ReportResultDialog;
import com.vincent.filepicker.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源
 */

public class ResourceDataFragment extends BaseFragment implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, CompoundButton.OnCheckedChangeListener, EventListener,
        ESSearcherListener<PagerEntity<DraftEntity>>, TextWatcher {

    /**
     * Cached root view: onCreateView inflates and wires it only while this is null, so a recreated
     * view reuses the same widgets, adapters and mode flags.
     */
    private View mRootView = null;

    private EditText mSearchEditText = null;
    private Button mCancelButton = null;

    private SwipyRefreshLayout mSwipyRefreshLayout = null;
    private RecyclerView mDraftListRcv = null;
    private TextView mSelectionTextView = null;
    private ImageButton mSearchClearButton = null;
    private DraftToolbar mDraftToolbar = null;
    private View mSearchFrameView = null;
    private TextView mNoneTextView = null;

    /**
     * Stays null until getRights succeeds; the adapters, toolbar and detail intent receive
     * whatever value it holds at the moment they are set up.
     */
    private RightHolder mRightHolder = null;
    /**
     * Multi-choice and search are separate flags; the cancel button's selected state is set while
     * either is on, and one click clears both.
     */
    private boolean mMultipleSelectMode = false;
    private DraftListAdapter mDraftListAdapter = null;
    /**
     * Built in initViewAndData, while mDraftListAdapter is only created in
     * showCategoryDraftListAdapter after a getRights callback, so the main adapter is null until
     * then.
     */
    private DraftListAdapter mSearchDraftListAdapter = null;
    /**
     * Assigned only for type 1 or type 2; the search paths call it without a null check.
     */
    private ESSearcher mESSearcher = null;
    private boolean mSearchMode = false;

    private String mCategoryId = null;
    /**
     * 1 selects the original-draft API and searcher, 2 the subscription API and searcher; the same
     * value is also sent with fetch requests and stored as the SiteEntity site type.
     */
    private int mType = 0;
    private String mCategoryName = null;
    /**
     * Set from the shape of the queryAllSites response and read by fetchDrafts to pick between a
     * plain confirm dialog and a choice dialog.
     */
    private boolean hasFetchQuDaoRight = false;

    private MainActivity mMainActivity;

    /**
     * Matched in onActivityResult to tell a returning detail screen apart from other results.
     */
    public final static int REQUEST_CODE_DETAIL = 0x00;

    public ResourceDataFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and wiring happen once per fragment instance; later calls return the same view
        // with its current list and mode state.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_resource_data, container, false);
            initViewAndData(savedInstanceState);
        }
        // Refreshed on every call because the host can change across recreation; the cast requires
        // the host to be MainActivity, which the search modes use for clearMenu and openMenu.
        mMainActivity = (MainActivity) getActivity();
        return mRootView;
    }

    /**
     * Binds every widget and listener, then reads type and category, builds the searcher and
     * finally starts getRights, which triggers the first data load.
     */
    public void initViewAndData(Bundle savedInstanceState) {
        mSearchEditText = mRootView.findViewById(R.id.draftlist_search_et);
        mSearchEditText.setOnClickListener(this);

        mCancelButton = mRootView.findViewById(R.id.draftlist_cancel_btn);
        mCancelButton.setOnClickListener(this);

        mDraftListRcv = mRootView.findViewById(R.id.draftlist_rcv);
        mDraftListRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDraftListRcv.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.shape_divider_no_padding));

        mDraftToolbar = mRootView.findViewById(R.id.draftlist_draft_toolbar);
        mDraftToolbar.setEventListener(this);

        CheckBox cb = mRootView.findViewById(R.id.draftlist_all_cb);
        cb.setOnCheckedChangeListener(this);

        mSearchClearButton = mRootView.findViewById(R.id.draftlist_clear_btn);
        mSearchClearButton.setOnClickListener(this);

        mSearchFrameView = mRootView.findViewById(R.id.draftlist_search_layout);
        mSelectionTextView = mRootView.findViewById(R.id.draftlist_selection_tv);
        // Sets the selection label to a zero count before any item can be checked.
        updateMultipleNoteText(0);

        // The search adapter gets its rights holder later in getRights, and its checkbox and event
        // callbacks come back to this fragment just like the main adapter's.
        mSearchDraftListAdapter = new ResourceDraftListAdapter(getContext());
        mSearchDraftListAdapter.setCheckChangeListener(this);
        mSearchDraftListAdapter.setEventListener(this);

        mNoneTextView = mRootView.findViewById(R.id.draftlist_none_tv);

        mSwipyRefreshLayout = mRootView.findViewById(R.id.draftlist_swipylayout);
        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        // The spinner is shown at once and stays until the first load or search callback calls
        // setRefreshing(false).
        mSwipyRefreshLayout.setRefreshing(true);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A bottom swipe tries readNextPageDrafts first; if it returns true the request
                // callback stops the spinner. If it returns false, or the swipe is not bottom, a
                // top swipe reloads page one and anything else just stops the spinner. For
                // example, a bottom swipe when all items are already held returns false and clears
                // the spinner here.
                if (!direction.equals(SwipyRefreshLayoutDirection.BOTTOM) || !readNextPageDrafts(mType, mCategoryId)) {
                    if (direction.equals(SwipyRefreshLayoutDirection.TOP)) {
                        refreshLatestDrafts(mType, mCategoryId, false);
                    } else {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });

        // After recreation the saved bundle is used, otherwise the arguments written by
        // newInstance; both use the same three keys.
        if (savedInstanceState == null)
            savedInstanceState = getArguments();
        mType = savedInstanceState.getInt("type");
        mCategoryId = savedInstanceState.getString("category");
        mCategoryName = savedInstanceState.getString("categoryName");
        // The searcher page size of 20 matches the page size the list requests use.
        if (mType == 2) {
            mESSearcher = new ResourceSubscriptionESSearcher(20, mCategoryId, this);
        } else if (mType == 1) {
            mESSearcher = new ResourceOriginalESSearcher(20, mCategoryId, this);
        }
        // Must run last, because its callbacks call initData, which needs the type, category and
        // views set above.
        getRights();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in initViewAndData and written in newInstance.
        outState.putString("category", mCategoryId);
        outState.putInt("type", mType);
        outState.putString("categoryName", mCategoryName);
    }

    /**
     * Public entry that rebuilds the main list for the given type and category.
     */
    public void initData(int type, String categoryId) {
        showCategoryDraftListAdapter(type, categoryId);
    }

    private void showCategoryDraftListAdapter(int type, String categoryId) {
        // A fresh adapter is created on every call, discarding earlier items and selections, and
        // receives the rights holder that exists at that moment.
        mDraftListAdapter = new ResourceDraftListAdapter(getContext());
        mDraftListAdapter.setCheckChangeListener(this);
        mDraftListAdapter.setEventListener(this);
        mDraftListAdapter.setRightHolder(mRightHolder);
        mDraftListRcv.setAdapter(mDraftListAdapter);
        // prompt is true here, so a blocking progress dialog stays up until the first page
        // answers.
        refreshLatestDrafts(type, categoryId, true);
    }

    /**
     * Formats the selection count into the prompt string and colours the number. The span starts
     * at character 2 and covers as many characters as the count has digits, so it relies on the
     * formatted number starting at index 2; for count 12 the span covers characters 2 to 4.
     */
    private void updateMultipleNoteText(int count) {
        String countStr = Integer.toString(count);
        String noteStr = String.format(getString(R.string.prompt_selected_num_draft), count);
        SpannableString spannableString = new SpannableString(noteStr);
        ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        spannableString.setSpan(span, 2, 2 + countStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSelectionTextView.setText(spannableString);
    }

    /**
     * Sends two independent requests, rights and sites. Their callbacks can arrive in either
     * order, and the list is loaded from the rights callback whether it succeeds or fails.
     */
    private void getRights() {
        APIService.getRightsInResource(new APIRequestListener<RightResourceEntity>() {
            @Override
            public void onSuccessful(RightResourceEntity o) {
                // The 200 and 201 entries are always granted. 202 and 203 are added only when the
                // matching flag equals the exact string "true", so with both flags true the holder
                // has four items and with neither it has two.
                List<RightItemEntity> lis = new ArrayList<>(2);
                RightItemEntity rightGetLatest = new RightItemEntity();
                rightGetLatest.setIndex("200");
                rightGetLatest.setOperaName(ResourcesRightEnum.RESOURCES_RIGHT_ENUM_GET_LATEST.toString());

                RightItemEntity rightObtain = new RightItemEntity();
                rightObtain.setIndex("201");
                rightObtain.setOperaName(ResourcesRightEnum.RESOURCES_RIGHT_ENUM_OBTAIN.toString());

                lis.add(rightGetLatest);
                lis.add(rightObtain);

                if(o.getHASREJECTIONRIGHT().equals("true")){
                    RightItemEntity rightObtain2 = new RightItemEntity();
                    rightObtain2.setIndex("202");
                    rightObtain2.setOperaName(ResourcesRightEnum.RESOURCES_RIGHT_ENUM_TUIGAO.toString());
                    lis.add(rightObtain2);
                }

                if(o.getHASTUIRIGHT().equals("true")){
                    RightItemEntity rightObtain2 = new RightItemEntity();
                    rightObtain2.setIndex("203");
                    rightObtain2.setOperaName(ResourcesRightEnum.RESOURCES_RIGHT_ENUM_HUISHOU.toString());
                    lis.add(rightObtain2);
                }

                // The search adapter and toolbar get the holder here; the main adapter gets it
                // inside initData, which is called next.
                mRightHolder = new RightHolder(RightTypeEnum.RIGHT_TYPE_ENUM_RESOURCE, lis);
                mSearchDraftListAdapter.setRightHolder(mRightHolder);
                mDraftToolbar.setRightHolder(mRightHolder);
                initData(mType, mCategoryId);
            }

            @Override
            public void onError(int errorCode, Exception e) {
                // Loads the list without rights, leaving mRightHolder null, but only while the
                // fragment is still attached to its activity.
                if (isAdded()) {
                    initData(mType, mCategoryId);
                }
            }
        });

        // The raw response is read as a String. A leading "[" grants the fetch choice and a
        // leading "{" removes it; any other prefix or an error leaves the previous value, which
        // starts out false.
        APIService.queryAllSites(new APIRequestListener() {
            @Override
            public void onSuccessful(Object o) {
                String response = (String) o;
                if(response.startsWith("{")){
                    hasFetchQuDaoRight = false;
                }
                if(response.startsWith("[")){
                    hasFetchQuDaoRight = true;
                }
            }

            @Override
            public void onError(int errorCode, Exception e) {

            }
        });

    }

    /**
     * Chooses which adapter to check from mSearchMode and sets the matching empty text; INVISIBLE
     * keeps the view's layout space.
     */
    private void updateNoneView() {
        if (mSearchMode) {
            if (mSearchDraftListAdapter.getItemCount() > 0) {
                mNoneTextView.setVisibility(View.INVISIBLE);
            } else {
                mNoneTextView.setText(R.string.prompt_none_search_draft);
                mNoneTextView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mDraftListAdapter.getItemCount() > 0) {
                mNoneTextView.setVisibility(View.INVISIBLE);
            } else {
                mNoneTextView.setText(R.string.prompt_none_draft);
                mNoneTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns early if already active. Otherwise it clears old checks, shows checkboxes on the
     * main adapter only, reveals the toolbar and the select-all bar, tells an EventListener host,
     * and marks the cancel button selected so the next click leaves the mode.
     */
    private void enterMultiChoiceMode() {
        if (mMultipleSelectMode) {
            return;
        }

        mDraftListAdapter.setAllChecked(false);
        mDraftListAdapter.setShowCheckbox(true);
        mDraftToolbar.setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.draftList_multiple_bar_layout).setVisibility(View.VISIBLE);
        if (getActivity() instanceof EventListener) {
            ((EventListener) getActivity()).onEvent(EventEnum.EVENT_ENUM_ENTER_MULTI_CHOICE, null);
        }
        mCancelButton.setSelected(true);
        mCancelButton.setText(R.string.action_cancel);
        mMultipleSelectMode = true;
    }

    /**
     * Reverses enterMultiChoiceMode. Unchecking select-all fires onCheckedChanged only if it was
     * checked, which then unchecks every item; the flag is cleared last.
     */
    private void quitMultiChoiceMode() {
        if (!mMultipleSelectMode) {
            return;
        }
        mDraftListAdapter.setShowCheckbox(false);
        mDraftToolbar.setVisibility(View.GONE);
        mRootView.findViewById(R.id.draftList_multiple_bar_layout).setVisibility(View.GONE);
        CheckBox cb = mRootView.findViewById(R.id.draftlist_all_cb);
        cb.setChecked(false);
        if (getActivity() instanceof EventListener) {
            ((EventListener) getActivity()).onEvent(EventEnum.EVENT_ENUM_QUIT_MULTI_CHOICE, null);
        }
        mCancelButton.setSelected(false);
        mCancelButton.setText(R.string.action_multiple_choice);
        mMultipleSelectMode = false;
    }

    /**
     * A second click on the field while already searching only refocuses it and reopens the
     * keyboard.
     */
    private void enterSearchMode() {
        if (mSearchMode) {
            if (mSearchEditText.requestFocusFromTouch()) {
                InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mSearchEditText, InputMethodManager.SHOW_IMPLICIT);
            }

            return;
        }
        mSearchMode = true;
        // Stale results from an earlier search are cleared before the search adapter replaces the
        // main one in the list.
        mSearchDraftListAdapter.clearAllItem();
        mDraftListRcv.setAdapter(mSearchDraftListAdapter);
        // The watcher is attached only while searching, so typing in normal mode never reaches
        // afterTextChanged.
        mSearchEditText.addTextChangedListener(this);
        mSearchFrameView.setSelected(true);
        mSearchEditText.setSelected(true);
        mNoneTextView.setVisibility(View.INVISIBLE);
        mSearchEditText.setFocusable(true);
        if (mSearchEditText.requestFocusFromTouch()) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mSearchEditText, InputMethodManager.SHOW_IMPLICIT);
        }
        mCancelButton.setSelected(true);
        mCancelButton.setText(R.string.action_cancel);
        if (getActivity() instanceof EventListener) {
            ((EventListener) getActivity()).onEvent(EventEnum.EVENT_ENUM_ENTER_SEARCH, null);
        }
        // The host menu is cleared while searching and reopened by quitSearchMode.
        mMainActivity.clearMenu();
    }

    private void quitSearchMode() {
        if (!mSearchMode) {
            return;
        }
        mSearchMode = false;
        mDraftListRcv.setAdapter(mDraftListAdapter);
        // The watcher is removed before the field is cleared below, so setText(null) does not
        // start another search.
        mSearchEditText.removeTextChangedListener(this);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);

        mSearchEditText.setText(null);
        mSearchEditText.setFocusable(false);
        mSearchFrameView.setSelected(false);
        mSearchEditText.setSelected(false);
        // Restores the empty-state text for the main list, which was hidden on entering search.
        updateNoneView();
        mCancelButton.setSelected(false);
        mCancelButton.setText(R.string.action_multiple_choice);
        mSearchClearButton.setVisibility(View.INVISIBLE);
        if (getActivity() instanceof EventListener) {
            ((EventListener) getActivity()).onEvent(EventEnum.EVENT_ENUM_QUIT_SEARCH, null);
        }
        mMainActivity.openMenu(false);
    }

    /**
     * Returns true only when an APIService page request was started and its callback will stop the
     * spinner. In search mode it asks the searcher for the next page, and onReadNext appends the
     * results, but it still returns false, so the swipe handler stops the spinner at once.
     */
    private boolean readNextPageDrafts(int type, String categoryId) {
        if (mSearchMode) {
            if (mSearchDraftListAdapter.isHoldAllItem()) {
                return false;
            }
            mESSearcher.readNextPage();
        } else {
            if (!mDraftListAdapter.isHoldAllItem()) {
                APIRequestListener<PagerEntity<DraftEntity>> requestListener = new APIRequestListener<PagerEntity<DraftEntity>>() {
                    @Override
                    public void onSuccessful(PagerEntity<DraftEntity> response) {
                        mSwipyRefreshLayout.setRefreshing(false);
                        if (response != null) {
                            mDraftListAdapter.addPager(response);
                        }
                        // Appended items can change the selection count while multi-choice is
                        // active, so the label is recomputed.
                        if (mMultipleSelectMode) {
                            int selectedSize = mDraftListAdapter.getSelectedListSize();
                            updateMultipleNoteText(selectedSize);
                        }
                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                };
                if (type == 2) {
                    // The next page number is the count of pages already held plus one; with 3
                    // pages loaded it asks for page 4 of size 20. The API call's own boolean
                    // becomes the result.
                    return APIService.querySubscriptionDocs(mDraftListAdapter.sizeOfPager() + 1, 20, categoryId, null, requestListener);
                } else if (type == 1) {
                    return APIService.queryResourceOriginalDraftList(mDraftListAdapter.sizeOfPager() + 1, 20, categoryId, requestListener);
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Always returns false. In search mode it clears the search results and restarts the searcher
     * without a dialog; otherwise it loads page one, with a blocking dialog only when prompt is
     * true.
     */
    private boolean refreshLatestDrafts(int type, String categoryId, boolean prompt) {
        if (mSearchMode) {
            mSearchDraftListAdapter.clearAllItem();
            mESSearcher.refreshPage();
            return false;
        } else {
            if (prompt) {
                showProgressDialog(getString(R.string.prompt_get_draft), false);
            }
            APIRequestListener<PagerEntity<DraftEntity>> requestListener = new APIRequestListener<PagerEntity<DraftEntity>>() {
                @Override
                public void onSuccessful(PagerEntity<DraftEntity> response) {
                    dismissProgressDialog();
                    mSwipyRefreshLayout.setRefreshing(false);
                    // Old items are removed only once a response arrives, so on error the existing
                    // list stays on screen.
                    mDraftListAdapter.clearAllItem();
                    if (response != null) {
                        mDraftListAdapter.addPager(response);
                    }
                    updateNoneView();
                }

                @Override
                public void onError(int errorCode, Exception e) {
                    dismissProgressDialog();
                    mSwipyRefreshLayout.setRefreshing(false);
                    updateNoneView();
                }
            };
            if (type == 2) {
                // Page one of 20 for the current category; a type other than 1 or 2 sends no
                // request, leaving any dialog and spinner up.
                APIService.querySubscriptionDocs(1, 20, categoryId, null, requestListener);
            } else if (type == 1) {
                APIService.queryResourceOriginalDraftList(1, 20, categoryId, requestListener);
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.draftlist_cancel_btn:
                // The button's selected state is the toggle. When it is unselected a click enters
                // multi-choice; when it is selected the click leaves search, multi-choice, or
                // both.
                if (!v.isSelected()) {
                    enterMultiChoiceMode();
                } else {
                    if (mSearchMode) {
                        quitSearchMode();
                    }
                    if (mMultipleSelectMode) {
                        quitMultiChoiceMode();
                    }
                }
                break;

            case R.id.draftlist_search_et:
                enterSearchMode();
                break;

            case R.id.draftlist_clear_btn:
                // Clearing the text fires afterTextChanged while searching, which hides this
                // button and reruns the search with an empty keyword.
                mSearchEditText.setText(null);
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns false so the menu click is left to other handlers.
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The select-all box checks or unchecks every main-list item; item checkboxes from both
        // adapters also land here, and the label always counts the main adapter's selection.
        if (buttonView.getId() == R.id.draftlist_all_cb) {
            mDraftListAdapter.setAllChecked(isChecked);
        }
        updateMultipleNoteText(mDraftListAdapter.getSelectedListSize());
    }

    @Override
    public void onEvent(EventEnum event, Object obj) {
        // In multi-choice the actions work on the main adapter's selection; otherwise the list
        // holds just the item that raised the event. Detail, log and Tuigao always use obj
        // directly, whatever the mode.
        ArrayList<DraftEntity> listDrafts;
        if (mMultipleSelectMode) {
            listDrafts = (ArrayList<DraftEntity>) mDraftListAdapter.getSelectedDraftList();
        } else {
            listDrafts = new ArrayList<>();
            listDrafts.add((DraftEntity) obj);
        }

        switch (event) {
            case EVENT_ENUM_DRAFT_GET:
                fetchDrafts(listDrafts);
                break;

            case EVENT_ENUM_DRAFT_OBTAIN:
                obtainDrafts(listDrafts);
                break;

            case EVENT_ENUM_DRAFT_DETAIL:
                navigateToDetail((DraftEntity) obj);
                break;

            case EVENT_ENUM_DRAFT_RESOURCE_LOG:
                navigateToLog((DraftEntity) obj);
                break;

            case EVENT_ENUM_DRAFT_RESOURCE_HUISHOU:
                navigateToHuishou(listDrafts);
                break;

            case EVENT_ENUM_DRAFT_RESOURCE_TUIGAO:
                navigateToTuigao((DraftEntity) obj);
                break;
        }
    }

    /**
     * Asks for confirmation, then sends the metadata IDs joined by commas with no trailing comma,
     * so drafts with IDs a, b and c give "a,b,c". An empty or null list returns without a dialog.
     */
    private void navigateToHuishou(List<DraftEntity> listDrafts) {
        if (listDrafts == null || listDrafts.size() == 0) {
            return;
        }

        //提示
        new MyAlertDialog.Builder(getActivity()).setMessage(R.string.prompt_confirm_huishou_draft_resource).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showProgressDialog(getString(R.string.action_take_draft), false);

                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < listDrafts.size(); i++) {
                    if (i == listDrafts.size() - 1) {
                        sb.append(listDrafts.get(i).getMetaDataId());
                    } else {
                        sb.append(listDrafts.get(i).getMetaDataId());
                        sb.append(",");
                    }
                }
                APIService.huishouDraftResource(sb.toString(), new APIRequestListener<ReportEntity>() {

                    @Override
                    public void onSuccessful(ReportEntity reportEntity) {
                        dismissProgressDialog();
                        // A null report only closes the progress dialog; the mode and list stay as
                        // they were.
                        if (reportEntity == null) {
                            return;
                        }

                        ReportResultDialog.getInstance(reportEntity, false).show(getActivity().getSupportFragmentManager(), "huishouResult");
                        // After a successful result the selection is left and page one is reloaded
                        // with a progress dialog.
                        quitMultiChoiceMode();
                        refreshLatestDrafts(mType, mCategoryId, true);
                    }

                    @Override
                    public void onError(int i, Exception e) {
                        dismissProgressDialog();
                        Toast.makeText(getActivity(), "回收稿件失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).setNegativeButton(R.string.action_cancel, null).show();
    }

    /**
     * The log screen receives only the draft's metadata ID.
     */
    private void navigateToLog(DraftEntity draftEntity) {
        Intent intent = new Intent(getActivity(), ResourceLogActivity.class);
        intent.putExtra("META_DATA_ID", draftEntity.getMetaDataId());
        startActivity(intent);
    }

    private void navigateToTuigao(DraftEntity draftEntity) {
        Intent intent = new Intent(getActivity(), ResourceTuigaoActivity.class);
        intent.putExtra("DraftEntity", draftEntity);
        startActivity(intent);
    }

    /**
     * Index chosen in the single-choice fetch dialog; it is reset to 0 before each dialog so it
     * matches the preselected first item when the user picks nothing.
     */
    private int fetchWhere = 0;

    /**
     * Without the fetch right it asks for plain confirmation and fetches directly; with it, a
     * choice dialog offers a direct fetch (index 0) or the FetchActivity screen (index 1). An
     * empty selection only shows a toast.
     */
    private void fetchDrafts(ArrayList<DraftEntity> listDrafts) {
        if(listDrafts == null || listDrafts.isEmpty()){
            ToastUtil.getInstance(getActivity()).showToast(R.string.toast_none_draft_selected);
            return;
        }

        if(!hasFetchQuDaoRight) {
            //提示
            new MyAlertDialog.Builder(getActivity()).setTitle(R.string.action_get).setMessage(R.string.prompt_confirm_fetch_draft).setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showProgressDialog(getString(R.string.action_get), false);
                    // Sends the drafts together with the type and category name; the report dialog
                    // shows the result and multi-choice is left only on success.
                    APIService.resourceFetchDraft(listDrafts,mType,mCategoryName, new APIRequestListener<ReportEntity>() {
                        @Override
                        public void onSuccessful(ReportEntity reportEntity) {
                            dismissProgressDialog();
                            ReportResultDialog.getInstance(reportEntity, false).show(getFragmentManager(), ReportResultDialog.class.getName());
                            quitMultiChoiceMode();
                        }

                        @Override
                        public void onError(int errorCode, Exception error) {
                            dismissProgressDialog();
                            Toast.makeText(getActivity(), R.string.toast_fetch_error, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }).setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }else{
            fetchWhere = 0;

            new MyAlertDialog.Builder(getActivity()).setTitle(R.string.action_get).setSingleChoiceItems(R.array.arrs_fetch, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    fetchWhere = which;
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Only indexes 0 and 1 do anything; any other choice closes the dialog without
                    // a request.
                    if (fetchWhere == 0) {
                        showProgressDialog(getString(R.string.action_get), false);
                        APIService.resourceFetchDraft(listDrafts, mType, mCategoryName, new APIRequestListener<ReportEntity>() {
                            @Override
                            public void onSuccessful(ReportEntity reportEntity) {
                                dismissProgressDialog();
                                ReportResultDialog.getInstance(reportEntity, false).show(getFragmentManager(), ReportResultDialog.class.getName());
                                quitMultiChoiceMode();
                            }

                            @Override
                            public void onError(int errorCode, Exception error) {
                                dismissProgressDialog();
                                Toast.makeText(getActivity(), R.string.toast_fetch_error, Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    if (fetchWhere == 1) {
                        navigateToFetch(listDrafts);
                    }
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        }
    }

    /**
     * Passes the drafts, submit code 0 and a SiteEntity built from this category's ID, name and
     * type, then leaves multi-choice right after starting the screen.
     */
    private void navigateToFetch(ArrayList<DraftEntity> listDrafts){
        if (listDrafts == null || listDrafts.isEmpty()) {
            ToastUtil.getInstance(getActivity()).showToast(R.string.toast_none_draft_selected);
            return;
        }

        Intent intent = new Intent(getActivity(), FetchActivity.class);
        intent.putParcelableArrayListExtra("DraftList", listDrafts);
        intent.putExtra("SubmitCode", 0);
        SiteEntity siteEntity = new SiteEntity();
        siteEntity.setSiteId(mCategoryId);
        siteEntity.setSiteDesc(mCategoryName);
        siteEntity.setSiteType(mType);
        intent.putExtra(SiteEntity.class.getName(), siteEntity);
        startActivity(intent);
        quitMultiChoiceMode();
    }

    /**
     * Asks for a number of days in a custom dialog. Empty input shows a toast and sends nothing;
     * otherwise the trimmed text is parsed as an integer and sent with the drafts, type and
     * category name.
     */
    private void obtainDrafts(final List<DraftEntity> listDrafts) {
        if (listDrafts == null || listDrafts.size() == 0) {
            return;
        }

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_delay_fetch, null, false);
        final EditText etDays = contentView.findViewById(R.id.delay_fetch_day);
        //提示
        new MyAlertDialog.Builder(getActivity())
                .setTitle(R.string.action_obtain)
                .setContentView(contentView)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String days = etDays.getText().toString().trim();

                        if (TextUtils.isEmpty(days)) {
                            Toast.makeText(getActivity(), R.string.toast_please_input_delay_day, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        showProgressDialog(getString(R.string.action_get), false);
                        APIService.resourceDelayFetchDraft(listDrafts,mType,mCategoryName, Integer.valueOf(days), new APIRequestListener<ReportEntity>() {
                            @Override
                            public void onSuccessful(ReportEntity reportEntity) {
                                dismissProgressDialog();
                                ReportResultDialog.getInstance(reportEntity, false).show(getFragmentManager(), ReportResultDialog.class.getName());
                                quitMultiChoiceMode();
                            }

                            @Override
                            public void onError(int errorCode, Exception error) {
                                dismissProgressDialog();
                                Toast.makeText(getActivity(), R.string.toast_fetch_error, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Passes the draft, a SiteEntity for this category and the current rights holder, which is
     * null if rights never loaded. It is started for a result so onActivityResult can reload the
     * list.
     */
    private void navigateToDetail(DraftEntity draftEntity) {
        if (draftEntity == null) {
            return;
        }

        SiteEntity siteEntity = new SiteEntity();
        siteEntity.setSiteId(mCategoryId);
        siteEntity.setSiteDesc(mCategoryName);
        siteEntity.setSiteType(mType);

        Intent intent = new Intent(getActivity(), DraftDetailActivity.class);
        intent.putExtra(DraftEntity.class.getName(), draftEntity);
        intent.putExtra(SiteEntity.class.getName(), siteEntity);
        intent.putExtra(RightHolder.class.getName(), mRightHolder);
        startActivityForResult(intent, REQUEST_CODE_DETAIL);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs on every edit while searching. It clears the results, swaps the keyword, shows the
     * clear button only for non-empty text, and restarts from the first page, so each keystroke
     * starts a new search.
     */
    @Override
    public void afterTextChanged(Editable s) {
        mSearchDraftListAdapter.clearAllItem();
        mESSearcher.swapKeyword(s.toString());
        mSearchClearButton.setVisibility(TextUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
        mESSearcher.refreshPage();
    }

    /**
     * Appends the searcher's next page; a null page only stops the spinner.
     */
    @Override
    public void onReadNext(PagerEntity<DraftEntity> results) {
        mSwipyRefreshLayout.setRefreshing(false);
        if (results == null) {
            return;
        }
        mSearchDraftListAdapter.addPager(results);
    }

    @Override
    public void onRefresh(PagerEntity<DraftEntity> results) {
        mSwipyRefreshLayout.setRefreshing(false);
        mSearchDraftListAdapter.clearAllItem();
        if (results == null) {
            return;
        }
        mSearchDraftListAdapter.addPager(results);
        updateNoneView();
    }

    /**
     * Writes the same three keys that initViewAndData reads when there is no saved state.
     */
    public static ResourceDataFragment newInstance(int type, String categoryName, String categoryId) {
        Bundle argument = new Bundle();
        argument.putString("category", categoryId);
        argument.putInt("type", type);
        argument.putString("categoryName", categoryName);
        ResourceDataFragment fragment = new ResourceDataFragment();
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the detail screen returned RESULT_OK for this request code.
        if (requestCode == REQUEST_CODE_DETAIL && resultCode == Activity.RESULT_OK) {
            refreshLatestDrafts(mType, mCategoryId, true);
        }
    }

    /**
     * Before a getRights callback has run, mDraftListAdapter is still null, so the first resume
     * leaves the initial load to that callback and avoids a second request.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Once the main adapter exists, every resume reloads page 1 with a progress dialog. In
        // search mode this restarts the current search instead.
        if (mDraftListAdapter != null) {
            refreshLatestDrafts(mType, mCategoryId, true);
        }
    }
}
