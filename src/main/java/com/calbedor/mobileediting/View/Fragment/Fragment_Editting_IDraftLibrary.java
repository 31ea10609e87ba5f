/*
 * Shows the user's personal drafts in a paged, pull-to-refresh list, and lets the user search
 * them, select several at once, and submit, share, transfer, scrap, create, edit or fetch drafts.
 * Clicks, popup-menu items, checkbox changes and adapter or toolbar events come in through the
 * listener methods. These either call APIService directly or start an activity whose result comes
 * back in onActivityResult, and most successful paths end in refreshLatestDrafts. Two flags,
 * mSearchMode and mMultipleSelectMode, decide which adapter is on screen and where the target
 * drafts come from. mRightHolder loads asynchronously and gates the actions, and the host activity
 * is told about mode changes through EventEnum events.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.ESSearch.ESSearcher;
import com.calbedor.mobileediting.ESSearch.ESSearcherListener;
import com.calbedor.mobileediting.ESSearch.PersonalESSearcher;
import com.calbedor.mobileediting.Entity.Contacts;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.Entity.RightItemEntity;
import com.calbedor.mobileediting.EventEnum;
import com.calbedor.mobileediting.EventListener;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.PersonalRightEnum;
import com.calbedor.mobileediting.Right.RightHolder;
import com.calbedor.mobileediting.Right.RightTypeEnum;
import com.calbedor.mobileediting.Util.AnimatorUtil;
import com.calbedor.mobileediting.View.Activity.Activity_Message_contacts;
import com.calbedor.mobileediting.View.Activity.DraftDetailActivity;
import com.calbedor.mobileediting.View.Activity.EditDraftActivity;
import com.calbedor.mobileediting.View.Activity.GetDraftActivity;
import com.calbedor.mobileediting.View.Activity.SharedActivity;
import com.calbedor.mobileediting.View.Activity.SubmitActivity;
import com.calbedor.mobileediting.View.Adapter.DraftListAdapter;
import com.calbedor.mobileediting.View.CustomeView.DividerItemDecoration;
import com.calbedor.mobileediting.View.CustomeView.DraftListPopupWindow;
import com.calbedor.mobileediting.View.CustomeView.DraftToolbar;
import com.calbedor.mobileediting.View.Dialog.EditDialog;
import com.calbedor.mobileediting.View.Dialog.ReportResultDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Editting_IDraftLibrary extends Fragment_Editing_Base implements View.OnClickListener,
        PopupMenu.OnMenuItemClickListener, CompoundButton.OnCheckedChangeListener, EventListener, TextWatcher {

    /**
     * Inflated once and then kept, so a second onCreateView returns the same view tree without
     * running initViewData again.
     */
    private View mRootView;

    private EditText mSearchEditText = null;
    private ImageButton mMoreImageButton = null;
    private Button mCancelButton = null;
    private SwipyRefreshLayout mSwipyRefreshLayout = null;
    private RecyclerView mDraftListRcv = null;
    private TextView mSelectionTextView = null;
    private ImageButton mSearchClearButton = null;
    private DraftToolbar mDraftToolbar = null;
    private View mSearchFrameView = null;
    private TextView mNoneTextView = null;

    /**
     * Stays null until the personal-rights request succeeds; checkRightEnable treats null as
     * having no rights.
     */
    private RightHolder mRightHolder = null;

    /**
     * True while the checkbox column and DraftToolbar are shown; the scrap, share, submit and
     * transform events then act on the checked drafts of mDraftListAdapter instead of the single
     * draft passed with the event.
     */
    private boolean mMultipleSelectMode = false;

    private DraftListAdapter mDraftListAdapter = null;
    /**
     * Holds search results only; enterSearchMode swaps it into mDraftListRcv and quitSearchMode
     * swaps mDraftListAdapter back.
     */
    private DraftListAdapter mSearchDraftListAdapter = null;

    private ESSearcher mESSearcher = null;
    private boolean mSearchMode = false;

    /**
     * Set when a transform event fires, and read later in onActivityResult once a contact has been
     * chosen, because the contact screen returns only the contact.
     */
    private List<DraftEntity> mOperateTargetDrafts = null;

    /**
     * Request codes that onActivityResult switches on; create and edit share REQUEST_CREATE, so
     * both refresh the list on success.
     */
    private final int REQUEST_SELECT_CONTACT = 0;
    private final int REQUEST_DRAFT_DETAIL = 1;
    private final int REQUEST_SUBMIT = 2;
    private final int REQUEST_SHARE = 3;
    private final int REQUEST_CREATE = 4;
    private final int REQUEST_GET = 5;

    // reported by APIService.hasEnterPaperGaoKu, passed on to the contacts and detail screens
    private boolean hasEnterPaperGaoKu=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The null check keeps listeners, adapters and the first network load from being set up
        // twice when the fragment's view is requested again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_editting_idraftlibrary, container, false);
            initViewData(savedInstanceState);
        }
        return mRootView;
    }

    private void initViewData(Bundle savedInstanceState) {
        mSearchEditText = (EditText) mRootView.findViewById(R.id.draftlist_search_et);
        mSearchEditText.setOnClickListener(this);

        mMoreImageButton = (ImageButton) mRootView.findViewById(R.id.draftlist_menu_btn);
        mMoreImageButton.setOnClickListener(this);

        mCancelButton = (Button) mRootView.findViewById(R.id.draftlist_cancel_btn);
        mCancelButton.setOnClickListener(this);

        mDraftListRcv = (RecyclerView) mRootView.findViewById(R.id.draftlist_rcv);
        mDraftListRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDraftListRcv.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.shape_divider_no_padding));

        mDraftToolbar = (DraftToolbar) mRootView.findViewById(R.id.draftlist_draft_toolbar);
        mDraftToolbar.setEventListener(this);

        CheckBox checkBox = (CheckBox) mRootView.findViewById(R.id.draftlist_all_cb);
        checkBox.setOnCheckedChangeListener(this);

        mSearchClearButton = (ImageButton) mRootView.findViewById(R.id.draftlist_clear_btn);
        mSearchClearButton.setOnClickListener(this);

        mSearchFrameView = mRootView.findViewById(R.id.draftlist_search_layout);

        mSelectionTextView = (TextView) mRootView.findViewById(R.id.draftlist_selection_tv);
        // Starts the selection banner at zero before any draft can be checked.
        updateMultipleNoteText(0);

        mDraftListAdapter = new DraftListAdapter(getContext());
        // Both adapters report item checkbox changes to onCheckedChanged and item actions to
        // onEvent, so the same handlers serve the normal list and the search list.
        mDraftListAdapter.setCheckChangeListener(this);
        mDraftListAdapter.setEventListener(this);

        mSearchDraftListAdapter = new DraftListAdapter(getContext());
        mSearchDraftListAdapter.setCheckChangeListener(this);
        mSearchDraftListAdapter.setEventListener(this);

        mNoneTextView = (TextView) mRootView.findViewById(R.id.draftlist_none_tv);

        // The normal adapter is shown first; search mode replaces it later.
        mDraftListRcv.setAdapter(mDraftListAdapter);

        mSwipyRefreshLayout = (SwipyRefreshLayout) mRootView.findViewById(R.id.draftlist_swipylayout);
        mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
        // The spinner is switched on before the first load, and each request callback switches it
        // off.
        mSwipyRefreshLayout.setRefreshing(true);
        mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A bottom pull asks for the next page; only a true return from readNextPageDrafts
                // returns early and leaves the spinner running. A false return falls through to
                // the final setRefreshing(false), since BOTTOM is not TOP.
                if (direction.equals(SwipyRefreshLayoutDirection.BOTTOM)) {
                    if (readNextPageDrafts()) {
                        return;
                    }
                }

                // A top pull reloads from the first page, and the request's callbacks clear the
                // spinner.
                if (direction.equals(SwipyRefreshLayoutDirection.TOP)) {
                    refreshLatestDrafts();
                    return;
                }

                mSwipyRefreshLayout.setRefreshing(false);
            }
        });

        // Search results arrive through this listener. onRefresh replaces the list and updates the
        // empty-state text, while onReadNext only appends, so a later page never changes the
        // empty-state text.
        mESSearcher = new PersonalESSearcher(50, new ESSearcherListener<PagerEntity<DraftEntity>>() {
            @Override
            public void onReadNext(PagerEntity<DraftEntity> pager) {
                mSwipyRefreshLayout.setRefreshing(false);

                if (pager == null) {
                    return;
                }

                mSearchDraftListAdapter.addPager(pager);
            }

            @Override
            public void onRefresh(PagerEntity<DraftEntity> pager) {
                mSwipyRefreshLayout.setRefreshing(false);
                // Cleared even when the pager is null, so a failed or empty search shows no old
                // results.
                mSearchDraftListAdapter.clearAllItem();

                if (pager == null) {
                    return;
                }

                mSearchDraftListAdapter.addPager(pager);
                updateNoneView();
            }
        });

        // The first load runs whenever the view is built, including when the fragment is restored
        // from saved state, since the adapters start empty.
        refreshLatestDrafts();

        // Started here, not before, because the success callback writes into the adapters and
        // toolbar created above.
        getRights();
    }

    /**
     * Fills the banner text and colours its count. The span starts at character 2 and covers as
     * many characters as the count has digits, so 12 selected colours characters 2 to 3. The
     * colouring therefore lands on the number only when the formatted text puts the number at
     * index 2.
     */
    private void updateMultipleNoteText(int selectedDraftListSize) {

        String count = Integer.toString(selectedDraftListSize);
        String text = String.format(getString(R.string.prompt_selected_num_draft), selectedDraftListSize);
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        spannableString.setSpan(foregroundColorSpan, 2, 2 + count.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSelectionTextView.setText(spannableString);
    }

    private void getRights() {
        // Sends two independent requests, one for personal rights and one for the
        // hasEnterPaperGaoKu flag; either may finish first, and nothing is done on error.
        APIService.getRightByModal(RightTypeEnum.RIGHT_TYPE_ENUM_PERSONAL.toString(), new APIRequestListener<List<RightItemEntity>>() {
            @Override
            public void onSuccessful(List<RightItemEntity> rightList) {
                // The same RightHolder is shared by both adapters and the toolbar, so every list
                // row and toolbar action is gated by one rights set.
                mRightHolder = new RightHolder(RightTypeEnum.RIGHT_TYPE_ENUM_PERSONAL, rightList);
                mDraftListAdapter.setRightHolder(mRightHolder);
                mSearchDraftListAdapter.setRightHolder(mRightHolder);
                mDraftToolbar.setRightHolder(mRightHolder);

                // Creation is enabled in the host only when the create right is present and
                // isAmVisible() reports true; quitMultiChoiceMode and quitSearchMode re-send the
                // enable event later.
                if (mRightHolder.checkRight(PersonalRightEnum.RIGHT_ENUM_CREATE.toString())) {
                    if (isAmVisible()) {
                        ((EventListener) getActivity()).onEvent(EventEnum.EVENT_ENUM_ENABLE_CREATE, true);
                    }
                }
            }

            @Override
            public void onError(int errorCode, Exception e) {
            }
        });
        APIService.hasEnterPaperGaoKu(new APIRequestListener() {
            @Override
            public void onSuccessful(Object result) {
                try {
                    JSONObject jsonObject = new JSONObject((String) result);
                    // Only a "SUCCESS" value equal to "true" sets the flag; nothing here sets it
                    // back to false, and a parse error leaves it unchanged.
                    if (jsonObject.getString("SUCCESS").equals("true"))
                        hasEnterPaperGaoKu = true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, Exception e) {

            }
        });
    }

    @Override
    public boolean checkRightEnable(String right) {
        if (mRightHolder == null) {
            return false;
        }

        return mRightHolder.checkRight(right);
    }

    /**
     * Loads one more page into whichever adapter is showing. It returns false when that adapter
     * already holds every item, and it also returns false in search mode.
     */
    private boolean readNextPageDrafts() {
        if (mSearchMode) {
            if (mSearchDraftListAdapter.isHoldAllItem()) {
                return false;
            }

            // The searcher appends through its onReadNext callback, which also stops the spinner.
            mESSearcher.readNextPage();
        } else {
            if (mDraftListAdapter.isHoldAllItem()) {
                return false;
            }

            // The next page number is one more than the pages already held, so with 2 pages loaded
            // this asks for page 3 with page size 20. The return value of getPersonalDrafts
            // becomes this method's return value.
            return APIService.getPersonalDrafts(mDraftListAdapter.sizeOfPager() + 1, 20, -1, -1,
                    new APIRequestListener<PagerEntity<DraftEntity>>() {
                        @Override
                        public void onSuccessful(PagerEntity<DraftEntity> entity) {
                            mSwipyRefreshLayout.setRefreshing(false);
                            if (entity != null) {
                                mDraftListAdapter.addPager(entity);
                            }

                            // Newly loaded rows may already count as selected, so the banner is
                            // recounted while selection mode is on.
                            if (mMultipleSelectMode) {
                                int selectedSize = mDraftListAdapter.getSelectedListSize();
                                updateMultipleNoteText(selectedSize);
                            }
                        }

                        @Override
                        public void onError(int errorCode, Exception e) {
                            mSwipyRefreshLayout.setRefreshing(false);
                        }
                    });
        }

        return false;
    }

    /**
     * Reloads from the first page for the current mode. In search mode the results are cleared at
     * once and the searcher's onRefresh fills them again.
     */
    private boolean refreshLatestDrafts() {

        if (mSearchMode) {
            mSearchDraftListAdapter.clearAllItem();
            mESSearcher.refreshPage();
        } else {
            // Page 1 with size 20, the same size readNextPageDrafts uses, so sizeOfPager stays in
            // step with the page numbers it requests.
            return APIService.getPersonalDrafts(1, 20, -1, -1,
                    new APIRequestListener<PagerEntity<DraftEntity>>() {
                        @Override
                        public void onSuccessful(PagerEntity<DraftEntity> entity) {
                            mSwipyRefreshLayout.setRefreshing(false);
                            // The old list is cleared once an answer arrives, so an empty library
                            // shows empty; a failed refresh keeps the drafts already shown.
                            mDraftListAdapter.clearAllItem();

                            // A null pager, or one missing either its paging info or its draft
                            // list, leaves the list empty and shows the empty-state text.
                            if (entity == null || entity.getPagerInfo() == null || entity.getDraftList() == null) {
                                updateNoneView();
                                return;
                            }
                            mDraftListAdapter.addPager(entity);

                            updateNoneView();
                        }

                        @Override
                        public void onError(int errorCode, Exception e) {
                            mSwipyRefreshLayout.setRefreshing(false);
                            updateNoneView();
                        }
                    });
        }

        return false;
    }

    /**
     * Entering twice does nothing. Checks are cleared before the checkboxes appear, so an earlier
     * selection is never carried over.
     */
    private void enterMultiChoiceMode() {
        if (mMultipleSelectMode) {
            return;
        }
        mDraftListAdapter.setAllChecked(false);
        mDraftListAdapter.setShowCheckbox(true);
        mDraftToolbar.setVisibility(View.VISIBLE);
        mRootView.findViewById(R.id.draftList_multiple_bar_layout).setVisibility(View.VISIBLE);
        // The host is told first that selection mode started and then that creation is disabled;
        // both messages are sent only if the activity implements EventListener.
        if (getActivity() instanceof EventListener) {
            ((EventListener) getActivity()).onEvent(EventEnum.EVENT_ENUM_ENTER_MULTI_CHOICE, null);
        }
        if (getActivity() instanceof EventListener) {
            ((EventListener) getActivity()).onEvent(EventEnum.EVENT_ENUM_DISABLE_CREATE, null);
        }
        // The flag is set last, so the guard above stays false for the whole set-up.
        mMultipleSelectMode = true;
    }

    /**
     * Undoes enterMultiChoiceMode and turns the menu button back from 45 to 0 degrees, the angle
     * it kept when the popup closed during selection mode.
     */
    private void quitMultiChoiceMode() {
        if (!mMultipleSelectMode) {
            return;
        }
        mDraftListAdapter.setShowCheckbox(false);
        mDraftToolbar.setVisibility(View.GONE);
        AnimatorUtil.rotate(mMoreImageButton, 45.0f, 0.0f, 150);
        mRootView.findViewById(R.id.draftList_multiple_bar_layout).setVisibility(View.GONE);
        CheckBox checkBox = (CheckBox) mRootView.findViewById(R.id.draftlist_all_cb);
        // Unchecking the select-all box fires onCheckedChanged, which unchecks every row and
        // resets the banner count.
        checkBox.setChecked(false);
        if (getActivity() instanceof EventListener) {
            ((EventListener) getActivity()).onEvent(EventEnum.EVENT_ENUM_QUIT_MULTI_CHOICE, null);
        }
        if (getActivity() instanceof EventListener) {
            // Creation is re-enabled only when the create right has loaded; otherwise the host
            // keeps it disabled.
            if (checkRightEnable(PersonalRightEnum.RIGHT_ENUM_CREATE.toString())) {
                ((EventListener) getActivity()).onEvent(EventEnum.EVENT_ENUM_ENABLE_CREATE, true);
            }
        }

        mMultipleSelectMode = false;
    }

    /**
     * Calling this while already searching only refocuses the field and shows the keyboard again.
     */
    private void enterSearchMode() {
        if (mSearchMode) {
            if (mSearchEditText.requestFocusFromTouch()) {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mSearchEditText, InputMethodManager.SHOW_IMPLICIT);
            }

            return;
        }

        mSearchMode = true;

        // Clears the previous search's rows before the search adapter becomes visible.
        mSearchDraftListAdapter.clearAllItem();
        mDraftListRcv.setAdapter(mSearchDraftListAdapter);

        // The text watcher is attached only during search mode, so typing runs a search only while
        // searching.
        mSearchEditText.addTextChangedListener(this);

        mSearchFrameView.setSelected(true);
        mSearchEditText.setSelected(true);
        // Hidden until the first search result arrives, which calls updateNoneView.
        mNoneTextView.setVisibility(View.INVISIBLE);

        // The field is focusable only in search mode; quitSearchMode turns focus off again.
        mSearchEditText.setFocusable(true);
        if (mSearchEditText.requestFocusFromTouch()) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(mSearchEditText, InputMethodManager.SHOW_IMPLICIT);
        }

        mMoreImageButton.setVisibility(View.INVISIBLE);
        mCancelButton.setVisibility(View.VISIBLE);

        if (getActivity() instanceof EventListener) {
            ((EventListener) getActivity()).onEvent(EventEnum.EVENT_ENUM_ENTER_SEARCH, null);
        }
        if (getActivity() instanceof EventListener) {
            ((EventListener) getActivity()).onEvent(EventEnum.EVENT_ENUM_DISABLE_CREATE, null);
        }
    }

    /**
     * Returning to the normal list.
     */
    private void quitSearchMode() {
        if (!mSearchMode) {
            return;
        }

        mSearchMode = false;

        mDraftListRcv.setAdapter(mDraftListAdapter);
        // The watcher is removed before the text is cleared below, so clearing the field does not
        // start another search through afterTextChanged.
        mSearchEditText.removeTextChangedListener(this);

        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);

        mSearchEditText.setText(null);
        mSearchEditText.setFocusable(false);

        mSearchFrameView.setSelected(false);
        mSearchEditText.setSelected(false);
        // Run after mSearchMode is false, so it checks the normal adapter and its empty-state
        // message.
        updateNoneView();

        mMoreImageButton.setVisibility(View.VISIBLE);
        mCancelButton.setVisibility(View.INVISIBLE);
        mSearchClearButton.setVisibility(View.INVISIBLE);

        if (getActivity() instanceof EventListener) {
            ((EventListener) getActivity()).onEvent(EventEnum.EVENT_ENUM_QUIT_SEARCH, null);
        }
        if (getActivity() instanceof EventListener) {
            // Without the create right, the method returns after the quit-search event and the
            // host gets no enable event.
            if (!checkRightEnable(PersonalRightEnum.RIGHT_ENUM_CREATE.toString())) {
                return;
            }
            ((EventListener) getActivity()).onEvent(EventEnum.EVENT_ENUM_ENABLE_CREATE, true);
        }
    }

    /**
     * Shows or hides the empty-state text for the adapter of the current mode, with a different
     * message for an empty search and an empty library.
     */
    private void updateNoneView() {
        if (mSearchMode) {
            if (mSearchDraftListAdapter.getItemCount() > 0) {
                mNoneTextView.setVisibility(View.INVISIBLE);
            } else {
                mNoneTextView.setText(R.string.prompt_none_search_draft);
                mNoneTextView.setVisibility(View.VISIBLE);
            }

            return;
        }

        if (mDraftListAdapter.getItemCount() > 0) {
            mNoneTextView.setVisibility(View.INVISIBLE);
        } else {
            mNoneTextView.setText(R.string.prompt_none_draft);
            mNoneTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the rights-gated menu under the anchor and turns the menu button from 0 to 45 degrees
     * over 150 ms.
     */
    private void showPersonalDraftListPopupMenu(View anchor) {
        DraftListPopupWindow popupWindow = new DraftListPopupWindow(getActivity());
        popupWindow.setRightHolder(mRightHolder);
        popupWindow.setOnMenuItemClickListener(this);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // When the multi-select menu item was chosen, the button stays at 45 degrees and
                // becomes the exit control for selection mode (see onClick); otherwise it turns
                // back to 0.
                if (!mMultipleSelectMode) {
                    AnimatorUtil.rotate(mMoreImageButton, 45.0f, 0.0f, 150);
                }
            }
        });
        popupWindow.showAsDropDown(anchor);
        AnimatorUtil.rotate(mMoreImageButton, 0.0f, 45.0f, 150);
    }

    /**
     * The picked drafts come back as "Drafts" under REQUEST_GET and are handed to
     * getRecentDraftList.
     */
    private void navigateToDraftGet() {
        Intent intent = new Intent(getActivity(), GetDraftActivity.class);
        startActivityForResult(intent, REQUEST_GET);
    }

    /**
     * Sends the drafts picked in GetDraftActivity. On success it shows the returned report and
     * reloads the list; on error it only shows a toast.
     */
    private void getRecentDraftList(List<DraftEntity> selectedList) {
        APIService.getPersonalRecentTransferredDoc(selectedList, new APIRequestListener<ReportEntity>() {
            @Override
            public void onSuccessful(ReportEntity reportEntity) {
                ReportResultDialog resultDialog = ReportResultDialog.getInstance(reportEntity, false);
                resultDialog.show(getFragmentManager(), ReportResultDialog.class.getName());
                refreshLatestDrafts();
            }

            @Override
            public void onError(int errorCode, Exception e) {
                Toast.makeText(getActivity(), R.string.toast_get_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The chosen contact comes back under REQUEST_SELECT_CONTACT with result code 1;
     * hasEnterPaperGaoKu is forwarded so that screen can offer the matching option.
     */
    private void navigateToSelectContact() {
        Intent intent = new Intent(getActivity(), Activity_Message_contacts.class);
        intent.putExtra("choose", "alone");
        intent.putExtra("type", "transform");
        intent.putExtra("hasEnterPaperGaoKu", hasEnterPaperGaoKu);
        intent.putExtra("chuanGaoOpinion", true);
        startActivityForResult(intent, REQUEST_SELECT_CONTACT);
    }

    /**
     * An empty selection stops here with a toast, so SubmitActivity always receives at least one
     * draft.
     */
    private void navigateToSubmit(ArrayList<DraftEntity> drafts) {
        if (drafts == null || drafts.isEmpty()) {
            Toast.makeText(getActivity(), R.string.toast_none_draft_selected, Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(getActivity(), SubmitActivity.class);
        intent.putParcelableArrayListExtra("DraftList", drafts);
        intent.putExtra("SubmitCode", 0);
        startActivityForResult(intent, REQUEST_SUBMIT);
        // Selection mode ends as soon as the screen launches, whatever the submit result turns out
        // to be.
        quitMultiChoiceMode();
    }

    /**
     * Same flow as navigateToSubmit, but starts SharedActivity under REQUEST_SHARE.
     */
    private void navigateToShare(ArrayList<DraftEntity> selectedList) {
        if (selectedList == null || selectedList.isEmpty()) {
            Toast.makeText(getActivity(), R.string.toast_none_draft_selected, Toast.LENGTH_SHORT).show();
            return;
        }

        Intent intent = new Intent(getActivity(), SharedActivity.class);
        intent.putParcelableArrayListExtra("DraftList", selectedList);
        intent.putExtra("ShareCode", 0);
        startActivityForResult(intent, REQUEST_SHARE);
        quitMultiChoiceMode();
    }

    /**
     * The parameter shadows the field of the same name; onActivityResult passes the field in. A
     * null report only closes the progress dialog; a report is shown, the list reloaded and
     * selection mode ended.
     */
    private void transferDraft(List<DraftEntity> mOperateTargetDrafts, Contacts contacts, boolean isNeedEnterPaperGaoKu, String chuanGaoOpinion) {
        // The progress title joins the action text, the "to" text and the contact's true name.
        showProgressDialog(getString(R.string.action_transform) + getString(R.string.to) + contacts.getTrueName(), false);
        APIService.personalDraftTransfer(mOperateTargetDrafts, Integer.toString(contacts.getUserId()), isNeedEnterPaperGaoKu, chuanGaoOpinion, new APIRequestListener<ReportEntity>() {
            @Override
            public void onSuccessful(ReportEntity reportEntity) {
                dismissProgressDialog();
                if (reportEntity == null) {
                    return;
                }

                ReportResultDialog resultDialog = ReportResultDialog.getInstance(reportEntity, false);
                resultDialog.show(getFragmentManager(), ReportResultDialog.class.getName());
                refreshLatestDrafts();
                quitMultiChoiceMode();
            }

            @Override
            public void onError(int errorCode, Exception e) {
                dismissProgressDialog();
                Toast.makeText(getActivity(), R.string.toast_transfer_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The RightHolder goes along so the detail screen can gate its own actions with the same
     * rights.
     */
    private void navigateToDraftDetail(DraftEntity draft) {
        Intent intent = new Intent(getActivity(), DraftDetailActivity.class);
        intent.putExtra(DraftEntity.class.getName(), draft);
        intent.putExtra(RightHolder.class.getName(), mRightHolder);
        intent.putExtra("hasEnterPaperGaoKu", hasEnterPaperGaoKu);
        startActivityForResult(intent, REQUEST_DRAFT_DETAIL);
    }

    /**
     * Public entry point for a new draft of the given type; it reads mRightHolder, so rights must
     * have loaded first.
     */
    public void navigateToCreate(int documentType) {
        Intent intent = new Intent(getActivity(), EditDraftActivity.class);
        intent.putExtra("DraftType", documentType);
        intent.putExtra("DraftRightType", mRightHolder.getRightType());
        startActivityForResult(intent, REQUEST_CREATE);
    }

    /**
     * Shares REQUEST_CREATE with creation, so a successful edit also reloads the list.
     */
    private void navigateToEdit(DraftEntity draft) {
        Intent intent = new Intent(getActivity(), EditDraftActivity.class);
        intent.putExtra("Draft", draft);
        intent.putExtra("DraftRightType", mRightHolder.getRightType());
        startActivityForResult(intent, REQUEST_CREATE);
    }

    /**
     * Hiding the fragment ends selection mode. Search mode is left on any change of the hint,
     * whether the fragment is being shown or hidden.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            quitMultiChoiceMode();
        }
        if (mSearchMode) {
            quitSearchMode();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_SELECT_CONTACT: {
                // The contact screen signals a choice with result code 1, not Activity.RESULT_OK.
                // Cancelling, or a missing contact, leaves mOperateTargetDrafts unused.
                if (resultCode == 1) {
                    if (data != null) {
                        Contacts contacts = (Contacts) data.getSerializableExtra("contacts");
                        if (contacts != null) {
                            // The extra flag and the opinion text from the contact screen go
                            // straight into the transfer request.
                            transferDraft(mOperateTargetDrafts, contacts, data.getBooleanExtra("isNeedEnterPaperGaoKu", false), data.getStringExtra("chuanGaoOpinion"));
                        }
                    }
                }
                break;
            }
            case REQUEST_SUBMIT: {
                if (resultCode == Activity.RESULT_OK) {
                    refreshLatestDrafts();
                }
                break;
            }
            case REQUEST_DRAFT_DETAIL: {
                if (resultCode == Activity.RESULT_OK) {
                    refreshLatestDrafts();
                }
                break;
            }
            case REQUEST_SHARE: {
                if (resultCode == Activity.RESULT_OK) {
                    refreshLatestDrafts();
                }
                break;
            }
            case REQUEST_CREATE: {
                if (resultCode == Activity.RESULT_OK) {
                    refreshLatestDrafts();
                }
                break;
            }
            case REQUEST_GET: {
                if (resultCode == Activity.RESULT_OK) {
                    // The result intent must carry the "Drafts" list here, since data is read
                    // without a null check.
                    getRecentDraftList(data.<DraftEntity>getParcelableArrayListExtra("Drafts"));
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Touching the search field enters search mode, and the clear button empties the field,
        // which through afterTextChanged restarts the search with an empty keyword.
        switch (v.getId()) {
            case R.id.draftlist_search_et: {
                enterSearchMode();
                break;
            }
            case R.id.draftlist_menu_btn: {
                // In selection mode the menu button quits that mode instead of opening the popup.
                if (mMultipleSelectMode) {
                    quitMultiChoiceMode();
                    return;
                }
                showPersonalDraftListPopupMenu(v);
                break;
            }
            case R.id.draftlist_cancel_btn: {
                quitSearchMode();
                break;
            }
            case R.id.draftlist_clear_btn: {
                mSearchEditText.setText(null);
                break;
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns false in every case after handling the item.
        switch (item.getItemId()) {
            case R.id.draft_menu_multi: {
                enterMultiChoiceMode();
                break;
            }
            case R.id.draft_menu_take_draft: {
                navigateToDraftGet();
                break;
            }
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the select-all box applies to every row. Row checkboxes from the adapters also land
        // here, and every change recounts the selection from mDraftListAdapter for the banner.
        switch (buttonView.getId()) {
            case R.id.draftlist_all_cb: {
                mDraftListAdapter.setAllChecked(isChecked);
                break;
            }
        }

        int selectedSize = mDraftListAdapter.getSelectedListSize();
        updateMultipleNoteText(selectedSize);
    }

    @Override
    public void onEvent(EventEnum eventEnum, Object arg) {
        switch (eventEnum) {
            // Scrap, share and submit choose targets the same way: the checked drafts in selection
            // mode, otherwise a one-item list holding the event's draft.
            case EVENT_ENUM_DRAFT_SCRAP: {
                ArrayList<DraftEntity> selectedList = null;
                if (mMultipleSelectMode) {
                    // The cast assumes the adapter returns an ArrayList, which the parcelable
                    // intent extras and scrapDrafts need.
                    selectedList = (ArrayList<DraftEntity>) mDraftListAdapter.getSelectedDraftList();
                } else {
                    selectedList = new ArrayList<>();
                    selectedList.add((DraftEntity) arg);
                }
                scrapDrafts(selectedList);
                break;
            }
            case EVENT_ENUM_DRAFT_EDIT: {
                DraftEntity draft = (DraftEntity) arg;
                navigateToEdit(draft);
                break;
            }
            case EVENT_ENUM_DRAFT_DETAIL: {
                DraftEntity entity = (DraftEntity) arg;
                navigateToDraftDetail(entity);
                break;
            }
            case EVENT_ENUM_DRAFT_SHARE: {
                ArrayList<DraftEntity> selectedList = null;
                if (mMultipleSelectMode) {
                    selectedList = (ArrayList<DraftEntity>) mDraftListAdapter.getSelectedDraftList();
                } else {
                    selectedList = new ArrayList<>();
                    selectedList.add((DraftEntity) arg);
                }
                navigateToShare(selectedList);
                break;
            }
            case EVENT_ENUM_DRAFT_SUBMIT: {
                ArrayList<DraftEntity> selectedList = null;
                if (mMultipleSelectMode) {
                    selectedList = (ArrayList<DraftEntity>) mDraftListAdapter.getSelectedDraftList();
                } else {
                    selectedList = new ArrayList<>();
                    selectedList.add((DraftEntity) arg);
                }
                navigateToSubmit(selectedList);
                break;
            }
            // Targets are stored in the field because the transfer runs only after the contact
            // screen returns; an empty selection is rejected here, before that screen opens.
            case EVENT_ENUM_DRAFT_TRANSFORM: {
                if (mMultipleSelectMode) {
                    mOperateTargetDrafts = (List<DraftEntity>) mDraftListAdapter.getSelectedDraftList();
                    if (mOperateTargetDrafts == null || mOperateTargetDrafts.isEmpty()) {
                        Toast.makeText(getActivity(), R.string.toast_none_draft_selected, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    mOperateTargetDrafts = new ArrayList<>();
                    mOperateTargetDrafts.add((DraftEntity) arg);
                }
                navigateToSelectContact();
                break;
            }
        }
    }

    /**
     * Asks for confirmation with a text input. On confirm it shows progress, ends selection mode
     * and sends the channel document ids with the input text.
     */
    private void scrapDrafts(final ArrayList<DraftEntity> drafts) {
        if (drafts == null || drafts.isEmpty()) {
            Toast.makeText(getActivity(), R.string.toast_none_draft_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        EditDialog dialog = new EditDialog(getActivity(), new EditDialog.OnClickListener() {
            @Override
            public void onPositiveClick(String inputText) {
                showProgressDialog(getString(R.string.prompt_reject_scrap), false);
                quitMultiChoiceMode();
                StringBuilder scrapDocList = new StringBuilder();
                // Every id is followed by a comma, including the last one, so ids 11 and 12 give
                // "11,12,".
                for (DraftEntity draft : drafts) {
                    scrapDocList.append(draft.getChnlDocId()).append(",");
                }

                APIService.scrapPersonalDrafts(scrapDocList.toString(), inputText, new APIRequestListener<ReportEntity>() {
                    @Override
                    public void onSuccessful(ReportEntity reportEntity) {
                        dismissProgressDialog();
                        // A null report only closes the dialog, so the list is not reloaded and
                        // the host result is not set.
                        if (reportEntity == null) {
                            return;
                        }
                        // Marks the host activity's result as OK, so whoever started it can tell a
                        // scrap happened.
                        getActivity().setResult(Activity.RESULT_OK);
                        refreshLatestDrafts();
                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        dismissProgressDialog();
                        Toast.makeText(getActivity(), R.string.toast_reject_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onNegativeClick() {
            }
        });
        dialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Every edit clears the results, sets the new keyword and starts a fresh first-page search,
     * including when the text is empty. The clear button is visible only while there is text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        mSearchDraftListAdapter.clearAllItem();
        mESSearcher.swapKeyword(s.toString());
        mSearchClearButton.setVisibility(TextUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
        mESSearcher.refreshPage();
    }
}
