/*
 * Message screen with three tabs of message lists in a NonSwipeableViewPager and an icon that
 * opens the contact picker. onCreateView inflates once and binds the icon, then initView runs on
 * every call and builds a fresh page list and adapter. Pages are held in the child fragment
 * manager, and the adapter takes page fragments and tab titles from the two arrays by position, so
 * both must keep the same length and order.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Activity.Activity_Msg_Contacts_Xn;
import com.calbedor.mobileediting.View.CustomeView.NonSwipeableViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class Fragment_Msg_Xn extends BaseFragment implements View.OnClickListener{

    private View mRootView=null;
    private TabLayout tabLayout;
    private NonSwipeableViewPager mViewPager;
    private MsgFragmentPagerAdapter mMsgFragmentPagerAdapter;
    private List<Fragment> fragments;
    private FragmentManager fragmentManager;
    /**
     * Titles line up with the pages built in initView: position 0 gets newInstance(0), position 1
     * gets newInstance(2) and position 2 gets newInstance(1).
     */
    private String[] tabs = {"最新消息","已收消息","已发消息"};
    private ImageView addGroup;

    public Fragment_Msg_Xn() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_msg_xn, container, false);
            addGroup = (ImageView) mRootView.findViewById(R.id.addGroup_iv);
            addGroup.setOnClickListener(this);
        }
        initView();

        return mRootView;
    }

    private void initView() {
        // A new list is built on each onCreateView; because FragmentPagerAdapter first looks for a
        // fragment already added under its tag, these new instances are used only for pages the
        // child manager does not already hold.
        fragments = new ArrayList<>();
        // Pages are held by this fragment's child manager, not the activity's fragment manager.
        fragmentManager = getChildFragmentManager();
        fragments.add(FragmentMsgXnMsgList.newInstance(0));
        fragments.add(FragmentMsgXnMsgList.newInstance(2));
        fragments.add(FragmentMsgXnMsgList.newInstance(1));

        tabLayout = (TabLayout) mRootView.findViewById(R.id.tabLayout_msg);
        mViewPager = (NonSwipeableViewPager) mRootView.findViewById(R.id.msg_viewpager);
        mMsgFragmentPagerAdapter = new MsgFragmentPagerAdapter(fragmentManager);
        mViewPager.setAdapter(mMsgFragmentPagerAdapter);
        // Tabs are created from the adapter, with their text taken from getPageTitle.
        tabLayout.setupWithViewPager(mViewPager);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.addGroup_iv:
                Intent intent = new Intent(getActivity(), Activity_Msg_Contacts_Xn.class);
                // Asks the contact screen for multiple selection through the choose extra.
                intent.putExtra("choose", "multipleChoice");
                startActivity(intent);
                break;
        }
    }

    /**
     * 消息标签页适配器
     */
    private class MsgFragmentPagerAdapter extends FragmentPagerAdapter {
        public MsgFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Index comes from the pager and is within 0 to getCount()-1, so it matches the list
            // built in initView.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs[position];
        }
    }
}
