/*
 * Runs an upload of a list of file paths inside a dialog that cannot be cancelled by the back key,
 * and shows its progress. newInstance stores the paths in the fragment arguments. onCreateDialog
 * reads them back, builds the dialog through MyAlertDialog.Builder and starts a FileUploadTask at
 * once. The task's progress callbacks drive updateText and updateProgress. The finished result and
 * the cancel button are reported through OnUploadEventListener, which is kept only in a field and
 * is not saved in the arguments.
 */
package com.calbedor.mobileediting.View.Dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.ImageUploadEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Util.FileUploadTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MlfFileUploadDialog extends DialogFragment
{

    private TextView mNoteTextView = null;
    private ProgressBar mProgressBar = null;
    private TextView mProgressTextView = null;

    /**
     * Read from the "paths" argument. Its size decides which note text updateText shows.
     */
    private ArrayList<String> mTargetPathList = null;
    /**
     * Kept so the neutral button's listener can stop the upload that onCreateDialog started.
     */
    private AsyncTask<?, ?, ?> mUploadTask = null;

    private OnUploadEventListener mOnUploadEventListener = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_file_upload, null, false);
        Dialog dialog = new MyAlertDialog.Builder(getActivity())
                .setTitle(R.string.prompt_upload_image)
                .setContentView(contentView)
                .setNeutralButton(R.string.action_cancel_upload, new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i)
                    {
                        // The dialog closes before this runs. The upload task is stopped first, so
                        // neither progress nor onCompleted follows onCanceled.
                        mUploadTask.cancel(true);
                        if (mOnUploadEventListener != null)
                        {
                            mOnUploadEventListener.onCanceled();
                        }
                    }
                })
                .setCancelable(false)
                .create();
        mNoteTextView = (TextView) contentView.findViewById(R.id.upload_tv);
        mProgressBar = (ProgressBar) contentView.findViewById(R.id.upload_pg);
        mProgressTextView = (TextView) contentView.findViewById(R.id.upload_progress_tv);
        // Depends on the arguments written by newInstance, and the "paths" key must match the one
        // used there.
        mTargetPathList = getArguments().getStringArrayList("paths");
        // Each call of onCreateDialog starts a new upload of the whole list. The server URL and
        // the "file" argument are handed to FileUploadTask, and how they are used is defined
        // there.
        mUploadTask = new FileUploadTask(APIService.getUploadServerUrl(), "file")
        {
            @Override
            protected void onPostExecute(LinkedHashMap<String, ImageUploadEntity> uploadResultList)
            {
                super.onPostExecute(uploadResultList);
                if (mOnUploadEventListener != null)
                {
                    // The second argument is always null here, so the listener receives only the
                    // task's result map.
                    mOnUploadEventListener.onCompleted(uploadResultList, null);
                }
            }

            @Override
            protected void onProgressUpdate(Integer... values)
            {
                super.onProgressUpdate(values);
                // An update already queued when the upload was cancelled finds the dialog gone.
                if (isCancelled())
                {
                    return;
                }
                // values[0] feeds the note text and values[2] feeds the bar, so each progress
                // update needs at least three entries.
                updateText(values[0]);
                updateProgress(values[2]);
            }
        }.execute(mTargetPathList);
        return dialog;
    }

    private void updateProgress(int percentage)
    {
        // Shifts the reported value down by one and clamps it at zero: 50 shows as 49%, while both
        // 1 and 0 show 0%.
        int realPercentage = percentage > 1 ? (percentage - 1) : 0;
        mProgressBar.setProgress(realPercentage);
        mProgressTextView.setText(String.format("%d%%", realPercentage));
    }

    private void updateText(int num)
    {
        String text = getString(R.string.prompt_uploading);
        // A single file gets the plain uploading prompt. With two or more, num fills the
        // placeholder of the second note, so num 3 is formatted in as 3.
        if (mTargetPathList.size() > 1)
        {
            text = String.format(getString(R.string.prompt_upload_note_2), num);
        }
        mNoteTextView.setText(text);
    }

    public void setOnUploadEventListener(OnUploadEventListener onUploadEventListener)
    {
        this.mOnUploadEventListener = onUploadEventListener;
    }

    public interface OnUploadEventListener
    {
        void onCompleted(LinkedHashMap<String, ImageUploadEntity> map, List<String> faildList);

        void onCanceled();
    }

    /**
     * The list travels in the arguments under "paths" and is read only once the dialog is created.
     */
    public static MlfFileUploadDialog newInstance(ArrayList<String> targetPathList)
    {
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("paths", targetPathList);
        MlfFileUploadDialog fragment = new MlfFileUploadDialog();
        fragment.setArguments(arguments);
        return fragment;
    }
}
