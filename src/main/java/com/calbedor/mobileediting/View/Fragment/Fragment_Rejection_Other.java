/*
 * Lets the user hand one or more drafts over to another person. The recipient comes either from a
 * four-column grid of frequent recipients loaded from the server, or from a separate
 * contact-picking activity whose choice is shown on a button. The draft list and the request
 * module come from saved state or from the arguments written by getInstance. The two sources are
 * kept exclusive: a grid selection clears the button's user, and a picked user clears the grid
 * selection. rejectDraft builds comma-joined id strings and sends the request, and this fragment
 * receives the outcome through its own onSuccessful and onError.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.Contacts;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.OperUserEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.RightTypeEnum;
import com.calbedor.mobileediting.View.Activity.Activity_Message_contacts;
import com.calbedor.mobileediting.View.Adapter.SingletonSelectableAdapter;
import com.calbedor.mobileediting.View.CustomeView.GridSpaceItemDecoration;
import com.calbedor.mobileediting.View.Dialog.ReportResultDialog;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Rejection_Other extends Fragment_Rejection_Base implements View.OnClickListener, APIRequestListener<ReportEntity> {
    private final String SP_COMMON_RECEIVER = "CommonReceiver";
    private final String KEY_CONTACT_ID_SET_SIZE = "ContactIdSize";

    /** 请求码 */
    private final int REQUEST_CODE_SELECT = 0;

    private View mRootView = null;
    private RecyclerView mCommonContactRcv = null;
    private Button mSelectOtherButton = null;
    /** 要退稿的稿件 */
    private List<DraftEntity> mTargetDraftList = null;
    private RightTypeEnum mRequestModule = null;
    private SingletonSelectableAdapter<OperUserEntity> mSelectContactAdapter = null;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once. A later onCreateView on the same instance returns
        // the cached hierarchy without re-reading arguments or requesting the contacts again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_rejection_other, container, false);
            // Saved state takes precedence over arguments. Both use the class names as keys,
            // matching onSaveInstanceState and getInstance.
            if (savedInstanceState != null) {
                mTargetDraftList = savedInstanceState.getParcelableArrayList(DraftEntity.class.getName());
                mRequestModule = (RightTypeEnum) savedInstanceState.getSerializable(RightTypeEnum.class.getName());
            } else {
                Bundle args = getArguments();
                if (args != null) {
                    mTargetDraftList = args.getParcelableArrayList(DraftEntity.class.getName());
                    mRequestModule = (RightTypeEnum) args.getSerializable(RightTypeEnum.class.getName());
                }
            }
            initView();
        }
        return mRootView;
    }

    /**
     * 初始化View
     */
    private void initView() {
        mCommonContactRcv = mRootView.findViewById(R.id.rejection_other_common_rcv);
        // The span count of 4 here must match the first argument of the item decoration below, or
        // the spacing will not line up with the columns.
        mCommonContactRcv.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mCommonContactRcv.addItemDecoration(new GridSpaceItemDecoration(4, 20, true));
        mSelectOtherButton = mRootView.findViewById(R.id.rejection_other_select_btn);
        mSelectOtherButton.setOnClickListener(this);
        initCommonContacts();
    }

    /**
     * 设置其他人员
     */
    private void setOtherUser(OperUserEntity otherUser) {
        // Clearing the grid selection with -1 matters because rejectDraft prefers the grid
        // selection. Without it, a user picked from the contact screen would be ignored. A null
        // user leaves the grid untouched.
        if (otherUser != null && mSelectContactAdapter != null) {
            mSelectContactAdapter.setSelection(-1);
        }
        // The tag holds the chosen user. rejectDraft reads it back as the fallback recipient.
        mSelectOtherButton.setTag(otherUser);
        mSelectOtherButton.setText(otherUser == null ? getString(R.string.action_select_receiver) : otherUser.getUserName());
    }

    /**
     * 初始化最常使用的联系人
     */
    private void initCommonContacts() {
        // The request is asynchronous. Until it succeeds, mSelectContactAdapter stays null and
        // rejectDraft can use only the button's user. On error nothing is shown and the grid stays
        // empty.
        APIService.getTransferredRecord(new APIRequestListener<List<OperUserEntity>>() {
            @Override
            public void onSuccessful(List<OperUserEntity> o) {
                mSelectContactAdapter = new SingletonSelectableAdapter<OperUserEntity>(o) {
                    @Override
                    public String getDisplayField(OperUserEntity operUserEntity) {
                        return operUserEntity.getUserName();
                    }
                };
                // Any change in grid selection clears the user picked on the contact screen, so
                // only one source ever holds a choice.
                mSelectContactAdapter.setItemSelectChangedListener(new SingletonSelectableAdapter.OnItemSelectChangedListener() {
                    @Override
                    public void onItemSelectChanged(SingletonSelectableAdapter adapter, int position, Object object) {
                        setOtherUser(null);
                    }
                });
                mCommonContactRcv.setAdapter(mSelectContactAdapter);
            }

            @Override
            public void onError(int errorCode, Exception e) {

            }
        });
    }

    /**
     * 导航至选择联系人界面
     */
    private void navigateToSelectContact() {
        Intent intent = new Intent(getActivity(), Activity_Message_contacts.class);
        intent.putExtra("choose", "alone");
        // The picked contact comes back in onActivityResult under REQUEST_CODE_SELECT.
        startActivityForResult(intent, REQUEST_CODE_SELECT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A new ArrayList is built because putParcelableArrayList accepts only ArrayList, while
        // the field is typed as List.
        outState.putParcelableArrayList(DraftEntity.class.getName(),
                mTargetDraftList == null ? null : new ArrayList<DraftEntity>(mTargetDraftList));
        outState.putSerializable(RightTypeEnum.class.getName(), mRequestModule);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the literal result code 1 is accepted. Any other code, including a cancel (0),
        // leaves the current choice unchanged.
        if (requestCode == REQUEST_CODE_SELECT && resultCode == 1) {
            if (data != null) {
                // The contact is converted to an OperUserEntity whose integer user id becomes a
                // string, for example 42 becomes "42".
                Contacts contacts = (Contacts) data.getSerializableExtra("contacts");
                OperUserEntity user = new OperUserEntity();
                user.setOperId(Integer.toString(contacts.getUserId()));
                user.setUserName(contacts.getTrueName());
                setOtherUser(user);
            }
        }
    }

    @Override
    public void rejectDraft() {
        // The grid selection wins; the button's user is used only when nothing in the grid is
        // selected.
        OperUserEntity receiver = mSelectContactAdapter == null ? null : mSelectContactAdapter.getSelection();
        if (receiver == null) {
            receiver = (OperUserEntity) mSelectOtherButton.getTag();
        }
        // 没有选择接收人
        if (receiver == null) {
            Toast.makeText(getContext(), R.string.toast_select_contact, Toast.LENGTH_LONG).show();
            return;
        }
        // Ids are joined in draft order, each followed by a comma. For example, drafts with
        // chnlDocIds 11 and 12 give "11,12,", and the metaDataIds line up position by position.
        StringBuffer chnlDocIds = new StringBuffer();
        StringBuffer metaDataIds = new StringBuffer();
        for (DraftEntity draft : mTargetDraftList) {
            chnlDocIds.append(draft.getChnlDocId());
            chnlDocIds.append(",");
            metaDataIds.append(draft.getMetaDataId());
            metaDataIds.append(",");
        }
        // Only the received module sends a request. For any other module, nothing happens and no
        // progress dialog appears.
        switch (mRequestModule) {
            case RIGHT_TYPE_ENUM_RECEIVED:
                // 退稿
                showProgressDialog(getString(R.string.prompt_reject_other), false);
                // The result returns to this fragment's onSuccessful or onError, and both close
                // the progress dialog shown above.
                APIService.rejectReceivedDraft(chnlDocIds.toString(), metaDataIds.toString(),
                        3, receiver.getOperId(), "", this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccessful(ReportEntity reportEntity) {
        dismissProgressDialog();
        if (reportEntity == null) {
            return;
        }
        // RESULT_OK is set for every non-null report, whether isSuccess is true or false. The
        // dialog then shows which outcome occurred.
        getActivity().setResult(Activity.RESULT_OK);
        ReportResultDialog.getInstance(reportEntity, reportEntity.isSuccess()).show(
                getFragmentManager(), ReportResultDialog.class.getName());
    }

    @Override
    public void onError(int errorCode, Exception e) {
        dismissProgressDialog();
        Toast.makeText(getActivity(), R.string.toast_reject_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rejection_other_select_btn:
                // 选择其他人员
                navigateToSelectContact();
                break;
        }
    }

    /**
     * Stores the drafts and module under the same class-name keys that onCreateView reads.
     */
    public static Fragment_Rejection_Other getInstance(ArrayList<DraftEntity> drafts, RightTypeEnum requestModule) {
        Fragment_Rejection_Other fragmentOther = new Fragment_Rejection_Other();
        Bundle args = new Bundle();
        args.putParcelableArrayList(DraftEntity.class.getName(), drafts);
        args.putSerializable(RightTypeEnum.class.getName(), requestModule);
        fragmentOther.setArguments(args);
        return fragmentOther;
    }
}
