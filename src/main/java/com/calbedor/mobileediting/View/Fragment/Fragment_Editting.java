/*
 * Editing screen that asks APIService which modules the user may see, then builds one child page
 * per visible module in a fixed order and shows them as tabs over a NonSwipeableViewPager. The
 * fragments list and mDisplayTabs are filled in step, so entry i of each belongs to tab i.
 * initView runs only inside the success callback, after both lists are complete. Events from
 * outside hide the tab bar during search or forward draft creation to the personal page, and tab
 * changes tell the host activity whether creating is allowed.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.IWOModalVisibilityEntity;
import com.calbedor.mobileediting.EventEnum;
import com.calbedor.mobileediting.EventListener;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.PersonalRightEnum;
import com.calbedor.mobileediting.View.Activity.MainActivity;
import com.calbedor.mobileediting.View.CustomeView.NonSwipeableViewPager;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Editting extends BaseFragment implements EventListener{


    private Activity ctx;
    private MainActivity mainActivity;
    private View layout;
    private TabLayout tabLayout;
    private NonSwipeableViewPager mViewPager;

    private MyFragmentPagerAdapter mDemoFragmentPagerAdapter;
    /**
     * Each page field stays null when its module is hidden; only fragment_IDraftLibrary is read
     * again after setup.
     */
    private Fragment_Editing_Base fragment_IDraftLibrary = null;
    private Fragment_Editing_Base fragment_ReceiveDraftLibrary = null;
    private Fragment_Editing_Base fragment_FusionShenQian = null;
    private Fragment_Editing_Base fragment_CheckAndApprove = null;
    private Fragment_Editing_Base fragment_manuscriptArchives = null;
    private FragmentManager fragmentManager;
    private RelativeLayout reTab;
    private List<Fragment> fragments;
    private TextView no_limit_tip;

    /**
     * Titles in the same order as the five visibility checks; tabs[i] is added only together with
     * its page.
     */
    private String[] tabs = {"个人稿库", "已收稿库", "融合审签", "大样审阅", "稿件档案"};
    private List<String> mDisplayTabs = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ctx = getActivity();
        // The cast means this fragment must be hosted by MainActivity or creation throws
        // ClassCastException.
        mainActivity = (MainActivity) getActivity();
        // Child fragment manager, so the pages belong to this fragment rather than to the
        // activity.
        fragmentManager = getChildFragmentManager();
        // Returned before the pager has an adapter; the pages arrive only when the visibility
        // query succeeds.
        layout = ctx.getLayoutInflater().inflate(R.layout.fragment_editting, null);
        initData();
        return layout;
    }

    /**
     * 获得所有可见性信息
     */
    private void initData() {
        mDisplayTabs = new ArrayList<>();
        tabLayout = (TabLayout) layout.findViewById(R.id.tabLayout_edit);
        no_limit_tip = ((TextView) layout.findViewById(R.id.no_limit_tip));
        // Asynchronous; onError does nothing, so on failure the adapter is never created.
        APIService.queryVisibleModals(new APIRequestListener<IWOModalVisibilityEntity>() {
            @Override
            public void onSuccessful(IWOModalVisibilityEntity iwoModalVisibilityEntity) {
                // E.g. if only the personal and fusion-sign modules are visible, fragments holds
                // two pages and mDisplayTabs their two titles, so tab 1 is the fusion-sign page.
                fragments = new ArrayList<Fragment>();
                if (iwoModalVisibilityEntity.isPersonalVisible()) {
                    fragment_IDraftLibrary = new Fragment_Editting_IDraftLibrary(); // 个人稿库
                    fragments.add(fragment_IDraftLibrary);
                    mDisplayTabs.add(tabs[0]);
                }

                if (iwoModalVisibilityEntity.isReceivedVisible()) {
                    fragment_ReceiveDraftLibrary = new Fragment_Editting_ReceiveDraftLibrary(); // 收稿库
                    fragments.add(fragment_ReceiveDraftLibrary);
                    mDisplayTabs.add(tabs[1]);
                }

                if (iwoModalVisibilityEntity.isFusionSignVisible()) {
                    fragment_FusionShenQian = new Fragment_Editting_FusionShenQian();   // 融合审签
                    fragments.add(fragment_FusionShenQian);
                    mDisplayTabs.add(tabs[2]);
                }

                if (iwoModalVisibilityEntity.isPaperPreviewVisible()) {
                    fragment_CheckAndApprove = new Fragment_Editting_CheckAndApprove();   // 大样审阅
                    fragments.add(fragment_CheckAndApprove);
                    mDisplayTabs.add(tabs[3]);
                }

                if (iwoModalVisibilityEntity.isManuscriptArchivesVisible()) {
                    fragment_manuscriptArchives = new FragmentEditingDraftFile();   // 稿件档案
                    fragments.add(fragment_manuscriptArchives);
                    mDisplayTabs.add(tabs[4]);
                }

                initView();
            }

            @Override
            public void onError(int code, Exception exception) {

            }
        });
    }

    private void initView() {

        // no_limit_tip is shown when no module is visible; the pager is still set up with zero
        // pages.
        if (fragments.size() == 0) {
            no_limit_tip.setVisibility(View.VISIBLE);
        }

        reTab = (RelativeLayout) layout.findViewById(R.id.reTab);
        mViewPager = (NonSwipeableViewPager) layout.findViewById(R.id.edit_viewpager);
        mDemoFragmentPagerAdapter = new MyFragmentPagerAdapter(fragmentManager);
        mViewPager.setAdapter(mDemoFragmentPagerAdapter);
        // One tab is created for each adapter page, titled by getPageTitle.
        tabLayout.setupWithViewPager(mViewPager);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the chosen tab with a smooth scroll.
                mViewPager.setCurrentItem(tab.getPosition(), true);
                // 个人稿库状态需要重置
                if (fragment_IDraftLibrary != null
                        && fragment_IDraftLibrary.checkRightEnable(PersonalRightEnum.RIGHT_ENUM_CREATE.toString())) {
                    // The personal page is always added first, so position 0 is that page whenever
                    // it exists; the host activity must implement EventListener or the cast
                    // throws.
                    if (tab.getPosition() == 0 && (fragments.size()>0)) {
                        ((EventListener)Fragment_Editting.this.getActivity()).onEvent(EventEnum.EVENT_ENUM_ENABLE_CREATE,true);
                    } else {
                        ((EventListener)Fragment_Editting.this.getActivity()).onEvent(EventEnum.EVENT_ENUM_DISABLE_CREATE,false);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onEvent(EventEnum event, Object data) {
        // Entering search hides the tab bar and turns off swiping; quitting search restores both.
        if (EventEnum.EVENT_ENUM_ENTER_SEARCH.equals(event)) {
            layout.findViewById(R.id.reTab).setVisibility(View.GONE);
            mViewPager.setSwipeEnable(false);
        } else if (EventEnum.EVENT_ENUM_QUIT_SEARCH.equals(event)) {
            layout.findViewById(R.id.reTab).setVisibility(View.VISIBLE);
            mViewPager.setSwipeEnable(true);
        } else if (EventEnum.EVENT_ENUM_DRAFT_CREATE.equals(event)){
            ((Fragment_Editting_IDraftLibrary)fragment_IDraftLibrary).navigateToCreate((Integer)data);
        }

    }

    //获取当前选中选项卡
    public int getSelectTab() {
        // TabLayout returns -1 when no tab is selected.
        return tabLayout.getSelectedTabPosition();
    }

    /**
     * Reads the outer fragments and mDisplayTabs lists directly, so both must be filled before the
     * adapter is set.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the child manager does not already hold
            // that page, so each page is taken from the list once and then reused.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mDisplayTabs.get(position);
        }
    }
}
