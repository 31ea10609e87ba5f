/*
 * Shows the received-drafts list with paged pull-to-refresh, a keyword search mode and a
 * multi-select mode, and starts the per-draft actions. Two DraftListAdapter instances take turns
 * on one RecyclerView: the main list is filled page by page by APIService.getReceivedDrafts, and
 * the search list by a ReceivedESSearcher. Item, toolbar, popup and button events come back
 * through onEvent, onClick and onMenuItemClick. These pick the target drafts (the selection in
 * multi-select mode, otherwise the tapped draft) and either start an activity for a result or call
 * the API directly. Result handlers and API callbacks then reload page 1, and rights from
 * getRights are pushed to the adapters and toolbar once they arrive.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.calbedor.mobileediting.ESSearch.ReceivedESSearcher;
import com.calbedor.mobileediting.Entity.Contacts;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.Entity.RightItemEntity;
import com.calbedor.mobileediting.EventEnum;
import com.calbedor.mobileediting.EventListener;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.RightHolder;
import com.calbedor.mobileediting.Right.RightTypeEnum;
import com.calbedor.mobileediting.Util.AnimatorUtil;
import com.calbedor.mobileediting.View.Activity.Activity_Message_contacts;
import com.calbedor.mobileediting.View.Activity.DraftDetailActivity;
import com.calbedor.mobileediting.View.Activity.EditDraftActivity;
import com.calbedor.mobileediting.View.Activity.GetDraftActivity;
import com.calbedor.mobileediting.View.Activity.RejectionActivity;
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

/*
 * 草稿箱-接收文档
 */
