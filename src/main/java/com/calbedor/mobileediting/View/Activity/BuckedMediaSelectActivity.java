/*
 * Shows the media of one bucket in a three-column grid and lets the user pick items. The picks
 * live in the LocalMediaHelper singleton, which this screen, the adapter and ImagePreviewActivity
 * share. Every check change, and every return from preview, refreshes the counter and button
 * states. Confirming, here or in preview, finishes with RESULT_OK and leaves the selection in the
 * helper for the caller. Backing out clears it.
 */
package com.calbedor.mobileediting.View.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Util.LocalMediaHelper;
import com.calbedor.mobileediting.View.Adapter.MediaSelectAdapter;
import com.calbedor.mobileediting.View.CustomeView.GridSpaceItemDecoration;

import java.io.File;

/**
 * 显示选定的MediaBucket中的相片，并提供选择功能。
 */
public class BuckedMediaSelectActivity extends BaseActivity{

    public static final int REQUEST_CODE_PREVIEW_ALL = 0;
    public static final int REQUEST_CODE_PREVIEW_SELECTED = 1;
    public static final String EXTRA_BUCKED_NAME = "BuckedName";
    private TextView mNumberTextView = null;
    private Button mPreviewButton = null;
    private Button mConfirmButton = null;
    private String mBuckedName = null;
    private MediaSelectAdapter mMediaSelectAdapter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_select);

        Toolbar toolbar = (Toolbar)findViewById(R.id.media_select_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        setTitle(null);

        // The caller must supply EXTRA_BUCKED_NAME, because the name is dereferenced right after.
        if(savedInstanceState != null){
            mBuckedName = savedInstanceState.getString(EXTRA_BUCKED_NAME);
        }else{
            mBuckedName = getIntent().getStringExtra(EXTRA_BUCKED_NAME);
        }

        // The "AllPictures" marker is swapped for the localized title. The localized name is what
        // the adapter receives and what gets saved, so a restored screen skips this branch.
        if(mBuckedName.equals("AllPictures")){
            mBuckedName = getString(R.string.prompt_all_pictures);
        }

        getSupportActionBar().setTitle(mBuckedName);
        mMediaSelectAdapter = new MediaSelectAdapter(
                this,
                mBuckedName,
                LocalMediaHelper.getInstance(this),
                false
        );
        // 勾选变化时刷新数量和按钮状态
        mMediaSelectAdapter.setEventListener(new MediaSelectAdapter.EventListener() {
            @Override
            public void OnItemClick(MediaSelectAdapter adapter, int position, LocalMediaHelper.LocalFile file) {
            }

            @Override
            public void onCaptureClick(MediaSelectAdapter adapter, File destOutDir) {
            }

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                updateUIBySelection();
            }
        });

        RecyclerView mediaSelectRCV = (RecyclerView)findViewById(R.id.media_select_rcv);
        // The span count of 3 is the same value passed to the item decoration below.
        mediaSelectRCV.setLayoutManager(new GridLayoutManager(this, 3));
        mediaSelectRCV.addItemDecoration(new GridSpaceItemDecoration(3, 20, true));
        mediaSelectRCV.setAdapter(mMediaSelectAdapter);


        mNumberTextView = (TextView)findViewById(R.id.media_select_num_tv);
        mPreviewButton = (Button)findViewById(R.id.media_select_preview_btn);
        mConfirmButton = (Button)findViewById(R.id.media_select_confirm_btn);

        // 确认按钮点击 结束选择活动
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the result code is returned. The chosen files stay in LocalMediaHelper for
                // the caller to read.
                setResult(RESULT_OK);
                finish();
            }
        });

        // 预览按钮点击 进入预览模式
        mPreviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts preview at index 0 with mode 1 and no bucket extra.
                navigateToPreview(true, 0);
            }
        });

        // Sets the initial state, which is disabled buttons and a hidden counter when nothing is
        // selected yet.
        updateUIBySelection();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(EXTRA_BUCKED_NAME, mBuckedName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 预览页确认则直接结束并返回结果，否则刷新选择状态
        if(requestCode == REQUEST_CODE_PREVIEW_ALL){
            if(resultCode == RESULT_OK){
                setResult(RESULT_OK);
                finish();
            }else{
                // The non-null payload requests a partial rebind of every item, so check marks
                // reflect changes made in preview.
                mMediaSelectAdapter.notifyItemRangeChanged(0, mMediaSelectAdapter.getItemCount(), 1);
                updateUIBySelection();
            }
        }else if(REQUEST_CODE_PREVIEW_SELECTED == requestCode){
            if(resultCode == RESULT_OK){
                setResult(RESULT_OK);
                finish();
            }else{
                mMediaSelectAdapter.notifyItemRangeChanged(0, mMediaSelectAdapter.getItemCount(), 1);
                updateUIBySelection();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the shared selection before leaving, so abandoned picks don't carry into the next
        // picker. The toolbar's back arrow also goes through here.
        LocalMediaHelper.getInstance(this).clearSelection();
        super.onBackPressed();
    }

    private void updateUIBySelection(){
        int selectedNum = LocalMediaHelper.getInstance(this).getSelectedFileList().size();
        mNumberTextView.setText(Integer.toString(selectedNum));
        mPreviewButton.setEnabled(selectedNum > 0);
        // INVISIBLE rather than GONE keeps the counter's space, so the layout doesn't shift. For
        // example, 3 picks show "3" and enable both buttons, while 0 hides the counter and
        // disables them.
        mNumberTextView.setVisibility(selectedNum > 0 ? View.VISIBLE : View.INVISIBLE);
        mConfirmButton.setEnabled(selectedNum > 0);
    }

    private void navigateToPreview(boolean previewAll, int startIdx){
        Intent intent = new Intent(BuckedMediaSelectActivity.this, ImagePreviewActivity.class);
        intent.putExtra("Mode", previewAll ? 1 : 0);
        intent.putExtra("Index", startIdx);
        if(!previewAll){
            intent.putExtra("bucked",  mBuckedName);
        }
        // The request code equals the mode value: 1 for previewing all, and 0 for a bucket
        // preview, which also carries the bucket name.
        startActivityForResult(intent, previewAll ? 1 : 0);
    }
}
