/*
 * Hosts a single draft fragment in R.id.create_content and forwards the toolbar save button to
 * that fragment's save(). The fragment is chosen in one of two ways. With no Draft extra, the
 * DraftType extra picks a creation fragment. With a Draft extra, the draft's own doc type id picks
 * an editing fragment, which also receives the rights enum. lock and unlock call APIService and
 * report back through onLockResult and onUnlockResult. A successful lock remembers the draft and
 * shows the save button, while a failed one shows a dialog whose confirm button backs out.
 */
package com.calbedor.mobileediting.View.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.RightTypeEnum;
import com.calbedor.mobileediting.View.Dialog.MyAlertDialog;
import com.calbedor.mobileediting.View.Fragment.Fragment_Create_News;
import com.calbedor.mobileediting.View.Fragment.Fragment_Create_Pics;
import com.calbedor.mobileediting.View.Fragment.Fragment_DraftEdit_Base;
import com.calbedor.mobileediting.View.Fragment.Fragment_News_Editing;
import com.calbedor.mobileediting.View.Fragment.Fragment_Pics_Editing;

/**
 * 创建稿件的活动
 */
public class EditDraftActivity extends BaseActivity {
    public static final String EXTRA_DRAFT_TYPE = "DraftType";
    public static final String EXTRA_DRAFT = "Draft";
    public static final String EXTRA_RIGHT_TYPE = "DraftRightType";

    /**
     * Stays null when the type is neither 1 nor 2, in which case the save button does nothing.
     */
    private Fragment_DraftEdit_Base mCreateFragment = null;
    private Button mSaveButton = null;
    private DraftEntity mDraftEntity = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_draft);

        Toolbar toolbar = findViewById(R.id.create_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mSaveButton = findViewById(R.id.create_save_btn);
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCreateFragment != null) {
                    mCreateFragment.save();
                }
            }
        });

        // The saved-state value takes priority, then the intent extra, then 1. Example: with no
        // saved state and no extra, the type is 1 and Fragment_Create_News is added.
        int draftType = (savedInstanceState != null)
                ? savedInstanceState.getInt(EXTRA_DRAFT_TYPE, getIntent().getIntExtra(EXTRA_DRAFT_TYPE, 1))
                : getIntent().getIntExtra(EXTRA_DRAFT_TYPE, 1);

        DraftEntity entity = getIntent().getParcelableExtra(EXTRA_DRAFT);
        RightTypeEnum rightTypeEnum = (RightTypeEnum) getIntent().getSerializableExtra(EXTRA_RIGHT_TYPE);
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up here and no second fragment is added on top of it.
        if (savedInstanceState != null) {
            mCreateFragment = (Fragment_DraftEdit_Base) getSupportFragmentManager()
                    .findFragmentById(R.id.create_content);
        }
        if (mCreateFragment != null) {
            return;
        }
        // The presence of the Draft extra decides between editing and creating; the rights enum is
        // passed only to the editing fragments.
        if(entity == null){
            initDraftCreateFragment(draftType);
        }else {
            initDraftEditFragment(entity, rightTypeEnum);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化稿件创建视图
     * @param draftType
     */
    private void initDraftCreateFragment(int draftType){
        // Any type other than 1 or 2 leaves the field null, so the early return below adds nothing
        // and the container stays empty.
        switch (draftType){
            case 1:
                mCreateFragment = Fragment_Create_News.getInstance();
                break;
            case 2:
                mCreateFragment = Fragment_Create_Pics.newInstance();
                break;
            default:
                break;
        }

        if(mCreateFragment == null){
            return;
        }

        getSupportFragmentManager().beginTransaction().add(R.id.create_content, mCreateFragment)
                .commit();
    }

    /**
     * 初始化稿件编辑视图
     * @param entity
     */
    private void initDraftEditFragment(DraftEntity entity, RightTypeEnum rte){
        if(entity == null){
            return;
        }

        // The editing fragment follows the draft's own doc type id, not the DraftType extra.
        switch (entity.getDocTypeId()){
            case 1:
                mCreateFragment = Fragment_News_Editing.newInstance(entity, rte);
                break;
            case 2:
                mCreateFragment = Fragment_Pics_Editing.newInstance(entity, rte);
                break;
            default:
                break;
        }

        if(mCreateFragment == null){
            return;
        }

        getSupportFragmentManager().beginTransaction().add(R.id.create_content, mCreateFragment)
                .commit();
    }

    /**
     * 锁定稿件
     * @param draftEntity
     */
    protected void lock(final DraftEntity draftEntity){
        // No request is sent for a draft without a metadata id, and onLockResult is not called in
        // that case.
        if(draftEntity == null || TextUtils.isEmpty(draftEntity.getMetaDataId())){
            return;
        }

        APIService.lockDraft(draftEntity, new APIRequestListener<ReportEntity>() {
            @Override
            public void onSuccessful(ReportEntity response) {
                // A null response counts as a failed lock.
                if(response == null){
                    onLockResult(false);
                    return;
                }

                // The draft is remembered only when the lock succeeds.
                if(response.isSuccess()){
                    mDraftEntity = draftEntity;
                }

                onLockResult(response.isSuccess());
            }

            @Override
            public void onError(int code, Exception errorMessage) {
                onLockResult(false);
            }
        });
    }

    /**
     * 解锁稿件
     * @param entity
     */
    protected void unlock(DraftEntity entity){
        if(entity == null || TextUtils.isEmpty(entity.getMetaDataId())){
            return;
        }

        APIService.unlockDraft(entity, new APIRequestListener<ReportEntity>() {
            @Override
            public void onSuccessful(ReportEntity response) {
                if(response == null){
                    onUnlockResult(false);
                    return;
                }

                onUnlockResult(response.isSuccess());
            }

            @Override
            public void onError(int code, Exception errorMessage) {
                onUnlockResult(false);
            }
        });
    }

    /**
     * Save becomes visible only after a successful lock. On failure, the dialog's confirm button
     * runs onBackPressed, so the user cannot stay on the screen to edit a draft that could not be
     * locked.
     */
    protected void onLockResult(boolean lockResult){
        if(lockResult){
            mSaveButton.setVisibility(View.VISIBLE);
        }else {
            new MyAlertDialog.Builder(this)
                    .setMessage(R.string.prompt_draft_lock_failed)
                    .setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onBackPressed();
                        }
                    })
                    .show();
        }
    }

    /**
     * Does nothing here; because it is protected, a subclass can override it to react to unlock
     * results.
     */
    protected void onUnlockResult(boolean unlockResult) {}

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }
}
