/*
 * Hosts a resource screen whose content area holds one child fragment, chosen from a category
 * selected in MainActivity. MainActivity calls onUpdate, which runs initData. Type 3 shows a
 * picture library, type 4 a video library, and any other type a data list. Picture and data
 * fragments are cached per category id in separate maps, while a video fragment is created fresh
 * each time. Search events hide or show the top bar, and the drawer button opens the menu.
 * initData must not run before onCreateView, because it uses the title view and the maps created
 * there.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calbedor.mobileediting.EventEnum;
import com.calbedor.mobileediting.EventListener;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class Fragment_Resurce extends BaseFragment implements MainActivity.OnOriginalDraftUpdate,EventListener,View.OnClickListener {
    private View mRootView;
    private View mTopView=null;
    private ImageButton mDrawerIamgeButton=null;
    private TextView mTitleTextView=null;
    private MainActivity mainActivity;

    /**
     * 用来存放数据fragment的map
     */
    private Map<String,ResourceDataFragment> mDataFragmentCacheMap=null;
    private Map<String,ResourcePicLibFragment> mPicLibFragmentCacheMap=null;
    /**
     * Remembers the type last passed to initData; it starts at 1 and is read by
     * isVedioLibFragment.
     */
    private int currentType=1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once, but the listener is registered on every call so that the
        // current host activity always points at this fragment.
        if (mRootView==null) {
            mRootView=inflater.inflate(R.layout.fragment_resource_culture,container,false);
             initViewAndData(savedInstanceState);
        }
        // The cast requires the host to be MainActivity; any other host throws ClassCastException.
        mainActivity = (MainActivity)getActivity();
        mainActivity.setOnOriginalDraftUpdateListener(this);
        return mRootView;
    }

    public void initViewAndData(Bundle savedInstanceState) {
        //数据
        mDataFragmentCacheMap=new HashMap<>();
        mPicLibFragmentCacheMap=new HashMap<>();
        //view
        mTopView=mRootView.findViewById(R.id.resource_topbar);
        mDrawerIamgeButton=(ImageButton)mRootView.findViewById(R.id.resource_drawer_btn);
        mDrawerIamgeButton.setOnClickListener(this);
       mTitleTextView=(TextView)mRootView.findViewById(R.id.resource_title_tv);
    }

    public void initData(int type,String name,String categoryId) {
        currentType=type;
        Log.e("tag",name+"========name"+"\n"+categoryId+"=========CategoryId");
        mTitleTextView.setText(name);
        // For types 3 and 4, the first four characters of the name are dropped, for example
        // "abcdPhotos" becomes "Photos", and categoryId must parse as an integer. A shorter name
        // or a non-numeric id throws.
        if (type==3){
            ResourcePicLibFragment fragment=mPicLibFragmentCacheMap.get(categoryId);
            if(fragment==null) {
                fragment= ResourcePicLibFragment.newInstance(3, name.substring(4), Integer.parseInt(categoryId));
                mPicLibFragmentCacheMap.put(categoryId, fragment);
            }
            // Replacing under the tag "data" removes whatever child was shown before. A cached
            // fragment is reused rather than rebuilt.
            getChildFragmentManager().beginTransaction().replace(R.id.content, fragment, "data").commit();
        }
        else if (type==4){
            ResourceVideoLibFragment fragment=ResourceVideoLibFragment.newInstance(4, name.substring(4), Integer.parseInt(categoryId));
            getChildFragmentManager().beginTransaction().replace(R.id.content, fragment, "data").commit();
        }else {
            // The data branch passes the full name and the string id unchanged, cached by category
            // id.
            ResourceDataFragment fragment=mDataFragmentCacheMap.get(categoryId);
            if(fragment==null) {
                fragment=ResourceDataFragment.newInstance(type,name,categoryId);
                mDataFragmentCacheMap.put(categoryId, fragment);
            }
            getChildFragmentManager().beginTransaction().replace(R.id.content, fragment, "data").commit();
        }
    }



    @Override
    public void onUpdate(int type, String title, String categoryId) {
            initData(type,title,categoryId);
    }

    @Override
    public void onEvent(EventEnum event, Object data) {
        // Entering search hides the top bar; quitting search shows it again.
        if (EventEnum.EVENT_ENUM_ENTER_SEARCH.equals(event)) {
            mTopView.setVisibility(View.GONE);
        } else if (EventEnum.EVENT_ENUM_QUIT_SEARCH.equals(event)) {
            mTopView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.resource_drawer_btn) {
            mainActivity.openMenu(true);
        }
    }
    /**
     * True only when the most recent initData call used type 4.
     */
    public boolean isVedioLibFragment() {
        return (currentType==4);
    }
}
