/*
 * Shows four fetch-source fragments for website, app, Weixin and Weibo in one container and
 * switches between them with a radio group. All four are built from the same DraftList and
 * SubmitCode extras. Each is added once under the tag fetch_fragment_ followed by its index, and
 * all are hidden. On recreation, the fragments the manager restored under those tags replace the
 * new instances. Checking a tab updates mSelectIndex and shows only the matching fragment. The
 * fetch button then calls submit() on that fragment if it implements Fragment_Submit.
 */
package com.calbedor.mobileediting.View.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.calbedor.mobileediting.Entity.SiteEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Fragment.Fragment_Fetch_App1;
import com.calbedor.mobileediting.View.Fragment.Fragment_Fetch_Website;
import com.calbedor.mobileediting.View.Fragment.Fragment_Fetch_Weibo;
import com.calbedor.mobileediting.View.Fragment.Fragment_Fetch_Weixin;
import com.calbedor.mobileediting.View.Fragment.Fragment_Submit;

import java.util.ArrayList;

public class FetchActivity extends BaseActivity {
    /**
     * Read from the serializable extra keyed by SiteEntity's class name; it is public, so code
     * outside the activity can reach it.
     */
    public SiteEntity mSiteEntity;

    /**
     * Index order 0 to 3 is website, app, Weixin, Weibo; it matches both mSelectIndex and the tag
     * suffix.
     */
    private Fragment[] mFetchFragments = null;
    /**
     * Starts at 0, matching the website tab that is checked during setup.
     */
    private int mSelectIndex = 0; // 当前选中的Index

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch);
        iniViewData();
    }

    /**
     * 初始化内容
     */
    private void iniViewData() {
        Toolbar mToolbar = (Toolbar) findViewById(R.id.fetch_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ArrayList draftList = getIntent().getParcelableArrayListExtra("DraftList");
        int submitCode = getIntent().getIntExtra("SubmitCode", 0);

        mSiteEntity = (SiteEntity) getIntent().getSerializableExtra(SiteEntity.class.getName());

        // New instances are built every time, but the loop below swaps in any fragment the manager
        // restored under the same tag.
        mFetchFragments = new Fragment[]{
                Fragment_Fetch_Website.getInstance(draftList, submitCode),
                Fragment_Fetch_App1.getInstance(draftList, submitCode),
                Fragment_Fetch_Weixin.getInstance(draftList, submitCode),
                Fragment_Fetch_Weibo.getInstance(draftList, submitCode)
        };

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFetchFragments.length; i++) {
            // Reusing a restored fragment keeps a second copy from being added to the container
            // after recreation.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("fetch_fragment_" + i);
            if (restored != null) {
                mFetchFragments[i] = restored;
            } else {
                transaction.add(R.id.fetch_content, mFetchFragments[i], "fetch_fragment_" + i);
            }
            // Every fragment starts hidden in the same transaction, and the tab selection then
            // decides which one is shown.
            transaction.hide(mFetchFragments[i]);
        }
        transaction.commit();

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.fetch_tab_rg);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showFragmentByCheckedId(checkedId);
            }
        });
        // The listener is attached before this call, so if the call changes the selection it goes
        // through showFragmentByCheckedId and shows the website fragment.
        radioGroup.check(R.id.fetch_website_radio);

        Button fetch = (Button) findViewById(R.id.fetch_btn);
        fetch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fragments that do not implement Fragment_Submit ignore the fetch button.
                if (mFetchFragments[mSelectIndex] instanceof Fragment_Submit) {
                    ((Fragment_Submit) mFetchFragments[mSelectIndex]).submit();
                }
            }
        });
    }

    /**
     * Each case shows exactly one fragment and hides the other three. Example: the app tab sets
     * index 1 and shows mFetchFragments[1]. An unknown id leaves the index unchanged and commits
     * an empty transaction.
     */
    private void showFragmentByCheckedId(int checkedId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (checkedId) {
            case R.id.fetch_website_radio:
                mSelectIndex = 0;
                transaction.show(mFetchFragments[0]);
                transaction.hide(mFetchFragments[1]);
                transaction.hide(mFetchFragments[2]);
                transaction.hide(mFetchFragments[3]);
                break;
            case R.id.fetch_app_radio:
                mSelectIndex = 1;
                transaction.hide(mFetchFragments[0]);
                transaction.show(mFetchFragments[1]);
                transaction.hide(mFetchFragments[2]);
                transaction.hide(mFetchFragments[3]);
                break;
            case R.id.fetch_weixin_radio:
                mSelectIndex = 2;
                transaction.hide(mFetchFragments[0]);
                transaction.hide(mFetchFragments[1]);
                transaction.show(mFetchFragments[2]);
                transaction.hide(mFetchFragments[3]);
                break;
            case R.id.fetch_weibo_radio:
                mSelectIndex = 3;
                transaction.hide(mFetchFragments[0]);
                transaction.hide(mFetchFragments[1]);
                transaction.hide(mFetchFragments[2]);
                transaction.show(mFetchFragments[3]);
                break;
            default:
                break;
        }
        transaction.commit();
    }

}
