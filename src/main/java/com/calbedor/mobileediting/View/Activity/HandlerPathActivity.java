/*
 * Shows the handler paths that a draft can be sent along, lets the user pick one, and returns that
 * pick to the caller. The draft and any earlier choice come from the saved state or from the
 * launching intent, keyed by the entity class names, and onSaveInstanceState writes them back
 * under the same keys. The path list is fetched with APIService while a progress dialog is shown.
 * On success the RecyclerView and the confirm button are wired up and the earlier choice is
 * highlighted. On error a toast is shown.
 */
package com.calbedor.mobileediting.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.HandlerPathEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Adapter.HandlerPathAdapter;
import com.calbedor.mobileediting.View.CustomeView.DividerItemDecoration;

import java.util.List;

public class HandlerPathActivity extends BaseActivity {

    /**
     * Draft whose metadata id is sent to the handler path query; it is read once in onCreate and
     * saved again on state save.
     */
    private DraftEntity mTargetDraft = null;
    /**
     * Earlier choice, used only to find the row to preselect by id; the user's new pick is read
     * from the adapter instead, so this field is never reassigned here.
     */
    private HandlerPathEntity mSelectedHandlerPath = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handler_path);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.handler_path_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Saved state takes priority over the intent so a recreated activity keeps its values; the
        // caller must use the entity class names as extra keys for these reads to find anything.
        if (savedInstanceState != null) {
            mTargetDraft = savedInstanceState.getParcelable(DraftEntity.class.getName());
            mSelectedHandlerPath = savedInstanceState.getParcelable(HandlerPathEntity.class.getName());
        } else {
            mTargetDraft = getIntent().getParcelableExtra(DraftEntity.class.getName());
            mSelectedHandlerPath = getIntent().getParcelableExtra(HandlerPathEntity.class.getName());
        }

        // The dialog is dismissed in both onSuccessful and onError, so every reply from the query
        // closes it.
        showProgressDialog(getString(R.string.prompt_reading_handler_path), false);
        APIService.queryDraftHandlerPath(mTargetDraft.getMetaDataId(),
                new APIRequestListener<List<HandlerPathEntity>>() {
                    @Override
                    public void onSuccessful(List<HandlerPathEntity> result) {
                        dismissProgressDialog();
                        // A null or empty list leaves the RecyclerView without an adapter and the
                        // confirm button without a listener.
                        if (result != null && !result.isEmpty()) {
                            RecyclerView handlerPathRecyclerView = (RecyclerView) findViewById(R.id.handler_path_rcv);
                            final HandlerPathAdapter handlerPathAdapter = new HandlerPathAdapter(result);
                            handlerPathRecyclerView.setLayoutManager(new LinearLayoutManager(HandlerPathActivity.this));
                            handlerPathRecyclerView.setAdapter(handlerPathAdapter);
                            handlerPathRecyclerView.addItemDecoration(new DividerItemDecoration(HandlerPathActivity.this,
                                    R.drawable.layers_divider_horizon_16padding));


                            Button confirm = (Button) findViewById(R.id.handler_path_confirm);
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The adapter owns the current selection, so confirming
                                    // returns whatever row the user last chose, not
                                    // mSelectedHandlerPath.
                                    HandlerPathEntity selectedHandlerPath = handlerPathAdapter.getSelectHandlerPath();
                                    Intent data = new Intent();
                                    data.putExtra(HandlerPathEntity.class.getName(), selectedHandlerPath);
                                    // With no selection, the result is never set, so the caller
                                    // gets the default canceled result; finish runs in both cases.
                                    if (selectedHandlerPath != null) {
                                        setResult(RESULT_OK, data);
                                    }
                                    finish();
                                }
                            });

                            // This early return comes after the confirm listener is set, so the
                            // button still works when there is nothing to preselect.
                            if (mSelectedHandlerPath == null) {
                                return;
                            }

                            // Linear search by id; the first match wins. For example, if the
                            // earlier path's id equals that of result[2], setSelectPosition(2) is
                            // called. With no match, the adapter keeps its own default selection.
                            for (int i = 0; i < result.size(); i++) {
                                if (result.get(i).getId().equals(mSelectedHandlerPath.getId())) {
                                    handlerPathAdapter.setSelectPosition(i);
                                    break;
                                }
                            }

                        }

                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        dismissProgressDialog();
                        Toast.makeText(HandlerPathActivity.this,
                                R.string.toast_get_handler_path_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Only delegates to the superclass; the draft and selection are saved by the single-argument
     * overload below.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

    }

    /**
     * Stores both entities under their class names so onCreate can restore them from
     * savedInstanceState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(DraftEntity.class.getName(), mTargetDraft);
        outState.putParcelable(HandlerPathEntity.class.getName(), mSelectedHandlerPath);
    }
}