@SuppressWarnings("unchecked")
public class Fragment_Editting_ReceiveDraftLibrary extends Fragment_Editing_Base
		implements View.OnClickListener, PopupMenu.OnMenuItemClickListener, CompoundButton.OnCheckedChangeListener, EventListener,
		TextWatcher {

	/**
	 * Inflated once and kept across view recreation, so onCreateView returns the same tree and
	 * initViewData runs only on the first inflation.
	 */
	private View mRootView = null;

	/**
	 * Request codes passed to startActivityForResult; each must stay distinct because
	 * onActivityResult dispatches on the code alone.
	 */
	private final int REQUEST_REJECTION = 0;// 驳回
	private final int REQUEST_SELECT_CONTACT = 1;// 转稿
	private final int REQUEST_DRAFT_DETAIL = 2;// 草稿详情
	private final int REQUEST_SUBMIT = 3;// 提交
	private final int REQUEST_SHARE = 4;// 协作
	private final int REQUEST_SCRAP = 5;// 报废
	private final int REQUEST_GET = 6;// 取稿
	private final int REQUEST_EDIT = 7; // 编辑草稿

	private EditText mSearchEditText = null;// 搜索框
	private ImageButton mMoreImageButton = null;// 个人草稿相关操作
	private Button mCancelButton = null;// 取消（仅搜索界面有）
	private SwipyRefreshLayout mSwipyRefreshLayout = null;// 草稿列表滑动刷新组件
	private RecyclerView mDraftListRcv = null;// 草稿列表
	private TextView mSelectionTextView = null;// 选择草稿数提示文本
	private ImageButton mSearchClearButton = null;// 清空按钮（仅搜索界面有）
	private DraftToolbar mDraftToolbar = null;// 多选工具栏
	private View mSearchFrameView = null; // 搜索框
	private TextView mNoneTextView = null;// 空文字提示（空草稿或无搜索结果）

	private RightHolder mRightHolder = null;// 权限持有者

	private boolean mMultipleSelectMode = false;// 是否处于多选模式
	/**
	 * Number of the next main-list page to fetch. It is 1 before any load, set to 2 after a
	 * refresh fills page 1, and raised by one after each appended page, e.g. from 2 to 3 once the
	 * second page arrives.
	 */
	private int mCurrentPager = 1;// 当前页数
	private DraftListAdapter mDraftListAdapter = null;// 个人草稿列表适配器
	/**
	 * Holds search results; it is put on the RecyclerView only while mSearchMode is true, so the
	 * main list keeps its items and page position during a search.
	 */
	private DraftListAdapter mSearchDraftListAdapter = null;// 搜索结果草稿列表适配器
	private ESSearcher mESSearcher = null;// 接收草稿搜索引擎
	private boolean mSearchMode = false;// 是否处于搜索状态

	/**
	 * Drafts chosen for a transfer, kept here because the receiver comes back later in
	 * onActivityResult, which hands this list to transferDraft.
	 */
	private List<DraftEntity> mOperateTargetDrafts = null;// 将要进行相关操作的草稿

	/**
	 * Starts false and is set true only when the check in getRights returns SUCCESS equal to
	 * "true"; it is passed on to the contact picker and the draft detail screen.
	 */
	private boolean hasEnterPaperGaoKu = false;// 是否有进稿库的权限

	public Fragment_Editting_ReceiveDraftLibrary() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The null check avoids inflating again and requesting drafts again when the fragment's
		// view is created a second time.
		if (null == mRootView) {
			mRootView = inflater.inflate(R.layout.fragment_editting_receivedraftlibrary, null);
			initViewData(savedInstanceState);
		}
		return mRootView;
	}

	/**
	 * 初始化各种组件
	 */
	private void initViewData(Bundle savedInstanceState) {
		mSearchEditText = (EditText) mRootView.findViewById(R.id.draftlist_search_et);
		mSearchEditText.setOnClickListener(this);
		mSearchFrameView = mRootView.findViewById(R.id.draftlist_search_layout);
		mMoreImageButton = (ImageButton) mRootView.findViewById(R.id.draftlist_menu_btn);
		mMoreImageButton.setOnClickListener(this);
		mCancelButton = (Button) mRootView.findViewById(R.id.draftlist_cancel_btn);
		mCancelButton.setOnClickListener(this);

		// 初始化草稿列表相关组件
		mDraftListRcv = (RecyclerView) mRootView.findViewById(R.id.draftlist_rcv);
		mDraftListRcv.setLayoutManager(new LinearLayoutManager(getActivity()));
		mDraftListRcv.addItemDecoration(
				new DividerItemDecoration(getActivity(), R.drawable.shape_divider_no_padding));
		mDraftToolbar = (DraftToolbar) mRootView.findViewById(R.id.draftlist_draft_toolbar);
		mDraftToolbar.setEventListener(this);

		CheckBox allChooseCheckBox = (CheckBox) mRootView.findViewById(R.id.draftlist_all_cb);
		allChooseCheckBox.setOnCheckedChangeListener(this);
		mSearchClearButton = (ImageButton) mRootView.findViewById(R.id.draftlist_clear_btn);
		mSearchClearButton.setOnClickListener(this);
		mSelectionTextView = (TextView) mRootView.findViewById(R.id.draftlist_selection_tv);
		//初始化选中草稿的文字描述
		updateMultipleNoteText(0);

		mDraftListAdapter = new DraftListAdapter(getContext());
		// Both adapters report item checkbox changes to onCheckedChanged and item actions to
		// onEvent.
		mDraftListAdapter.setCheckChangeListener(this);
		//添加EventListener等待对草稿item的事件处理
		mDraftListAdapter.setEventListener(this);
		mNoneTextView = (TextView) mRootView.findViewById(R.id.draftlist_none_tv);
		mDraftListRcv.setAdapter(mDraftListAdapter);

		mSearchDraftListAdapter = new DraftListAdapter(getContext());
		mSearchDraftListAdapter.setCheckChangeListener(this);
		mSearchDraftListAdapter.setEventListener(this);

		// 初始化滑动刷新组件
		mSwipyRefreshLayout = (SwipyRefreshLayout) mRootView.findViewById(R.id.draftlist_swipylayout);
		mSwipyRefreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
		//开始就将滚动组件设置为正在刷新的状态
		mSwipyRefreshLayout.setRefreshing(true);
		mSwipyRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				// Each loader returns true when it has issued a request whose callback will stop
				// the spinner; on false the spinner is stopped right here. For the main list, the
				// bottom case passes on whatever getReceivedDrafts returns.
				if (direction.equals(SwipyRefreshLayoutDirection.BOTTOM)) {//上拉加载
					if (readNextPageDrafts()) {
						return;
					}
				} else if (direction.equals(SwipyRefreshLayoutDirection.TOP)) {//下拉刷新
					if (refreshLatestDrafts()) {
						return;
					}
				}
				mSwipyRefreshLayout.setRefreshing(false);
			}
		});

		/*
		 * 搜索结果草稿箱列表
		 */
		mESSearcher = new ReceivedESSearcher(20, new ESSearcherListener<PagerEntity<DraftEntity>>() {
			@Override
			public void onReadNext(PagerEntity<DraftEntity> pager) {
				mSwipyRefreshLayout.setRefreshing(false);
				// A null page only stops the spinner; the list keeps its items.
				if (pager == null) {
					return;
				}
				mSearchDraftListAdapter.addPager(pager);
			}

			@Override
			public void onRefresh(PagerEntity<DraftEntity> pager) {
				mSwipyRefreshLayout.setRefreshing(false);
				// Cleared before the null check, so a null page leaves the search list empty.
				mSearchDraftListAdapter.clearAllItem();
				if (pager == null) {
					return;
				}
				mSearchDraftListAdapter.addPager(pager);
				updateNoneView();
			}
		});

		// The first page and the rights are requested on every first inflation, also when the
		// fragment is restored, since the adapters start empty.
		refreshLatestDrafts();// 获取草稿箱的草稿
		getRights();// 获取权限
	}

	/**
	 * 更新选择文本内容
	 * 
	 * @param selectedNum
	 *            当前选择草稿个数
	 */
	private void updateMultipleNoteText(int selectedNum) {
		String selectedNumString = Integer.toString(selectedNum);
		String textContent =
				String.format(getString(R.string.prompt_selected_num_draft), selectedNum);
		SpannableString spannableString = new SpannableString(textContent);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(
				ContextCompat.getColor(getActivity(), R.color.colorPrimary));
		// Colors the characters from index 2 up to 2 plus the digit count, so the format string
		// must put the number right after its first two characters; for 12 selected drafts the
		// span covers indices 2 and 3.
		spannableString.setSpan(colorSpan, 2, 2 + selectedNumString.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mSelectionTextView.setText(spannableString);
	}

	/**
	 * 获取草稿箱权限
	 */
	private void getRights() {
		// Until this succeeds, mRightHolder is null and the adapters and toolbar have no holder; a
		// failed request leaves it that way.
		APIService.getRightByModal(RightTypeEnum.RIGHT_TYPE_ENUM_RECEIVED.toString(), new APIRequestListener<List<RightItemEntity>>() {
			@Override
			public void onSuccessful(List<RightItemEntity> result) {
				mRightHolder = new RightHolder(RightTypeEnum.RIGHT_TYPE_ENUM_RECEIVED, result);
				mDraftListAdapter.setRightHolder(mRightHolder);
				mSearchDraftListAdapter.setRightHolder(mRightHolder);
				mDraftToolbar.setRightHolder(mRightHolder);
			}

			@Override
			public void onError(int statusCode, Exception error) {
			}
		});

		// Runs independently of the rights request. The result is read as a JSON string, and only
		// a SUCCESS field equal to "true" sets the flag; a parse failure or an error leaves the
		// flag unchanged.
		APIService.hasEnterPaperGaoKu(new APIRequestListener() {
			@Override
			public void onSuccessful(Object result) {
				String jsonResult = (String) result;
				JSONObject jsonObject=null;
				try {
					jsonObject = new JSONObject(jsonResult);
					if (jsonObject.getString("SUCCESS").equals("true")){
						hasEnterPaperGaoKu = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(int statusCode, Exception error) {

			}

		});
	}

	/**
	 * 获取更多的草稿箱草稿
	 */
	private boolean readNextPageDrafts() {
		// In search mode, paging is handed to the searcher, whose listener stops the spinner.
		if (mSearchMode) {
			// When the adapter reports isHoldAllItem, no request is made, and false makes the
			// caller stop the spinner.
			if (mSearchDraftListAdapter.isHoldAllItem()) {
				return false;
			}
			mESSearcher.readNextPage();
		} else {
			if (mDraftListAdapter.isHoldAllItem()) {
				return false;
			}
			return APIService.getReceivedDrafts(mCurrentPager, 20, -1, -1,
					new APIRequestListener<PagerEntity<DraftEntity>>() {

				@Override
				public void onSuccessful(PagerEntity<DraftEntity> result) {
					mSwipyRefreshLayout.setRefreshing(false);
					// The page counter moves only when a page arrived, so after a null result the
					// next pull requests the same page again.
					if (result != null) {
						mDraftListAdapter.addPager(result);
						++mCurrentPager;
					}
					// Appending items can change the selection count in multi-select mode, so the
					// prompt is recounted from the adapter.
					if (mMultipleSelectMode) {
						int selectNum = mDraftListAdapter.getSelectedListSize();
						updateMultipleNoteText(selectNum);
					}
				}

				@Override
				public void onError(int statusCode, Exception error) {
					mSwipyRefreshLayout.setRefreshing(false);
				}
			});
		}
		return true;
	}

	/**
	 * 刷新草稿箱草稿
	 */
	private boolean refreshLatestDrafts() {
		// A search refresh clears the list at once and lets the searcher's onRefresh refill it.
		// The main list is cleared only on success, so a failed request keeps the old items.
		if (mSearchMode) {
			mSearchDraftListAdapter.clearAllItem();
			mESSearcher.refreshPage();
		} else {
			APIService.getReceivedDrafts(1, 20, -1, -1, new APIRequestListener<PagerEntity<DraftEntity>>() {

				@Override
				public void onSuccessful(PagerEntity<DraftEntity> result) {
					mSwipyRefreshLayout.setRefreshing(false);
					mDraftListAdapter.clearAllItem();
					if (result != null) {
						mDraftListAdapter.addPager(result);
						// Page 1 is now loaded, so the next pull-up asks for page 2; a null result
						// empties the list and leaves the counter as it was.
						mCurrentPager = 2;
					}
					updateNoneView();// 更新空文本
				}

				@Override
				public void onError(int statusCode, Exception error) {
					mSwipyRefreshLayout.setRefreshing(false);
					updateNoneView();// 更新空文本
				}
			});
		}
		// Always true, so the spinner is stopped by a request callback and never by the refresh
		// listener itself.
		return true;
	}

	/**
	 * Multi-select works on the main adapter only. All checks are cleared before the checkboxes
	 * appear, and the host activity is told if it implements EventListener.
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
		mMultipleSelectMode = true;
	}

	/**
	 * Undoes enterMultiChoiceMode and turns the menu icon back from 45 to 0 degrees, because the
	 * popup's dismiss handler leaves it rotated while in multi-select mode.
	 */
	private void quitMultiChoiceMode() {
		if (!mMultipleSelectMode) {
			return;
		}
		mDraftListAdapter.setShowCheckbox(false);
		mDraftToolbar.setVisibility(View.GONE);
		AnimatorUtil.rotate(mMoreImageButton, 45, 0, 150);// 右上角图标恢复
		mRootView.findViewById(R.id.draftList_multiple_bar_layout).setVisibility(View.GONE);

		// 全选CheckBox归零
		CheckBox allChooseCheckBox = (CheckBox) mRootView.findViewById(R.id.draftlist_all_cb);
		// If the select-all box was checked, unchecking it goes through onCheckedChanged, which
		// clears every item check and resets the count text.
		allChooseCheckBox.setChecked(false);

		if (getActivity() instanceof EventListener) {
			((EventListener) getActivity()).onEvent(EventEnum.EVENT_ENUM_QUIT_MULTI_CHOICE, null);
		}
		mMultipleSelectMode = false;
	}

	/**
	 * 进入搜索状态
	 */
	private void enterSearchMode() {
		// Tapping the field again while already searching only refocuses it and reopens the
		// keyboard.
		if (mSearchMode) {
			if (mSearchEditText.requestFocusFromTouch()) {
				InputMethodManager inputManager =
						(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(mSearchEditText, 1);
			}
			return;
		}
		mSearchMode = true;

		// 列表切换为搜索草稿列表
		mSearchDraftListAdapter.clearAllItem();
		mDraftListRcv.setAdapter(mSearchDraftListAdapter);

		// The text watcher is attached only while searching, so typing outside search mode starts
		// no query.
		mSearchEditText.addTextChangedListener(this);
		// 搜索框变大变长
		mSearchFrameView.setSelected(true);
		mSearchEditText.setSelected(true);
		mCancelButton.setVisibility(View.VISIBLE);
		mMoreImageButton.setVisibility(View.INVISIBLE);

		mNoneTextView.setVisibility(View.INVISIBLE);

		// 开启输入法
		mSearchEditText.setFocusable(true);
		if (mSearchEditText.requestFocusFromTouch()) {
			InputMethodManager inputManager =
					(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(mSearchEditText, 1);
		}
		if (getActivity() instanceof EventListener) {
			((EventListener) getActivity()).onEvent(EventEnum.EVENT_ENUM_ENTER_SEARCH, null);
		}
	}

	/**
	 * 退出搜索状态
	 */
	private void quitSearchMode() {
		if (!mSearchMode) {
			return;
		}
		mSearchMode = false;

		// 取消时为未搜索
		mDraftListRcv.setAdapter(mDraftListAdapter);
		// Removed before setText(null) below, so clearing the field does not fire afterTextChanged
		// and start an empty search.
		mSearchEditText.removeTextChangedListener(this);
		InputMethodManager inputManager =
				(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
		mSearchEditText.setText(null);
		mSearchEditText.setFocusable(false);

		// 搜索框变小变短
		mSearchFrameView.setSelected(false);
		mSearchEditText.setSelected(false);
		mCancelButton.setVisibility(View.INVISIBLE);
		mMoreImageButton.setVisibility(View.VISIBLE);
		mSearchClearButton.setVisibility(View.INVISIBLE);
		// Now that the main adapter is back, the empty prompt reflects the main list again.
		updateNoneView();
		if (getActivity() instanceof EventListener) {
			((EventListener) getActivity()).onEvent(EventEnum.EVENT_ENUM_QUIT_SEARCH, null);
		}
	}

	/**
	 * 更新空白提示TextView
	 */
	private void updateNoneView() {
		// Chooses the adapter by mode and shows a mode-specific empty prompt when that adapter
		// holds no items.
		if (mSearchMode) {
			int itemCount = mSearchDraftListAdapter.getItemCount();
			if (itemCount > 0) {
				mNoneTextView.setVisibility(View.INVISIBLE);
			} else {
				mNoneTextView.setText(R.string.prompt_none_search_draft);
				mNoneTextView.setVisibility(View.VISIBLE);
			}
		} else {
			int itemCount = mDraftListAdapter.getItemCount();
			if (itemCount > 0) {
				mNoneTextView.setVisibility(View.INVISIBLE);
			} else {
				mNoneTextView.setText(R.string.prompt_none_draft);
				mNoneTextView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 展示popupMenu
	 */
	private void showPersonalDraftListPopupMenu(View anchor) {
		DraftListPopupWindow draftListPopupWindow = new DraftListPopupWindow(getActivity());
		// Gets the current holder, which is still null if getRights has not yet succeeded.
		draftListPopupWindow.setRightHolder(mRightHolder);
		draftListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// If the multi-select entry was chosen, the icon stays at 45 degrees and the
				// button then closes multi-select; quitMultiChoiceMode turns the icon back.
				if (!mMultipleSelectMode) {
					AnimatorUtil.rotate(mMoreImageButton, 45, 0, 150);// 右上角图标恢复
				}
			}
		});
		draftListPopupWindow.setOnMenuItemClickListener(this);
		draftListPopupWindow.showAsDropDown(anchor);

		AnimatorUtil.rotate(mMoreImageButton, 0, 45, 150);// 右上角图标旋转45度
	}

	/**
	 * 获取最近传稿草稿
	 */
	private void getRecentDraftList(List<DraftEntity> drafts) {
		// Called with the drafts returned by the take-draft screen. A null report is ignored with
		// no message; otherwise the report is shown and page 1 is reloaded.
		APIService.getReceivedRecentTransferredDoc(drafts, new APIRequestListener<ReportEntity>() {
			@Override
			public void onSuccessful(ReportEntity result) {
				if (result == null) {
					return;
				}
				ReportResultDialog.getInstance(result, false).show(getFragmentManager(), ReportResultDialog.class.getName());
				refreshLatestDrafts();// 草稿箱刷新
			}

			@Override
			public void onError(int statusCode, Exception error) {
				Toast.makeText(getActivity(), R.string.toast_get_error, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 跳转驳回页
	 */
	private void navigateToRejection(ArrayList<DraftEntity> drafts) {
		// A null or empty selection shows a toast instead of opening the screen; scrapDrafts,
		// navigateToSubmit and navigateToShare use the same guard.
		if (drafts == null || drafts.isEmpty()) {
			Toast.makeText(getActivity(), R.string.toast_none_draft_selected, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(getActivity(), RejectionActivity.class);
		intent.putParcelableArrayListExtra(DraftEntity.class.getName(), drafts);
		intent.putExtra(RightTypeEnum.class.getName(), RightTypeEnum.RIGHT_TYPE_ENUM_RECEIVED);
		startActivityForResult(intent, REQUEST_REJECTION);
	}

	/**
	 * 报废草稿
	 */
	private void scrapDrafts(final ArrayList<DraftEntity> drafts) {
		if (drafts == null || drafts.isEmpty()) {
			Toast.makeText(getActivity(), R.string.toast_none_draft_selected, Toast.LENGTH_SHORT).show();
			return;
		}
		// Nothing is sent until the dialog's positive button is pressed, and the text entered
		// there goes into the request; the negative button does nothing.
		EditDialog.OnClickListener listener = new EditDialog.OnClickListener() {
			@Override
			public void onPositiveClick(String editText) {
				showProgressDialog(getString(R.string.prompt_reject_scrap), false);
				// Multi-select ends before the request is sent, so the selection UI is gone even
				// if the request fails.
				quitMultiChoiceMode();

				// Ids are joined with a comma after each one, e.g. drafts with ids 11 and 12 give
				// "11,12,"; both strings follow the same draft order.
				StringBuilder idsBuilder = new StringBuilder();
				StringBuilder mdIdsBuilder = new StringBuilder();
				for (DraftEntity draftEntity : drafts) {
					idsBuilder.append(draftEntity.getChnlDocId()).append(",");
					mdIdsBuilder.append(draftEntity.getMetaDataId()).append(",");
				}
				APIService.rejectReceivedDraft(idsBuilder.toString(), mdIdsBuilder.toString(), 4, "", editText, new APIRequestListener<ReportEntity>() {

					@Override
					public void onSuccessful(ReportEntity result) {
						dismissProgressDialog();
						if (result == null) {
							return;
						}
						// Marks the host activity's result as OK in addition to refreshing this
						// list.
						getActivity().setResult(Activity.RESULT_OK);// 通知页面发生变化
						ReportResultDialog.getInstance(result, false).show(getFragmentManager(), "scrapResult");
						refreshLatestDrafts();
					}

					@Override
					public void onError(int statusCode, Exception error) {
						dismissProgressDialog();
						Toast.makeText(getActivity(), R.string.toast_reject_error, Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onNegativeClick() {

			}
		};
		EditDialog editDialog = new EditDialog(getActivity(), listener);
		editDialog.show();
	}

	/**
	 * The receiver choice comes back in onActivityResult under REQUEST_SELECT_CONTACT with result
	 * code 1, not RESULT_OK.
	 */
	private void navigateToSelectContact() {
		Intent intent = new Intent(getActivity(), Activity_Message_contacts.class);
		intent.putExtra("choose", "alone");
		intent.putExtra("type", "transform");
		intent.putExtra("hasEnterPaperGaoKu",hasEnterPaperGaoKu);
		intent.putExtra("chuanGaoOpinion", true);
		startActivityForResult(intent, REQUEST_SELECT_CONTACT);
	}

	private void navigateToSubmit(ArrayList<DraftEntity> drafts) {
		if (drafts == null || drafts.isEmpty()) {
			Toast.makeText(getActivity(), R.string.toast_none_draft_selected, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(getActivity(), SubmitActivity.class);
		intent.putParcelableArrayListExtra("DraftList", drafts);
		intent.putExtra("SubmitCode", 1);
		startActivityForResult(intent, REQUEST_SUBMIT);

		// The drafts are already in the intent, so the selection can be dropped right after
		// launching; navigateToShare does the same.
		quitMultiChoiceMode();
	}

	/**
	 * 向用户转稿
	 */
	private void transferDraft(List<DraftEntity> drafts, Contacts contacts, boolean needEnterPaperGaoKu, String opinion) {
		// The progress title is the transfer label, a connecting word and the receiver's real
		// name.
		showProgressDialog(getString(R.string.action_transform) + getString(R.string.to)
				                   + contacts.getTrueName(), false);
		APIService.receivedDraftTransfer(drafts, Integer.toString(contacts.getUserId()), needEnterPaperGaoKu,opinion, new APIRequestListener<ReportEntity>() {

			@Override
			public void onSuccessful(ReportEntity result) {
				dismissProgressDialog();
				if (result == null) {
					return;
				}
				ReportResultDialog.getInstance(result, false).show(getFragmentManager(), ReportResultDialog.class.getName());
				refreshLatestDrafts();// 草稿箱刷新
				// Multi-select ends only on success; on error the mode and the selection remain.
				quitMultiChoiceMode();
			}

			@Override
			public void onError(int statusCode, Exception error) {
				dismissProgressDialog();
				Toast.makeText(getActivity(), R.string.toast_transfer_error, Toast.LENGTH_LONG).show();
			}
		});
	}

	private void navigateToShare(ArrayList<DraftEntity> drafts) {
		if (drafts == null || drafts.isEmpty()) {
			Toast.makeText(getActivity(), R.string.toast_none_draft_selected, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(getActivity(), SharedActivity.class);
		intent.putParcelableArrayListExtra("DraftList", drafts);
		intent.putExtra("ShareCode", 1);
		startActivityForResult(intent, REQUEST_SHARE);

		quitMultiChoiceMode();
	}

	private void navigateToDraftDetail(DraftEntity draft) {
		Intent intent = new Intent(getActivity(), DraftDetailActivity.class);
		intent.putExtra(DraftEntity.class.getName(), draft);
		intent.putExtra(RightHolder.class.getName(), mRightHolder);
		intent.putExtra("hasEnterPaperGaoKu",hasEnterPaperGaoKu);
		startActivityForResult(intent, REQUEST_DRAFT_DETAIL);
	}

	private void navigateToDraftGet() {
		Intent intent = new Intent(getActivity(), GetDraftActivity.class);
		startActivityForResult(intent, REQUEST_GET);
	}

	private void navigateToEdit(DraftEntity draftEntity) {
		Intent intent = new Intent(getActivity(), EditDraftActivity.class);
		intent.putExtra("Draft", draftEntity);
		// Requires mRightHolder, which is set only once getRights has succeeded.
		intent.putExtra("DraftRightType", mRightHolder.getRightType());
		startActivityForResult(intent, REQUEST_EDIT);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Multi-select is left only when the page becomes hidden while resumed, but search mode is
		// left on every visibility change, whether shown or hidden.
		if (!isVisibleToUser && isResumed()) {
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
			case REQUEST_REJECTION: {
				if (resultCode == Activity.RESULT_OK) {
					refreshLatestDrafts();
					quitMultiChoiceMode();
				}
				break;
			}
			case REQUEST_SELECT_CONTACT: {
				// The contact picker signals a choice with result code 1; missing data or a
				// missing contact returns without a transfer.
				if (resultCode == 1) {
					if (data == null) {
						return;
					}
					Contacts receiver = (Contacts) data.getSerializableExtra("contacts");
					if (receiver == null) {
						return;
					}
					// Uses the drafts that onEvent stored in mOperateTargetDrafts before the
					// picker opened, together with the picker's flag and opinion text.
					transferDraft(mOperateTargetDrafts, receiver,data.getBooleanExtra("isNeedEnterPaperGaoKu", false),data.getStringExtra("chuanGaoOpinion"));
				}
				break;
			}
			case REQUEST_DRAFT_DETAIL: {
				if (resultCode == Activity.RESULT_OK) {
					refreshLatestDrafts();
				}
				break;
			}
			case REQUEST_SUBMIT: {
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
			case REQUEST_SCRAP: {
				if (resultCode == Activity.RESULT_OK) {
					refreshLatestDrafts();
				}
				break;
			}
			case REQUEST_GET: {
				if (resultCode == Activity.RESULT_OK) {
					// The take-draft screen returns its drafts under the "Drafts" key.
					ArrayList<DraftEntity> drafts = data.getParcelableArrayListExtra("Drafts");
					getRecentDraftList(drafts); //获取最近传稿草稿
				}
				break;
			}

			case REQUEST_EDIT:
				if (resultCode == Activity.RESULT_OK) {
					refreshLatestDrafts();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.draftlist_search_et: {
				enterSearchMode();
				break;
			}
			case R.id.draftlist_menu_btn: {
				// The same button closes search first, then multi-select, and opens the popup only
				// when neither mode is active.
				if (mSearchMode) {
					quitSearchMode();
				} else if (mMultipleSelectMode) {
					quitMultiChoiceMode();
				} else {
					showPersonalDraftListPopupMenu(v);
				}
				break;
			}
			case R.id.draftlist_cancel_btn: {
				// Cancel leaves both modes; each quit method returns early if its mode is already
				// off.
				quitSearchMode();
				quitMultiChoiceMode();
				break;
			}
			case R.id.draftlist_clear_btn: {
				// With the watcher attached, this triggers afterTextChanged, which hides this
				// button and refreshes the search with an empty keyword.
				mSearchEditText.setText(null);
				break;
			}
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.draft_menu_multi: {
				enterMultiChoiceMode();
				break;
			}
			case R.id.draft_menu_take_draft: {
				navigateToDraftGet();//取稿
				break;
			}
		}
		return false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// This listener gets the select-all box and every item checkbox of both adapters. Only the
		// select-all box changes all checks, and any change recounts the selection from the main
		// adapter.
		if (buttonView.getId() == R.id.draftlist_all_cb) {
			mDraftListAdapter.setAllChecked(isChecked);
		}
		int selectedSize = mDraftListAdapter.getSelectedListSize();
		updateMultipleNoteText(selectedSize);
	}

	@Override
	public void onEvent(EventEnum what, Object extras) {
		switch (what) {
			case EVENT_ENUM_DRAFT_DETAIL: {
				DraftEntity draftEntity = (DraftEntity) extras;
				navigateToDraftDetail(draftEntity);
				break;
			}
			case EVENT_ENUM_DRAFT_REJECTION: {
				ArrayList<DraftEntity> draftEntities;
				// In multi-select mode, the adapter's selection is used and extras is ignored;
				// otherwise the single draft in extras is wrapped in a one-item list. The scrap,
				// share and submit cases follow the same pattern.
				if (mMultipleSelectMode) {
					draftEntities = (ArrayList<DraftEntity>) mDraftListAdapter.getSelectedDraftList();
				} else {
					DraftEntity draftEntity = (DraftEntity) extras;
					draftEntities = new ArrayList<>();
					draftEntities.add(draftEntity);
				}
				navigateToRejection(draftEntities);
				break;
			}
			case EVENT_ENUM_DRAFT_SCRAP: {
				ArrayList<DraftEntity> draftEntities;
				if (mMultipleSelectMode) {
					draftEntities = (ArrayList<DraftEntity>) mDraftListAdapter.getSelectedDraftList();
				} else {
					DraftEntity draftEntity = (DraftEntity) extras;
					draftEntities = new ArrayList<>();
					draftEntities.add(draftEntity);
				}
				scrapDrafts(draftEntities);
				break;
			}
			case EVENT_ENUM_DRAFT_SHARE: {
				ArrayList<DraftEntity> draftEntities;
				if (mMultipleSelectMode) {
					draftEntities = (ArrayList<DraftEntity>) mDraftListAdapter.getSelectedDraftList();
				} else {
					DraftEntity draftEntity = (DraftEntity) extras;
					draftEntities = new ArrayList<>();
					draftEntities.add(draftEntity);
				}
				navigateToShare(draftEntities);
				break;
			}
			case EVENT_ENUM_DRAFT_SUBMIT: {
				ArrayList<DraftEntity> draftEntities;
				if (mMultipleSelectMode) {
					draftEntities = (ArrayList<DraftEntity>) mDraftListAdapter.getSelectedDraftList();
				} else {
					DraftEntity draftEntity = (DraftEntity) extras;
					draftEntities = new ArrayList<>();
					draftEntities.add(draftEntity);
				}
				navigateToSubmit(draftEntities);
				break;
			}
			case EVENT_ENUM_DRAFT_TRANSFORM: {
				if (mMultipleSelectMode) {
					mOperateTargetDrafts = mDraftListAdapter.getSelectedDraftList();
					// Transfer checks for an empty selection here because it stores the list
					// before opening the picker; the other actions check inside their navigate
					// methods.
					if (mOperateTargetDrafts == null || mOperateTargetDrafts.isEmpty()) {
						Toast.makeText(getActivity(), R.string.toast_none_draft_selected, Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					DraftEntity draftEntity = (DraftEntity) extras;
					mOperateTargetDrafts = new ArrayList<>();
					mOperateTargetDrafts.add(draftEntity);
				}
				navigateToSelectContact();
				break;
			}
			case EVENT_ENUM_DRAFT_EDIT: {
				DraftEntity draftEntity = (DraftEntity) extras;
				navigateToEdit(draftEntity);
				break;
			}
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
		//清空并开始搜索
		mSearchDraftListAdapter.clearAllItem();
		mESSearcher.swapKeyword(s.toString());
		mSearchClearButton.setVisibility(TextUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
		mESSearcher.refreshPage();
	}
}
