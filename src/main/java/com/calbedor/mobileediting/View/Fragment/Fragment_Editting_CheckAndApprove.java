/*
 * Drives a screen that lists composed pages for a chosen paper, pager and date, fetched from the
 * server through APIService callbacks. Loading runs as a chain. The paper list is requested when
 * the view is first built and the first paper is picked. Its pagers are then fetched and cached on
 * that SiteEntity, and only after that is the page list queried. The two checkable popups and the
 * date popup share selection state with refreshComposePageInfo, which reads the chosen paper and
 * pager positions and the date string curDateText. A change of paper, pager or date re-runs that
 * query and replaces the grid.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.ComposePageEntity;
import com.calbedor.mobileediting.Entity.SiteChannelEntity;
import com.calbedor.mobileediting.Entity.SiteEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Adapter.CheckableStringAdapter;
import com.calbedor.mobileediting.View.Adapter.ComposePageAdapter;
import com.calbedor.mobileediting.View.CustomeView.CheckableListPopupWindow;
import com.calbedor.mobileediting.View.CustomeView.MySpinner;
import com.calbedor.mobileediting.View.Dialog.MyDateGroupPop;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Fragment_Editting_CheckAndApprove extends Fragment_Editing_Base implements View.OnClickListener {
    private View mRootView;
    private MySpinner mPaperSpinner = null;
    private TextView tvDate = null;
    private MySpinner mPagerSpinner = null;
    private RecyclerView mRecyclerView = null;
    private Button mPaperButton = null;
    private CheckableListPopupWindow mPaperListPopupWindow = null;
    private Button mPagerButton = null;
    private CheckableListPopupWindow mPagerListPopupWindow = null;
    /**
     * Papers from the server. The paper popup's positions index this list, so it has to stay the
     * list the paper adapter was built from.
     */
    private List<SiteEntity> mSiteList = null;
    private boolean mInitialized = false;

    /**
     * Chosen date in yyyy-MM-dd form, the form passed to queryComposePageInfo; the label in tvDate
     * is formatted separately for display.
     */
    private String curDateText = "";
    /**
     * Tracks whether the date popup is showing, so a second tap on the date label closes it
     * instead of opening it again.
     */
    private boolean dateDialogshow = false;
    private MyDateGroupPop mMyDateGroupDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated and wired only once and then reused when the view is created
        // again, so listeners and loaded data carry over; initViewAndData must not run twice on
        // the same views.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_editting_checkcndapprove, container, false);
            initViewAndData();
        }

        return mRootView;
    }

    private void initViewAndData() {
        mPaperButton = (Button) mRootView.findViewById(R.id.browse_paper_btn);
        mPaperButton.setOnClickListener(this);
        tvDate = (TextView) mRootView.findViewById(R.id.browse_day_tv);
        tvDate.setOnClickListener(this);
        mPagerButton = (Button) mRootView.findViewById(R.id.browse_pager_btn);
        mPagerButton.setOnClickListener(this);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.browse_rcv);
        ((FloatingActionButton) (mRootView.findViewById(R.id.browse_up_fab))).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecyclerView.scrollToPosition(0);
            }
        });
        // The date popup and default date are set up before the paper query starts, because the
        // paper reply ends in refreshComposePageInfo, which reads curDateText.
        iniDateSpinner();
        // This is the only place the paper list is requested; until it succeeds the paper popup
        // stays null and both dropdown buttons ignore taps.
        APIService.queryVisiblePaperSites(new APIRequestListener<List<SiteEntity>>() {
            @Override
            public void onSuccessful(List<SiteEntity> result) {
                initPaperSpinner(result);
            }

            @Override
            public void onError(int errorCode, Exception e) {

            }
        });
    }

    /* 时间弹窗 */
    public void onDateViewClick() {
        // Toggles the popup: the first tap opens it below the label and marks the label selected,
        // and the next tap closes it.
        if (!dateDialogshow) {
            dateDialogshow = true;
            tvDate.setSelected(true);
            mMyDateGroupDialog.showAsDropDown(tvDate);
        } else {
            dateDialogshow = false;
            tvDate.setSelected(false);
            mMyDateGroupDialog.dismiss();
        }
        //取消
        mMyDateGroupDialog.getBtnCancle_date().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDate.setSelected(false);
                dateDialogshow = false;
                mMyDateGroupDialog.dismiss();
                tvDate.setSelected(false);
            }
        });
        //确定
        mMyDateGroupDialog.getBtnConfirm_date().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateDialogshow = false;
                Date date = mMyDateGroupDialog.getDate();
                // The popup's date is stored in server form while the label takes the popup's own
                // display text, and then the page list is reloaded for the new date.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                curDateText = sdf.format(date);
                tvDate.setText(mMyDateGroupDialog.getDateText());
                mMyDateGroupDialog.dismiss();
                refreshComposePageInfo();
                tvDate.setSelected(false);
            }
        });
    }

    private void initPaperSpinner(List<SiteEntity> result) {
        // A null or empty reply leaves the screen untouched, since there is no first paper to
        // pick.
        if (result == null || result.isEmpty()) return;
        mSiteList = result;
        // The popup and its adapter are built only on the first call; later calls keep the adapter
        // that already exists.
        if (mPaperListPopupWindow == null) {
            mPaperListPopupWindow = new CheckableListPopupWindow(getActivity());
            mPaperListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mPaperButton.setSelected(false);
                }
            });
            CheckableStringAdapter<SiteEntity> stringAdapter = new CheckableStringAdapter<SiteEntity>(mSiteList) {
                @Override
                public String getEntityString(List<SiteEntity> entities, int position) {
                    return entities.get(position).getSiteDesc();
                }
            };
            stringAdapter.setOnItemClickListener(new CheckableStringAdapter.OnItemClickListener<SiteEntity>() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, int position, SiteEntity entity) {
                    mPaperButton.setText(entity.getSiteDesc());
                    mPaperListPopupWindow.dismiss();
                    // Choosing a paper resets the pager choice: initDieciSpinner either rebuilds
                    // the pager popup at its all entry or fetches the pagers first.
                    initDieciSpinner(entity);
                }
            });
            CheckableListPopupWindow.Configuration configuration = new CheckableListPopupWindow.Configuration();
            configuration.width = ViewGroup.LayoutParams.MATCH_PARENT;
            configuration.height = ViewGroup.LayoutParams.MATCH_PARENT;
            configuration.dismissOnClickShape = true;
            configuration.bottomShade = true;
            // Position 0 is checked up front to match the first paper chosen below.
            configuration.selectPosition = 0;
            // 16dp converted to pixels with the system display metrics and truncated to int; at
            // density 2.0 that gives 32 px on each side.
            int horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics());
            configuration.paddingLeft = horizontalPadding;
            configuration.paddingRight = horizontalPadding;
            mPaperListPopupWindow.setAdapter(stringAdapter, configuration);
        }
        // The first paper is the default selection, so its pagers and then its pages load without
        // any user input.
        SiteEntity entity = mSiteList.get(0);
        initDieciSpinner(entity);
        mPaperButton.setText(entity.getSiteDesc());
    }

    private void initDieciSpinner(final SiteEntity siteEntity) {
        if (siteEntity == null) return;
        // A null pager list means the pagers were never fetched; an empty list from the server
        // counts as fetched and is not queried again.
        if (siteEntity.getPagerList() == null) {
            // The previous paper's pagers can't be chosen while this paper's are on their way.
            mPagerListPopupWindow = null;
            APIService.queryDieciInPaper(siteEntity.getSiteId(), new APIRequestListener<List<SiteChannelEntity>>() {
                @Override
                public void onSuccessful(List<SiteChannelEntity> result) {
                    // Caches the pagers on the entity. The recursive call then takes the else
                    // branch, so each paper queries the server only once. A reply for a paper
                    // that is no longer chosen only fills its cache.
                    siteEntity.setPagerList(result);
                    if (siteEntity == mSiteList.get(mPaperListPopupWindow.getAdapterSelectPosition())) {
                        initDieciSpinner(siteEntity);
                    }
                }

                @Override
                public void onError(int errorCode, Exception e) {
                    // On failure the popup still gets built, holding only the "all" entry, if the
                    // paper is still chosen. Unlike the success path, the button text and the
                    // pages are not refreshed here.
                    if (siteEntity == mSiteList.get(mPaperListPopupWindow.getAdapterSelectPosition())) {
                        mPagerListPopupWindow = createSitePagerPopupWindow(siteEntity);
                    }
                }
            });
        } else {
            // With the pagers known, a fresh popup replaces any old one with its check at the all
            // entry, and the button text is reset to match before the pages are queried.
            mPagerListPopupWindow = createSitePagerPopupWindow(siteEntity);
            mPagerButton.setText(getString(R.string.prompt_all_dieci));
            refreshComposePageInfo();
        }
    }

    private CheckableListPopupWindow createSitePagerPopupWindow(SiteEntity siteEntity) {
        // Position 0 is the all entry, so pager i in the entity's list sits at popup position i +
        // 1.
        List<String> pagerList = new ArrayList<>();
        pagerList.add(getString(R.string.prompt_all_dieci));
        if (siteEntity != null && siteEntity.getPagerList() != null) {
            for (SiteChannelEntity pager : siteEntity.getPagerList()) {
                pagerList.add(pager.getChnlDesc());
            }
        }
        CheckableListPopupWindow popupWindow = new CheckableListPopupWindow(getActivity());
        CheckableStringAdapter<String> stringAdapter = new CheckableStringAdapter<String>(pagerList) {
            @Override
            public String getEntityString(List<String> entities, int position) {
                return entities.get(position);
            }
        };
        stringAdapter.setOnItemClickListener(new CheckableStringAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position, String entity) {
                // Any choice, the all entry included, reloads the pages; refreshComposePageInfo
                // maps the position back to a pager.
                mPagerListPopupWindow.dismiss();
                mPagerButton.setText(entity);
                refreshComposePageInfo();
            }
        });
        CheckableListPopupWindow.Configuration configuration = new CheckableListPopupWindow.Configuration();
        configuration.width = ViewGroup.LayoutParams.MATCH_PARENT;
        configuration.height = ViewGroup.LayoutParams.MATCH_PARENT;
        configuration.dismissOnClickShape = true;
        configuration.bottomShade = true;
        configuration.selectPosition = 0;
        int horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics());
        configuration.paddingLeft = horizontalPadding;
        configuration.paddingRight = horizontalPadding;
        popupWindow.setAdapter(stringAdapter, configuration);
        // Clears the button's selected look whenever the popup is dismissed, whether by a choice
        // or by a tap on the shade.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mPagerButton.setSelected(false);
            }
        });
        return popupWindow;
    }

    private void iniDateSpinner() {
        mMyDateGroupDialog = new MyDateGroupPop(getActivity());
        mMyDateGroupDialog.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        Calendar calendar = Calendar.getInstance();
        // The default date is tomorrow. Calendar rolls the month and year forward, so the last day
        // of a month becomes the first of the next.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        int year = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so January, stored as 0, is shown as 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        String date = year + "年" + month + "月" + day + "日";
        tvDate.setText(date);
        // The same instant is stored as yyyy-MM-dd, so the label and the query date agree; for
        // example, month 3, day 2 gives the MM-dd part 03-02.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        curDateText = sdf.format(calendar.getTime());
    }

    private void refreshComposePageInfo() {
        // Does nothing until mSiteList and both popups exist; the chosen date is kept in
        // curDateText and used once the paper's pagers arrive. The selected paper position indexes
        // mSiteList directly, since the paper adapter was built from that list.
        if (mSiteList == null || mPagerListPopupWindow == null) {
            return;
        }
        SiteEntity curSite = mSiteList.get(mPaperListPopupWindow.getAdapterSelectPosition());
        String date = curDateText;
        List<SiteChannelEntity> pagerList = curSite.getPagerList();
        String pagerId = null;
        // Position 0 is the all entry and sends a null pager id, while position 3 reads
        // pagerList.get(2). After a failed pager fetch the popup holds only the all entry, so
        // pagerList is read only when a real pager was chosen.
        if (mPagerListPopupWindow.getAdapterSelectPosition() > 0) {
            SiteChannelEntity curPager = pagerList.get(mPagerListPopupWindow.getAdapterSelectPosition() - 1);
            pagerId = curPager.getChnlId();
        }
        // The old grid is cleared at once, so pages for the previous choice are not shown while
        // the query runs.
        mRecyclerView.setAdapter(null);
        mInitialized = true;
        APIService.queryComposePageInfo(curSite.getSiteId(), date, pagerId, new APIRequestListener<List<ComposePageEntity>>() {
            @Override
            public void onSuccessful(List<ComposePageEntity> result) {
                // Copies the reply into a new list for the adapter, then lays the pages out in a
                // two-column grid.
                ArrayList arrayList=new ArrayList(result);
                mRecyclerView.setAdapter(new ComposePageAdapter(getActivity(), arrayList));
                mRecyclerView.setLayoutManager(new GridLayoutManager(Fragment_Editting_CheckAndApprove.this.getActivity(), 2));
            }

            @Override
            public void onError(int errorCode, Exception e) {
                // The screen may have been left before the reply.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.toast_get_compose_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles taps from the three controls registered in initViewAndData; the scroll-to-top
        // button has its own listener.
        switch (v.getId()) {
            case R.id.browse_day_tv: {
                onDateViewClick();
                break;
            }
            case R.id.browse_paper_btn: {
                // The paper popup exists only after the paper list has loaded, so earlier taps are
                // ignored.
                if (mPaperListPopupWindow != null) {
                    mPaperListPopupWindow.showAsDropDown(v);
                    mPaperButton.setSelected(true);
                }
                break;
            }
            case R.id.browse_pager_btn: {
                // This popup is null until the chosen paper's pagers have been handled.
                if (mPagerListPopupWindow != null) {
                    mPagerListPopupWindow.showAsDropDown(v);
                    mPagerButton.setSelected(true);
                }
                break;
            }
        }

    }
}
