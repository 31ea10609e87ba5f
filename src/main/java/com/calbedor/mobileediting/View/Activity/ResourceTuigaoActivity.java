/*
 * Lets the user return a shared resource-center draft to one of the people who handled it.
 * onCreate reads the DraftEntity extra and wires up the toolbar, the person list and the submit
 * button. It then calls queryHandPersons, which loads the handlers for the draft's metadata id
 * into mPersonList behind a progress dialog. Tapping a row or its checkbox stores that row's index
 * in mSelectedPosition and rebinds the list, so only that row shows as checked. tuigao sends the
 * draft id, the chosen person's ID and the opinion text, then shows the returned ReportEntity in a
 * ReportResultDialog, or a toast on failure.
 */
package com.calbedor.mobileediting.View.Activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.HandPersonEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Dialog.ReportResultDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源中心共享稿件退稿：列出该稿件的经手人，选中一人并填写意见后退稿。需要 extra "DraftEntity"。
 */
public class ResourceTuigaoActivity extends BaseActivity {
    /**
     * Read from the "DraftEntity" extra in onCreate; its getTitle and getMetaDataId are called
     * without a null check, so the extra must be present.
     */
    private DraftEntity mTargetDraft = null;
    /**
     * Backing list for PersonAdapter; it is cleared and refilled in place on each successful
     * query, so the adapter always reads the same list object.
     */
    private final List<HandPersonEntity> mPersonList = new ArrayList<>();
    /**
     * Index into mPersonList of the checked handler, or -1 when none is chosen; it is reset to -1
     * on every reload so it cannot point at a row of the old list.
     */
    private int mSelectedPosition = -1;
    private RecyclerView mPersonRcv = null;
    private EditText mOpinionEditText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_tuigao);
        mTargetDraft = getIntent().getParcelableExtra("DraftEntity");

        Toolbar toolbar = (Toolbar) findViewById(R.id.resource_tuigao_toolbar);
        toolbar.setTitle(R.string.resource_tuigao_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((TextView) findViewById(R.id.resource_tuigao_draft_tv)).setText(mTargetDraft.getTitle());
        mOpinionEditText = (EditText) findViewById(R.id.resource_tuigao_opinion_et);
        mPersonRcv = (RecyclerView) findViewById(R.id.resource_tuigao_rcv);
        mPersonRcv.setLayoutManager(new LinearLayoutManager(this));
        mPersonRcv.setAdapter(new PersonAdapter());
        findViewById(R.id.resource_tuigao_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tuigao();
            }
        });

        // Runs after the adapter is attached, so the success callback always has an adapter to
        // notify.
        queryHandPersons();
    }

    private void queryHandPersons() {
        showProgressDialog(getString(R.string.prompt_reading_handler_path), false);
        APIService.tuigaoHandPerson(mTargetDraft.getMetaDataId(), new APIRequestListener<List<HandPersonEntity>>() {
            @Override
            public void onSuccessful(List<HandPersonEntity> persons) {
                dismissProgressDialog();
                mPersonList.clear();
                // A null result is treated as an empty list rather than as an error.
                if (persons != null) {
                    mPersonList.addAll(persons);
                }
                mSelectedPosition = -1;
                // Full refresh, because the whole list and the selection were replaced.
                mPersonRcv.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onError(int errorCode, Exception e) {
                // On failure the previous list and selection stay as they were.
                dismissProgressDialog();
                Toast.makeText(ResourceTuigaoActivity.this, R.string.toast_get_handler_path_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void tuigao() {
        // No request is sent until a handler is selected, since -1 means none.
        if (mSelectedPosition < 0) {
            Toast.makeText(this, R.string.toast_select_handler, Toast.LENGTH_SHORT).show();
            return;
        }
        HandPersonEntity person = mPersonList.get(mSelectedPosition);
        showProgressDialog(getString(R.string.prompt_resource_tuigao), false);
        // The opinion is sent exactly as typed, including an empty string; no length or emptiness
        // check is made here.
        APIService.tuigaoDraftResource(mTargetDraft.getMetaDataId(), person.getID(),
                mOpinionEditText.getText().toString(), new APIRequestListener<ReportEntity>() {
                    @Override
                    public void onSuccessful(ReportEntity report) {
                        dismissProgressDialog();
                        // A successful call with no report body is reported with the same toast as
                        // a network error.
                        if (report == null) {
                            Toast.makeText(ResourceTuigaoActivity.this, R.string.toast_reject_error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // 成功时确认后关闭本页
                        ReportResultDialog.getInstance(report, report.isSuccess())
                                .show(getSupportFragmentManager(), ReportResultDialog.class.getName());
                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        dismissProgressDialog();
                        Toast.makeText(ResourceTuigaoActivity.this, R.string.toast_reject_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** 经手人单选列表 */
    private class PersonAdapter extends RecyclerView.Adapter<PersonViewHolder> {
        @Override
        public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false so the RecyclerView adds the row itself.
            return new PersonViewHolder(LayoutInflater.from(ResourceTuigaoActivity.this)
                    .inflate(R.layout.item_resource_tuigao_people, parent, false));
        }

        @Override
        public void onBindViewHolder(PersonViewHolder holder, int position) {
            HandPersonEntity person = mPersonList.get(position);
            // Shows the group path when it is non-empty and otherwise falls back to the user name;
            // for example, a handler with an empty group path shows only the name.
            holder.name.setText(TextUtils.isEmpty(person.getGROUPPATH()) ? person.getUSERNAME() : person.getGROUPPATH());
            // The check state is derived from mSelectedPosition on every bind, so recycled rows
            // never keep a stale check.
            holder.check.setChecked(position == mSelectedPosition);
        }

        @Override
        public int getItemCount() {
            return mPersonList.size();
        }
    }

    private class PersonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CheckBox check;
        private TextView name;

        PersonViewHolder(View itemView) {
            super(itemView);
            check = (CheckBox) itemView.findViewById(R.id.cb_resource_handperson);
            name = (TextView) itemView.findViewById(R.id.tv_resource_tuigao_name);
            // The row and the checkbox both route to onClick, so tapping either selects the row;
            // the checkbox's own toggle is then overwritten by the rebind.
            itemView.setOnClickListener(this);
            check.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 (NO_POSITION) while a layout is pending, and tuigao
            // then treats that as no selection.
            mSelectedPosition = getAdapterPosition();
            // A whole-list refresh is needed so that the previously selected row is unchecked too.
            mPersonRcv.getAdapter().notifyDataSetChanged();
        }
    }
}
