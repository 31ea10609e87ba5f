/*
 * Shows five reminder categories, all, task, notice, draft and clue, as tabs above a ViewPager
 * that cannot be swiped. onCreateView inflates the layout, and initData builds one child fragment
 * per category in tab order. initView then attaches a FragmentPagerAdapter on the child fragment
 * manager and binds the TabLayout to it. The pager's titles come from tabs by position and its
 * pages come from fragments, so the two must stay in the same order and have the same length.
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

import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Activity.MainActivity;
import com.calbedor.mobileediting.View.CustomeView.NonSwipeableViewPager;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Message_remind extends BaseFragment {

    private List<Fragment> fragments;
    private TabLayout tabLayout;
    private NonSwipeableViewPager remind_viewpager;
    private FragmentManager fragmentManager;
    private MainActivity mainActivity;
    private MyFragmentPagerAdapter mDemoFragmentPagerAdapter;
    private View layout;
    private Activity ctx;

    private Fragment fragment_remind_all = null;
    private Fragment fragment_remind_draft = null;
    private Fragment fragment_remind_mission = null;
    private Fragment fragment_remind_notice = null;
    private Fragment fragment_remind_thread = null;
    /**
     * Index i labels fragments.get(i). Adding or reordering a page means changing both this array
     * and initData.
     */
    private String[] tabs = new String[]{"全部", "任务", "公告", "稿件", "线索"};
    private List<String> mDisplayTabs = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ctx = getActivity();
        mainActivity = (MainActivity) getActivity();
        // The host must be a MainActivity or the cast throws. The pager's pages are held by this
        // fragment's child manager.
        fragmentManager = getChildFragmentManager();
        // Inflating with a null parent ignores the root's layout_ attributes. A fresh view and a
        // new set of page fragments are created on each onCreateView.
        layout = ctx.getLayoutInflater().inflate(R.layout.fragment_message_remind, null);
        initData();
        return layout;
    }

    /**
     * Depends on tabLayout and the filled fragments list from initData, which is why initData
     * calls it last.
     */
    private void initView() {
        remind_viewpager = (NonSwipeableViewPager) layout.findViewById(R.id.remind_viewpager);
        mDemoFragmentPagerAdapter = new MyFragmentPagerAdapter(fragmentManager);
        remind_viewpager.setAdapter(mDemoFragmentPagerAdapter);
        // Builds the tabs from the adapter's count and page titles, and keeps tab selection and
        // pager position in step.
        tabLayout.setupWithViewPager(remind_viewpager);
    }

    private void initData() {
        fragments = new ArrayList<Fragment>();
        tabLayout = (TabLayout) layout.findViewById(R.id.tabLayout_remind);
        //1、全部信息
        fragment_remind_all = new Fragment_Message_remind_all();
        fragments.add(fragment_remind_all);
        //2、任务信息
        fragment_remind_mission = new Fragment_Message_remind_mission();
        fragments.add(fragment_remind_mission);
        //3、公告信息
        fragment_remind_notice = new Fragment_Message_remind_notice();
        fragments.add(fragment_remind_notice);
        //4、稿件信息
        fragment_remind_draft = new Fragment_Message_remind_draft();
        fragments.add(fragment_remind_draft);
        //5、线索信息
        fragment_remind_thread = new Fragment_Message_remind_thread();
        fragments.add(fragment_remind_thread);
        initView();
    }

    /**
     * FragmentPagerAdapter asks getItem only for positions that have no fragment in the manager
     * yet, so a restored page comes from the manager, not from this list.
     */
    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for the position instead of creating one, so getItem
            // yields the same object for a given position each time.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The count comes from fragments, so a position past the end of tabs would throw.
            return tabs[position];
        }

    }
}
