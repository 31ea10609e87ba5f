/*
 * Fetches the meta categories, sets aside those flagged as special, and builds one tab and one
 * Fragment_Resurce_Zoology page for each remaining category in a ViewPager run by the child
 * fragment manager. The pager adapter reads fragmentRes and metaCategorys at the same position, so
 * both lists must keep the same order and length.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.MetaCategoryEntity;
import com.calbedor.mobileediting.R;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Resurcee extends BaseFragment {
    private View mRootView;
    /**
     * Null until the category request succeeds; from then on it holds only the non-special
     * categories, matching fragmentRes index for index.
     */
    private List<MetaCategoryEntity>metaCategorys=null;
    private List<MetaCategoryEntity>specialMetaCategorys=new ArrayList<>();
    private List<Fragment_Resurce_Zoology>fragmentRes=new ArrayList<>();
    private TabLayout tabLayout;
    private ViewPager mViewPager;
    private MyFragmentPagerAdapter mDemoFragmentPagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflated and requested once per instance; later calls return the cached view without a
        // second request.
        if(mRootView==null){
            mRootView = inflater.inflate(R.layout.fragment_resourcee, container, false);
            initDate();
        }
        return mRootView;
    }
    /**
     * Needs metaCategorys to be set already, which is why it is called from the request's success
     * callback.
     */
    private void initView(){
        mViewPager =(ViewPager)mRootView.findViewById(R.id.resource_viewpager);
        tabLayout=(TabLayout)mRootView.findViewById(R.id.tabLayout_resouce);
        for(int i=0;i<metaCategorys.size();i++){
            //新建一个选项名
            tabLayout.addTab(tabLayout.newTab().setText(metaCategorys.get(i).getmCategoryName()));
            Fragment_Resurce_Zoology fragment = Fragment_Resurce_Zoology.getInstance(
                    metaCategorys.get(i));
            fragmentRes.add(fragment);
        }
        mDemoFragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mDemoFragmentPagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);
    }
    public void initDate(){
        APIService.queryMetaCategorys(new APIRequestListener<List<MetaCategoryEntity>>() {
            @Override
            public void onSuccessful(List<MetaCategoryEntity> data) {
                metaCategorys=data;
                // Special entries are collected first and removed in a second loop, because
                // removing inside an index loop would skip the entry after each removal. For
                // example, with flags "0", "1", "1" both flagged entries are found and then
                // removed, leaving one tab.
                for(int i=0;i<metaCategorys.size();i++){
                    if(metaCategorys.get(i).getmIsspecial().equals("1")){
                        MetaCategoryEntity metaCategory=metaCategorys.get(i);
                        specialMetaCategorys.add(metaCategory);
                    }
                }
                for(int i=0;i<specialMetaCategorys.size();i++){
                    metaCategorys.remove(specialMetaCategorys.get(i));
                }
                initView();
            }
            @Override
            public void onError(int errorCode, Exception error) {
                // On failure only a toast is shown, while the fragment is still attached; no tabs
                // or pages are built.
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getContext(),
                        getResources().getString(R.string.queryMetaCategorysfailed)
                        +error.getMessage(),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    private class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the page already created in initView; FragmentPagerAdapter asks for it only
            // when it has no fragment for that position yet.
            return fragmentRes.get(position);
        }

        @Override
        public int getCount() {
            return fragmentRes.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            // Each title comes from metaCategorys at the same index as the page's fragment in
            // fragmentRes.
            return metaCategorys.get(position).getmCategoryName();
        }
    }
}
