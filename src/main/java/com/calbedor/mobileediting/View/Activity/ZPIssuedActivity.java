/*
 * Submits a set of drafts to a chosen edition of a paper site. The drafts and target site come
 * from the intent or the saved state, and the drafts are listed. A request loads the site's dieci
 * entries into a single-select grid. Picking an entry loads its editions into a second grid, and
 * those are cached on the entry so later picks of it need no request. The confirm button sends the
 * drafts to the selected edition, then sets RESULT_OK and shows a ReportResultDialog with the
 * outcome.
 */
package com.calbedor.mobileediting.View.Activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.Entity.SiteChannelEntity;
import com.calbedor.mobileediting.Entity.SiteEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Adapter.DraftTitleAdapter;
import com.calbedor.mobileediting.View.Adapter.SingletonSelectableAdapter;
import com.calbedor.mobileediting.View.CustomeView.GridSpaceItemDecoration;
import com.calbedor.mobileediting.View.CustomeView.SimpleLayoutSpaceItemDecoration;
import com.calbedor.mobileediting.View.Dialog.ReportResultDialog;

import java.util.ArrayList;
import java.util.List;

public class ZPIssuedActivity extends BaseActivity {
    /**
     * These are the drafts to submit. They are saved under the "Drafts" key so they survive
     * recreation.
     */
    private ArrayList<DraftEntity> mTargetDraftList = null;
    private SiteEntity mTargetSite = null;
    private RecyclerView mEditionRcv = null;
    private SingletonSelectableAdapter<SiteChannelEntity> mEditionAdapter = null;
    /**
     * The entry whose editions are wanted right now. Replies for other entries are compared
     * against it and not displayed.
     */
    private SiteChannelEntity mCurrentDieci = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issued_zp);

        Toolbar toolbar = (Toolbar) findViewById(R.id.issued_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initViewData(savedInstanceState);
    }

    private void initViewData(Bundle savedInstanceState) {
        // Saved state takes priority over the intent. Both sources use the same keys, which
        // onSaveInstanceState writes.
        if (savedInstanceState != null) {
            mTargetDraftList = savedInstanceState.getParcelableArrayList("Drafts");
            mTargetSite = (SiteEntity) savedInstanceState.getSerializable(SiteEntity.class.getName());
        } else {
            mTargetDraftList = getIntent().getParcelableArrayListExtra("Drafts");
            mTargetSite = (SiteEntity) getIntent().getSerializableExtra(SiteEntity.class.getName());
        }
        ((Button) findViewById(R.id.issued_confirm_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                issuedZhaoPaiDrafts(mTargetDraftList, mTargetSite);
            }
        });
        mEditionRcv = (RecyclerView) findViewById(R.id.issued_edition_rcv);
        // The edition grid uses four columns with 20 spacing, matching the dieci grid that is set
        // up after its request returns.
        mEditionRcv.setLayoutManager(new GridLayoutManager(this, 4));
        mEditionRcv.addItemDecoration(new GridSpaceItemDecoration(4, 20, false));
        RecyclerView rcv = (RecyclerView) findViewById(R.id.issued_draftlist_rcv);
        rcv.setAdapter(new DraftTitleAdapter(mTargetDraftList));
        rcv.setLayoutManager(new LinearLayoutManager(this));
        int paddingSize = getResources().getDimensionPixelSize(R.dimen.view_padding_medium);
        SimpleLayoutSpaceItemDecoration itemDecoration = new SimpleLayoutSpaceItemDecoration(paddingSize, true);
        rcv.addItemDecoration(itemDecoration);
        // mTargetSite must be non-null here, because its site id is read at once to start the
        // request.
        initPagerSelection(mTargetSite);
    }

    private void initPagerSelection(final SiteEntity siteEntity) {
        APIService.queryDieciInPaper(siteEntity.getSiteId(), new APIRequestListener<List<SiteChannelEntity>>() {
            @Override
            public void onSuccessful(List<SiteChannelEntity> data) {
                // Stores the fetched entries on the site entity.
                siteEntity.setPagerList(data);
                RecyclerView rcv = (RecyclerView) findViewById(R.id.issued_pager_rcv);
                SingletonSelectableAdapter<SiteChannelEntity> adapter =
                        new SingletonSelectableAdapter<SiteChannelEntity>(data) {
                            @Override
                            public String getDisplayField(SiteChannelEntity data) {
                                return data.getChnlDesc();
                            }
                        };
                adapter.setItemSelectChangedListener(new SingletonSelectableAdapter.OnItemSelectChangedListener() {
                    @Override
                    public void onItemSelectChanged(SingletonSelectableAdapter adapter, int pos, Object data) {
                        SiteChannelEntity selection = (SiteChannelEntity) data;
                        initEditionSelections(selection);
                    }
                });
                // Preselects the first entry. The change listener is attached before this, so it
                // is already in place for that selection.
                adapter.setSelection(0);
                rcv.setAdapter(adapter);
                rcv.setLayoutManager(new GridLayoutManager(ZPIssuedActivity.this, 4));
                rcv.addItemDecoration(new GridSpaceItemDecoration(4, 20, false));
            }

            @Override
            public void onError(int errorCode, Exception exception) {
                Toast.makeText(ZPIssuedActivity.this, R.string.toast_read_dieci_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initEditionSelections(final SiteChannelEntity selection) {
        if (selection == null)
            return;
        List<SiteChannelEntity> editionList = selection.getChannelList();
        // The old grid and adapter are cleared first. Until the new editions arrive,
        // mEditionAdapter is null, so confirm cannot submit an edition from the previous entry.
        mEditionRcv.setAdapter(null);
        mEditionAdapter = null;
        mCurrentDieci = selection;
        // A list cached on the entry by an earlier fetch is shown directly, with no request.
        if (editionList != null) {
            mEditionAdapter = new SingletonSelectableAdapter<SiteChannelEntity>(editionList) {
                @Override
                public String getDisplayField(SiteChannelEntity data) {
                    return data.getChnlDesc();
                }
            };
            mEditionRcv.setAdapter(mEditionAdapter);
            return;
        }
        APIService.queryZhaoPaiBanMainInDieci(
                selection.getSiteId(), selection.getChnlId(), new APIRequestListener<List<SiteChannelEntity>>() {
                    @Override
                    public void onSuccessful(List<SiteChannelEntity> data) {
                        // The result is cached even if the user has since picked another entry, so
                        // returning to this one skips the request.
                        selection.setChannelList(data);
                        // For example, if the user picks A and then B before A's reply arrives,
                        // mCurrentDieci becomes B. A's editions are then cached but not displayed.
                        if (selection != mCurrentDieci)
                            return;
                        mEditionAdapter = new SingletonSelectableAdapter<SiteChannelEntity>(data) {
                            @Override
                            public String getDisplayField(SiteChannelEntity data) {
                                return data.getChnlDesc();
                            }
                        };
                        mEditionRcv.setAdapter(mEditionAdapter);
                    }

                    @Override
                    public void onError(int errorCode, Exception exception) {
                        Toast.makeText(ZPIssuedActivity.this, R.string.toast_read_banmian_failed, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void issuedZhaoPaiDrafts(List<DraftEntity> drafts, SiteEntity siteEntity) {
        // Without an adapter or a selected edition, a toast is shown and nothing is sent.
        SiteChannelEntity editionSelection = mEditionAdapter == null ? null : mEditionAdapter.getSelection();
        if (editionSelection == null) {
            Toast.makeText(this, R.string.toast_edition_none, Toast.LENGTH_SHORT).show();
            return;
        }
        // The progress dialog is not cancelable and is dismissed in both callbacks.
        showProgressDialog(getString(R.string.prompt_issued_zp), false);
        APIService.issuedPublishInPaper(siteEntity.getSiteId(), drafts, editionSelection.getChnlId(),
                "", new APIRequestListener<ReportEntity>() {
                    @Override
                    public void onSuccessful(ReportEntity reportEntity) {
                        dismissProgressDialog();
                        // A null report closes the dialog without setting a result or showing
                        // anything.
                        if (reportEntity == null)
                            return;
                        // RESULT_OK is set before the dialog is shown, so the caller sees success
                        // whenever this screen later closes.
                        setResult(RESULT_OK);
                        ReportResultDialog.getInstance(reportEntity,true)
                                .show(getSupportFragmentManager(), ReportResultDialog.class.getName());
                    }

                    @Override
                    public void onError(int errorCode, Exception exception) {
                        dismissProgressDialog();
                        Toast.makeText(ZPIssuedActivity.this, R.string.toast_issued_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys mirror those read in initViewData, so a recreated screen restores the same
        // drafts and site.
        outState.putParcelableArrayList("Drafts", mTargetDraftList);
        outState.putSerializable(SiteEntity.class.getName(), mTargetSite);
    }
}
