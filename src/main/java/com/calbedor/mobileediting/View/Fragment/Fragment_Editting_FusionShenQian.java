/*
 * Hosts the draft list screen for fused sites. It fetches the visible sites, keeps those that have
 * drafts, offers them in a drop-down popup, and shows the chosen site's drafts in one of two child
 * fragments stacked in the same container. Sites with media type 3 go to the header fragment, with
 * rights fetched per site and cached by site id; other media types go to the normal fragment with
 * a revoke-only right built locally. mDisplayFragment tracks the visible child, and search calls
 * go to it, so search needs a site to have been displayed first. Both children report
 * multiple-select changes back through update, which relabels the multiple button.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.ESSearch.ESSearcher;
import com.calbedor.mobileediting.Entity.RightItemEntity;
import com.calbedor.mobileediting.Entity.SiteEntity;
import com.calbedor.mobileediting.EventEnum;
import com.calbedor.mobileediting.EventListener;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.PaperSbgRightEnum;
import com.calbedor.mobileediting.Right.RightHolder;
import com.calbedor.mobileediting.Right.RightTypeEnum;
import com.calbedor.mobileediting.View.Adapter.CheckableStringAdapter;
import com.calbedor.mobileediting.View.CustomeView.CheckableListPopupWindow;
import com.calbedor.mobileediting.View.CustomeView.SitePopupWindow;
import com.calbedor.mobileediting.View.Dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class Fragment_Editting_FusionShenQian extends Fragment_Editing_Base implements View.OnClickListener,TextWatcher,Observer{
    /**
     * Inflated once and kept, so that later onCreateView calls return the same view without
     * rebinding it.
     */
    private View mRootView = null;

    private SitePopupWindow mSitePopupWindow = null;
    private CheckableListPopupWindow mSiteListPopupWindow = null;


    private Fragment_ShenQian_Normal mNormalFragment = null;
    private Fragment_ShenQian_Header mHeaderFragment = null;
    /**
     * Whichever child fragment was last shown; it stays null until displayDraftListOfSite has
     * shown a site.
     */
    private Fragment_Shenqian mDisplayFragment = null;

    private ImageButton mMenuImageButton = null;
    private Button mCancelButton = null;
    private EditText mSearchEditText = null;
    private View mSearchFrameView = null;
    private View mProductHeaderView = null;
    private ImageButton mClearButton = null;
    private ProgressDialog mWaitProgressDialog = null;
    private Button mSiteButton = null;
    private Button mMultiButton = null;
    private ESSearcher mESSearcher = null;
    private boolean mSearchMode = false;
    private RightHolder mRightHolder = null;
    /**
     * Assigned before a type-3 site's rights reply arrives, and put back to the earlier site if
     * that request fails.
     */
    private SiteEntity mDisplaySite = null;
    /**
     * Rights for type-3 sites keyed by site id, so each such site is fetched from the server at
     * most once after a successful reply.
     */
    private Map<String,RightHolder> mSiteRightHolderCacheMap = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // initDataView runs only on the first inflation; a re-created view hierarchy reuses the
        // bound views and child fragments.
        if(mRootView == null)
        {
            mRootView = inflater.inflate(R.layout.fragment_editting_fusionshenqian,container,false);
            initDataView(savedInstanceState);
        }
        return mRootView;
    }

    private void initDataView(Bundle savedInstanceState) {
        //Site Button
        mSiteButton = (Button)mRootView.findViewById(R.id.draftlist_site_btn);
        mSiteButton.setOnClickListener(this);

        //Menu Button
        mMenuImageButton = (ImageButton) mRootView.findViewById(R.id.draftlist_menu_btn);
        mMenuImageButton.setOnClickListener(this);

        //Cancel Button
        mCancelButton = (Button)mRootView.findViewById(R.id.draftlist_cancel_btn);
        mCancelButton.setOnClickListener(this);

        //Search EditText
        mSearchEditText = (EditText)mRootView.findViewById(R.id.draftlist_search_et);
        mSearchEditText.setOnClickListener(this);

        //Search Frame View
        mSearchFrameView = mRootView.findViewById(R.id.draftlist_search_layout);

        //MediaType Header View
        mProductHeaderView = mRootView.findViewById(R.id.draftlist_product_header);

        //Clear Search Button
        mClearButton = (ImageButton)mRootView.findViewById(R.id.draftlist_clear_btn);
        mClearButton.setOnClickListener(this);

        //Multiple Button
        mMultiButton = (Button)mRootView.findViewById(R.id.draftlist_multiple_btn);
        mMultiButton.setOnClickListener(this);
        //初始化缓存
        mSiteRightHolderCacheMap = new HashMap<>();

        //Header and Normal Fragment
        mHeaderFragment = Fragment_ShenQian_Header.getInstance(mRightHolder);
        mNormalFragment = Fragment_ShenQian_Normal.getInstance(mRightHolder);

        // This fragment observes both children, so update fires whenever either one changes its
        // multiple-select state.
        mHeaderFragment.addMultipleSelectObserver(this);
        mNormalFragment.addMultipleSelectObserver(this);

        // Both children are added to the same container and hidden, so nothing shows until a site
        // is chosen; switching sites toggles show and hide instead of replacing fragments.
        getFragmentManager().beginTransaction()
                .add(R.id.shenqian_content,mHeaderFragment)
                .add(R.id.shenqian_content,mNormalFragment)
                .hide(mHeaderFragment)
                .hide(mNormalFragment)
                .commit();

       // This must come after the children exist, since displayDraftListOfSite returns early while
       // either one is null.
       getVisibleFromServer();
    }

    private void getRight() {
        APIService.getRightByModal(RightTypeEnum.RIGHT_TYPE_ENUM_AUDIT_ISSUED.toString(), new APIRequestListener<List<RightItemEntity>>() {
            @Override
            public void onSuccessful(List<RightItemEntity> response) {
                mRightHolder = new RightHolder(RightTypeEnum.RIGHT_TYPE_ENUM_AUDIT_ISSUED,response);
            }

            @Override
            public void onError(int errorCode, Exception cause) {

            }
        });
    }

    private void getVisibleFromServer() {
        APIService.queryAuditIssuedVisibleSites(new APIRequestListener<List<SiteEntity>>() {
            @Override
            public void onSuccessful(List<SiteEntity> response) {
                List<SiteEntity> siteEntityList=new ArrayList<>();
                if(response!=null)
                {
                    for (SiteEntity siteEntity : response) {
                        // Sites without documents are dropped: for replies A with docCount 0 and B
                        // with docCount 3, only B is listed.
                        if (siteEntity.getDocCount()>0) {
                            siteEntityList.add(siteEntity);
                        }
                    }
                }
                // A new popup is built on every reply. Until the first reply arrives it stays
                // null: the menu button does nothing and the site button asks again.
                initSiteListPopupWindow(siteEntityList);
                // Only a reply that arrives while no site is displayed picks the first listed
                // site; later refetches keep the current site.
                if (mDisplaySite == null && siteEntityList!=null && !siteEntityList.isEmpty()) {
                   displayDraftListOfSite(siteEntityList.get(0));
                }

            }

            @Override
            public void onError(int errorCode, Exception cause) {
                // The screen may have been left before the reply.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.toast_get_site_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 初始化站点下拉框
     * @param response        站点列表
     */
    private void initSiteListPopupWindow(List<SiteEntity> response) {
        //Create Popup Window
        final CheckableListPopupWindow popupWindow = new CheckableListPopupWindow(getActivity());
        // The local final copy lets the item click below dismiss this exact popup, even after a
        // later reply has replaced the field.
        mSiteListPopupWindow = popupWindow;

        //Config
        mSiteListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal, by item click or by tapping the shade, puts the site button arrow
                // back to pointing down.
                mSiteButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
            }
        });

        //Create Adapter
        CheckableStringAdapter<SiteEntity> siteCheckableStringAdapter = new CheckableStringAdapter<SiteEntity>(response) {
            @Override
            public String getEntityString(List<SiteEntity> dataList, int position) {
                return dataList.get(position).getSiteDesc();
            }
        };
        //OnItemClick
        siteCheckableStringAdapter.setOnItemClickListener(new CheckableStringAdapter.OnItemClickListener<SiteEntity>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position, SiteEntity entity) {
                popupWindow.dismiss();
                displayDraftListOfSite(entity);
            }
        });

        //Create Popup Window Configuration
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,16, Resources.getSystem().getDisplayMetrics());
        CheckableListPopupWindow.Configuration configuration = new CheckableListPopupWindow.Configuration();
        configuration.bottomShade = true;
        configuration.width = ViewGroup.LayoutParams.MATCH_PARENT;
        configuration.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Position 0 is requested as the selected entry each time the popup is rebuilt, whichever
        // site is currently shown.
        configuration.selectPosition = 0;
        configuration.dismissOnClickShape = true;
        // The 16 dp margin is converted to pixels with the system display metrics, so at density 3
        // it becomes 48 px on each side.
        configuration.paddingLeft = margin;
        configuration.paddingRight = margin;

        //Complete
        mSiteListPopupWindow.setAdapter(siteCheckableStringAdapter, configuration);
    }

    /**
     * 显示指定站点的草稿箱列表
     * @param siteEntity    记载草稿箱信息的站点信息对象
     */

    private void displayDraftListOfSite(SiteEntity siteEntity)
    {
        // Null input, or children not yet created, leaves the screen unchanged.
        if (siteEntity == null || mNormalFragment==null || mHeaderFragment==null)
        {
            return;
        }
        // Kept so that a failed rights request for a type-3 site can restore the earlier
        // selection.
        final SiteEntity previousSite = mDisplaySite;
        String siteDescFormat=null;
        String sitesDesc = siteEntity.getSiteDesc();
        mSiteButton.setText(sitesDesc);
        // Prefixes the site name with a label for media type 1, 2 or 3. For type 2 and name X the
        // text becomes the website prompt, a dash, then X. Any other type leaves the formatted
        // text null.
        switch (siteEntity.getMediaType()){
            case 1:
                siteDescFormat = String.format("%s-%s", getString(R.string.prompt_app), siteEntity.getSiteDesc());
                break;
            case 2:
                siteDescFormat = String.format("%s-%s", getString(R.string.prompt_website), siteEntity.getSiteDesc());
                break;
            case 3:
                siteDescFormat = String.format("%s-%s", getString(R.string.prompt_paper), siteEntity.getSiteDesc());
                break;
        }
        // This replaces the plain name set a few lines above.
        mSiteButton.setText(siteDescFormat);
        mDisplaySite = siteEntity;
        FragmentTransaction fragmentTransaction = null;
        // Type-3 sites hide the multiple button, keeping its space in the layout, and need
        // per-site rights before the header child can show them.
        if(mDisplaySite.getMediaType() == 3)
        {
            //纸媒不允许多选
            mRootView.findViewById(R.id.draftlist_multiple_btn).setVisibility(View.INVISIBLE);
            // A cache hit shows the site at once. A miss leaves the field null and fetches the
            // rights asynchronously.
            mRightHolder = mSiteRightHolderCacheMap.get(mDisplaySite.getSiteId());//根据siteID获取RightHolder对象
            if(mRightHolder == null)
            {
                //从服务器取得签报位置的权限
                showProgressDialog(getString(R.string.prompt_checking_paper_right),false);
                // On success the rights are cached and the header child is shown by a transaction
                // begun and committed inside this callback. The outer transaction stays null, so
                // the commit at the end of the method is skipped.
                APIService.getPaperRightInFusionSignModal(mDisplaySite.getSiteId(), new APIRequestListener<List<RightItemEntity>>() {
                    @Override
                    public void onSuccessful(List<RightItemEntity> response) {

                        // On error the dialog is dismissed and the previously displayed site is
                        // shown again.
                        dismissProgressDialog();
                        //取得权限
                        RightHolder rightHolder = new RightHolder(RightTypeEnum.RIGHT_TYPE_ENUM_PAPER,response);
                        //添加到缓存
                        mSiteRightHolderCacheMap.put(siteEntity.getSiteId(),rightHolder);
                        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                        fragmentTransaction.show(mHeaderFragment).hide(mNormalFragment);
                        mHeaderFragment.displayDraftOfSite(siteEntity,rightHolder);
                        mDisplayFragment=mHeaderFragment;
                        fragmentTransaction.commit();

                    }

                    @Override
                    public void onError(int errorCode, Exception cause) {
                        dismissProgressDialog();
                        // The displayed site is set back to the previous one. If there was none it
                        // stays null, so the next site-list reply picks the first site again.
                        mDisplaySite = previousSite;
                        if (previousSite != null) {
                            // Redisplaying the previous site rebuilds its label and its child; a
                            // previous type-3 site is then a cache hit, because it was shown
                            // earlier.
                            displayDraftListOfSite(previousSite);
                        }
                    }
                });
            }
            else
            {
                //展示Header Fragment
                fragmentTransaction = getFragmentManager().beginTransaction();
                fragmentTransaction.show(mHeaderFragment).hide(mNormalFragment);
                mHeaderFragment.displayDraftOfSite(siteEntity,mRightHolder);
                mDisplayFragment=mHeaderFragment;
            }

        }
        else
        {
            // Media types other than 3 allow multiple selection, so the button is made visible
            // again after a type-3 site hid it.
            mRootView.findViewById(R.id.draftlist_multiple_btn).setVisibility(View.VISIBLE);
            //其他媒体只给撤销权限
            List<RightItemEntity> rightItemEntityList=new ArrayList<RightItemEntity>();
            // The right list is built locally, without a request, and holds the single revoke
            // operation.
            RightItemEntity rightItemEntity = new RightItemEntity();
            rightItemEntity.setIndex("174");
            rightItemEntity.setOperaName(PaperSbgRightEnum.PAPER_SBG_RIGHT_ENUM_REVOKE.toString());
            rightItemEntityList.add(rightItemEntity);

            mRightHolder = new RightHolder(RightTypeEnum.RIGHT_TYPE_ENUM_PAPER,rightItemEntityList);

            // 展示Normal Fragment
            fragmentTransaction = getFragmentManager().beginTransaction();
            fragmentTransaction.show(mNormalFragment).hide(mHeaderFragment);
            mNormalFragment.displayDraftOfSite(siteEntity,mRightHolder);
            mDisplayFragment=mNormalFragment;
        }

        // 提交操作
        if (fragmentTransaction != null) {
            // Only the synchronous branches began a transaction here; the cache-miss path commits
            // its own transaction later.
            fragmentTransaction.commit();
        }
    }


    private void enterSearchMode()
    {
        // Does nothing until a site has been displayed; mDisplayFragment stays null until then.
        if (mDisplayFragment == null) {
            return;
        }
        // The visible child switches to search mode before the search box starts feeding it text.
        mDisplayFragment.enterSearchMode();
        mSearchMode = true;
        // The watcher is attached only while searching, so afterTextChanged always has a non-null
        // mDisplayFragment.
        mSearchEditText.addTextChangedListener(this);
        mSearchFrameView.setSelected(true);
        mSearchEditText.setSelected(true);
        mSiteButton.setEnabled(false);
        mSiteButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mSearchEditText.setFocusable(true);
        // The soft keyboard is requested only when the box actually took focus.
        if(mSearchEditText.requestFocusFromTouch())
        {
            InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(mSearchEditText, InputMethodManager.SHOW_IMPLICIT);
        }
        mCancelButton.setVisibility(View.VISIBLE);
        mMenuImageButton.setVisibility(View.GONE);
        // The host is told about the mode change only if it implements EventListener.
        if(getActivity() instanceof EventListener)
        {
            ((EventListener)getActivity()).onEvent(EventEnum.EVENT_ENUM_ENTER_SEARCH,null);
        }
    }

    private void quitSearchMode()
    {
        // mDisplayFragment is used without a null check; this is reached from the cancel button,
        // which enterSearchMode shows only after a site is displayed.
        mDisplayFragment.quitSearchMode();
        mSearchMode = false;
        // The watcher is removed before the text is cleared below, so clearing does not send an
        // empty query to the child.
        mSearchEditText.removeTextChangedListener(this);
        mSearchFrameView.setSelected(false);
        mSearchEditText.setSelected(false);
        mSiteButton.setEnabled(true);
        mSiteButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
        InputMethodManager inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
        mSearchEditText.setText(null);
        mSearchEditText.setFocusable(false);
        mCancelButton.setVisibility(View.GONE);
        mMenuImageButton.setVisibility(View.VISIBLE);
        // Hidden directly because the watcher, now detached, no longer updates the clear button.
        mClearButton.setVisibility(View.INVISIBLE);
        if(getActivity() instanceof EventListener)
        {
            ((EventListener)getActivity()).onEvent(EventEnum.EVENT_ENUM_QUIT_SEARCH,null);
        }
    }

    private void toggleWebsiteMultipleChoice()
    {
        mNormalFragment.toggleMultipleSelect();
        // The label and selected state are read after the toggle, so they show the new mode: the
        // cancel text while multiple selection is on.
        mMultiButton.setText(mNormalFragment.isInMultipleSelectMode() ? R.string.action_cancel : R.string.action_multiple_choice);
        mMultiButton.setSelected(mNormalFragment.isInMultipleSelectMode());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(mDisplayFragment != null)
        {
            // The child always gets false, whatever value this fragment receives.
            mDisplayFragment.setUserVisibleHint(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.draftlist_site_btn:
                if (mSiteListPopupWindow != null) {
                    // Each opening refetches the sites. When the reply arrives, the popup is
                    // rebuilt for the next opening.
                    getVisibleFromServer();//重新获取各个站点的信息
                    mSiteListPopupWindow.showAsDropDown(v);
                    mSiteButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                } else {
                    // No site list has come yet (the first request failed): a tap asks again.
                    getVisibleFromServer();
                }
                break;
            case R.id.draftlist_menu_btn:
                if (mSiteListPopupWindow != null) {
                    // Opens the same popup anchored to the menu button, with no refetch and no
                    // arrow change.
                    mSiteListPopupWindow.showAsDropDown(v);
                }
                break;
            case R.id.draftlist_cancel_btn:
                quitSearchMode();
                break;
            case R.id.draftlist_search_et:
                enterSearchMode();
                break;
            case R.id.draftlist_clear_btn:
                // While searching, clearing the text fires afterTextChanged, which hides this
                // button and refreshes the list with an empty query.
                mSearchEditText.setText(null);
                break;
            case R.id.draftlist_multiple_btn:
                toggleWebsiteMultipleChoice();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs only while searching. For text "ab" the clear button is shown and the child filters by
     * "ab"; for empty text the button is hidden and the child gets "".
     */
    @Override
    public void afterTextChanged(Editable s) {
        //重置ClearButton的显示
        mClearButton.setVisibility(TextUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);

        //筛选草稿列表
        mDisplayFragment.refreshDraftListForSearch(s.toString());

    }

    @Override
    public void update(Observable observable, Object data) {
        // The data must be a Boolean sent by a child's multiple-select observable; a null would
        // fail on unboxing.
        mMultiButton.setText((boolean) data ? R.string.action_cancel : R.string.action_multiple_choice);
    }
}
