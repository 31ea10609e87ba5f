/*
 * Lets the user send back one or more drafts received through the intent, choosing one of three
 * targets: a person from the first draft's handler path (backType 1), a person from the
 * transferred-record list or the contacts picker (backType 2), or the option confirmed in an
 * overlay (backType 3). onCreate wires the views and then starts two server loads that fill the
 * two person lists shown by TuigaoAdapter. Both adapters and the contacts result write one shared
 * selection, mCurrentPerson, and rejectDraft branches on backType to decide which ids and mode it
 * sends. The activity is itself the listener for the reject call, so onSuccessful or onError here
 * closes that request.
 */
package com.calbedor.mobileediting.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.Contacts;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.HandPersonEntity;
import com.calbedor.mobileediting.Entity.HandlerPathEntity;
import com.calbedor.mobileediting.Entity.OperUserEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.RightTypeEnum;
import com.calbedor.mobileediting.View.Dialog.ReportResultDialog;

import java.util.ArrayList;
import java.util.List;

public class RejectionActivity extends BaseActivity implements View.OnClickListener, APIRequestListener<ReportEntity> {

    private RecyclerView  rv_li_back_operperson, rv_li_backe_handperson_child;
    private CheckBox cBackeHandperson, cBackOther;
    private LinearLayout liBackeHandperson, liBackeOther, liBackDraftRepostery, liBackeOtherChild;
    private RelativeLayout liQuitWindow;
    private Button btnReceive;
    private LinearLayout liReceive, liCheckedReceive;
    private TextView tvCheckedReceive, btnCancle, btnConfirm;
    private TextView tvAlpha;
    private EditText et_tuigao;

    /**
     * Drafts read from the intent in onCreate; initView calls size() and initHandPersonData calls
     * get(0), so this must be non-null and non-empty.
     */
    private ArrayList<DraftEntity> mTargetDraftList = null;
    private DraftEntity mTargetDraft = null;

    /**
     * Request codes that onActivityResult switches on; REQUEST_CODE_SELECT is the one passed to
     * startActivityForResult for the contacts picker.
     */
    private final int REQUEST_CODE_SELECT = 0;
    private final int REQUEST_SELECT_HANDLER = 1;
    private final int REQUEST_SELECT_OPER = 2;

    private HandlerPathEntity mSelectedHandler = null;

    /**
     * Set from a picked contact and cleared by releasOther; rejectDraft sends mCurrentPerson's ID,
     * not this field.
     */
    private OperUserEntity checkedOper;
    private RightTypeEnum mRequestModule = null;
    /**
     * 0 means no target chosen, so rejectDraft does nothing; 1 is handler, 2 is other person, 3 is
     * the overlay option.
     */
    private int backType = 0;
    /**
     * The adapters keep references to these two lists, so the load callbacks clear and refill them
     * in place rather than assigning new lists.
     */
    private List<HandPersonEntity> mPersonList = new ArrayList<>();
    private List<HandPersonEntity> mCommonPersonList = new ArrayList<>();

