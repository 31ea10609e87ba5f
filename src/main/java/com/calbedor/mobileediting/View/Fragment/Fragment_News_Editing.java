/*
 * Edits an existing draft article: it fetches the draft's detail from the server, fills the title,
 * author, classification and rich editor, and lists the draft's audio/video items and attachments
 * in a slide-up panel. Picker screens started from the toolbar or the classification field report
 * back through onActivityResult, which inserts images into the editor, hands files to uploadFile,
 * or updates the chosen classification. save validates the form, strips the injected image style,
 * and sends the draft together with two strings built from the adapter's media list. The fragment
 * must be created through newInstance, because initView reads the "draft" and "right" arguments,
 * and save refuses to run until the detail request has succeeded.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.content.Intent;
import android.os.Build;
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
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftDetailEntity;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.FgdAuthorEntity;
import com.calbedor.mobileediting.Entity.MasDetailEntity;
import com.calbedor.mobileediting.Entity.NewDraftDetailEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.RightTypeEnum;
import com.calbedor.mobileediting.Util.LocalMediaHelper;
import com.calbedor.mobileediting.Util.RichEditor;
import com.calbedor.mobileediting.View.Activity.Activity_Classify;
import com.calbedor.mobileediting.View.Adapter.AudioVideoAdapter;
import com.calbedor.mobileediting.View.CustomeView.EmojiInputFilter;
import com.calbedor.mobileediting.View.CustomeView.REToolbarView;
import com.calbedor.mobileediting.View.Widght.SlideUp;
import com.vincent.filepicker.ToastUtil;
import com.vincent.filepicker.filter.entity.AudioFile;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.VideoFile;

import java.net.CookieHandler;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import renvovik.utils.TextUtil;

/**
 * 草稿编辑页面
 */
public class Fragment_News_Editing extends Fragment_DraftEdit_Base {

    private View mRootView                                      = null;
    private EditText mTitleEditText                             = null;
    private RichEditor mContentEditor                           = null;
    private REToolbarView mREToolbar                            = null;
    private RightTypeEnum mRightType                            = null;
    private DraftEntity mTargetDraft                            = null;
    private DraftDetailEntity mTargetDetailDraft                = null;
    /**
     * Prepended to the HTML on load so images fit the editor width, and stripped again in save
     * when the content still starts with it, so it is never stored with the draft.
     */
    private final String IMG_STYLE                              =  "<style>img{display: inline; height: auto; width: 100% !important;}</style>";
    private SlideUp mSlideUp;
    private RecyclerView rv;
    private AudioVideoAdapter mAdapter;
    private VideoFile mVideoFile;
    private AudioFile mAudioFile;
    /**
     * JSON object template for one attachment; the three %s slots are filled in
     * getAttachmentString with source file, description and app file, in that order.
     */
    private static String attach_fomat = "{\"SRCFILE\":\"%s\",\"APPDESC\":\"%s\",\"APPFILE\":\"%s\"}";
    private List<FgdAuthorEntity> mFgdAuthorList = null;
    private EditText mAuthorEditText = null;
    private TextView mClassifyEditText = null;
    /**
     * Manuscript type number, where -1 means nothing has been chosen yet; save refuses to continue
     * while it is -1.
     */
    private int draft_calssify = -1;
    /**
     * Zero-based area index, used only when the manuscript type is 3; save adds 1 back before
     * sending it.
     */
    private int draft_calssify_sub;

