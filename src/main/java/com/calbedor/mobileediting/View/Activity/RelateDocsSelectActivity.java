/*
 * Shows the related documents of a list of drafts as an expandable list and returns the drafts the
 * user ticks. Drafts arrive and leave under the "drafts" extra; confirming returns the adapter's
 * selection with RESULT_OK and closes the screen. Related documents are fetched one draft at a
 * time: each server callback advances mRelateReadPos and calls the indexed getRelateDocsFromServer
 * again, results go into a map keyed by metadata id, and once the index passes the end,
 * initRecyclerView builds the list and dismisses the progress dialog.
 */
package com.calbedor.mobileediting.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Adapter.RelateDocSelectAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelateDocsSelectActivity extends BaseActivity {
    public static final String EXTRA_DRAFTS = "drafts";
    
    private List<DraftEntity> mOriginDraftList = null;
    private List<DraftEntity> mRelateDraftList = null;
    /**
     * Metadata id to related drafts; drafts that were skipped or whose query failed have no entry.
     */
    private Map<String, List<DraftEntity>> mIdRelateDraftListMap = null;
    
    private RecyclerView mRecyclerView = null;
    private RelateDocSelectAdapter mRelateDocAdapter = null;

    /**
     * Index of the draft being handled in the fetch chain; every step advances it before moving to
     * the next one.
     */
    private int mRelateReadPos = 0;
   
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_relate_select);
    
        Toolbar toolbar = (Toolbar) findViewById(R.id.relate_select_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Must be non-null, since the fetch chain calls size() on it.
        mOriginDraftList = getIntent().getParcelableArrayListExtra(EXTRA_DRAFTS);
        mRecyclerView = (RecyclerView) findViewById(R.id.relate_select_rcv);
    
        final Button confirmBtn = (Button) findViewById(R.id.relate_select_confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter exists only after the fetch chain has finished and initRecyclerView
                // has run.
                List<DraftEntity> selectDraftList = mRelateDocAdapter.getSelectDraftList();
                Intent intent = new Intent();
                intent.putExtra(EXTRA_DRAFTS, (ArrayList<DraftEntity>) selectDraftList);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    
        // Created before the fetch starts because the callbacks write into it.
        mIdRelateDraftListMap = new HashMap<>();
    
        showProgressDialog(getString(R.string.prompt_get_relate_docs), false);
        getRelateDocsFromServer();
    }

    /**
     * Example: three drafts whose related counts are 0, 2 and 1 query only index 1; indexes 0 and
     * 2 are skipped, and at index 3 the list is built.
     */
    private void getRelateDocsFromServer(final int index) {
        if (index >= mOriginDraftList.size()) {
            initRecyclerView();
            return;
        }
        
        final DraftEntity draftEntity = mOriginDraftList.get(index);
        if (draftEntity.getRelateDocs() > 1) {
            APIService.queryRelateDoc(draftEntity, new APIRequestListener<List<DraftEntity>>() {
                @Override
                public void onSuccessful(List<DraftEntity> draftEntities) {
                    mIdRelateDraftListMap.put(draftEntity.getMetaDataId(), draftEntities);
                    mRelateReadPos++;
                    getRelateDocsFromServer(mRelateReadPos);
                }
    
                @Override
                public void onError(int errorCode, Exception ex) {
                    mRelateReadPos++;
                    getRelateDocsFromServer(mRelateReadPos);
                }
            });
        } else {
            // Skipped drafts advance synchronously, so a run of them recurses directly instead of
            // through a callback.
            ++mRelateReadPos;
            getRelateDocsFromServer(mRelateReadPos);
        }
    }

    /**
     * Entry point that resets the position so the chain always starts at the first draft.
     */
    private void getRelateDocsFromServer() {
        mRelateReadPos = 0;
        getRelateDocsFromServer(mRelateReadPos);
    }
    private void initRecyclerView() {
        // Closes the dialog that onCreate opened before the fetch began.
        dismissProgressDialog();
        RecyclerViewExpandableItemManager expandMgr =
                new RecyclerViewExpandableItemManager(null);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRelateDocAdapter =
                new RelateDocSelectAdapter(this, expandMgr, mOriginDraftList, mIdRelateDraftListMap, true);
        // The expandable manager wraps the adapter; all groups are expanded before the manager is
        // attached to the RecyclerView.
        mRecyclerView.setAdapter(expandMgr.createWrappedAdapter(mRelateDocAdapter));
        mRecyclerView.setHasFixedSize(false);
        expandMgr.expandAll();
        expandMgr.attachRecyclerView(mRecyclerView);
    }
}
