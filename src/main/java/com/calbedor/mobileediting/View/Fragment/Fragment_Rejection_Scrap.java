/*
 * Scraps a set of drafts with a reason typed into a text field. The draft list is read in
 * initViewAndData from saved state, or from the arguments set by getInstance. rejectDraft joins
 * the draft ids, sends the request with the reason and shows a progress dialog. On success, it
 * shows a non-cancelable result dialog whose confirm button finishes the host activity.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.R;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Rejection_Scrap extends BaseFragment {

	private View mRootView = null;
	/** 要退稿的稿件 */
	private List<DraftEntity> mTargetDraftList = null;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated only once; a repeated onCreateView returns the same view without reloading the
		// drafts.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_rejection_scrap, container, false);
			initViewAndData(savedInstanceState);
		}
		return mRootView;
	}

	private void initViewAndData(Bundle saveInstanceState) {
		// Saved state is tried first. The arguments are used when there is no saved state or it
		// holds no list.
		if (saveInstanceState != null) {
			mTargetDraftList = saveInstanceState.getParcelableArrayList(DraftEntity.class.getName());
		}
		if (mTargetDraftList == null) {
			Bundle args = getArguments();
			if (args != null) {
				mTargetDraftList = args.getParcelableArrayList(DraftEntity.class.getName());
			}
		}
	}

	/**
	 * 废稿
	 */
	public void rejectDraft() {
		// The reason is read from the field at the moment of the call. An empty field is sent as
		// an empty string.
		String rejectReason = ((EditText) mRootView.findViewById(R.id.rejection_reason_ed)).getText().toString();
		StringBuffer chnlDocId = new StringBuffer();
		StringBuffer metaDataId = new StringBuffer();
		// Each id is followed by a comma, so drafts 7 and 9 give "7,9,".
		for (DraftEntity draft : mTargetDraftList) {
			chnlDocId.append(draft.getChnlDocId());
			chnlDocId.append(",");
			metaDataId.append(draft.getMetaDataId());
			metaDataId.append(",");
		}
		showProgressDialog(getString(R.string.prompt_reject_scrap), false);
		// Unlike rejection to another person, no receiver id is passed; only the reason
		// accompanies the ids.
		APIService.rejectReceivedDraft(chnlDocId.toString(), metaDataId.toString(),
			4, "", rejectReason, new APIRequestListener<ReportEntity>() {
			@Override
            public void onSuccessful(ReportEntity reportEntity) {
				dismissProgressDialog();
                if (reportEntity == null) {
                	return;
				}
				// The result is set for any non-null report. Because the dialog cannot be
				// cancelled, its confirm button is the only way out, and it finishes the activity.
				getActivity().setResult(Activity.RESULT_OK);
				new AlertDialog.Builder(getContext()).setMessage(reportEntity.isSuccess() ? 
					R.string.prompt_scrap_succeed : R.string.prompt_scrap_failed).setCancelable(false)
					.setTitle(R.string.prompt_scrap_result).setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener() {
						@Override
                        public void onClick(DialogInterface dialog, int which) {
							getActivity().finish();
                        }
                    }).show();
            }

            @Override
            public void onError(int errorCode,Exception e) {
				dismissProgressDialog();
                Toast.makeText(getActivity(), R.string.toast_reject_error, Toast.LENGTH_SHORT).show();
            }

        });
	}

	/**
	 * Stores the drafts under the class-name key that initViewAndData reads back.
	 */
	public static Fragment_Rejection_Scrap getInstance(ArrayList<DraftEntity> drafts) {
		Fragment_Rejection_Scrap fragmentScrap = new Fragment_Rejection_Scrap();
		Bundle args = new Bundle();
		args.putParcelableArrayList(DraftEntity.class.getName(), drafts);
		fragmentScrap.setArguments(args);
		return fragmentScrap;
	}
}
