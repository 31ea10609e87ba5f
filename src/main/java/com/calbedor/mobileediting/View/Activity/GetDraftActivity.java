/*
 * Lets the user pick from recently transferred drafts and hands the picks back to the calling
 * activity. On creation it shows a progress dialog and calls APIService.queryRecentTransferredDoc.
 * On success it fills the RecyclerView through a RecentDraftListAdapter and shows the none label
 * if the list is empty; on error it shows a toast. The confirm button returns the adapter's
 * selected drafts under the Drafts extra with RESULT_OK and closes the screen.
 */
package com.calbedor.mobileediting.View.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Adapter.RecentDraftListAdapter;
import com.calbedor.mobileediting.View.CustomeView.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择要获取的稿件
 */

public class GetDraftActivity extends BaseActivity {
    private Button mConfirmButton = null;
    /**
     * Null until the query succeeds, which is why the confirm button and initConfirmText both
     * check it.
     */
    private RecentDraftListAdapter mRecentDraftListAdapter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_draft);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.get_draft_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mConfirmButton = (Button) findViewById(R.id.get_draft_confirm_btn);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: tapping confirm before the response arrives returns an empty list,
                // still with RESULT_OK.
                List<DraftEntity> selectedDraftList = mRecentDraftListAdapter != null
                        ? mRecentDraftListAdapter.getSelectedDraftList() : new ArrayList<DraftEntity>();
                Intent intent = new Intent();
                // The cast succeeds only if the selected list is an ArrayList at runtime, since
                // putParcelableArrayListExtra takes an ArrayList.
                intent.putParcelableArrayListExtra("Drafts", (ArrayList<? extends Parcelable>) selectedDraftList);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        getLatestTransformDrafts();
    }

    private void getLatestTransformDrafts(){
        showProgressDialog(getString(R.string.prompt_get_recent_draft), false);

        APIService.queryRecentTransferredDoc(new APIRequestListener<List<DraftEntity>>() {
            @Override
            public void onSuccessful(List<DraftEntity> response) {
                dismissProgressDialog();
                if(response.isEmpty()){
                    ((TextView)findViewById(R.id.get_draft_none)).setVisibility(View.VISIBLE);
                }

                // The list view is set up only inside the success callback, so nothing is shown
                // until the response arrives, and on error the view has no adapter.
                RecyclerView recyclerView = (RecyclerView) findViewById(R.id.get_draft_rcv);
                mRecentDraftListAdapter = new RecentDraftListAdapter(response);
                recyclerView.setAdapter(mRecentDraftListAdapter);
                recyclerView.setLayoutManager(new LinearLayoutManager(GetDraftActivity.this));
                recyclerView.addItemDecoration(new DividerItemDecoration(GetDraftActivity.this));
            }

            @Override
            public void onError(int code, Exception errorMessage) {
                dismissProgressDialog();
                Toast.makeText(GetDraftActivity.this, R.string.toast_get_error, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the confirm label with the selection count in parentheses. Example: with 3 drafts
     * selected it returns the confirm text followed by (3); with no adapter yet, the count is 0.
     */
    private String initConfirmText(){
        int count = mRecentDraftListAdapter != null
                ? mRecentDraftListAdapter.getSelectedDraftList().size() : 0;

        return String.format("%s(%d)", getString(R.string.action_confirm), count);
    }
}
