/*
 * Rejects a list of drafts back to their original authors in a single request. The list comes from
 * saved state or from the arguments written by getInstance, and rejectDraft joins the ids of every
 * draft into comma-separated strings before calling the rejection API in mode 2.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Dialog.ReportResultDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 稿件退稿界面-退到原始作者
 */

public class Fragment_Rejection_Origin extends Fragment_Rejection_Base {

    private View mRootView = null;
    private List<DraftEntity> mTargetDraftList = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_rejection_origin, container, false);
            initViewAndData(savedInstanceState);
        }
        return mRootView;
    }

    private void initViewAndData(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Saved state is tried first, and the arguments are read whenever it gave no list.
            mTargetDraftList = savedInstanceState.getParcelableArrayList(DraftEntity.class.getName());
        }
        if (mTargetDraftList == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                mTargetDraftList = bundle.getParcelableArrayList(DraftEntity.class.getName());
            }
        }
    }

    @Override
    public void rejectDraft() {
        // Each id is followed by a comma, so drafts with ids 7 and 9 produce "7,9," and the
        // strings keep a trailing comma.
        StringBuffer chnlDocIdsBuffer = new StringBuffer();
        StringBuffer metaDataIdsBuffer = new StringBuffer();
        for (DraftEntity draftEntity : mTargetDraftList) {
            chnlDocIdsBuffer.append(draftEntity.getChnlDocId());
            chnlDocIdsBuffer.append(",");
            metaDataIdsBuffer.append(draftEntity.getMetaDataId());
            metaDataIdsBuffer.append(",");
        }
        // 调用退稿接口
        showProgressDialog(getString(R.string.prompt_reject_origin), false);
        // Mode 2 needs no handler, so the handler id is passed as an empty string.
        APIService.rejectReceivedDraft(chnlDocIdsBuffer.toString(), metaDataIdsBuffer.toString(), 2, "", "", new APIRequestListener<ReportEntity>() {
            @Override
            public void onSuccessful(ReportEntity entity) {
                dismissProgressDialog();
                if (entity == null) {
                    return;
                }
                //退稿成功，返回父组件，刷新列表
                getActivity().setResult(Activity.RESULT_OK);
                ReportResultDialog.getInstance(entity,entity.isSuccess()).show(getFragmentManager(), ReportResultDialog.class.getName());
            }

            @Override
            public void onError(int errorCode, Exception ex) {
                dismissProgressDialog();
                Toast.makeText(getActivity(), R.string.toast_reject_error, Toast.LENGTH_SHORT).show();
                // On error the activity closes after the toast, while a success keeps it open
                // behind the result dialog.
                getActivity().finish();
            }
        });
    }

    /**
     * The list is stored under the DraftEntity class name, the key initViewAndData reads.
     */
    public static Fragment_Rejection_Origin getInstance(ArrayList<DraftEntity> entityList) {
        Fragment_Rejection_Origin rejectionOriginFragment = new Fragment_Rejection_Origin();
        Bundle args = new Bundle();
        args.putParcelableArrayList(DraftEntity.class.getName(), entityList);
        rejectionOriginFragment.setArguments(args);
        return rejectionOriginFragment;
    }
}
