/*
 * Shows an API result report in a dialog and can close the host screen once the user confirms.
 * getInstance packs the report and a back-after-confirm flag into the fragment arguments.
 * onCreateDialog reads them back and passes the report to createDialog, which builds either a
 * single message or a list of detail lines. The arguments therefore have to be set before the
 * framework creates the dialog.
 */
package com.calbedor.mobileediting.View.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.R;

import java.util.List;

/**
 * API返回结果的汇报展示Dialog
 *
 */
public class ReportResultDialog extends DialogFragment {

    /**
     * Both fields are filled only from the arguments in onCreateDialog, so they stay null and
     * false when no arguments were set.
     */
    private ReportEntity mReprot = null;
    private boolean mBackOnDismiss = false;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        if(getArguments() != null){
            // The report is keyed by the ReportEntity class name, the same key getInstance uses to
            // store it.
            mReprot = (ReportEntity) getArguments().getSerializable(ReportEntity.class.getName());
            mBackOnDismiss = getArguments().getBoolean("BackAfterConfirm");
        }
        Dialog dialog = createDialog(mReprot);
        return dialog;
    }

    private Dialog createDialog(ReportEntity report){
        if(report == null){
            return null;
        }
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getActivity());
        builder.setTitle(mReprot.getTitle());
        // A status of -1 means the report carries one error detail, which becomes the message; any
        // other status shows one list row per report entry.
        if(mReprot.getStatus() == -1){
            //发生了错误只有一条消息
            builder.setMessage(mReprot.getDetail());
        }else{
            //没有发生错误的情况下
            List<ReportEntity.Report> reportList = mReprot.getReportList();
            // A null report list gives a zero-length array, so the dialog shows an empty item list
            // rather than failing.
            String[] message = new String[reportList == null ? 0 : reportList.size()];
            if(message.length > 0){
                for (int i = 0; i < reportList.size(); i++) {
                    message[i] = reportList.get(i).getDetail();
                }
            }
            // No item listener is passed, so the rows are display only.
            builder.setItems(message, null);
        }
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // When the flag is set, the host activity returns RESULT_OK to its caller and
                // finishes right after the dialog is dismissed.
                if(mBackOnDismiss){
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }
        });
        return builder.create();
    }

    public static ReportResultDialog getInstance(ReportEntity report, boolean backAfterConfirm){
        Bundle b = new Bundle();
        b.putSerializable(ReportEntity.class.getName(), report);
        b.putBoolean("BackAfterConfirm", backAfterConfirm);
        ReportResultDialog dialog = new ReportResultDialog();
        // The fragment itself is marked non-cancelable before the arguments are attached.
        dialog.setCancelable(false);
        dialog.setArguments(b);
        return dialog;
    }

}