    public Fragment_News_Editing () {}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and reused, so when the view is recreated the fields are
        // not rebuilt and the draft is not fetched again.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.fragment_create_news, container, false);
            initView(savedInstanceState);
        }
        return mRootView;
    }

    /**
     * 初始化页面
     */
    private void initView(Bundle savedInstanceState) {
        RelativeLayout slide_layout = (RelativeLayout) mRootView.findViewById(R.id.slide_area);
        mSlideUp = new SlideUp(slide_layout);

        rv = (RecyclerView) mRootView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new AudioVideoAdapter(getActivity());
        rv.setAdapter(mAdapter);
        // The media panel starts hidden and is shown only by addMediaToUi, so it stays out of
        // sight for a draft with no media.
        mSlideUp.hide();
        getActivity().setTitle(R.string.prompt_edit_draft);
        mTitleEditText = (EditText) mRootView.findViewById(R.id.create_news_title_edit);
        mContentEditor = (RichEditor) mRootView.findViewById(R.id.create_news_editor);
        mREToolbar = (REToolbarView) mRootView.findViewById(R.id.create_news_retoolbar);

        mTitleEditText.setFilters(new InputFilter[]{new EmojiInputFilter()});
        //获取作者编辑区域
        mAuthorEditText = (EditText) mRootView.findViewById(R.id.creat_news_author);
        mAuthorEditText.setFilters(new InputFilter[]{new EmojiInputFilter()});

        //设置文档类型专辑类型
        mClassifyEditText = (TextView) mRootView.findViewById(R.id.creat_news_classify);
        mClassifyEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), Activity_Classify.class);
                it.putExtra("datalevel", 1);//一级分类 等级为1
                // The result comes back to onActivityResult under request code 1280, which maps
                // the chosen index to a manuscript type.
                startActivityForResult(it, 1280);
            }
        });


        // These keys match the ones written by newInstance; without those arguments getArguments
        // returns null and this line throws.
        mTargetDraft = getArguments().getParcelable("draft");
        mRightType = (RightTypeEnum) getArguments().getSerializable("right");

        // Everything that depends on the server copy, including the toolbar wiring, is deferred to
        // initEditor, which runs only when this request succeeds.
        getDraftDetail(mTargetDraft);
    }

    /**
     * 初始化WebView Cookie
     */
    private void initWebViewCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // setAcceptThirdPartyCookies exists only from API 21, so older devices skip it and keep
        // only the global accept flag.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(mContentEditor, true);
        }

        // Set WebView Cookie
        java.net.CookieManager javaCookieManager = (java.net.CookieManager) CookieHandler.getDefault();
        CookieStore cookieStore = javaCookieManager.getCookieStore();
        try {
            URI serverUrl = new URI(APIService.getServerUrl());
            List<HttpCookie> cookies = cookieStore.get(serverUrl);
            for (HttpCookie cookie : cookies) {
                // Domain and path are appended by hand so the WebView stores each cookie under the
                // same scope it had in the Java store.
                StringBuilder cookieString = new StringBuilder(cookie.toString())
                        .append("; domain=").append(cookie.getDomain())
                        .append("; path=").append(cookie.getPath());
                cookieManager.setCookie(serverUrl.toString(), cookieString.toString());
            }
        } catch (URISyntaxException ue) {
            // ignore
        }
    }

    /**
     * 初始化编辑器
     */
    private void initEditor(DraftDetailEntity targetDraft) {
        mContentEditor.setPadding(10, 10, 10, 10);
        // The stored HTML gets IMG_STYLE in front before loading; save removes exactly this prefix
        // again.
        String html = targetDraft.getHtlmContent();
        html = IMG_STYLE + html;
        mContentEditor.setHtml(html);

        mTitleEditText.setText(targetDraft.getTitle());
        mAuthorEditText.setText(targetDraft.getmSignaTureAuthor());
        // An empty area name shows only the type, e.g. "News"; otherwise both appear as
        // "News/Area".
        if ("".equals(targetDraft.getmAreas())) {
            mClassifyEditText.setText(targetDraft.getmManuScriptType());
        } else {
            mClassifyEditText.setText(targetDraft.getmManuScriptType() + "/" + targetDraft.getmAreas());
        }
        // Both ids must be numeric strings, since Integer.valueOf throws on anything else; an
        // areas id of "5" with type 3 gives draft_calssify_sub 4, and save sends "5" back.
        draft_calssify = Integer.valueOf(targetDraft.getmManuScriptTypeId());
        if (draft_calssify == 3) {
            draft_calssify_sub = Integer.valueOf(targetDraft.getmAreasId()) - 1;
        }
        initWebViewCookie();
        mREToolbar.setRichEditor(mContentEditor);
        // Each toolbar button id starts its picker screen; the listener returns false for every
        // id, including ones it does not handle.
        mREToolbar.setOnPreClickListener(new REToolbarView.OnPreClickListener() {
            @Override
            public boolean onPreClick(View v) {
                switch (v.getId()) {
                    case R.id.retoolbar_image:
                        navigateToGallery();
                        break;
                    case R.id.retoolbar_capture:
                        navigateToCamera();
                        break;
                    case R.id.retoolbar_attach_image:
                        navigateToImage();
                        break;
                    case R.id.retoolbar_attach_video:
                        navigateToVideo();
                        break;
                    case R.id.retoolbar_attach_audio:
                        navigateToAudio();
                        break;
                    case R.id.retoolbar_attachment:
                        navigateToAttachment();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 获取草稿详情
     */
    private void getDraftDetail(DraftEntity targetDraft) {
        // The dialog is not cancelable, so the user waits until either callback dismisses it.
        showProgressDialog(getString(R.string.prompt_init_draft), false);
        APIService.getPersonalDraftDetail(targetDraft, new APIRequestListener<DraftDetailEntity>() {
            @Override
            public void onSuccessful(DraftDetailEntity data) {
                dismissProgressDialog();
                mTargetDetailDraft = data;
                initEditor(mTargetDetailDraft);
                // The id list is comma separated; empty entries and "-1" are skipped, so "3,,-1,7"
                // requests details for 3 and 7 only, and a non-numeric entry throws
                // NumberFormatException.
                if (!TextUtils.isEmpty(data.getAudioVideo())) {
                    String[] audiovideos = data.getAudioVideo().split(",");
                    for (int i = 0; i < audiovideos.length; i++) {
                        if (!TextUtils.isEmpty(audiovideos[i])
                                && Integer.parseInt(audiovideos[i]) != -1) {
                            postAudioVideoDetail(audiovideos[i]);
                        }
                    }
                }
                // Attachments become media entries with masId -1, the marker getAttachmentString
                // uses to pick them out and getAudioVideoString writes as "-1".
                for (DraftDetailEntity.AttachmentEntity attach : data.getmAttachmentList()) {
                    MasDetailEntity masDetailEntity = new MasDetailEntity();
                    masDetailEntity.setMasId(-1);
                    masDetailEntity.setPic(attach.getSRCFILE());
                    masDetailEntity.setPicRS(attach.getAPPFILE());
                    masDetailEntity.setPicS(attach.getAPPDESC());
                    masDetailEntity.setAndroidAppPlayURL(attach.getSRCPICURL());
                    addMediaToUi(masDetailEntity);
                }
            }

            @Override
            public void onError(int errorCode, Exception ex) {
                // On error only the dialog is closed; mTargetDetailDraft stays null, so a later
                // save shows the save-failed toast instead of sending.
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; cancelled pickers fall through and change nothing.
        if (resultCode == -1) {
            ArrayList<String> imgFilePathList = new ArrayList<>();
            switch (requestCode) {
                case 0:
                    List<LocalMediaHelper.LocalFile> selectedImageList = LocalMediaHelper.getInstance(getActivity())
                            .getSelectedFileList();
                    // A null or empty selection from the local gallery returns early without
                    // touching the editor.
                    if (null == selectedImageList || selectedImageList.isEmpty()) {
                        return;
                    }

                    for (LocalMediaHelper.LocalFile localFile : selectedImageList) {
                        imgFilePathList.add(localFile.getPath());
                    }

                    mREToolbar.insertLocalImage(imgFilePathList);
                    break;

                case 1:
                    // mInsertImagePath is the inherited field holding the camera capture path,
                    // inserted as a one-element list.
                    imgFilePathList.add(mInsertImagePath);
                    mREToolbar.insertLocalImage(imgFilePathList);
                    break;
                case 5772:
                    String resultPath = data.getStringExtra("result_file_path");
                    // The suffix must match a list entry exactly as a string, so the comparison is
                    // case-sensitive.
                    String sSuffix = extractFileSuffix(resultPath);
                    String suffStr = "apk,doc,docx,xsl,xls,xlsx,ppt,pptx,pdf,log,txt,html,htm,js,css,xml,zip,rar,gz,bz2," +
                            "tar,tbz,tgz,jpg,jpeg,gif,png,bmp,wav,mid,midi," +
                            "mp3,mp4,mpa,mp2,ra,ram,rm,wma,asf,avi,mpg,mpeg,mpe,mov,rm,rmvb,wmv,swf,flv,ivx,ceb,3gp,amr,mkv";
                    // The suffix must be one of the entries in this comma list. Otherwise a toast is shown
                    // and nothing is uploaded.
                    if (!Arrays.asList(suffStr.split(",")).contains(sSuffix)) {
                        ToastUtil.getInstance(getActivity()).showToast("附件上传不支持此格式!");
                        return;
                    }
                    ArrayList<String> filePathList = new ArrayList<>();
                    filePathList.add(resultPath);
                    uploadFile(filePathList);
                    break;
                case 256:
                    ArrayList<ImageFile> originImageList = data.getParcelableArrayListExtra("ResultPickImage");
                    ArrayList<String> originImagePathList = new ArrayList<String>();
                    // Every picked image path is passed to uploadFile in one call.
                    for (ImageFile imagefile : originImageList) {
                        originImagePathList.add(imagefile.getPath());
                    }
                    uploadFile(originImagePathList);
                    break;

                case 512:
                    ArrayList<VideoFile> originVideoList = data.getParcelableArrayListExtra("ResultPickVideo");
                    // Only the first picked video is kept in mVideoFile and uploaded; any further
                    // items in the list are ignored, and the audio case below does the same.
                    mVideoFile = originVideoList.get(0);

                    ArrayList<String> originVideoPaths = new ArrayList<>();
                    originVideoPaths.add(mVideoFile.getPath());
                    uploadFile(originVideoPaths);
                    break;
                case 768:
                    ArrayList<AudioFile> originAudioList = data.getParcelableArrayListExtra("ResultPickAudio");
                    mAudioFile = originAudioList.get(0);

                    ArrayList<String> originAudioPaths = new ArrayList<>();
                    originAudioPaths.add(mAudioFile.getPath());
                    uploadFile(originAudioPaths);
                    break;
                case 1280:
                    draft_calssify = data.getIntExtra("classifyindex", -1);
                    // 将分类下标转换为稿件类型编号
                    switch (draft_calssify) {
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
                    // The sub index is stored as returned; it matters only when the type is 3.
                    draft_calssify_sub = data.getIntExtra("classifyindexsub", -1);
                    mClassifyEditText.setText(data.getStringExtra("classifycontent"));
                    break;
            }
        }
    }

    @Override
    public void save() {

        String title = mTitleEditText.getText().toString();
        // Checks run in a fixed order and stop at the first failure: title, title characters,
        // content, author, classification, then whether the detail was loaded.
        if (TextUtils.isEmpty(title)) {
            mTitleEditText.setError(getString(R.string.error_title_empty));
            return;
        }

        if (title.contains("<") || title.contains(">") || title.contains("/")) {
            Toast.makeText(getActivity(), R.string.toast_title_include_illegal_character, Toast.LENGTH_SHORT).show();
            return;
        }

        String content = mContentEditor.getHtml();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getActivity(), R.string.toast_create_content_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        String author = mAuthorEditText.getText().toString();
        if (TextUtil.isEmpty(author)) {
            mAuthorEditText.setError(getString(R.string.error_author_empty));
            return;
        }

        if (draft_calssify == -1) {
            Toast.makeText(getActivity(), R.string.toast_create_classify_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        if (null == mTargetDetailDraft) {
            Toast.makeText(getActivity(), R.string.toast_draft_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }

        // Removes the IMG_STYLE prefix that initEditor added; content that no longer starts with
        // it is sent as it is.
        if (content.length() >= IMG_STYLE.length()
                && content.substring(0, IMG_STYLE.length()).equals(IMG_STYLE)
                ) {
            content = content.substring(IMG_STYLE.length());
        }

        // For type 3 the zero-based sub index is turned back into an area id, e.g. 4 becomes "5";
        // every other type sends "0".
        String ioKeywords = draft_calssify == 3 ? draft_calssify_sub + 1 + "" : 0 + "";

        // Plain text is derived from the HTML, trimmed, and the first character in the U+FFF0 to
        // U+FFFF range is removed; its length becomes the word count.
        String text = Html.fromHtml(content).toString().trim().replaceFirst("[\\ufff0-\\uffff]", "");

        NewDraftDetailEntity newDraft = new NewDraftDetailEntity(title, text, content);
        newDraft.setDocWordCount(text.length());
        newDraft.setDocGenre(getString(R.string.doc_genre));
        // The metadata id must be numeric, as parseInt throws otherwise; original and payment type
        // are copied unchanged from the loaded detail.
        newDraft.setMetaDataId(Integer.parseInt(mTargetDetailDraft.getMetaDataId()));
        newDraft.setOriginal(mTargetDetailDraft.getOriginal());
        newDraft.setPaymentType(mTargetDetailDraft.getPayment());
        newDraft.setSignatureAuthor(author);
        newDraft.setManuScriptType(draft_calssify + "");
        newDraft.setAreas(ioKeywords + "");
        // Personal rights send platform 0; any other right type, including null, sends 1.
        newDraft.setPlateForm(mRightType == RightTypeEnum.RIGHT_TYPE_ENUM_PERSONAL ? 0 : 1);

        showProgressDialog(getString(R.string.prompt_save_draft), false);
        APIService.saveNewsDoc(mRightType, newDraft, getAudioVideoString(), getAttachmentString(), new APIRequestListener<DraftEntity>() {
            @Override
            public void onSuccessful(DraftEntity newDraft) {
                dismissProgressDialog();
                // A save counts as successful only when the returned draft has a non-empty
                // metadata id; then the activity finishes with RESULT_OK.
                if (null != newDraft && !TextUtils.isEmpty(newDraft.getMetaDataId())) {
                    Toast.makeText(getContext(), R.string.toast_draft_save_succeed, Toast.LENGTH_SHORT).show();
                    getActivity().setResult(-1);
                    getActivity().finish();
                } else {
                    Toast.makeText(getContext(), R.string.toast_draft_save_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int errorCode, Exception ex) {
                dismissProgressDialog();
                Toast.makeText(getContext(), R.string.toast_draft_save_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Stores the draft and right type under the keys initView reads, so this is the way to build
     * the fragment with its required arguments.
     */
    public static Fragment_News_Editing newInstance(DraftEntity draft, RightTypeEnum rightType) {
        Bundle args = new Bundle();
        args.putParcelable("draft", draft);
        args.putSerializable("right", rightType);
        Fragment_News_Editing fragment = new Fragment_News_Editing();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void addMediaToUi(MasDetailEntity masDetailEntity) {
        // Showing the panel before adding ensures that the first media item makes the hidden panel
        // visible.
        mSlideUp.show();
        mAdapter.add(masDetailEntity);
    }

    @Override
    protected void refreshMediaToUi(MasDetailEntity masDetailEntity) {
        // Every entry with a matching masId is replaced, not just the first; an entry with no
        // match changes nothing, but the list is still redrawn.
        for (int i = 0; i < mAdapter.getDataSet().size(); i++) {
            if (mAdapter.getDataSet().get(i).getMasId() == masDetailEntity.getMasId()) {
                mAdapter.getDataSet().set(i, masDetailEntity);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Joins the masId of every entry, attachments included, with commas: ids 12, -1 and 30 give
     * "12,-1,30", and an empty list gives "".
     */
    private String getAudioVideoString() {
        StringBuilder avBuilder = new StringBuilder();
        for (int i = 0; i < mAdapter.getDataSet().size(); i++) {
            avBuilder.append(mAdapter.getDataSet().get(i).getMasId());
            if (i != mAdapter.getDataSet().size() - 1) {
                avBuilder.append(",");
            }
        }
        return avBuilder.toString();
    }

    /**
     * Only entries with masId -1 are serialized; their description falls back to the source file
     * when empty, and a comma goes before each object except the first.
     */
    private String getAttachmentString() {
        StringBuilder attachBuilder = new StringBuilder();
        for (int i = 0; i < mAdapter.getDataSet().size(); i++) {
            MasDetailEntity mde = mAdapter.getDataSet().get(i);
            if (mde.getMasId() == -1) {
                String attach_content = String.format(attach_fomat, mde.getPic(),
                        TextUtils.isEmpty(mde.getPicS()) ? mde.getPic() : mde.getPicS(),
                        mde.getPicRS());
                if (attachBuilder.length() > 0) {
                    attachBuilder.append(",");
                }
                attachBuilder.append(attach_content);
            }

        }
        // With no attachments the result is "[]", so the request always carries a JSON array.
        return "[" + attachBuilder.toString() + "]";
    }

    /**
     * 删除HTML文本的尖括号
     *
     * @param htmlStr HTML文本
     * @return 返回去掉尖括号的文本内容
     */
    public static String removeHTML(String htmlStr) {
        // Removes every substring from "<" to the next ">", case-insensitively, then drops
        // "&nbsp;" and trims, so "<p> a&nbsp;b </p>" becomes "ab".
        java.util.regex.Pattern pattern;
        java.util.regex.Matcher matcher;
        // 定义HTML标签的正则表达式
        String regEx = "<[^>]+>";
        pattern = java.util.regex.Pattern.compile(regEx, java.util.regex.Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(htmlStr);
        htmlStr = matcher.replaceAll("").replace("&nbsp;", "");// 过滤html标签

        return htmlStr.trim(); // 返回文本字符串
    }
}
