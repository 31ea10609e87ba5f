/*
 * Builds a picture draft from a title, an ordered list of uploaded pictures, a description, an
 * author and a category, then submits it with APIService.savePicsDoc. Gallery picks come back
 * through onActivityResult, are uploaded in ImageUploadDialog, and are appended to the adapter in
 * the order they were selected. The category picker uses request code 1280, and its index is
 * remapped to a manuscript type code before save reads it. The co-author list is fetched
 * asynchronously when the view is built; if it has not arrived by save time, the login user name
 * is used instead.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.FgdAuthorEntity;
import com.calbedor.mobileediting.Entity.ImageUploadEntity;
import com.calbedor.mobileediting.Entity.NewDraftDetailEntity;
import com.calbedor.mobileediting.Entity.PictureEntity;
import com.calbedor.mobileediting.GlobalInfo;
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

public class Fragment_Create_Pics extends Fragment_DraftEdit_Base{

    /**
     * Kept across onCreateView calls, so the layout is inflated and initView runs only once, and a
     * recreated view keeps whatever was already typed.
     */
    private View mRootView = null;

    private EditText mTitleEditText = null;
    // 图片区
    private RecyclerView mPicsRecyclerView = null;
    /**
     * Filled asynchronously by initUserInfo and stays null if that request fails;
     * createFgdJsonString copes with both null and empty.
     */
    private List<FgdAuthorEntity> mFgdAuthorList = null;
    private RecyclerViewDragDropManager mRecyclerViewDragManager = null;

    private DraftPictureListAdapter mDraftPicsAdapter = null;
    private EditText mAuthorEditText = null;
    private TextView mClassifyEditText = null;
    /**
     * Holds the remapped manuscript type code, not the picker's raw index. -1 means no category is
     * chosen yet, and save refuses to continue while it is -1.
     */
    private int draft_calssify = -1;
    /**
     * Sub-choice index from the picker. Save reads it only when draft_calssify is 3.
     */
    private int draft_calssify_sub;

    /**
     * The arguments bundle is empty, so this fragment takes no parameters.
     */
    public static Fragment_Create_Pics newInstance() {
        Bundle bundle = new Bundle();
        Fragment_Create_Pics fragmentEditBrief = new Fragment_Create_Pics();
        fragmentEditBrief.setArguments(bundle);
        return fragmentEditBrief;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_create_pics, container, false);
            initView();
        }

        return mRootView;
    }

    private void initView() {
        // Panning rather than resizing keeps the layout fixed when the keyboard opens over the
        // edit fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getActivity().setTitle(R.string.prompt_pic_draft);

        // title
        mTitleEditText = (EditText)mRootView.findViewById(R.id.create_pics_title_edit);
        // add, select image
        ImageButton addButton = (ImageButton)mRootView.findViewById(R.id.create_pics_add_btn);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToGallery();
            }
        });

        mPicsRecyclerView = (RecyclerView)mRootView.findViewById(R.id.create_pics_rcv);
        mPicsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRecyclerViewDragManager = new RecyclerViewDragDropManager();
        // Dragging starts only on a long press and never on a plain move, so normal scrolling is
        // not taken as a reorder.
        mRecyclerViewDragManager.setInitiateOnLongPress(true);
        mRecyclerViewDragManager.setInitiateOnMove(false);

        mDraftPicsAdapter = new DraftPictureListAdapter(getActivity());
        // The RecyclerView is given the drag manager's wrapper, while mDraftPicsAdapter keeps the
        // picture list that save and the upload callback use.
        mPicsRecyclerView.setAdapter(mRecyclerViewDragManager.createWrappedAdapter(mDraftPicsAdapter));

        RefactoredDefaultItemAnimator animator = new RefactoredDefaultItemAnimator();
        mPicsRecyclerView.setItemAnimator(animator);
        // Attached after the adapter and animator are in place.
        mRecyclerViewDragManager.attachRecyclerView(mPicsRecyclerView);

        // author
        mAuthorEditText = (EditText)mRootView.findViewById(R.id.creat_pics_author);
        mAuthorEditText.setFilters(new InputFilter[]{ new EmojiInputFilter()});
        // Prefills the author with the stored "Account" value, or with an empty string if none is
        // saved.
        mAuthorEditText.setText(getActivity().getSharedPreferences("LoginActivity_LoginInfo", 0).getString("Account", ""));

        //选择分类
        mClassifyEditText = (TextView)mRootView.findViewById(R.id.creat_pics_classify);
        mClassifyEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Activity_Classify.class);
                intent.putExtra("datalevel",1);
                // 1280 is the request code that onActivityResult uses to recognise a category
                // result.
                startActivityForResult(intent, 1280);
            }
        });

        initUserInfo();
    }

    private void initUserInfo() {
        // Errors are ignored, so a failed fetch leaves mFgdAuthorList null.
        APIService.getFgdAuthorInfo(new APIRequestListener<List<FgdAuthorEntity>>() {
            @Override
            public void onSuccessful(List<FgdAuthorEntity> fgdAuthorList) {
                mFgdAuthorList = fgdAuthorList;
            }

            @Override
            public void onError(int code, Exception e) {
            }
        });
    }

    /**
     * Checks run in order (title present, no forbidden characters, at least one picture, author
     * present, category chosen), and the first failure shows an error or toast and returns without
     * sending anything.
     */
    @Override
    public void save() {
        // check title
        final String title = mTitleEditText.getText().toString();
        if(TextUtils.isEmpty(title)) {
            mTitleEditText.setError(getString(R.string.error_title_empty));
            return;
        }

        // Any title containing '<', '>' or '/' is rejected.
        if(title.contains("<") || title.contains(">") || title.contains("/")) {
            Toast.makeText(getActivity(),R.string.toast_title_include_illegal_character, Toast.LENGTH_SHORT).show();
            return;
        }

        final List<PictureEntity> pictureList = mDraftPicsAdapter.getPictureList();
        // A null list and an empty list both get the same "add at least one picture" toast.
        if(pictureList == null) {
            Toast.makeText(getActivity(), R.string.toast_add_last_1_pic, Toast.LENGTH_SHORT).show();
            return;
        } else if(pictureList.isEmpty()) {
            Toast.makeText(getActivity(), R.string.toast_add_last_1_pic, Toast.LENGTH_SHORT).show();
            return;
        }

        // check author
        String signatureAuthor = mAuthorEditText.getText().toString();
        if(TextUtil.isEmpty(signatureAuthor)){
            mAuthorEditText.setError(getString(R.string.error_author_empty));
            return;
        }

        if(draft_calssify==-1){
            Toast.makeText(getActivity(), R.string.toast_create_classify_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // Areas is "0" unless the category code is 3, in which case it is the sub index plus one.
        // For example, sub 0 gives "1", and a missing sub extra (-1) gives "0".
        String areas="0";
        if (draft_calssify==3){
            areas = "" + (draft_calssify_sub + 1);
        }

        // 创建图片JSON串
        String picJsonString = createPicsJsonString(pictureList);

        // The description is trimmed, so leading and trailing whitespace never reaches the content
        // or the word count.
        String picsDesc = ((EditText)mRootView.findViewById(R.id.create_pics_desc_edit)).getText().toString().trim();

        // Wraps the description in a paragraph and turns line breaks into <br />; "a\r\nb" becomes
        // "<p>a<br />b</p>". A lone \r is left unchanged.
        String normalTextContent = "<p>"+picsDesc.replaceAll("(\\r\\n|\\n)", "<br />")+"</p>";
        final NewDraftDetailEntity newDraftDetailEntity = new NewDraftDetailEntity(
                title, picsDesc, normalTextContent, picJsonString
        );

        newDraftDetailEntity.setDocGenre(getString(R.string.doc_genre));
        newDraftDetailEntity.setOriginal(1);
        // Word count is the character count of the trimmed description.
        newDraftDetailEntity.setDocWordCount(picsDesc.length());
        newDraftDetailEntity.setFgdAuthorInfo( createFgdJsonString());
        newDraftDetailEntity.setAreas(areas);
        newDraftDetailEntity.setManuScriptType(draft_calssify + "");
        newDraftDetailEntity.setSignatureAuthor(signatureAuthor);

        showProgressDialog(getString(R.string.prompt_save_draft), false);
        APIService.savePicsDoc(RightTypeEnum.RIGHT_TYPE_ENUM_PERSONAL, newDraftDetailEntity, new APIRequestListener<DraftEntity>() {
            @Override
            public void onSuccessful(DraftEntity response) {
                dismissProgressDialog();
                // A response counts as a success only if it carries a non-empty metadata id.
                // Otherwise the screen stays open so the user can try again.
                if(response == null || TextUtils.isEmpty(response.getMetaDataId())) {
                    Toast.makeText(getContext(), R.string.toast_draft_save_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), R.string.toast_draft_save_succeed, Toast.LENGTH_SHORT).show();
                    // Reports RESULT_OK to the calling activity and closes it once the draft is
                    // saved.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }

            @Override
            public void onError(int code, Exception e) {
                dismissProgressDialog();
                Toast.makeText(getContext(), R.string.toast_draft_save_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK is dropped, including a cancelled category pick, which leaves
        // the previous category in place.
        if(resultCode != Activity.RESULT_OK) {
            return;
        }

        List<String> paths = new ArrayList<>();
        if(requestCode==1){
            paths.add(mInsertImagePath);
        }else if(requestCode==1280){
            // Maps picker index to type code: 0→1, 1→4, 2→2, 3→3. Any other index is kept as
            // given, and a missing extra gives -1.
            draft_calssify = data.getIntExtra("classifyindex",-1);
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
            draft_calssify_sub = data.getIntExtra("classifyindexsub",-1);
            // Shows the chosen category's text in the classify field.
            mClassifyEditText.setText(data.getStringExtra("classifycontent"));
        }else{
            // Every other request code is handled as a gallery return, and the current selection
            // is read from LocalMediaHelper.
            uploadPicture(LocalMediaHelper.getInstance(getActivity()).getSelectedFileList());
        }
    }

    /**
     * 创建作者信息JSON格式字符串
     * @return 作者信息JSON格式字符串
     */
    private String createFgdJsonString() {
        // The fallback entry is written into the field itself, so later saves reuse the same
        // single login user entry.
        if(mFgdAuthorList == null) {
            mFgdAuthorList = new ArrayList<>();
        }

        if(mFgdAuthorList.isEmpty()) {
            FgdAuthorEntity fgdAuthorEntity = new FgdAuthorEntity();
            fgdAuthorEntity.setUserName(GlobalInfo.getLoginUserName(getActivity()));
            mFgdAuthorList.add(fgdAuthorEntity);
        }

        return JSON.toJSONString(mFgdAuthorList);
    }

    /**
     * 通过图片集合，创建图片JSON格式字符串
     * @param pictureList PictureEntity, 图片实体
     * @return JSON格式字符串
     */
    private String createPicsJsonString(List<PictureEntity> pictureList) {
        // A null list is serialised as an empty JSON array.
        if(pictureList == null) {
            return "[]";
        }

        return JSON.toJSONString(pictureList);
    }

    /**
     * 上传图片
     * @param localFileEntityList LocalFileEntity, 用户通过图库选择的原始图片实体
     */
    private void uploadPicture(List<LocalMediaHelper.LocalFile> localFileEntityList) {
        if(localFileEntityList == null || localFileEntityList.isEmpty()) {
            return;
        }

        if(localFileEntityList == null || localFileEntityList.isEmpty()) {
            return;
        }

        // Source paths are captured in selection order; getImageUrlSorted later uses this order to
        // arrange the upload results.
        final ArrayList<String> paths = new ArrayList<>();
        for(LocalMediaHelper.LocalFile localFile: localFileEntityList) {
            paths.add(localFile.getPath());
        }

        ImageUploadDialog dialog = ImageUploadDialog.newInstance(paths);
        dialog.setOnUploadEventListener(new ImageUploadDialog.OnUploadEventListener() {
            @Override
            public void onCompleted(Map<String, ImageUploadEntity> result, List<String> uploadedPaths) {
                // Only a completed upload adds pictures. onCanceled adds none, even for files that
                // had already finished uploading.
                mDraftPicsAdapter.add(getImageUrlSorted(paths, result));
            }

            @Override
            public void onCanceled(Map<String, ImageUploadEntity> result, List<String> uploadedPaths) {

            }
        });
        // The dialog cannot be dismissed by back press or an outside touch, so it ends only
        // through its own completion or cancel path.
        dialog.setCancelable(false);
        dialog.show(getFragmentManager(), "");
    }

    /**
     * 通过图片的加入顺序排序图片绝对路径
     * @param paths 源图片路径集合
     * @param result Map, key:源图片路径，value:图片上传结果实体
     * @return 排序后的结果，List<PictureEntity>, 图片实体
     */
    private List<PictureEntity> getImageUrlSorted(List<String> paths, Map<String, ImageUploadEntity> result) {
        // Walks the source paths in order and looks up each upload result, skipping paths with no
        // entry. For example, paths [a, b, c] with results for only a and c give pictures [a, c]
        // in that order.
        List<PictureEntity> pictureEntityList = new ArrayList<>();

        for(String filePath: paths) {
            ImageUploadEntity uploadEntity = result.get(filePath);
            if(uploadEntity != null) {
                PictureEntity pictureEntity = new PictureEntity();
                pictureEntity.setPicName(uploadEntity.getName());
                pictureEntity.setAbsolutePicUrl(uploadEntity.getSrc());
                // The local path is stored alongside the remote URL and name, linking each picture
                // back to its source file.
                pictureEntity.setLocalPath(filePath);
                pictureEntityList.add(pictureEntity);
            }
        }

        return pictureEntityList;
    }
}