    /**
     * Single selection shared by both lists: a row shows checked only when its ID equals this ID,
     * so picking in one list unchecks the other on rebind.
     */
    private HandPersonEntity mCurrentPerson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rejection);
        //获取目标稿件对象
        mTargetDraftList = getIntent().getParcelableArrayListExtra(DraftEntity.class.getName());

        //获取操作权限类型
        mRequestModule = (RightTypeEnum) getIntent().getSerializableExtra(RightTypeEnum.class.getName());

        Toolbar toolbar = (Toolbar) this.findViewById(R.id.rejection_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Button confirmBtn = (Button) findViewById(R.id.rejection_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectDraft();
            }
        });
        // initView must run first, because both load callbacks call notifyDataSetChanged on
        // adapters that initView attaches.
        initView();
        initHandPersonData();
        initCommonPersonData();
    }

    public void initView() {

        // 退稿给经手人
        liBackeHandperson = (LinearLayout) findViewById(R.id.li_backe_handperson);
         // With several drafts the handler option is hidden, since the handler path is loaded for
         // the first draft only and case 1 of rejectDraft sends only the first draft's ids.
         if (mTargetDraftList.size()>1){
             liBackeHandperson.setVisibility(View.GONE);
         }
        liBackeHandperson.setOnClickListener(this);
        cBackeHandperson = (CheckBox) findViewById(R.id.cb_backe_handperson);
        // Unchecked before the listener is attached, so this initial state does not run the
        // listener, which touches the RecyclerView that is assigned only further down.
        cBackeHandperson.setChecked(false);
        cBackeHandperson.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking clears the other option first; releasOther unchecks cBackOther, whose
                // listener hides its panel and clears mCurrentPerson before this branch sets
                // backType to 1.
                if (b) {
                    releasOther();
                    backType = 1;
                    rv_li_backe_handperson_child.setVisibility(View.VISIBLE);
                } else {
                    rv_li_backe_handperson_child.setVisibility(View.GONE);
                    // Clearing the selection and rebinding makes every row checkbox show
                    // unchecked.
                    mCurrentPerson = null;
                    rv_li_backe_handperson_child.getAdapter().notifyDataSetChanged();
                }

            }
        });
        rv_li_backe_handperson_child = (RecyclerView) findViewById(R.id.rv_li_backe_handperson_child);
        rv_li_backe_handperson_child.setAdapter(new TuigaoAdapter(mPersonList));
        rv_li_backe_handperson_child.setLayoutManager(new LinearLayoutManager(this));
        // 退稿给传递记录
        liBackeOther = (LinearLayout) findViewById(R.id.li_back_other);
        liBackeOther.setOnClickListener(this);
        cBackOther = (CheckBox) findViewById(R.id.cb_back_other);
        cBackOther.setChecked(false);
        cBackOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Mirror of the handler option: checking clears the handler option and sets
                // backType 2, unchecking hides the panel, clears the selection and the
                // picked-contact label.
                if (b) {
                    releaseHandperson();
                    backType = 2;
                    liBackeOtherChild.setVisibility(View.VISIBLE);
                } else {
                    liBackeOtherChild.setVisibility(View.GONE);
                    mCurrentPerson = null;
                    rv_li_back_operperson.getAdapter().notifyDataSetChanged();
                    tvCheckedReceive.setText("");
                    liCheckedReceive.setVisibility(View.GONE);
                }
            }
        });

        liBackeOtherChild = (LinearLayout) findViewById(R.id.li_backe_other_child);
        rv_li_back_operperson = (RecyclerView) findViewById(R.id.rv_li_back_operperson);
        // The transferred-record list uses the same adapter class; initCommonPersonData stores
        // each user name as the row text.
        rv_li_back_operperson.setAdapter(new TuigaoAdapter(mCommonPersonList));
        rv_li_back_operperson.setLayoutManager(new LinearLayoutManager(this));
        btnReceive = (Button) findViewById(R.id.btn_receive);
        btnReceive.setOnClickListener(this);
        liReceive = (LinearLayout) findViewById(R.id.li_receive);
        liCheckedReceive = (LinearLayout) findViewById(R.id.li_checked_receive);
        tvCheckedReceive = (TextView) findViewById(R.id.tv_checked_receive);
        tvAlpha = (TextView) findViewById(R.id.tvAlpha);

        // 退稿给稿库
        liBackDraftRepostery = (LinearLayout) findViewById(R.id.li_back_draftRepostery);
        liBackDraftRepostery.setOnClickListener(this);
        liQuitWindow = (RelativeLayout) findViewById(R.id.li_quitWindow);
        btnCancle = (TextView) findViewById(R.id.btn_cancle);
        btnCancle.setOnClickListener(this);
        btnConfirm = (TextView) findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(this);

        et_tuigao = (EditText) findViewById(R.id.et_tuigao);
    }

    /**
     * Loads the handler path of the first draft and turns each entry into a row with its id and
     * group path; an empty or null result returns early and leaves the list and adapter unchanged.
     */
    private void initHandPersonData() {
        // Each of the two loads started in onCreate shows this dialog, and every callback path,
        // including the early return, dismisses it.
        showProgressDialog(getString(R.string.prompt_reading_handler_path), false);
        APIService.queryDraftHandlerPath(mTargetDraftList.get(0).getMetaDataId(),
                                         new APIRequestListener<List<HandlerPathEntity>>() {
                                             @Override
                                             public void onSuccessful(List<HandlerPathEntity> entities) {
                                                 dismissProgressDialog();
                                                 if (entities == null || entities.isEmpty()) {
                                                     return;
                                                 }
                                                 mPersonList.clear();
                                                 for (HandlerPathEntity entity : entities) {
                                                     HandPersonEntity handPersonEntity = new HandPersonEntity();
                                                     handPersonEntity.setID(entity.getId());
                                                     handPersonEntity.setGROUPPATH(entity.getGroupPath());
                                                     mPersonList.add(handPersonEntity);
                                                 }
                                                 rv_li_backe_handperson_child.getAdapter().notifyDataSetChanged();
                                             }

                                             @Override
                                             public void onError(int errorCode, Exception ex) {
                                                 dismissProgressDialog();
                                                 Toast.makeText(RejectionActivity.this,
                                                                R.string.toast_get_handler_path_failed,
                                                                Toast.LENGTH_SHORT).show();
                                             }
                                         });
    }

    /**
     * Loads the transferred records; each user's operId becomes the row ID that rejectDraft sends,
     * and the user name is stored as GROUPPATH so TuigaoAdapter shows it as the row text.
     */
    private void initCommonPersonData() {
        showProgressDialog(getString(R.string.prompt_reading_handler_path), false);
        APIService.getTransferredRecord(new APIRequestListener<List<OperUserEntity>>() {
            @Override
            public void onSuccessful(List<OperUserEntity> entities) {
                dismissProgressDialog();
                if (entities == null || entities.isEmpty()) {
                    return;
                }
                mCommonPersonList.clear();
                for (OperUserEntity entity : entities) {
                    HandPersonEntity handPersonEntity = new HandPersonEntity();
                    handPersonEntity.setID(entity.getOperId());
                    handPersonEntity.setGROUPPATH(entity.getUserName());
                    mCommonPersonList.add(handPersonEntity);
                }
                // The list is made visible only after at least one record has arrived.
                rv_li_back_operperson.setVisibility(View.VISIBLE);
                rv_li_back_operperson.getAdapter().notifyDataSetChanged();

            }

            @Override
            public void onError(int errorCode, Exception ex) {
                dismissProgressDialog();
                Toast.makeText(RejectionActivity.this,
                               R.string.toast_get_handler_path_failed,
                               Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 跳转到退稿给经手人界面
            case R.id.li_backe_handperson:
                backhandperson();
                break;
            // 退稿给传递记录
            case R.id.li_back_other:
                backOther();
                break;
            // 选择接收人
            case R.id.btn_receive:
                // 点击选择接收人跳转到通讯录进行接受人的选取
                Intent it = new Intent(this, Activity_Message_contacts.class);
                it.putExtra("choose", "alone");
                it.putExtra("type", "transform");
                startActivityForResult(it, REQUEST_CODE_SELECT);
                break;
            // 退稿给对象
            case R.id.li_back_draftRepostery:
                // Shows the dim layer and the overlay and clears both other options, whose
                // checkbox listeners also clear mCurrentPerson; backType is set only when the
                // overlay is confirmed.
                tvAlpha.setVisibility(View.VISIBLE);
                liQuitWindow.setVisibility(View.VISIBLE);
                releaseHandperson();
                releasOther();
                break;
            case R.id.btn_cancle:
                tvAlpha.setVisibility(View.GONE);
                liQuitWindow.setVisibility(View.GONE);
                break;
            case R.id.btn_confirm:
                backOrigin();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQUEST_SELECT_HANDLER:
                if (resultCode == RESULT_OK) {
                    mSelectedHandler =
                            intent.getParcelableExtra(HandlerPathEntity.class.getName());
                }
                break;
            case REQUEST_SELECT_OPER:
                if (resultCode == RESULT_OK) {
                    liReceive.setVisibility(View.VISIBLE);
                    liCheckedReceive.setVisibility(View.GONE);
                    checkedOper =
                            (OperUserEntity) intent.getSerializableExtra(OperUserEntity.class.getName());
                }
                break;
            case REQUEST_CODE_SELECT:
                // The contacts screen reports a pick with result code 1, not RESULT_OK, and a null
                // intent is ignored.
                if (resultCode == 1) {
                    if (intent != null) {
                        liCheckedReceive.setVisibility(View.VISIBLE);
                        Contacts contacts = (Contacts) intent.getSerializableExtra("contacts");
                        tvCheckedReceive.setText(contacts.getTrueName());
                        OperUserEntity userEntity = new OperUserEntity();
                        userEntity.setOperId(Integer.toString(contacts.getUserId()));
                        userEntity.setUserName(contacts.getTrueName());
                        checkedOper = userEntity;
                        // The contact becomes the current selection with its user id as a string,
                        // which case 2 of rejectDraft sends; for example userId 42 gives ID "42",
                        // and a transferred-record row whose operId is "42" will then show checked
                        // after the rebind below.
                        HandPersonEntity	handPersonEntity = new HandPersonEntity();
                        handPersonEntity.setID(contacts.getUserId()+"");
                        handPersonEntity.setGROUPPATH(contacts.getTrueName());
                        mCurrentPerson = handPersonEntity;
                        rv_li_back_operperson.getAdapter().notifyDataSetChanged();
                    }
                }
            default:
                break;
        }
    }

    /**
     * 退稿到经手人/稿源/其他成员/稿库
     */
    private void rejectDraft() {
        // Each id is followed by a comma, so drafts with ids A and B produce "A,B," including the
        // trailing comma.
        StringBuilder chnlIdBuilder = new StringBuilder();
        StringBuilder metaIdBuilder = new StringBuilder();

        for (DraftEntity entity : mTargetDraftList) {
            chnlIdBuilder.append(entity.getChnlDocId()).append(",");
            metaIdBuilder.append(entity.getMetaDataId()).append(",");
        }
        // The reason text is sent as typed and may be empty.
        String attitude = et_tuigao.getText().toString();
        switch (backType) {
            // Handler mode 1 sends only the first draft's ids, matching the single-draft case in
            // which this option is visible.
            case 1 :
                //退稿到经手人
                if (mCurrentPerson != null) {
                    showProgressDialog(getString(R.string.prompt_reject_handler), false);
                    APIService.rejectReceivedDraft(mTargetDraftList.get(0).getChnlDocId(),
                                                   mTargetDraftList.get(0).getMetaDataId(),
                                                   1,
                                                   mCurrentPerson.getID(),
                                                   attitude, RejectionActivity.this);
                }else {
                    Toast.makeText(RejectionActivity.this,"未选择经手人",Toast.LENGTH_SHORT).show();
                }
                break;
            // Sends all drafts' comma-joined ids with mode 3 and the selected person's ID, from
            // either a list row or the contacts picker.
            case 2 :
                //退稿给其他
                if (mCurrentPerson != null) {
                    showProgressDialog(getString(R.string.prompt_reject_other), false);
                    APIService.rejectReceivedDraft(chnlIdBuilder.toString(), metaIdBuilder.toString(),
                                                   3,
                                                   mCurrentPerson.getID(),
                                                   attitude, RejectionActivity.this);
                }else {
                    Toast.makeText(RejectionActivity.this,"未选择接收人",Toast.LENGTH_SHORT).show();
                }
                break;
            // Mode 2 needs no person, so an empty id is passed.
            case 3 :
                //退稿到稿源
                showProgressDialog(getString(R.string.prompt_reject_origin), false);
                APIService.rejectReceivedDraft(chnlIdBuilder.toString(), metaIdBuilder.toString(),
                                               2, "",
                                               attitude, RejectionActivity.this);
                break;
            default:
                break;
        }
    }

    /**
     * Sets backType and toggles the checkbox; the checkbox listener does the showing, hiding and
     * clearing.
     */
    public void backhandperson(){
        backType = 1;
        releasOther();
        if (cBackeHandperson.isChecked()) {
            cBackeHandperson.setChecked(false);
            return;
        } else {
            cBackeHandperson.setChecked(true);
        }
    }

    public void backOther(){
        backType = 2;
        releaseHandperson();
        if (cBackOther.isChecked()) {
            cBackOther.setChecked(false);
            return;
        } else {
            cBackOther.setChecked(true);
        }
    }
    /**
     * Runs from the overlay's confirm button: hides the overlay and submits at once with backType
     * 3.
     */
    public void backOrigin() {
        backType = 3;
        tvAlpha.setVisibility(View.GONE);
        liQuitWindow.setVisibility(View.GONE);
        showProgressDialog(getString(R.string.prompt_reject_origin), false);
        rejectDraft();
    }

    /**
     * 释放经手人
     */
    public void releaseHandperson() {
        // Unchecking fires the checkbox listener, which hides the handler list and clears
        // mCurrentPerson.
        mSelectedHandler = null;
        if (cBackeHandperson.isChecked()) {
            cBackeHandperson.setChecked(false);
        }
    }

    /**
     * 释放其他人
     */
    public void releasOther() {
        // As with releaseHandperson, unchecking runs the other option's listener, which also
        // clears mCurrentPerson and the picked-contact label.
        checkedOper = null;
        if (cBackOther.isChecked()) {
            cBackOther.setChecked(false);
        }
    }
    /**
     * Callback of rejectDraft: a null report only closes the dialog, otherwise RESULT_OK is
     * recorded without finishing and the result dialog shows the report with its success flag.
     */
    @Override
    public void onSuccessful(ReportEntity reportEntity) {
        dismissProgressDialog();
        if (reportEntity == null) {
            return;
        }
        setResult(RESULT_OK);

        ReportResultDialog dialog = ReportResultDialog.getInstance(reportEntity,
                                                                   reportEntity.isSuccess());
        dialog.show(getSupportFragmentManager(), ReportResultDialog.class.getName());
    }

    /**
     * On failure no result is set, so the caller keeps its default result.
     */
    @Override
    public void onError(int errorCode, Exception ex) {
        dismissProgressDialog();
        Toast.makeText(this, R.string.toast_reject_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * Each instance reads the list it was given and the activity's mCurrentPerson, so both
     * instances stay in step through that one field.
     */
    private class TuigaoAdapter extends RecyclerView.Adapter<TuigaoViewHolder> {
        private final List<HandPersonEntity> mPersonList;

        TuigaoAdapter(List<HandPersonEntity> personList) {
            mPersonList = personList;
        }

        @Override
        public TuigaoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = LayoutInflater.from(RejectionActivity.this)
                    .inflate(R.layout.item_resource_tuigao_people, parent, false);
            return new TuigaoViewHolder(item);

        }

        @Override
        public void onBindViewHolder(final TuigaoViewHolder holder, int position) {
            // The marquee only scrolls on a single-line text view that is selected, hence these
            // settings together.
            holder.tv_resource_tuigao_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.tv_resource_tuigao_name.setSingleLine(true);
            holder.tv_resource_tuigao_name.setSelected(true);
            holder.tv_resource_tuigao_name.setFocusable(true);
            holder.tv_resource_tuigao_name.setFocusableInTouchMode(true);
            holder.tv_resource_tuigao_name.setText(mPersonList.get(position).getGROUPPATH());
            // The old listener is removed before setChecked, otherwise a recycled holder's
            // listener would fire while rebinding and overwrite mCurrentPerson.
            holder.cb_resource_handperson.setOnCheckedChangeListener(null);
            if (mCurrentPerson != null) {
                if (mPersonList.get(position).getID().equals(mCurrentPerson.getID())) {
                    holder.cb_resource_handperson.setChecked(true);
                } else {
                    holder.cb_resource_handperson.setChecked(false);
                }
            } else {
                holder.cb_resource_handperson.setChecked(false);
            }

            holder.cb_resource_handperson.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean b) {
                    // Only checking acts: it hides the picked-contact label, makes this row the
                    // selection and rebinds all rows so the previously checked one clears.
                    if (b) {
                        liCheckedReceive.setVisibility(View.GONE);
                        // getAdapterPosition is read at click time because the bound position can
                        // be stale by then.
                        mCurrentPerson = mPersonList.get(holder.getAdapterPosition());
                        notifyDataSetChanged();
                    }
                }
            });


        }

        @Override
        public int getItemCount() {
            // Row count comes from the list this adapter shows.
            return mPersonList.size();
        }
    }

    /**
     * Holds the row's checkbox and name label so binding does not look them up again.
     */
    private class TuigaoViewHolder extends RecyclerView.ViewHolder {
        private CheckBox cb_resource_handperson;
        private TextView tv_resource_tuigao_name;

        public TuigaoViewHolder(View itemView) {
            super(itemView);
            cb_resource_handperson = (CheckBox) itemView.findViewById(R.id.cb_resource_handperson);
            tv_resource_tuigao_name = (TextView) itemView.findViewById(R.id.tv_resource_tuigao_name);
        }

    }
}
