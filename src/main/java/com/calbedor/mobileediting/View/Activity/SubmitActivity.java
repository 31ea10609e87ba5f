/*
 * Hosts three submission fragments for the drafts in the intent: paper, website and client app,
 * selected through a radio-group tab. All three are attached once and hidden, and the tabs then
 * switch between them by show and hide. mSelectIndex records which fragment is visible so the
 * submit button can call submit() on it when it is a Fragment_Submit.
 */
package com.calbedor.mobileediting.View.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Fragment.Fragment_Submit;
import com.calbedor.mobileediting.View.Fragment.Fragment_Submit_App1;
import com.calbedor.mobileediting.View.Fragment.Fragment_Submit_Paper;
import com.calbedor.mobileediting.View.Fragment.Fragment_Submit_Website;

import java.util.ArrayList;

/**
 * Description: 送审Activity
 */

public class SubmitActivity extends BaseActivity {


    /**
     * Indices follow the tab cases: 0 paper, 1 website, 2 app.
     */
    private Fragment[] mSubmitFragments = null;
    /**
     * Updated by showFragmentByCheckedId; the submit button reads it to pick the target fragment.
     */
    private int mSelectIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit);
        iniViewData();
    }

    private void iniViewData() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.submit_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ArrayList<DraftEntity> draftEntities = getIntent().getParcelableArrayListExtra("DraftList");
        //送审Code
        int submitCode = getIntent().getIntExtra("SubmitCode",0);
        // Fresh instances receive the draft list and submit code; any fragment the manager
        // restored under its tag replaces its fresh instance below.
        mSubmitFragments = new Fragment[]{
                Fragment_Submit_Paper.getInstance(draftEntities,submitCode),//报纸
                Fragment_Submit_Website.getInstance(draftEntities,submitCode),//网站
                Fragment_Submit_App1.getInstance(draftEntities,submitCode),//客户端
        };

        // All three are added and hidden in one transaction, or reused if already restored. Switching
        // tabs then only toggles visibility, so each fragment keeps its state.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mSubmitFragments.length; i++) {
            // The stable tag lets fragments restored by the fragment manager be found, so they are
            // not added a second time.
            Fragment restored = getSupportFragmentManager().findFragmentByTag("submit_fragment_" + i);
            if (restored != null) {
                mSubmitFragments[i] = restored;
                continue;
            }
            transaction.add(R.id.submit_content, mSubmitFragments[i], "submit_fragment_" + i);
            transaction.hide(mSubmitFragments[i]);
        }
        transaction.commit();

        RadioGroup tabRg = (RadioGroup) findViewById(R.id.submit_tab_rg);
        tabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showFragmentByCheckedId(checkedId);
            }
        });
        // Changing the checked id fires the listener, so the website tab (index 1) is shown first.
        tabRg.check(R.id.submit_website_radio);

        Button btn = (Button) findViewById(R.id.submit_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only fragments of type Fragment_Submit can submit; for any other fragment the
                // tap does nothing.
                if (mSubmitFragments[mSelectIndex] instanceof Fragment_Submit) {
                    Fragment_Submit submitFragment = (Fragment_Submit) mSubmitFragments[mSelectIndex];
                    submitFragment.submit();
                }
            }
        });

    }

    /**
     * Shows the fragment for the checked tab and hides the other two in one transaction; an
     * unknown id commits an empty transaction and leaves mSelectIndex unchanged.
     */
    private void showFragmentByCheckedId(int checkedId) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (checkedId) {
            case R.id.submit_paper_radio:
                mSelectIndex = 0;
                transaction.show(mSubmitFragments[0]);
                transaction.hide(mSubmitFragments[1]);
                transaction.hide(mSubmitFragments[2]);
                break;
            case R.id.submit_website_radio:
                mSelectIndex = 1;
                transaction.hide(mSubmitFragments[0]);
                transaction.show(mSubmitFragments[1]);
                transaction.hide(mSubmitFragments[2]);
                break;
            case R.id.submit_app_radio:
                mSelectIndex = 2;
                transaction.hide(mSubmitFragments[0]);
                transaction.hide(mSubmitFragments[1]);
                transaction.show(mSubmitFragments[2]);
                break;
        }
        transaction.commit();
    }

}
