/*
 * Rejects one received draft to a handler the user picks in HandlerPathActivity. The draft and
 * request module come from saved state or from the arguments written by getInstance, under
 * class-name keys. Tapping the select row starts the picker, onActivityResult stores the chosen
 * HandlerPathEntity, and rejectDraft sends the rejection with this fragment as the
 * APIRequestListener, so onSuccessful and onError handle the reply.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.HandlerPathEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.RightTypeEnum;
import com.calbedor.mobileediting.View.Activity.HandlerPathActivity;
import com.calbedor.mobileediting.View.Dialog.ReportResultDialog;

/**
 * 稿件退稿界面-指定业务员
 */

public class Fragment_Rejection_Handler extends Fragment_Rejection_Base implements APIRequestListener<ReportEntity> {

    /**
     * Request code that onActivityResult checks to recognise the handler picker's result.
     */
    private final int REQUEST_SELECT_HANDLER = 1;//选择业务员
    private View mRootView = null;
    private TextView mHandlerTextView = null;
    private DraftEntity mTargetDraft = null;
    private HandlerPathEntity mSelectedHandler = null;
    /**
     * Decides which rejection call rejectDraft makes; only RIGHT_TYPE_ENUM_RECEIVED sends a
     * request.
     */
    private RightTypeEnum mRequestModule = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_rejection_handler, container, false);
            initViewAndData(savedInstanceState);
        }
        return mRootView;
    }

    /**
     * Saved state wins over the arguments, so a recreated fragment uses what onSaveInstanceState
     * wrote; both use class names as keys.
     */
    private void initViewAndData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mTargetDraft = savedInstanceState.getParcelable(DraftEntity.class.getName());
            mRequestModule = (RightTypeEnum) savedInstanceState.getSerializable(RightTypeEnum.class.getName());
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mTargetDraft = bundle.getParcelable(DraftEntity.class.getName());
                mRequestModule = (RightTypeEnum) bundle.getSerializable(RightTypeEnum.class.getName());
            }
        }

        mHandlerTextView = (TextView) mRootView.findViewById(R.id.rejection_handler_tv);

        View selectLL = mRootView.findViewById(R.id.rejection_handler_select_ll);
        selectLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent handlerPathIntent = new Intent(getActivity(), HandlerPathActivity.class);
                // The picker gets the target draft so it can offer handlers for that draft.
                handlerPathIntent.putExtra(DraftEntity.class.getName(), mTargetDraft);
                startActivityForResult(handlerPathIntent, REQUEST_SELECT_HANDLER);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECT_HANDLER && resultCode == Activity.RESULT_OK) {
            mSelectedHandler = data.getParcelableExtra(HandlerPathEntity.class.getName());
            // The row then shows the chosen handler's group path.
            mHandlerTextView.setText(mSelectedHandler.getGroupPath());
        }
    }

    @Override
    public void rejectDraft() {
        if (mSelectedHandler == null) {
            Toast.makeText(getContext(), R.string.toast_select_handler, Toast.LENGTH_LONG).show();
            return;
        }
        // For any module other than RIGHT_TYPE_ENUM_RECEIVED nothing is sent and no progress
        // dialog appears.
        switch (mRequestModule) {
            case RIGHT_TYPE_ENUM_RECEIVED:
                // 调用退稿接口
                showProgressDialog(getString(R.string.prompt_reject_handler), false);
                // Mode 1 sends the draft to the selected handler's id with an empty fourth text
                // argument.
                APIService.rejectReceivedDraft(mTargetDraft.getChnlDocId(), mTargetDraft.getMetaDataId(), 1, mSelectedHandler.getId(), "", this);
                break;
        }
    }

    @Override
    public void onSuccessful(ReportEntity entity) {
        dismissProgressDialog();
        // A null reply only closes the progress dialog; the result stays unset and no dialog is
        // shown.
        if (entity == null) return;
        //退稿成功，返回父组件，刷新列表
        getActivity().setResult(Activity.RESULT_OK);
        // The result dialog gets the reply and its success flag, so it is shown for partial or
        // failed outcomes too.
        ReportResultDialog.getInstance(entity, entity.isSuccess()).show(getFragmentManager(), ReportResultDialog.class.getName());
    }

    @Override
    public void onError(int errorCode, Exception ex) {
        dismissProgressDialog();
        Toast.makeText(getActivity(), R.string.toast_reject_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys initViewAndData reads first, so draft and module survive recreation.
        outState.putParcelable(DraftEntity.class.getName(), mTargetDraft);
        outState.putSerializable(RightTypeEnum.class.getName(), mRequestModule);
    }

    public static Fragment_Rejection_Handler getInstance(DraftEntity entity, RightTypeEnum requestModule) {
        Fragment_Rejection_Handler rejectionHandlerFragment = new Fragment_Rejection_Handler();
        Bundle args = new Bundle();
        args.putParcelable(DraftEntity.class.getName(), entity);
        args.putSerializable(RightTypeEnum.class.getName(), requestModule);
        rejectionHandlerFragment.setArguments(args);
        return rejectionHandlerFragment;
    }
}
