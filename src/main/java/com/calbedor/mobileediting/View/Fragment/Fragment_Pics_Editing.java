/*
 * Loads an existing picture draft from the server, lets the user edit its title, description,
 * author, classification and picture list, and saves it back. initView reads the draft and right
 * type from the arguments written by newInstance, builds the views and starts getDraftDetail,
 * whose success fills the form and stores mTargetDetailDraft. Choosing a classification or new
 * pictures goes out through startActivityForResult and comes back in onActivityResult, which
 * either updates the classification fields or uploads the chosen files through ImageUploadDialog.
 * save validates the form, needs mTargetDetailDraft to be loaded, and sends everything with
 * APIService.savePicsDoc.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.h6ah4i.android.widget.advrecyclerview.animator.RefactoredDefaultItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftDetailEntity;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.ImageUploadEntity;
import com.calbedor.mobileediting.Entity.NewDraftDetailEntity;
import com.calbedor.mobileediting.Entity.PictureEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.RightTypeEnum;
import com.calbedor.mobileediting.Util.LocalMediaHelper;
import com.calbedor.mobileediting.View.Activity.Activity_Classify;
import com.calbedor.mobileediting.View.Adapter.DraftPictureListAdapter;
import com.calbedor.mobileediting.View.CustomeView.EmojiInputFilter;
import com.calbedor.mobileediting.View.Dialog.ImageUploadDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import renvovik.utils.TextUtil;

/**
 * 稿件编辑/提交稿件界面
 */

public class Fragment_Pics_Editing extends Fragment_DraftEdit_Base{

