/*
 * Backs a ViewPager with a caller-owned list of pre-built views, one page per view.
 * instantiateItem adds the view for a position to the container and returns that view as the page
 * key. isViewFromObject compares that key by identity, and destroyItem removes the view again.
 */
package com.calbedor.mobileediting.View.Adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 引导页适配器：每页是列表中的一个视图。列表由调用方持有，设置适配器前填充即可。
 */
public class Welcome_viewpagerAdapter extends PagerAdapter {
    private ArrayList<View> views;

    public Welcome_viewpagerAdapter(ArrayList<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
