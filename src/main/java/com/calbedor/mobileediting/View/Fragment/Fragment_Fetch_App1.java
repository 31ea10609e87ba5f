/*
 * Fetches the drafts being submitted into the selected channels of the host activity's site, using
 * a fetch request with code 2. It replaces the inherited submit and leaves channel selection and
 * the draft list to the parent class. On success the host activity's result is set to OK and a
 * report dialog is shown; on error a toast appears.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.Entity.SiteChannelEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Activity.FetchActivity;
import com.calbedor.mobileediting.View.Dialog.ReportResultDialog;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Fetch_App1 extends Fragment_Submit_App1{

    @Override
    public void submit()
    {
        // The channels are taken in the value order of mSelectedChannelMap; an empty selection
        // only shows a toast.
        List<SiteChannelEntity> siteChannelList = new ArrayList<>(mSelectedChannelMap.values());
        if(siteChannelList.isEmpty())
        {
            Toast.makeText(getActivity(), R.string.toast_no_section_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for(SiteChannelEntity entity : siteChannelList)
        {
            // Each id is followed by a comma, so ids 12 and 40 become "12,40,".
            stringBuilder.append(entity.getChnlId()).append(",");
        }
        showProgressDialog("取稿到APP",false);
        // The target site is read from the host, so this fragment must be hosted by FetchActivity
        // or the cast fails.
        APIService.fetchDraftToSomeWhere(2,
                mTargetDraftList,
                ((FetchActivity) getActivity()).mSiteEntity,
                stringBuilder.toString(), new APIRequestListener<ReportEntity>() {
                    @Override
                    public void onSuccessful(ReportEntity response) {

                        dismissProgressDialog();
                        // A null reply only closes the dialog, leaving the activity result unset
                        // and showing no report.
                        if(response == null)
                        {
                            return;
                        }
                        getActivity().setResult(Activity.RESULT_OK);
                        ReportResultDialog.getInstance(response, true).show(getFragmentManager(), ReportResultDialog.class.getName());
                    }

                    @Override
                    public void onError(int errorCode, Exception cause) {

                        dismissProgressDialog();
                        Toast.makeText(getActivity(),"取稿操作出现错误", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The drafts and submit code go into the arguments bundle under "TargetDraftList" and
     * "SubmitCode", so they survive fragment re-creation.
     */
    public static Fragment_Fetch_App1 getInstance(ArrayList<DraftEntity> targetDraftList, int submitCode)
    {
        Fragment_Fetch_App1 fetchFragmentApp1 = new Fragment_Fetch_App1();
        Bundle arguments = new Bundle();
        arguments.putParcelableArrayList("TargetDraftList", targetDraftList);
        arguments.putInt("SubmitCode", submitCode);
        fetchFragmentApp1.setArguments(arguments);
        return fetchFragmentApp1;
    }
}
