/*
 * Builds the screen for composing a new news draft: a title field, an author field prefilled from
 * stored login info, a category picker, a rich-text editor with a toolbar, and a slide-up list of
 * uploaded audio, video and attachment entries. Toolbar clicks open pickers, and onActivityResult
 * routes the returned paths either into the editor as images or to uploadFile, whose results come
 * back through addMediaToUi and refreshMediaToUi. save validates the inputs, builds a
 * NewDraftDetailEntity and sends it with two strings derived from the media list. Cookies from the
 * Java cookie store are copied into the editor's WebView cookie manager so that its requests share
 * the app's session.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.FgdAuthorEntity;
import com.calbedor.mobileediting.Entity.MasDetailEntity;
import com.calbedor.mobileediting.Entity.NewDraftDetailEntity;
import com.calbedor.mobileediting.GlobalInfo;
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
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import renvovik.utils.TextUtil;

public class Fragment_Create_News extends Fragment_DraftEdit_Base {

    /**
     * Template for one attachment JSON object; getAttachmentString fills its three slots with an
     * entry's pic, picS and picRS values, in that order.
     */
    private static String attach_fomat = "{\"SRCFILE\":\"%s\",\"APPDESC\":\"%s\",\"APPFILE\":\"%s\"}";
    private View mRootView = null;

    private EditText mTitleEditText = null;//标题
    private RichEditor mContentEditor = null;//内容编辑器
    private REToolbarView mREToolbar = null;

    /**
     * Filled asynchronously by initUserInfo, so it can still be null or empty when save runs;
     * createFgdJsonString covers both cases.
     */
    private List<FgdAuthorEntity> mFgdAuthorList = null;//当前用户id信息

    private EditText mAuthorEditText = null;//作者
    private TextView mClassifyEditText = null;//创建的文稿类别

    private AudioVideoAdapter mAdapter;

    private SlideUp mSlideUp;

    private VideoFile mVideoFile;
    private AudioFile mAudioFile;
    private RecyclerView rv;
    /**
     * -1 means no category has been chosen, and save refuses to proceed while it stays -1. After a
     * pick it holds the mapped server type, not the raw list index.
     */
    private int draft_calssify = -1;
    /**
     * Subcategory index from the classify screen; save only reads it when the type is 3.
     */
    private int draft_calssify_sub;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated once and cached, so a later onCreateView returns the same tree
        // and initView is not run again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_create_news, container, false);
            initView(savedInstanceState);
        }
        return mRootView;
    }

    /**
     * 初始化界面控件
     *
     * @param savedInstanceState
     */
    private void initView(Bundle savedInstanceState) {
        // The slide-up panel wraps the RecyclerView of media entries and is hidden until
        // addMediaToUi first adds an entry.
        RelativeLayout slideup_view = (RelativeLayout) mRootView.findViewById(R.id.slide_area);
        mSlideUp = new SlideUp(slideup_view);
        rv = (RecyclerView) mRootView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new AudioVideoAdapter(getActivity());
        rv.setAdapter(mAdapter);
        // 一开始隐藏掉音视频弹出窗,动态添加再展开
        mSlideUp.hide();

        //标题输入框
        mTitleEditText = (EditText) mRootView.findViewById(R.id.create_news_title_edit);
        // setFilters replaces the field's whole filter array, so the emoji filter is the only
        // input filter on the title.
        mTitleEditText.setFilters(new InputFilter[]{new EmojiInputFilter()});
        mTitleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                s.toString().replaceAll("<|>|/", "");
            }
        });

        //作者输入框
        mAuthorEditText = (EditText) mRootView.findViewById(R.id.creat_news_author);
        //Emoji表情过滤器
        mAuthorEditText.setFilters(new InputFilter[]{new EmojiInputFilter()});

        // Prefills the author with the stored account name, or an empty string when none is saved,
        // which save will then reject.
        SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("LoginActivity_LoginInfo",
                Context.MODE_PRIVATE);
        String account = mSharedPreferences.getString("Account", "");
        mAuthorEditText.setText(account);
        mClassifyEditText = (TextView) mRootView.findViewById(R.id.creat_news_classify);
        mClassifyEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The classify screen is opened with data level 1, and its reply is handled under
                // request code 1280 in onActivityResult.
                Intent classify_intent = new Intent(getActivity(), Activity_Classify.class);
                classify_intent.putExtra("datalevel", (int) 1);
                startActivityForResult(classify_intent, 1280);
            }
        });
        //设置actionbar标题
        getActivity().setTitle(R.string.prompt_create_news_draft);

        // Only starts the author-info request; the editor below is set up before any reply
        // arrives.
        initUserInfo();
        initEditor();
    }

    @SuppressWarnings("deprecation")
    private void initWebViewCookie() {
        // Copies every cookie the default java.net cookie store holds for the server URL into the
        // WebView cookie manager. This relies on the default CookieHandler being a
        // java.net.CookieManager. A malformed server URL skips the copy, leaving the WebView
        // without those cookies.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookie acceptance can only be set per WebView from API 21, which is why
            // mContentEditor must exist before this method runs.
            cookieManager.setAcceptThirdPartyCookies(mContentEditor, true);
        }
        CookieStore cookieStore = ((java.net.CookieManager) CookieHandler.getDefault()).getCookieStore();
        try {
            URI uri = new URI(APIService.getServerUrl());
            List<HttpCookie> cookies = cookieStore.get(uri);
            for (HttpCookie httpCookie : cookies) {
                // Appends domain and path to the cookie text so the WebView scopes each cookie as
                // the Java store did.
                String cookieString = new StringBuilder(httpCookie.toString()).append("; domain=")
                        .append(httpCookie.getDomain()).append("; path=").append(httpCookie.getPath()).toString();
                cookieManager.setCookie(uri.toString(), cookieString);
            }
        } catch (URISyntaxException e) {
            // ignore
        }
    }

    /**
     * 初始化文稿内容编辑器视图
     */
    private void initEditor() {

        mContentEditor = (RichEditor) mRootView.findViewById(R.id.create_news_editor);
        mContentEditor.setPlaceholder(getString(R.string.prompt_input_content)); // 设置编辑器内容的提示文字
        mContentEditor.setPadding(10, 10, 10, 10);

        // 编辑器初始化Cookie
        initWebViewCookie();

        // 初始化转换工具栏
        mREToolbar = (REToolbarView) mRootView.findViewById(R.id.create_news_retoolbar);
        mREToolbar.setRichEditor(mContentEditor); // 设置关联的编辑器

        // 根据不同的工具栏项，预解析点击事件，可能需要跳转相册，照相机等操作
        mREToolbar.setOnPreClickListener(new REToolbarView.OnPreClickListener() {
            @Override
            public boolean onPreClick(View preClickView) {
                // Only the camera, gallery and four attachment items get their navigation here.
                // Every item, these included, returns false, so the toolbar sees the same result
                // for all of them.
                switch (preClickView.getId()) {
                    case R.id.retoolbar_capture:
                        // 编辑器工具栏照相功能
                        navigateToCamera();
                        break;
                    case R.id.retoolbar_image:
                        navigateToGallery();
                        break;

                    case R.id.retoolbar_attachment:
                        navigateToAttachment();
                        break;

                    case R.id.retoolbar_attach_image:
                        navigateToImage();
                        break;

                    case R.id.retoolbar_attach_audio:
                        navigateToAudio();
                        break;

                    case R.id.retoolbar_attach_video:
                        navigateToVideo();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 初始化当前用户的信息，主要是获取该用户的Fgd信息。
     */
    private void initUserInfo() {
        // 获取当前用户Fgd信息
        APIService.getFgdAuthorInfo(new APIRequestListener<List<FgdAuthorEntity>>() {
            @Override
            public void onSuccessful(List<FgdAuthorEntity> result) {
                // Stores the user's Fgd records for createFgdJsonString; errors are ignored, which
                // leaves the list null.
                mFgdAuthorList = result;
            }

            @Override
            public void onError(int errorType, Exception e) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            ArrayList<String> imageList = new ArrayList<>();
            ArrayList<String> image_attachList = new ArrayList<>();
            switch (requestCode) {
                case 1:// 拍摄图片
                    // Camera capture writes to mInsertImagePath, which is read back here as the
                    // single image to insert.
                    imageList.add(mInsertImagePath);
                    mREToolbar.insertLocalImage(imageList);
                    break;
                case 0://选取图片
                    List<LocalMediaHelper.LocalFile> selectedFileList = LocalMediaHelper.getInstance(getActivity()).getSelectedFileList();
                    // A null or empty gallery selection returns without inserting anything.
                    if (selectedFileList != null && !selectedFileList.isEmpty()) {
                        for (LocalMediaHelper.LocalFile localFile : selectedFileList) {
                            imageList.add(localFile.getPath());
                        }
                    } else
                        return;
                    mREToolbar.insertLocalImage(imageList);
                    break;
                case 5772://选择附件
                    String path = data.getStringExtra("result_file_path");

                    // Whitelist of attachment suffixes as one comma-separated string. The chosen
                    // file's suffix is checked with contains against this text, and a suffix not
                    // found in it is rejected with a toast.
                    String fileterType = "apk,doc,docx,xsl,xls,xlsx,ppt,pptx,pdf,log,txt,html,htm,js,css,xml,zip,rar,gz,bz2,tar,tbz,tgz,jpg,jpeg,gif,png,bmp,wav,mid,midi,mp3,mp4,mpa,mp2,ra,ram,rm,wma,asf,avi,mpg,mpeg,mpe,mov,rm,rmvb,wmv,swf,flv,ivx,ceb,3gp,amr,mkv";

                    String filePath = extractFileSuffix(path);
                    if (!fileterType.contains(filePath)) {
                        ToastUtil.getInstance(getActivity()).showToast("附件上传不支持此格式");
                        return;
                    }


                    image_attachList.add(path);
                    uploadFile(image_attachList);
                    break;
                case 512:// 视频
                    // Only the first picked video is uploaded; the same holds for audio below,
                    // while every picked image is uploaded.
                    mVideoFile = (VideoFile) data.getParcelableArrayListExtra("ResultPickVideo").get(0);
                    image_attachList.add(mVideoFile.getPath());
                    uploadFile(image_attachList);
                    break;
                case 768:// 音频
                    mAudioFile = (AudioFile) data.getParcelableArrayListExtra("ResultPickAudio").get(0);
                    image_attachList.add(mAudioFile.getPath());
                    uploadFile(image_attachList);
                    break;
                case 256:// 图片
                    ArrayList<ImageFile> list = data.getParcelableArrayListExtra("ResultPickImage");
                    for (ImageFile imageFile : list) {
                        image_attachList.add(imageFile.getPath());
                    }
                    uploadFile(image_attachList);
                    break;

                case 1280:
                    // Maps the classify list position to the server's manuscript type: 0→1, 1→4,
                    // 2→2, 3→3. For example, picking the second row gives index 1, stored as type
                    // 4. Any other index, including the -1 default, is kept unchanged.
                    draft_calssify = data.getIntExtra("classifyindex", -1);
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
                    draft_calssify_sub = data.getIntExtra("classifyindexsub", -1);
                    mClassifyEditText.setText(data.getStringExtra("classifycontent"));
                    break;
            }

        }
    }

    /**
     * 创建 fgdJSON数据
     *
     * @return Fgd JSON 字符串
     */
    private String createFgdJsonString() {
        // Never returns an empty array. With no Fgd info loaded, it sends one entry carrying just
        // the logged-in user name.
        if (mFgdAuthorList == null) {
            mFgdAuthorList = new ArrayList<>();
        }
        if (mFgdAuthorList.isEmpty()) {
            //创建默认Fgd信息
            FgdAuthorEntity fgd = new FgdAuthorEntity();
            fgd.setUserName(GlobalInfo.getLoginUserName(getActivity()));
            mFgdAuthorList.add(fgd);
        }
        return JSON.toJSONString(mFgdAuthorList);
    }


    @Override
    public void save() {

        String titleContent = mTitleEditText.getText().toString();
        // Checks run in a fixed order, and the first failure stops the save: title, title
        // characters, content, author, category.
        if (TextUtils.isEmpty(titleContent)) {
            mTitleEditText.setError(getString(R.string.error_title_empty));
            return;
        } else if (titleContent.contains("<") || titleContent.contains(">") || titleContent.contains("/")) {
            Toast.makeText(getActivity(), R.string.toast_title_include_illegal_character, Toast.LENGTH_SHORT).show();
            return;
        }

        String htmlContent = mContentEditor.getHtml();
        if (TextUtils.isEmpty(htmlContent)) {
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

        String manu_script_type = "" + draft_calssify;
        // Area is only meaningful for type 3, where it is the one-based subcategory (sub index 2
        // gives "3"). Every other type sends "0".
        String areas = manu_script_type.equals("3") ? "" + (draft_calssify_sub + 1) : "0";
        // Converts the editor HTML to plain text, trims it, and drops the first character in the
        // U+FFF0–U+FFFF block, a range that includes the object replacement character. The word
        // count is the length of this text.
        String content = Html.fromHtml(htmlContent).toString().trim().replaceFirst("[\ufff0-\uffff]", "");
        NewDraftDetailEntity draft = new NewDraftDetailEntity(titleContent, content, htmlContent);
        draft.setDocWordCount(content.length());
        draft.setDocGenre(getString(R.string.doc_genre));
        draft.setOriginal(1);
        draft.setFgdAuthorInfo(createFgdJsonString());
        draft.setAreas(areas);
        draft.setManuScriptType(manu_script_type);
        draft.setSignatureAuthor(author);

        //显示progressbar
        showProgressDialog(getString(R.string.prompt_save_draft), false);
        // 调用API，新建文稿内容
        APIService.saveNewsDoc(RightTypeEnum.RIGHT_TYPE_ENUM_PERSONAL, draft, getAudioVideoString(), getAttachmentString(), new APIRequestListener<DraftEntity>() {
            @Override
            public void onSuccessful(DraftEntity result) {
                //隐藏progressbar
                dismissProgressDialog();

                // The save counts as successful only when a non-empty metadata id comes back.
                // Otherwise the server message, if any, is appended to the failure toast.
                if (result == null || TextUtils.isEmpty(result.getMetaDataId())) {
                    Toast.makeText(getContext(), getString(R.string.toast_draft_save_failure) + "-" + (result == null ? "" : result.getMessage()), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), R.string.toast_draft_save_succeed, Toast.LENGTH_SHORT).show();
                    // Reports RESULT_OK to the hosting activity and closes it, so the caller can
                    // refresh.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
            }

            @Override
            public void onError(int errorType, Exception e) {
                //隐藏progressbar
                dismissProgressDialog();
                // Every error type is reported as a server timeout, with the exception's text
                // appended.
                Toast.makeText(getContext(), "服务器响应超时，原因：" + e, Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Creates the fragment with an empty arguments bundle; nothing in this class reads it back.
     */
    public static Fragment_Create_News getInstance() {
        Bundle args = new Bundle();
        Fragment_Create_News fragment = new Fragment_Create_News();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void addMediaToUi(MasDetailEntity entity) {
        // Shows the panel on every add, since it starts hidden.
        mSlideUp.show();
        mAdapter.add(entity);
    }

    @Override
    protected void refreshMediaToUi(MasDetailEntity entity) {
        // Replaces every entry whose mas id matches the updated entity, then refreshes the whole
        // list instead of single rows.
        for (int i = 0; i < mAdapter.getDataSet().size(); i++) {
            if (mAdapter.getDataSet().get(i).getMasId() == entity.getMasId()) {
                mAdapter.getDataSet().set(i, entity);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Comma-joined masIds of entries with masId != -1, for example "12,15". A comma is placed
     * only between two appended ids.
     */
    private String getAudioVideoString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mAdapter.getDataSet().size(); i++) {
            MasDetailEntity entity = mAdapter.getDataSet().get(i);
            // Entries with mas id -1 are attachments and are collected separately by
            // getAttachmentString.
            if (entity.getMasId() != -1) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(entity.getMasId());
            }
        }
        return builder.toString();
    }

    private String getAttachmentString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < mAdapter.getDataSet().size(); i++) {
            MasDetailEntity entity = mAdapter.getDataSet().get(i);
            // Only entries with mas id -1 are serialized. With none, the result is "[]"; with two,
            // it is "[{...},{...}]".
            if (entity.getMasId() == -1) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(String.format(attach_fomat, entity.getPic(), entity.getPicS(), entity.getPicRS()));
            }
        }
        return "[" + builder.toString() + "]";
    }

    /**
     * 过滤HTML标签
     */
    public static String removeHTML(String HTML) {
        // Removes every tag-shaped run from < to the next >, then deletes &nbsp; entities and
        // trims. For example, "<p>Hi&nbsp;</p>" becomes "Hi".
        Pattern pattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(HTML);
        String s = matcher.replaceAll("");
        return s.replace("&nbsp;", "").trim();
    }
}