    private View mRootView = null;
    private EditText mTitleEditText  = null;
    private EditText mDescEditText = null;
    private RecyclerView mPicsRecyclerView = null;
    private RecyclerViewDragDropManager mRecyclerViewDragManager = null;
    private DraftPictureListAdapter mDraftPicsAdapter = null;
    private RightTypeEnum mRightType = null;
    private DraftEntity mTargetDraft = null;
    private DraftDetailEntity mTargetDetailDraft = null;
    private EditText mAuthorEditText = null;
    private TextView mClassifyEditText = null;
    /**
     * Server-side manuscript type id, or -1 while none is known; save refuses to run while it is
     * still -1.
     */
    private int draft_calssify = -1;
    /**
     * Kept zero-based: getDraftDetail stores areasId minus 1 and save sends it back plus 1, and
     * only when draft_calssify is 3.
     */
    private  int draft_calssify_sub;//二级稿件类型


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so initView and its detail request run once per fragment
        // instance even if the view is requested again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_create_pics, container, false);
            initView();
        }
        return mRootView;
    }

    private void initView() {

        // Pan mode keeps the focused text field visible above the soft keyboard without resizing
        // the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        //修改标题
        getActivity().setTitle(R.string.prompt_edit_pic_draft);

        // 获取草稿对象
        mTargetDraft = getArguments().getParcelable("draft");
        // Both values come from the keys written by newInstance; the draft is needed right away by
        // getDraftDetail at the end of this method.
        mRightType = (RightTypeEnum) getArguments().getSerializable("right");

        mTitleEditText = (EditText) mRootView.findViewById(R.id.create_pics_title_edit);
        mDescEditText = (EditText) mRootView.findViewById(R.id.create_pics_desc_edit);
        mAuthorEditText = (EditText) mRootView.findViewById(R.id.creat_pics_author);

        // The filter is applied only to the author field; title and description keep their default
        // input behaviour.
        InputFilter emojiInputFilter = new EmojiInputFilter();
        mAuthorEditText.setFilters(new InputFilter[]{emojiInputFilter});

        mClassifyEditText = (TextView) mRootView.findViewById(R.id.creat_pics_classify);
        mClassifyEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Activity_Classify.class);
                intent.putExtra("datalevel",1);
                // The request code 1280 is the one onActivityResult matches to read the chosen
                // classification back.
                startActivityForResult(intent,1280);
            }
        });


        ImageButton mAddPicButton = (ImageButton) mRootView.findViewById(R.id.create_pics_add_btn);
        mAddPicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToGallery();
            }
        });

        mPicsRecyclerView = (RecyclerView) mRootView.findViewById(R.id.create_pics_rcv);
        mPicsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Items are dragged only after a long press, not on plain touch movement, so the list can
        // still scroll normally.
        mRecyclerViewDragManager = new RecyclerViewDragDropManager();
        // Start dragging after long press
        mRecyclerViewDragManager.setInitiateOnLongPress(true);
        mRecyclerViewDragManager.setInitiateOnMove(false);
        mDraftPicsAdapter = new DraftPictureListAdapter(getActivity());
        // The drag manager wraps the real adapter, and pictures are still added and read through
        // mDraftPicsAdapter directly.
        mPicsRecyclerView.setAdapter(mRecyclerViewDragManager.createWrappedAdapter(mDraftPicsAdapter));

        final RefactoredDefaultItemAnimator animator = new RefactoredDefaultItemAnimator();
        mPicsRecyclerView.setItemAnimator(animator);
        mRecyclerViewDragManager.attachRecyclerView(mPicsRecyclerView);

        // Runs after the adapter and text fields exist, because the success callback writes
        // straight into them.
        getDraftDetail(mTargetDraft);
    }

    private void getDraftDetail(final DraftEntity mTargetDraft) {
        showProgressDialog(getString(R.string.prompt_init_draft), false);
        APIService.getPersonalDraftDetail(mTargetDraft, new APIRequestListener<DraftDetailEntity>() {
            @Override
            public void onSuccessful(DraftDetailEntity draftDetailEntity) {
                dismissProgressDialog();
                mTargetDetailDraft = draftDetailEntity;
                // The server's pictures go into the adapter before any pictures added later
                // through uploadPicture.
                mDraftPicsAdapter.add(draftDetailEntity.getPictureList());
                mTitleEditText.setText(draftDetailEntity.getTitle());
                mDescEditText.setText(Html.fromHtml(draftDetailEntity.getHtlmContent()));
                mAuthorEditText.setText(draftDetailEntity.getmSignaTureAuthor());

                // With an empty area the label is only the manuscript type, e.g. "News"; otherwise
                // type and area are joined with a slash, e.g. "Pictures/North".
                if ("".equals(draftDetailEntity.getmAreas())){
                    mClassifyEditText.setText(draftDetailEntity.getmManuScriptType());
                }else {
                    mClassifyEditText.setText(draftDetailEntity.getmManuScriptType()+"/"+ draftDetailEntity.getmAreas());
                }

                // Only type 3 carries a sub-classification; for example an areas id of "5" is
                // stored as 4 here and sent back as "5" by save.
                draft_calssify = Integer.valueOf(draftDetailEntity.getmManuScriptTypeId());
                if (draft_calssify == 3) {
                    draft_calssify_sub = Integer.valueOf(draftDetailEntity.getmAreasId())-1;
                }
            }

            @Override
            public void onError(int errorCode, Exception ex) {
                dismissProgressDialog();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or classifier leaves every field unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        final List<String> paths = new ArrayList<>();
        if (requestCode == 1) {
            paths.add(mInsertImagePath);
        } else if(requestCode == 1280){
            // The classifier returns a list position, which the switch below turns into the server
            // type id: 0 becomes 1, 1 becomes 4, 2 and 3 keep their values, and any other
            // position, including the -1 default, is kept as it is.
            draft_calssify = data.getIntExtra("classifyindex",-1);

            //将所选的稿件类型根据index进行相应的替换
            switch (draft_calssify){
                case 0:
                    draft_calssify = 1;
                    break;
                case 1:
                    draft_calssify = 4;
                    break;
                case 2:
                    draft_calssify = 2;
                    break;
                case 3:
                    draft_calssify = 3;
                    break;
            }
            //获取图片稿子类型对应的标识符
            draft_calssify_sub= data.getIntExtra("classifyindexsub",-1);
            // The label shows the text chosen in the classifier rather than one rebuilt from the
            // ids.
            mClassifyEditText.setText(data.getStringExtra("classifycontent"));
        }
        else {
            // Any other request code is treated as a return from the gallery, and the selection is
            // read from the LocalMediaHelper singleton rather than from the intent.
            final List<LocalMediaHelper.LocalFile> localFiles = LocalMediaHelper.getInstance(getActivity()).getSelectedFileList();
            uploadPicture(localFiles);
        }
    }

    /**
     * A null list serialises to an empty JSON array; otherwise fastjson writes every PictureEntity
     * with its getter properties.
     */
    private String createPicsJsonString(List<PictureEntity> picturesList) {
        if (picturesList == null) {
            return "[]";
        }
        String rawJsonString = JSON.toJSONString(picturesList);
        return (rawJsonString);
    }

    private void uploadPicture(List<LocalMediaHelper.LocalFile> paths) {
        if (paths == null || paths.isEmpty()) {
            return;
        }

        if (paths != null && !paths.isEmpty()) {
            final ArrayList<String> realPaths = new ArrayList<>();
            for (LocalMediaHelper.LocalFile localFile : paths) {
                realPaths.add(localFile.getPath());
            }
            // The dialog gets only the file paths; its results are keyed by these same path
            // strings, which getImageUrlSorted relies on.
            final ImageUploadDialog uploadingDialog = ImageUploadDialog.newInstance(realPaths);
            uploadingDialog.setOnUploadEventListener(new ImageUploadDialog.OnUploadEventListener() {
                @Override
                public void onCompleted(Map<String, ImageUploadEntity> succeedUploaded, List<String> failUploaded) {
                    // Only successful uploads are appended; failed paths are left out, and a
                    // cancelled dialog adds nothing.
                    mDraftPicsAdapter.add(getImageUrlSorted(realPaths, succeedUploaded));
                }

                @Override
                public void onCanceled(Map<String, ImageUploadEntity> succeedUploaded, List<String> failUploaded) {

                }
            });
            uploadingDialog.setCancelable(false);
            uploadingDialog.show(getFragmentManager(), "");

        }
    }

    /**
     * Walking picPaths rather than the map keeps the user's selection order: for paths a, b, c
     * where b failed, the result is the entities for a then c.
     */
    private List<PictureEntity> getImageUrlSorted(List<String> picPaths, Map<String, ImageUploadEntity> succeedUploads) {
        List<PictureEntity> pictureEntities = new ArrayList<>();

        for (String path : picPaths) {
            ImageUploadEntity uploadEntity = succeedUploads.get(path);
            if (uploadEntity != null) {
                PictureEntity pictureEntity = new PictureEntity();
                pictureEntity.setPicName(uploadEntity.getName());
                pictureEntity.setAbsolutePicUrl(uploadEntity.getSrc());
                pictureEntity.setLocalPath(path);
                pictureEntities.add(pictureEntity);
            }
        }
        return pictureEntities;
    }

    @Override
    public void save() {
        String title = mTitleEditText.getText().toString();
        // Checks run in screen order and stop at the first failure, so only one error is shown per
        // save attempt.
        if (TextUtils.isEmpty(title)) {
            mTitleEditText.setError(getString(R.string.error_title_empty));
            return;
        }
        // Titles containing angle brackets or a slash are rejected before anything is sent.
        if (title.contains("<") || title.contains(">") || title.contains("/")) {
            Toast.makeText(getActivity(), R.string.toast_title_include_illegal_character, Toast.LENGTH_SHORT).show();
            return;
        }
        List<PictureEntity> pictures = mDraftPicsAdapter.getPictureList();
        if (pictures == null || pictures.isEmpty()) {
            Toast.makeText(getActivity(), R.string.toast_add_last_1_pic, Toast.LENGTH_SHORT).show();
            return;
        }
        String author = mAuthorEditText.getText().toString();
        if(TextUtil.isEmpty(author)){
            mAuthorEditText.setError(getString(R.string.error_author_empty));
            return;
        }
        // draft_calssify is -1 until the detail request or the classifier has set it.
        if(draft_calssify ==-1){
            Toast.makeText(getActivity(), R.string.toast_create_classify_empty,Toast.LENGTH_SHORT).show();
            return;
        }
        //判断是否有进行二级稿件类型的选择
        String classifySub=draft_calssify == 3?draft_calssify_sub+1+"":"0";

        // The areas value computed just above is draft_calssify_sub plus 1 for type 3, e.g. 4
        // becomes "5", and "0" for every other type.
        String compositeJsonString = createPicsJsonString(pictures);
        String desc = mDescEditText.getText().toString().trim();
        // The description is trimmed and each line break becomes a br tag inside one paragraph,
        // e.g. "a\nb" becomes "<p>a<br />b</p>".
        String docHtmlContent = "<p>" + desc.replaceAll("(\\r\\n|\\n)", "<br />") + "</p>";
        NewDraftDetailEntity newDraftDetailEntity = new NewDraftDetailEntity(title, desc, docHtmlContent, compositeJsonString);

        // The word count is the character count of the trimmed plain description, not of the HTML.
        newDraftDetailEntity.setDocWordCount(desc.length());
        newDraftDetailEntity.setDocGenre(getString(R.string.doc_genre));
        // Without the loaded detail there is no metadata id to save against, so the save stops
        // here even after the form has passed every check.
        if (mTargetDetailDraft == null) {
            Toast.makeText(getActivity(), R.string.toast_draft_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Integer.parseInt throws if the stored metadata id is not a decimal number.
        newDraftDetailEntity.setMetaDataId(Integer.parseInt(mTargetDetailDraft.getMetaDataId()));
        newDraftDetailEntity.setOriginal(mTargetDetailDraft.getOriginal());
        newDraftDetailEntity.setPaymentType(mTargetDetailDraft.getPayment());
        newDraftDetailEntity.setManuScriptType(draft_calssify+"");
        newDraftDetailEntity.setAreas(classifySub+"");
        newDraftDetailEntity.setSignatureAuthor(author);
        // Platform is 0 for the personal right type and 1 for every other right type.
        newDraftDetailEntity.setPlateForm(mRightType == RightTypeEnum.RIGHT_TYPE_ENUM_PERSONAL?0:1);

        showProgressDialog(getString(R.string.prompt_save_draft), false);
        APIService.savePicsDoc(mRightType, newDraftDetailEntity, new APIRequestListener<DraftEntity>() {
            @Override
            public void onSuccessful(DraftEntity draftEntity) {
                dismissProgressDialog();
                // A reply without a metadata id is treated as a failed save even though the
                // request itself succeeded.
                if (draftEntity == null || TextUtils.isEmpty(draftEntity.getMetaDataId())) {
                    Toast.makeText(getContext(), R.string.toast_draft_save_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(getContext(), R.string.toast_draft_save_succeed, Toast.LENGTH_SHORT).show();
                // RESULT_OK tells the opening activity that the draft changed before this screen
                // closes.
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();

            }

            @Override
            public void onError(int errorCode, Exception ex) {
                dismissProgressDialog();
                Toast.makeText(getContext(), R.string.toast_draft_save_failed, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Creates the fragment with the draft and right type stored under the "draft" and "right" keys
     * that initView reads back.
     */
    public static Fragment_Pics_Editing newInstance(DraftEntity draftEntity, RightTypeEnum rightType) {
        Bundle args = new Bundle();
        args.putParcelable("draft", draftEntity);
        args.putSerializable("right", rightType);
        Fragment_Pics_Editing createPicsFragment = new Fragment_Pics_Editing();
        createPicsFragment.setArguments(args);
        return createPicsFragment;
    }
}
