/*
 * Shows the drafts related to one target draft in a list, the target being read from saved state
 * on recreation and from the launching intent otherwise. After the view setup, onCreate calls
 * initRelateDrafts, which asks APIService for the related drafts while a progress dialog is shown.
 * On success, the result is wrapped as one page for DraftListAdapter. Tapping an item opens
 * RemindRecordDetailActivity with that draft. On failure, only a toast is shown.
 */
package com.calbedor.mobileediting.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.EventEnum;
import com.calbedor.mobileediting.EventListener;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Adapter.DraftListAdapter;
import com.calbedor.mobileediting.View.CustomeView.DividerItemDecoration;

import java.util.List;

public class RelateDraftActivity extends BaseActivity {

    /**
     * Key for the target draft both in the launching intent and in the saved-instance Bundle, so
     * one lookup key serves both sources.
     */
    public static final String EXTRA_DRAFT = "draft";

    private DraftEntity mTargetDraft = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_relate);

        // Set ToolBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.relate_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // A recreated activity takes the draft from its own saved state; the related-drafts query
        // then runs again, because initRelateDrafts is called on every onCreate.
        if (savedInstanceState != null) {
            mTargetDraft = savedInstanceState.getParcelable(EXTRA_DRAFT);
        } else {
            mTargetDraft = getIntent().getParcelableExtra(EXTRA_DRAFT);
        }

        initRelateDrafts();
    }

    private void initRelateDrafts() {
        // The dialog is dismissed in both callbacks, so it stays up until the request either
        // succeeds or fails.
        showProgressDialog(getString(R.string.prompt_get_relate_docs), false);
        APIService.queryRelateDoc(mTargetDraft, new APIRequestListener<List<DraftEntity>>() {
            @Override
            public void onSuccessful(List<DraftEntity> entityList) {
                dismissProgressDialog();

                // 加载相关稿件
                RecyclerView rcv = (RecyclerView) findViewById(R.id.relate_rcv);
                // The RecyclerView is configured only once data arrives, so until then it has no
                // layout manager or adapter.
                rcv.setLayoutManager(new LinearLayoutManager(RelateDraftActivity.this));
                // 添加分割线
                rcv.addItemDecoration(new DividerItemDecoration(
                        RelateDraftActivity.this,
                        R.drawable.shape_divider_no_padding));

                DraftListAdapter adapter = new DraftListAdapter(RelateDraftActivity.this);
                // Hides the per-item menu button, since this list is only for opening related
                // drafts.
                adapter.setShowMenuButton(false);
                PagerEntity<DraftEntity> pager = new PagerEntity<>();
                // The whole result is one page: the list size is passed as the second and fourth
                // values and 1 as the first and third, so five related drafts give (1, 5, 1, 5).
                pager.setPagerInfo(new PagerEntity.PagerInfoEntity(
                        1,
                        entityList.size(),
                        1,
                        entityList.size()
                ));
                pager.setDraftList(entityList);
                adapter.addPager(pager);
                adapter.setEventListener(new EventListener() {
                    @Override
                    public void onEvent(EventEnum eventEnum, Object eventObject) {
                        // Only the detail event is handled; any other event from the adapter is
                        // ignored.
                        if (eventEnum.equals(EventEnum.EVENT_ENUM_DRAFT_DETAIL)) {
                            Intent intent = new Intent(RelateDraftActivity.this, RemindRecordDetailActivity.class);
                            // The draft is stored under DraftEntity's class name, which is the key
                            // RemindRecordDetailActivity reads it back with.
                            intent.putExtra(DraftEntity.class.getName(), (DraftEntity) eventObject);
                            startActivity(intent);
                        }
                    }
                });
                rcv.setAdapter(adapter);
            }

            @Override
            public void onError(int errorId, Exception e) {
                dismissProgressDialog();
                Toast.makeText(RelateDraftActivity.this, R.string.toast_get_relate_doc_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the target so the recreation branch in onCreate can restore it.
        outState.putParcelable(EXTRA_DRAFT, mTargetDraft);
    }
}
