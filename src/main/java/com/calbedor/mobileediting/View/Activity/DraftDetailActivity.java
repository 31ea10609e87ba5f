/*
 * Shows one draft's detail screen and the actions that can be taken on it. onCreate reads the
 * draft, the right holder and the site from the saved state or the launching intent, then
 * showDraftDetail picks a detail endpoint by right type, site media type or site type. The
 * response is rendered as an HTML string in the WebView, while audio/video and file attachments
 * fill a RecyclerView in a slide-up area, polling media detail until a play URL exists. The popup
 * menu sends item clicks to onMenuItemClick, which either starts another activity for a result or
 * confirms and calls APIService. Results handled in onActivityResult are passed back to this
 * activity's caller through setResult.
 */
package com.calbedor.mobileediting.View.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.API.HttpClient;
import com.calbedor.mobileediting.API.HttpRequestListener;
import com.calbedor.mobileediting.Entity.Contacts;
import com.calbedor.mobileediting.Entity.CopyNewDocResult;
import com.calbedor.mobileediting.Entity.DraftDetailEntity;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.MasDetailEntity;
import com.calbedor.mobileediting.Entity.PictureEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.Entity.SiteEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Right.RightHolder;
import com.calbedor.mobileediting.Right.RightTypeEnum;
import com.calbedor.mobileediting.Util.VoicePlayUtil;
import com.calbedor.mobileediting.View.Adapter.AudioVideoAdapter;
import com.calbedor.mobileediting.View.CustomeView.DraftPopupWindow;
import com.calbedor.mobileediting.View.CustomeView.SoftKeyboardStateHelper;
import com.calbedor.mobileediting.View.Dialog.EditDialog;
import com.calbedor.mobileediting.View.Dialog.MyAlertDialog;
import com.calbedor.mobileediting.View.Dialog.ReplyDialog;
import com.calbedor.mobileediting.View.Dialog.ReportResultDialog;
import com.calbedor.mobileediting.View.Fragment.Fragment_DraftEdit_Base;
import com.calbedor.mobileediting.View.Fragment.Fragment_MyMsg;
import com.calbedor.mobileediting.View.Widght.SlideUp;
import com.vincent.filepicker.ToastUtil;

import java.net.CookieHandler;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements PopupMenu.OnMenuItemClickListener so the DraftPopupWindow built on each menu-button
 * click can hand its selection back to onMenuItemClick.
 */
public class DraftDetailActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener {

    private static final String regMatchTag = "<[^>]*>";

    /**
     * Request codes for startActivityForResult. Each value is distinct, so onActivityResult can
     * tell which screen returned and whether to forward the result, reload the detail or start a
     * follow-up request.
     */
    private final int REQUEST_SELECT_CONTACT = 0;

    private final int REQUEST_REJECTION = 1;

    private final int REQUEST_SUBMIT = 2;

    private final int REQUEST_SHARE = 3;

    private final int REQUEST_SCRAP = 4;

    private final int REQUEST_SELECT_RELATE_DRAFT = 5;

    private final int REQUEST_EDIT = 6;

    private final int REQUEST_CODE_ISSUED_ZP = 7;

    public static final int RESULT_REVOKE = 2;


    /**
     * Holds the right type that selects the detail endpoint, the transfer and scrap endpoints, the
     * submit/share code and whether the opinion panel is shown. onCreate calls size() and
     * getRightType() on it without a null check, so the intent or saved state must supply it.
     */
    private RightHolder mRightHolder = null;

    /**
     * The draft summary this screen is about. It supplies the metadata id, channel doc id, title,
     * related-doc count and the byline names and times used in createTitleHtml.
     */
    private DraftEntity mTargetDraft = null;

    /**
     * Set to the latest non-null detail response before displayDraftContent runs, which then reads
     * the title fields from it.
     */
    private DraftDetailEntity mTargetDraftDetail = null;

    /**
     * Site whose media type (1, 2 or 3) and site type (1 or 2) choose the paper or resource
     * endpoints and the revoke route. It may be null. The paper and resource fetch methods return
     * early in that case, but the revoke, issue and fetch menu actions dereference it.
     */
    private SiteEntity mSiteEntity = null;

    private ProgressBar mProgressBar = null;

    private WebView mWebView = null;

    private Fragment_MyMsg fragmentMsg;

    /**
     * Controls whether the popup-menu button is visible. It is saved and restored under the same
     * boolean key it is read from in the intent, and onCreate forces it to false when the right
     * holder is empty.
     */
    private boolean mShowOperationButton = true;
    private LinearLayout liRoot;
    /**
     * True while the soft keyboard is open, as reported by the SoftKeyboardStateHelper listener.
     * Other code reads it through isShowInput().
     */
    private boolean isShowInput = false;
    private RelativeLayout draftInfo_re;

    public boolean isShowInput() {
        return isShowInput;
    }

    /**
     * Chooses the dialog in fetchDrafts: false shows a plain confirm, true shows a two-item choice
     * between fetching and opening FetchActivity.
     */
    private boolean hasFetchQuDaoRight = false;
    /**
     * Index picked in the single-choice fetch dialog: 0 sends the fetch request, 1 opens
     * FetchActivity.
     */
    private int fetchWhere = 0;
    /**
     * Read only from the launching intent, not from the saved state, and forwarded to the contact
     * picker as an extra.
     */
    private boolean hasEnterPaperGaoKu = false;//是否进入编辑稿库从而进入纸质出版，默认是没有

    /**
     * Holds MasDetailEntity rows. Rows fetched by MAS id keep their id, so refreshMediaToUi can
     * replace them once polling finds a play URL.
     */
    private AudioVideoAdapter mAdapter;
    private RecyclerView rv;
    /**
     * Wraps slideArea. It is hidden during setup and shown by addMediaToUi when the first media
     * row is added.
     */
    private SlideUp mSlideUp;
    private RelativeLayout slideArea;
    private RelativeLayout deal_opinion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draft_detail);

        Toolbar toolbar = (Toolbar) findViewById(R.id.draft_detail_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Restoring from the saved state uses the same class-name keys as onSaveInstanceState, so
        // a recreated activity keeps the draft, rights and site it was showing.
        if (savedInstanceState != null) {
            mTargetDraft = savedInstanceState.getParcelable(DraftEntity.class.getName());
            mRightHolder = (RightHolder) savedInstanceState.getSerializable(RightHolder.class.getName());
            mSiteEntity = (SiteEntity) savedInstanceState.getSerializable(SiteEntity.class.getName());
            mShowOperationButton = savedInstanceState.getBoolean("fuck");
        } else {
            mTargetDraft = getIntent().getParcelableExtra(DraftEntity.class.getName());
            mRightHolder = (RightHolder) getIntent().getSerializableExtra(RightHolder.class.getName());
            mSiteEntity = (SiteEntity) getIntent().getSerializableExtra(SiteEntity.class.getName());
            mShowOperationButton = getIntent().getBooleanExtra("fuck", true);
        }
        // With no rights there are no actions, so the menu button is hidden whatever the intent
        // asked for.
        if (mRightHolder.size() == 0) mShowOperationButton = false;


        mWebView = (WebView) findViewById(R.id.draft_detail_webview);
        mProgressBar = (ProgressBar) findViewById(R.id.draft_detail_progress);
        fragmentMsg = (Fragment_MyMsg) getSupportFragmentManager().findFragmentById(R.id.myFregment_msg);
        liRoot = (LinearLayout) findViewById(R.id.rootLi);
        draftInfo_re = (RelativeLayout) findViewById(R.id.draftInfo_re);


        // While the keyboard is open the message fragment's conversation is hidden, and it is
        // shown again when the keyboard closes.
        SoftKeyboardStateHelper helper = new SoftKeyboardStateHelper(liRoot);
        helper.addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                Log.e("tag", "打开了");
                isShowInput = true;
                fragmentMsg.hideConversasion();

            }

            @Override
            public void onSoftKeyboardClosed() {
                isShowInput = false;
                fragmentMsg.showConversasion();
                Log.e("tag", "关闭了");
            }
        });
        // Binds the message fragment to this draft's metadata id before any detail is fetched.
        fragmentMsg.setDraftId(mTargetDraft.getMetaDataId(), true);


        ImageButton popupMenu = (ImageButton) findViewById(R.id.draft_detail_menu_btn);
        popupMenu.setVisibility(mShowOperationButton ? View.VISIBLE : View.INVISIBLE);

        popupMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup window is built on every click, so its flags and width start clean
                // each time.
                DraftPopupWindow popupWindow = new DraftPopupWindow(DraftDetailActivity.this, false);
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                popupWindow.clearFlag();

                // Drafts with more than one related doc get flag 1 and a 140 dp width.
                // applyDimension multiplies by the system density, so on a density of 2.0 this
                // gives 280 px.
                if (mTargetDraft.getRelateDocs() > 1) {
                    popupWindow.addFlag(1);
                    float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, Resources.getSystem()
                            .getDisplayMetrics());
                    popupWindow.setWidth((int) px);
                }

                // The popup window receives the right holder, and its item clicks come back to
                // onMenuItemClick.
                popupWindow.setRightHolder(mRightHolder);
                popupWindow.setOnMenuItemClickListener(DraftDetailActivity.this);
                popupWindow.showAsDropDown(v);
            }
        });


        slideArea = (RelativeLayout) findViewById(R.id.slide_area);
        mSlideUp = new SlideUp(slideArea);

        //初始化recycyclerView
        rv = (RecyclerView) findViewById(R.id.rv);
        // The attachment list uses a vertical LinearLayoutManager, and mAdapter is kept so the
        // display and refresh methods can change its data set.
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AudioVideoAdapter(this);
        mAdapter.isNeedDelete = false;
        rv.setAdapter(mAdapter);

        // The slide area starts hidden, so a draft with no media never shows it.
        mSlideUp.hide();


        // Starts the asynchronous detail fetch. The progress bar it shows stays up until the
        // WebView starts loading the built page or a fetch fails.
        showDraftDetail(mTargetDraft, mRightHolder);


        hasEnterPaperGaoKu = getIntent().getBooleanExtra("hasEnterPaperGaoKu", false);

        deal_opinion = (RelativeLayout) findViewById(R.id.deal_opinion);
        // The opinion panel is hidden for personal and resource right types and shown for all
        // others.
        if (mRightHolder.getRightType().equals(RightTypeEnum.RIGHT_TYPE_ENUM_PERSONAL) || mRightHolder.getRightType().equals(RightTypeEnum.RIGHT_TYPE_ENUM_RESOURCE)) {
            deal_opinion.setVisibility(View.GONE);
        } else {
            deal_opinion.setVisibility(View.VISIBLE);
        }
        deal_opinion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the opinion screen for this draft's metadata id. No result is expected
                // back.
                Intent intent = new Intent(DraftDetailActivity.this, DealOpinionActivity.class);
                intent.putExtra("META_DATA_ID", mTargetDraft.getMetaDataId());
                startActivity(intent);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When the activity is finishing, loading about:blank replaces the draft page so its
        // scripts and any embedded media stop running.
        if (this.isFinishing()) {
            mWebView.loadUrl("about:blank");
        }
    }


    /**
     * Copies the cookies that the java.net default CookieHandler holds for the API server into the
     * WebView's CookieManager, so resources loaded by the page use the same session as the API
     * calls. The cast requires the default handler to be a java.net.CookieManager.
     */
    private void initWebViewCookie() {
        CookieManager mCookieManager = CookieManager.getInstance();
        mCookieManager.setAcceptCookie(true);
        // Third-party cookie acceptance can only be set per WebView on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }

        java.net.CookieManager cookieManager = (java.net.CookieManager) CookieHandler.getDefault();
        CookieStore cookieStore = cookieManager.getCookieStore();

        try {
            URI uri = new URI(APIService.getServerUrl());
            List<HttpCookie> cookies = cookieStore.get(uri);
            for (HttpCookie cookie : cookies) {
                // Each cookie's string form gets domain and path attributes added, so the WebView
                // scopes it like the original cookie, then it is stored under the server URL.
                StringBuilder cookieItem = new StringBuilder(cookie.toString());
                String cookieString = cookieItem.append("; domain=").append(cookie.getDomain()).append("; path=")
                        .append(cookie.getPath()).toString();
                mCookieManager.setCookie(uri.toString(), cookieString);
            }
        } catch (URISyntaxException e) {
        }
    }

    /**
     * Routes the fetch by right type. Audit-issued and paper go to getPaperSiteDraftDetail,
     * personal and received fetch content plus attachments here, and resource and doc-record go to
     * getResourceDraftDetail. Any other type fetches nothing, and the progress bar stays visible.
     * It is also called again when an edit returns RESULT_OK.
     */
    private void showDraftDetail(DraftEntity targetDraft, RightHolder rightHolder) {
        if (targetDraft == null || rightHolder == null) return;
        // Cookies are synced before the request so the page built from the response can load
        // server resources with the session.
        initWebViewCookie();

        mProgressBar.setVisibility(View.VISIBLE);

        switch (rightHolder.getRightType()) {
            case RIGHT_TYPE_ENUM_AUDIT_ISSUED:
            case RIGHT_TYPE_ENUM_PAPER: {
                getPaperSiteDraftDetail(mSiteEntity, targetDraft);
                break;
            }
            case RIGHT_TYPE_ENUM_PERSONAL:
            case RIGHT_TYPE_ENUM_RECEIVED: {
                APIService.getPersonalDraftDetail(targetDraft, new APIRequestListener<DraftDetailEntity>() {
                    @Override
                    public void onSuccessful(DraftDetailEntity response) {
                        // A null response returns without hiding the progress bar or showing an
                        // error.
                        if (response == null) return;
                        mTargetDraftDetail = response;
                        displayDraftContent(response);
                        displayDraftAttachment(response);

                    }

                    @Override
                    public void onError(int errorCode, Exception exception) {
                        showDetailFailed();
                    }
                });
                break;
            }
            case RIGHT_TYPE_ENUM_RESOURCE:
            case RIGHT_TYPE_ENUM_DOCRECORD: {
                getResourceDraftDetail(mSiteEntity, targetDraft);
                break;
            }
        }
    }

    /**
     * Clears the list first so a reload after editing does not duplicate rows. Media ids come from
     * a comma-separated field: "12,,-1,34" fetches 12 and 34, skipping the empty entry and -1.
     * Local file attachments are added right away, while fetched media rows appear whenever their
     * responses arrive.
     */
    private void displayDraftAttachment(DraftDetailEntity draftDetailEntity) {
        mAdapter.getDataSet().clear();
        if (!TextUtils.isEmpty(draftDetailEntity.getAudioVideo())) {
            String audioVideos[] = draftDetailEntity.getAudioVideo().split(",");
            for (int i = 0; i < audioVideos.length; i++) {
                if (TextUtils.isEmpty(audioVideos[i])) {
                    continue;
                }
                if (Integer.parseInt(audioVideos[i]) != -1) {
                    postAudioVideoDetail(audioVideos[i]);
                }

            }
        }
        for (DraftDetailEntity.AttachmentEntity entity : draftDetailEntity.getmAttachmentList()) {
            MasDetailEntity masDetailEntity = new MasDetailEntity();
            // The -1 id keeps these local attachments apart from rows that polling replaces by a
            // real MAS id.
            masDetailEntity.setMasId(-1);
            masDetailEntity.setPic(entity.getSRCFILE());
            masDetailEntity.setPicRS(entity.getAPPFILE());
            masDetailEntity.setPicS(entity.getAPPDESC());
            masDetailEntity.setAndroidAppPlayURL(entity.getSRCPICURL());
            addMediaToUi(masDetailEntity);
        }
    }

    /** A failed detail fetch stops the progress bar and says so. */
    private void showDetailFailed() {
        mProgressBar.setVisibility(View.INVISIBLE);
        Toast.makeText(DraftDetailActivity.this, "获取稿件详情失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches one media record by id with a 15 s timeout and adds the first entry of the returned
     * JSON array. A null or empty array adds nothing. If the record has no Android play URL yet,
     * background polling starts for its id.
     */
    private void postAudioVideoDetail(String masId) {
        String url = String.format(Fragment_DraftEdit_Base.MAS_DETAIL_URL, masId);
        final HttpClient httpClient = HttpClient.getInstance(this);
        httpClient.requestGet(url, 15000, new HttpRequestListener() {
            @Override
            public void onCompletion(String response, Exception exception) {

                List<MasDetailEntity> masDetailList = JSON.parseArray(response, MasDetailEntity.class);

                if (masDetailList == null || masDetailList.size() == 0) {
                    return;
                }
                MasDetailEntity masDetailEntity = masDetailList.get(0);
                addMediaToUi(masDetailEntity);
                if (TextUtils.isEmpty(masDetailEntity.getAndroidAppPlayURL())){
                    postAudioVideoDetailOnBackGround(String.valueOf(masDetailEntity.getMasId()));
                }
            }
        });
    }
    /**
     * Polls the media record every 15 s until it has an Android play URL, then swaps the row in
     * place. A request exception or a record without a URL schedules another try. A successful but
     * empty array stops polling. Each delayed try is dropped once the activity is finishing.
     * Example: a first call with no URL retries 15 s later, and a URL found then replaces the row.
     */
    private void postAudioVideoDetailOnBackGround(final String masid) {
        String url = String.format(Fragment_DraftEdit_Base.MAS_DETAIL_URL, masid);
        final HttpClient httpClient = HttpClient.getInstance(this);
        httpClient.requestGet(url, 15000, new HttpRequestListener() {
            @Override
            public void onCompletion(String response, Exception exception) {

                List<MasDetailEntity> masDetailList = exception == null ? JSON.parseArray(response, MasDetailEntity.class) : null;
                if (exception == null && (masDetailList == null || masDetailList.size() == 0)) {
                    return;
                }
                MasDetailEntity masDetailEntity = exception == null ? masDetailList.get(0) : null;
                if (masDetailEntity == null || TextUtils.isEmpty(masDetailEntity.getAndroidAppPlayURL())){
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinishing()) return;
                            postAudioVideoDetailOnBackGround(masid);
                        }
                    }, 15000);
                }else {
                    refreshMediaToUi(masDetailEntity);
                }

            }
        });
    }

    /**
     * Replaces every row whose MAS id matches the fresh record, then redraws the whole list. Rows
     * with other ids are untouched.
     */
    private void refreshMediaToUi(MasDetailEntity masDetailEntity) {
        for (int i = 0; i < mAdapter.getDataSet().size(); i++) {
            if (mAdapter.getDataSet().get(i).getMasId() == masDetailEntity.getMasId()) {
                mAdapter.getDataSet().set(i, masDetailEntity);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the slide area on each add, so it becomes visible with the first media row.
     */
    private void addMediaToUi(MasDetailEntity masDetailEntity) {
        mSlideUp.show();
        mAdapter.add(masDetailEntity);
    }

    /**
     * Media types 1 and 2 use the issued-site detail endpoint and 3 uses the issued-paper
     * endpoint. Other values send nothing. A null site or draft returns before the request.
     */
    private void getPaperSiteDraftDetail(SiteEntity siteEntity, DraftEntity targetDraft) {
        if (siteEntity == null) return;
        if (targetDraft == null) return;
        switch (siteEntity.getMediaType()) {
            case 1:
            case 2: {
                APIService.getIssuedSiteDraftDetail(targetDraft, new APIRequestListener<DraftDetailEntity>() {
                    @Override
                    public void onSuccessful(DraftDetailEntity response) {
                        // Unlike the other branches there is no null check here. A null response
                        // is stored, but displayDraftContent returns on null.
                        mTargetDraftDetail = response;
                        displayDraftContent(response);
                    }

                    @Override
                    public void onError(int errorCode, Exception exception) {
                        showDetailFailed();
                    }
                });
                break;
            }
            case 3: {
                APIService.getIssuedPaperDraftDetail(targetDraft, new APIRequestListener<DraftDetailEntity>() {
                    @Override
                    public void onSuccessful(DraftDetailEntity response) {
                        if (response == null) return;
                        mTargetDraftDetail = response;
                        displayDraftContent(response);
                    }

                    @Override
                    public void onError(int errorCode, Exception exception) {
                        showDetailFailed();
                    }
                });
                break;
            }
        }
    }

    /**
     * Site type 2 uses the subscription endpoint and 1 uses the original endpoint, which also
     * loads attachments. Other site types send nothing.
     */
    private void getResourceDraftDetail(SiteEntity siteEntity, DraftEntity targetDraft) {
        if (siteEntity == null) return;
        if (targetDraft == null) return;
        int siteType = siteEntity.getSiteType();
        if (siteType == 2) {
            APIService.getResourceSubscriptionDraftDetail(targetDraft, new APIRequestListener<DraftDetailEntity>() {
                @Override
                public void onSuccessful(DraftDetailEntity response) {
                    if (response == null) return;
                    mTargetDraftDetail = response;
                    // Setting the doc type to 1 makes displayDraftContent render the subscription
                    // detail as an HTML body.
                    mTargetDraftDetail.setDocTypeId(1);
                    displayDraftContent(response);
                }

                @Override
                public void onError(int errorCode, Exception exception) {
                    showDetailFailed();
                }
            });
        } else if (siteType == 1) {
            APIService.getResourceOriginalDraftDetail(targetDraft, new APIRequestListener<DraftDetailEntity>() {
                @Override
                public void onSuccessful(DraftDetailEntity response) {
                    if (response == null) return;
                    mTargetDraftDetail = response;
                    displayDraftContent(response);

                    //显示稿件附件
                    displayDraftAttachment(response);
                }

                @Override
                public void onError(int errorCode, Exception exception) {
                    showDetailFailed();
                }
            });
        }
    }

    /**
     * String.valueOf turns null into the text "null", and htmlEncode escapes markup characters, so
     * "a<b" becomes "a&lt;b".
     */
    private static String escapeHtml(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    /**
     * Builds the centered lead title, h3 title and subtitle from the detail, then a grey byline
     * from mTargetDraft. Non-resource rights show the author name and flow time, while resource
     * rights show the sharer name and share time. Null names become empty strings, and every value
     * is escaped.
     */
    private String createTitleHtml(DraftDetailEntity targetDraftDetail) {
        StringBuffer titleHtmlBuffer = new StringBuffer();
        titleHtmlBuffer.append("<p align=\"center\">");
        titleHtmlBuffer.append(escapeHtml(targetDraftDetail.getLeadTitle()));
        titleHtmlBuffer.append("</p>");

        titleHtmlBuffer.append("<h3 align=\"center\">");
        titleHtmlBuffer.append(escapeHtml(targetDraftDetail.getTitle()));
        titleHtmlBuffer.append("</h3>");

        titleHtmlBuffer.append("<p align=\"center\">");
        titleHtmlBuffer.append(escapeHtml(targetDraftDetail.getSubTitle()));
        titleHtmlBuffer.append("</p>");
        if (mRightHolder.getRightType() != RightTypeEnum.RIGHT_TYPE_ENUM_RESOURCE) {
            titleHtmlBuffer.append("<p style=\"color:#9d9d9f;\">");
            String trueName = mTargetDraft.getTrueName() == null ? "" : mTargetDraft.getTrueName();
            titleHtmlBuffer.append(escapeHtml(trueName));
            titleHtmlBuffer.append(" ");
            titleHtmlBuffer.append(escapeHtml(mTargetDraft.getFlowersionTime()));
            titleHtmlBuffer.append("</p>");

        } else {
            titleHtmlBuffer.append("<p style=\"color:#9d9d9f;\">");
            String shareTrueName = mTargetDraft.getShareTrueName() == null ? "" : mTargetDraft.getShareTrueName();
            titleHtmlBuffer.append(escapeHtml(shareTrueName));
            titleHtmlBuffer.append(" ");
            titleHtmlBuffer.append(escapeHtml(mTargetDraft.getShareTime()));
            titleHtmlBuffer.append("</p>");
        }


        return titleHtmlBuffer.toString();
    }

    /**
     * A null response returns before the WebView is touched. Otherwise the page starts with a
     * style rule that stretches images to full width, then the title block, then a body chosen by
     * doc type id. Type ids other than 1 to 4 produce a page with only the title.
     */
    private void displayDraftContent(DraftDetailEntity response) {
        if (response == null) return;

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress bar is hidden when the page starts loading rather than when it
                // finishes.
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        });


        StringBuffer draftDetailContentHtmlBuffer = new StringBuffer();
        draftDetailContentHtmlBuffer.append("<style>img{display: inline; height: auto; width: 100% !important;}</style>");

        // Every caller sets mTargetDraftDetail to the response first, so the title comes from the
        // same object as the body.
        draftDetailContentHtmlBuffer.append(createTitleHtml(mTargetDraftDetail));
        // These settings re-apply on every render and enable JavaScript, plugins and pinch zoom
        // without on-screen zoom buttons.
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setScrollBarSize(5);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);
        switch (response.getDocTypeId()) {
            case 1: {
                draftDetailContentHtmlBuffer.append("<div style=\"word-wrap:break-word;\">");
                // The HTML content is appended as markup, not escaped, so its own tags render.
                draftDetailContentHtmlBuffer.append(mTargetDraftDetail.getHtlmContent());
                draftDetailContentHtmlBuffer.append("</div>");
                break;
            }
            case 2: {
                // A null picture list returns before loadDataWithBaseURL, so the WebView keeps
                // whatever it showed and the progress bar stays visible.
                if (response.getPictureList() == null) return;
                for (PictureEntity pictureEntity : response.getPictureList()) {
                    draftDetailContentHtmlBuffer.append("<img src=");
                    draftDetailContentHtmlBuffer.append("\"");
                    draftDetailContentHtmlBuffer.append(escapeHtml(pictureEntity.getAbsolutePicUrl()));
                    draftDetailContentHtmlBuffer.append("\"");
                    draftDetailContentHtmlBuffer.append("style=\"width:100%;height:auto;\" />");
                    draftDetailContentHtmlBuffer.append("\n");
                    draftDetailContentHtmlBuffer.append("<p>");
                    // Escaping runs before the newline replacement, so the inserted line breaks
                    // stay markup: "a\nb" becomes "a<br/>b".
                    String description = escapeHtml(pictureEntity.getDescription());
                    if (!TextUtils.isEmpty(description)) {
                        description = description.replace("\n", "<br/>");
                    }
                    draftDetailContentHtmlBuffer.append(description);
                    draftDetailContentHtmlBuffer.append("</p>");
                }

                // Paper sites (media type 3) show only the pictures and captions. Other sites add
                // a heading and the detail's HTML content.
                if (mSiteEntity != null && mSiteEntity.getMediaType() == 3) {

                } else {
                    draftDetailContentHtmlBuffer.append("<h4>");
                    draftDetailContentHtmlBuffer.append("图集说明:");
                    draftDetailContentHtmlBuffer.append("</h4>");
                    draftDetailContentHtmlBuffer.append(response.getHtlmContent());
                }
                break;
            }
            case 3: {
                draftDetailContentHtmlBuffer.append("<p>");
                draftDetailContentHtmlBuffer.append(response.getSpecialContent());
                draftDetailContentHtmlBuffer.append("</p>");
                break;
            }
            case 4: {
                // Without a source URL the method returns before loading anything.
                if (response.getSrcUrl() == null) return;
                // This client replaces the one installed above and opens every clicked link inside
                // the same WebView instead of an external app.
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String request) {
                        view.loadUrl(request);
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }
                });

                mWebView.getSettings().setJavaScriptEnabled(true);
                // The source URL is escaped for both the href and the visible link text.
                draftDetailContentHtmlBuffer.append("<a href=\"");
                draftDetailContentHtmlBuffer.append(escapeHtml(response.getSrcUrl()));
                draftDetailContentHtmlBuffer.append("\">");
                draftDetailContentHtmlBuffer.append(escapeHtml(response.getSrcUrl()));
                draftDetailContentHtmlBuffer.append("</a>");
                break;
            }
        }
        // The base URL is empty, so the content's images and links need absolute URLs to load.
        mWebView.loadDataWithBaseURL("", draftDetailContentHtmlBuffer.toString(), "text/html", "UTF-8", "");
    }

    /**
     * Opens the contact picker for a single receiver. The result comes back under
     * REQUEST_SELECT_CONTACT with the contact, the paper-library flag and the opinion extras that
     * onActivityResult reads.
     */
    private void navigateToSelectContact() {
        Intent intent = new Intent(this, Activity_Message_contacts.class);
        intent.putExtra("choose", "alone");

        intent.putExtra("type", "transform");
        intent.putExtra("hasEnterPaperGaoKu",hasEnterPaperGaoKu);
        intent.putExtra("chuanGaoOpinion",true);
        startActivityForResult(intent, REQUEST_SELECT_CONTACT);
    }

    /**
     * Sends a one-draft transfer to the receiver's user id as a string. Personal and received
     * rights use different endpoints, and any other right type sends nothing. The result dialog is
     * always shown for a non-null response, but RESULT_OK is set only when the report says it
     * succeeded.
     */
    private void transferDraft(DraftEntity targetDraft, Contacts receiver, boolean isNeedEnterPaperGaoKu, String opinion) {
        List<DraftEntity> targetDrafts = new ArrayList<>();
        targetDrafts.add(targetDraft);
        APIRequestListener apiRequestListener = new APIRequestListener<ReportEntity>() {
            @Override
            public void onSuccessful(ReportEntity response) {
                if (response == null) return;
                ReportResultDialog.getInstance(response, response.isSuccess()).show(getSupportFragmentManager(),
                        ReportResultDialog.class.getName());
                if (response.isSuccess()) setResult(RESULT_OK);
            }

            @Override
            public void onError(int errorCode, Exception exception) {
                Toast.makeText(DraftDetailActivity.this, R.string.toast_transfer_error, Toast.LENGTH_LONG).show();
            }
        };
        switch (mRightHolder.getRightType()) {
            case RIGHT_TYPE_ENUM_PERSONAL: {
                APIService.personalDraftTransfer(targetDrafts, Integer.toString(receiver.getUserId()), isNeedEnterPaperGaoKu, opinion, apiRequestListener);
                break;
            }
            case RIGHT_TYPE_ENUM_RECEIVED: {
                APIService.receivedDraftTransfer(targetDrafts, Integer.toString(receiver.getUserId()), isNeedEnterPaperGaoKu, opinion, apiRequestListener);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The transfer needs both the returned data and a contact. A cancelled picker returns null
        // data and nothing happens.
        if (requestCode == REQUEST_SELECT_CONTACT) {
            if (data == null) return;
            Contacts receiver = (Contacts) data.getSerializableExtra("contacts");
            if (receiver == null) return;
            transferDraft(mTargetDraft, receiver, data.getBooleanExtra("isNeedEnterPaperGaoKu", false),data.getStringExtra("chuanGaoOpinion"));
        } else if (requestCode == REQUEST_REJECTION) {
            setResult(resultCode);
            if (resultCode == RESULT_OK) onBackPressed();
        } else if (requestCode == REQUEST_SUBMIT) {
            setResult(resultCode);
            if (resultCode == RESULT_OK) onBackPressed();
        } else if (requestCode == REQUEST_SHARE) {
            setResult(resultCode);
            if (resultCode == RESULT_OK) onBackPressed();
        } else if (requestCode == REQUEST_SCRAP) {
            setResult(resultCode);
            if (resultCode == RESULT_OK) onBackPressed();
        } else if (requestCode == REQUEST_SELECT_RELATE_DRAFT) {
            // A cancelled picker gives null data and so a null list, which rejectRelateDraftList
            // reports as nothing selected.
            List<DraftEntity> relateDraftList = data == null ? null : data.<DraftEntity>getParcelableArrayListExtra("drafts");
            rejectRelateDraftList(relateDraftList, mSiteEntity);
        } else if (requestCode == REQUEST_EDIT) {
            // After an edit the result is forwarded, and on OK the detail is fetched again so the
            // page shows the saved changes.
            setResult(resultCode);
            if (resultCode == RESULT_OK) {
                //刷新草稿详情
                showDraftDetail(mTargetDraft, mRightHolder);
            }
        } else if (requestCode == REQUEST_CODE_ISSUED_ZP) {
            setResult(resultCode);
            if (resultCode == RESULT_OK) {
                onBackPressed();
            }
        }
    }

    /**
     * Passes a one-draft list under the DraftEntity class-name key, together with the right type
     * for the rejection screen.
     */
    private void navigateToRejection(DraftEntity targetDraft) {
        if (targetDraft == null) {
            return;
        }
        ArrayList<DraftEntity> targetDrafts = new ArrayList<>();
        targetDrafts.add(targetDraft);
        Intent intent = new Intent(this, RejectionActivity.class);
        intent.putParcelableArrayListExtra(DraftEntity.class.getName(), targetDrafts);
        intent.putExtra(RightTypeEnum.class.getName(), mRightHolder.getRightType());
        startActivityForResult(intent, REQUEST_REJECTION);
    }

    private void navigateToSubmit(DraftEntity targetDraft) {
        if (targetDraft == null) return;

        ArrayList<DraftEntity> targetDrafts = new ArrayList<>();
        targetDrafts.add(targetDraft);
        Intent intent = new Intent(this, SubmitActivity.class);
        intent.putParcelableArrayListExtra("DraftList", targetDrafts);
        // SubmitCode is 0 for personal rights and 1 for every other right type.
        intent.putExtra("SubmitCode", mRightHolder.getRightType().equals(

                RightTypeEnum.RIGHT_TYPE_ENUM_PERSONAL) ? 0

                : 1);
        startActivityForResult(intent, REQUEST_SUBMIT);
    }

    private void navigateToShare(DraftEntity targetDraft) {
        if (targetDraft == null) return;

        ArrayList<DraftEntity> draftList = new ArrayList<>();
        draftList.add(targetDraft);
        Intent shared = new Intent(this, SharedActivity.class);
        shared.putParcelableArrayListExtra("DraftList", draftList);
        // Uses the same SubmitCode rule as navigateToSubmit: 0 for personal rights, 1 otherwise.
        shared.putExtra("SubmitCode", mRightHolder.getRightType().equals

                (RightTypeEnum.RIGHT_TYPE_ENUM_PERSONAL) ? 0

                : 1);
        startActivityForResult(shared, REQUEST_SHARE);
    }

    /**
     * Asks for a reason in an EditDialog and then scraps the draft. Personal rights call
     * scrapPersonalDrafts with the channel doc ids, and received rights call rejectReceivedDraft
     * with both id lists. Other right types show the progress dialog but send no request.
     */
    private void scrapDrafts(DraftEntity targetDraft) {
        if (targetDraft == null) return;

        final ArrayList<DraftEntity> targetDrafts = new ArrayList<>();
        targetDrafts.add(targetDraft);

        new EditDialog(this, new EditDialog.OnClickListener() {
            @Override
            public void onPositiveClick(String edit) {
                showProgressDialog(getString(R.string.prompt_reject_scrap), false);

                StringBuilder chnldocids = new StringBuilder();

                StringBuilder metadataIds = new StringBuilder();
                // Builds comma-separated id lists with a trailing comma, so one draft with channel
                // doc id "15" gives "15,".
                for (DraftEntity draft : targetDrafts) {
                    chnldocids.append(draft.getChnlDocId()).append(",");
                    metadataIds.append(draft.getMetaDataId()).append(",");
                }

                if (mRightHolder.getRightType().equals(RightTypeEnum.RIGHT_TYPE_ENUM_PERSONAL)) {
                    APIService.scrapPersonalDrafts(chnldocids.toString(), edit, new APIRequestListener<ReportEntity>() {
                        @Override
                        public void onSuccessful(ReportEntity response) {
                            dismissProgressDialog();
                            if (response == null) return;
                            setResult(RESULT_OK);
                            ReportResultDialog.getInstance(response, true).show(getSupportFragmentManager(), "scrapResult");
                        }

                        @Override
                        public void onError(int errorCode, Exception exception) {
                            dismissProgressDialog();
                            Toast.makeText(DraftDetailActivity.this, R.string.toast_reject_error, Toast
                                    .LENGTH_SHORT).show();
                        }
                    });
                } else if (mRightHolder.getRightType().equals(RightTypeEnum.RIGHT_TYPE_ENUM_RECEIVED)) {
                    APIService.rejectReceivedDraft(chnldocids.toString(), metadataIds.toString(), 4, "", edit,
                            new APIRequestListener<ReportEntity>() {
                                @Override
                                public void onSuccessful(ReportEntity response) {
                                    dismissProgressDialog();
                                    if (response == null) return;
                                    setResult(RESULT_OK);
                                    ReportResultDialog.getInstance(response, true).show(getSupportFragmentManager(), "scrapResult");
                                }

                                @Override
                                public void onError(int errorCode, Exception exception) {
                                    dismissProgressDialog();
                                    Toast.makeText(DraftDetailActivity.this, R.string.toast_reject_error, Toast
                                            .LENGTH_SHORT).show();
                                }
                            });
                }
            }

            @Override
            public void onNegativeClick() {

            }
        }).show();
    }

    /**
     * The selected related drafts come back under "drafts" with REQUEST_SELECT_RELATE_DRAFT and
     * are then rejected.
     */
    private void navigateToSelectRelate(ArrayList<DraftEntity> targetDrafts) {
        Intent intent = new Intent(this, RelateDocsSelectActivity.class);
        intent.putParcelableArrayListExtra("drafts", targetDrafts);
        startActivityForResult(intent, REQUEST_SELECT_RELATE_DRAFT);
    }


    /**
     * Asks for confirmation before revoking the draft from a website site. The site entity is sent
     * with the request, and success sets RESULT_OK and shows the report.
     */
    private void rejectDraftOfWebSite(DraftEntity targetDraft) {
        if (targetDraft == null) {
            return;
        }
        final List<DraftEntity> targetDrafts = new ArrayList<>();
        targetDrafts.add(targetDraft);
        new MyAlertDialog.Builder(this).setMessage(R.string.prompt_confirm_revoke_draft).setNegativeButton(R.string
                .action_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                APIService.rejectAuditDraftInWebsite(targetDrafts, mSiteEntity, "", new APIRequestListener<ReportEntity>
                        () {
                    @Override
                    public void onSuccessful(ReportEntity response) {
                        if (response == null) return;
                        setResult(RESULT_OK);
                        ReportResultDialog.getInstance(response, true).show(getSupportFragmentManager(),
                                ReportResultDialog.class.getName());
                    }

                    @Override
                    public void onError(int errorCode, Exception exception) {
                        Toast.makeText(DraftDetailActivity.this, R.string.toast_revoke_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).show();
    }


    /**
     * If the draft has more than one related doc, a three-button dialog offers cancel, revoking
     * only this draft, or choosing related drafts in RelateDocsSelectActivity. Without related
     * docs the revoke is sent right away with no confirmation. A null response shows the failure
     * toast, and a request error shows the error toast.
     */
    private void rejectDraftOfPaper(final DraftEntity targetDraft) {
        if (targetDraft == null) return;
        final ArrayList<DraftEntity> targetDrafts = new ArrayList<>();
        targetDrafts.add(targetDraft);
        if (checkRelateDraft(targetDrafts)) {
            new MyAlertDialog.Builder(this).setMessage(R.string.prompt_reject_relate_docs).setNegativeButton(R
                    .string.action_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setNeutralButton(R.string.prompt_only_origin_docs, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    APIService.rejectAuditDraftInPaper(targetDrafts, "", new APIRequestListener<ReportEntity>() {
                        @Override
                        public void onSuccessful(ReportEntity response) {
                            if (response != null) {
                                setResult(RESULT_OK);
                                ReportResultDialog.getInstance(response, true).show(getSupportFragmentManager(),
                                        "ReportDialog");
                            } else {
                                Toast.makeText(DraftDetailActivity.this, R.string.toast_revoke_failed, Toast
                                        .LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(int errorCode, Exception exception) {
                            Toast.makeText(DraftDetailActivity.this, R.string.toast_revoke_error, Toast
                                    .LENGTH_SHORT).show();
                        }
                    });
                }
            }).setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    navigateToSelectRelate(targetDrafts);
                }
            }).show();
        } else {
            APIService.rejectAuditDraftInPaper(targetDrafts, "", new APIRequestListener<ReportEntity>() {
                @Override
                public void onSuccessful(ReportEntity response) {
                    if (response != null) {
                        setResult(RESULT_OK);
                        ReportResultDialog.getInstance(response, true).show(getSupportFragmentManager(), "ReportDialog");
                    } else {
                        Toast.makeText(DraftDetailActivity.this, R.string.toast_revoke_failed, Toast.LENGTH_SHORT)
                                .show();
                    }
                }

                @Override
                public void onError(int errorCode, Exception exception) {
                    Toast.makeText(DraftDetailActivity.this, R.string.toast_revoke_error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * A null or empty selection shows a toast and sends nothing. Otherwise every selected draft is
     * revoked in one paper request.
     */
    private void rejectRelateDraftList(List<DraftEntity> targetDrafts, SiteEntity siteEntity) {
        if (targetDrafts == null || targetDrafts.isEmpty()) {
            Toast.makeText(this, R.string.toast_none_draft_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        APIService.rejectAuditDraftInPaper(targetDrafts, "", new APIRequestListener<ReportEntity>() {
            @Override
            public void onSuccessful(ReportEntity response) {
                if (response != null) {
                    setResult(RESULT_OK);
                    ReportResultDialog.getInstance(response, true).show(getSupportFragmentManager(),
                            "ReportDialog");
                } else {
                    Toast.makeText(DraftDetailActivity.this, R.string.toast_revoke_failed, Toast
                            .LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int errorCode, Exception exception) {
                Toast.makeText(DraftDetailActivity.this, R.string.toast_revoke_error, Toast
                        .LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true as soon as any draft has more than one related doc: counts of 1 give false, and
     * a count of 2 gives true. A null list gives false.
     */
    private boolean checkRelateDraft(List<DraftEntity> targetDrafts) {
        if (targetDrafts == null) return false;
        for (DraftEntity targetDraft : targetDrafts) {
            if (targetDraft.getRelateDocs() > 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * A ZhaoPai value of -1 means the site's state is not known yet, so it is fetched first behind
     * a progress dialog and then the issue continues. A null response only dismisses the dialog.
     */
    private void issuedDraftList(final DraftEntity targetDraft, final SiteEntity siteEntity) {
        if (targetDraft == null) {
            return;
        }
        final List<DraftEntity> targetDrafts = new ArrayList<>();
        targetDrafts.add(targetDraft);

        if (siteEntity.getIsZhaoPai() == -1) {
            //尚未取得站点的招拍状态
            showProgressDialog(getString(R.string.prompt_reading_paper_zp_info), false);
            APIService.getSiteDetailBySiteId(siteEntity.getSiteId(), new APIRequestListener<SiteEntity>() {
                @Override
                public void onSuccessful(SiteEntity response) {
                    dismissProgressDialog();
                    if (response != null) {
                        // This writes the state into the passed entity. onMenuItemClick passes
                        // mSiteEntity, so later issues on this screen skip the lookup.
                        siteEntity.setIsZhaoPai(response.getIsZhaoPai());
                        issuedDraftListBase(targetDrafts, siteEntity);
                    }
                }

                @Override
                public void onError(int errorCode, Exception exception) {
                    dismissProgressDialog();
                    Toast.makeText(DraftDetailActivity.this, R.string.toast_issued_error, Toast
                            .LENGTH_SHORT).show();
                }
            });
        } else {
            issuedDraftListBase(targetDrafts, siteEntity);
        }
    }

    /**
     * ZhaoPai sites go to ZPIssuedActivity, whose result returns as REQUEST_CODE_ISSUED_ZP. Other
     * sites get a confirm dialog and then issuedPublishInPaper with the site id. The cast relies
     * on issuedDraftList having built an ArrayList.
     */
    private void issuedDraftListBase(final List<DraftEntity> targetDrafts, final SiteEntity siteEntity) {
        if (siteEntity.isZhaoPai()) {
            dismissProgressDialog();
            Intent intent = new Intent(this, ZPIssuedActivity.class);
            intent.putParcelableArrayListExtra("Drafts", (ArrayList<? extends Parcelable>)
                    targetDrafts);
            intent.putExtra(SiteEntity.class.getName(), siteEntity);
            startActivityForResult(intent, REQUEST_CODE_ISSUED_ZP);
        } else {
            new MyAlertDialog.Builder(DraftDetailActivity.this).setMessage(R.string.prompt_conifrm_issued_draft)

                    .setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showProgressDialog(getString(R.string.action_issued), false);
                    APIService.issuedPublishInPaper(siteEntity.getSiteId(), targetDrafts, "", "", new
                            APIRequestListener<ReportEntity>() {

                                @Override
                                public void onSuccessful(ReportEntity response) {
                                    dismissProgressDialog();
                                    if (response == null) return;
                                    setResult(RESULT_OK);
                                    ReportResultDialog.getInstance(response, true).show(getSupportFragmentManager
                                            (), "ReprotDialog");
                                }

                                @Override
                                public void onError(int errorCode, Exception exception) {
                                    dismissProgressDialog();
                                    Toast.makeText(DraftDetailActivity.this, R.string.toast_issued_error, Toast
                                            .LENGTH_SHORT).show();
                                }
                            });
                }
            }).show();
        }
    }

    /**
     * Opens the editor for a result. On RESULT_OK onActivityResult forwards the result and reloads
     * the detail.
     */
    private void navigateToEdit(DraftEntity targetDraft) {
        Intent intent = new Intent(this, EditDraftActivity.class);
        intent.putExtra("Draft", targetDraft);
        intent.putExtra("DraftRightType", mRightHolder.getRightType());
        startActivityForResult(intent, REQUEST_EDIT);
    }

    /**
     * Opens the related-draft view without expecting a result.
     */
    private void navigateToRelateDraft(DraftEntity targetDraft) {
        Intent intent = new Intent(this, RelateDraftActivity.class);
        intent.putExtra("draft", targetDraft);
        startActivity(intent);
    }


    private void navigateToLog() {
        Intent intent = new Intent(this, ResourceLogActivity.class);
        intent.putExtra("META_DATA_ID", mTargetDraft.getMetaDataId());
        startActivity(intent);
    }

    /**
     * This screen finishes right after launching, so the new screen replaces it in the back stack
     * and nothing returns here.
     */
    private void navigateToTuigao() {
        Intent intent = new Intent(this, ResourceTuigaoActivity.class);
        intent.putExtra("DraftEntity", mTargetDraft);
        startActivity(intent);
        finish();
    }


    /**
     * After confirmation, recovers the resource draft by its metadata id and shows the report. No
     * result code is set for the caller.
     */
    private void navigateToHuishou(final DraftEntity targetDraft) {
        if (targetDraft == null) return;
        new MyAlertDialog.Builder(this).setMessage(R.string.prompt_confirm_huishou_draft_resource)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showProgressDialog(getString(R.string.action_take_draft), false);
                        APIService.huishouDraftResource(targetDraft.getMetaDataId(), new APIRequestListener
                                <ReportEntity>() {
                            @Override
                            public void onSuccessful(ReportEntity response) {
                                dismissProgressDialog();
                                if (response == null) return;
                                ReportResultDialog.getInstance(response, true).show(getSupportFragmentManager(),
                                        "huishouResult");
                            }

                            @Override
                            public void onError(int errorCode, Exception exception) {
                                dismissProgressDialog();
                                Toast.makeText(DraftDetailActivity.this, "回收稿件失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }).setNegativeButton(R.string.action_cancel, null).show();
    }

    /**
     * A null draft shows a toast and returns. Both dialog paths send resourceFetchDraft with the
     * site type and description when a direct fetch is chosen.
     */
    private void fetchDrafts(DraftEntity targetDraft) {
        if (targetDraft == null) {
            ToastUtil.getInstance(this).showToast(R.string.toast_none_draft_selected);
            return;
        }
        final List<DraftEntity> targetDraftParam = new ArrayList<>();
        targetDraftParam.add(targetDraft);
        if (!hasFetchQuDaoRight) {
            new MyAlertDialog.Builder(this).setTitle(R.string.action_get).setMessage(R.string.prompt_confirm_fetch_draft)

                    .setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            showProgressDialog(getString(R.string.action_get), false);
                            APIService.resourceFetchDraft(targetDraftParam, mSiteEntity.getSiteType(),
                                    mSiteEntity.getSiteDesc(), new APIRequestListener<ReportEntity>() {
                                        @Override
                                        public void onSuccessful(ReportEntity response) {
                                            dismissProgressDialog();
                                            ReportResultDialog.getInstance(response, false).show
                                                    (getSupportFragmentManager(), ReportResultDialog.class.getName());
                                        }

                                        @Override
                                        public void onError(int errorCode, Exception exception) {
                                            dismissProgressDialog();
                                            Toast.makeText(DraftDetailActivity.this, R.string.toast_fetch_error,
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    });
                        }
                    }).setNegativeButton(R.string.action_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            }).show();
        } else {
            // Reset to match the dialog's preselected item 0, so a choice left from an earlier
            // dialog is not reused when the user confirms without tapping.
            fetchWhere = 0;
            new MyAlertDialog.Builder(this).setTitle(R.string.action_get).setSingleChoiceItems(R.array.arrs_fetch, 0, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    fetchWhere = which;
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (fetchWhere == 0) {
                        showProgressDialog(getString(R.string.action_get), false);
                        APIService.resourceFetchDraft(targetDraftParam, mSiteEntity.getSiteType(),
                                mSiteEntity.getSiteDesc(), new APIRequestListener<ReportEntity>() {
                                    @Override
                                    public void onSuccessful(ReportEntity response) {
                                        dismissProgressDialog();
                                        ReportResultDialog.getInstance(response, false).show
                                                (getSupportFragmentManager(), ReportResultDialog.class.getName());
                                    }

                                    @Override
                                    public void onError(int errorCode, Exception exception) {
                                        dismissProgressDialog();
                                        Toast.makeText(DraftDetailActivity.this, R.string.toast_fetch_error,
                                                Toast.LENGTH_LONG).show();
                                    }
                                });
                    }
                    // Choice 1 opens FetchActivity instead of sending the request from here.
                    if (fetchWhere == 1) {
                        navigateToFetch(targetDraft);
                    }

                }
            })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        }
    }

    /**
     * Passes the draft list, SubmitCode 0 and the site to FetchActivity without expecting a
     * result.
     */
    private void navigateToFetch(DraftEntity targetDraft) {
        ArrayList<DraftEntity> targetDrafts = new ArrayList<>();
        targetDrafts.add(targetDraft);
        Intent intent = new Intent(this, FetchActivity.class);
        intent.putParcelableArrayListExtra("DraftList", targetDrafts);
        intent.putExtra("SubmitCode", 0);
        intent.putExtra(SiteEntity.class.getName(), mSiteEntity);
        startActivity(intent);
    }

    /**
     * Asks for a day count in a custom dialog view. An empty entry shows a toast and sends
     * nothing. Otherwise the trimmed text is parsed as an integer, so "3" sends 3 with the site
     * type and description.
     */
    private void obtainDrafts(final DraftEntity targetDraft) {
        if (targetDraft == null) return;
        final List<DraftEntity> target = new ArrayList<>();
        target.add(targetDraft);
        View editDialogView = LayoutInflater.from(this).inflate(R.layout.dialog_delay_fetch, null, false);
        final EditText etDays = (EditText) editDialogView.findViewById(R.id.delay_fetch_day);
        new MyAlertDialog.Builder(this).setTitle(R.string.action_obtain).setContentView(editDialogView)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String days = etDays.getText().toString().trim();
                        if (TextUtils.isEmpty(days)) {
                            Toast.makeText(DraftDetailActivity.this, R.string.toast_please_input_delay_day, Toast
                                    .LENGTH_SHORT).show();
                            return;
                        }
                        showProgressDialog(getString(R.string.action_obtain), false);
                        APIService.resourceDelayFetchDraft(target, mSiteEntity.getSiteType(), mSiteEntity
                                .getSiteDesc(), Integer.valueOf(days), new APIRequestListener<ReportEntity>() {
                            @Override
                            public void onSuccessful(ReportEntity response) {
                                dismissProgressDialog();
                                ReportResultDialog.getInstance(response, false).show(getSupportFragmentManager(),
                                        ReportResultDialog.class.getName());
                            }

                            @Override
                            public void onError(int errorCode, Exception exception) {
                                dismissProgressDialog();
                                Toast.makeText(DraftDetailActivity.this, R.string.toast_fetch_error, Toast
                                        .LENGTH_LONG).show();
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Saves the four values onCreate restores, under the same keys. The detail entity is not
     * saved, because onCreate fetches it again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(RightHolder.class.getName(), mRightHolder);
        outState.putParcelable(DraftEntity.class.getName(), mTargetDraft);
        outState.putSerializable(SiteEntity.class.getName(), mSiteEntity);
        outState.putBoolean("fuck", mShowOperationButton);
    }

    /**
     * Maps each popup item to its action. Every path returns false.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.draft_menu_edit: {
                navigateToEdit(mTargetDraft);
                break;
            }
            case R.id.draft_menu_revoked: {
                // Revoke uses the paper flow for media type 3 and the website flow for 2. Other
                // media types do nothing, and mSiteEntity must not be null here.
                if (mSiteEntity.getMediaType() == 3) {
                    rejectDraftOfPaper(mTargetDraft);
                } else if (mSiteEntity.getMediaType() == 2) {
                    rejectDraftOfWebSite(mTargetDraft);
                }
                break;
            }
            case R.id.draft_menu_submit: {
                navigateToSubmit(mTargetDraft);
                break;
            }
            case R.id.draft_menu_tuigao:
                navigateToTuigao();
                break;
            case R.id.draft_menu_return: {
                navigateToRejection(mTargetDraft);
                break;
            }
            case R.id.draft_menu_issued: {
                issuedDraftList(mTargetDraft, mSiteEntity);
                break;
            }
            case R.id.draft_menu_share: {
                navigateToShare(mTargetDraft);
                break;
            }
            case R.id.draft_menu_transform: {
                navigateToSelectContact();
                break;
            }
            case R.id.draft_menu_fetch:
                fetchDrafts(mTargetDraft);
                break;
            case R.id.draft_menu_relate:
                navigateToRelateDraft(mTargetDraft);
                break;
            case R.id.draft_menu_log:
                navigateToLog();
                break;
            case R.id.draft_menu_scrap: {
                scrapDrafts(mTargetDraft);
                break;
            }
            case R.id.draft_menu_huishou:
                navigateToHuishou(mTargetDraft);
                break;
            case R.id.draft_manuscript_copy://稿件复制建新稿
                new ReplyDialog(DraftDetailActivity.this, new ReplyDialog.OnRepyItemClickListener() {
                    @Override
                    public void onPositiveClick(String opinion) {
                        Map<String, Object> map = new HashMap<>();
                        // The channel doc id is sent as a number, so it must be a numeric string
                        // or parseInt throws.
                        map.put("CHNLDOCID", Integer.parseInt(mTargetDraft.getChnlDocId()));
                        map.put("METADATAID", mTargetDraft.getMetaDataId());
                        map.put("OLDTITLE", mTargetDraft.getTitle());
                        map.put("TITLE", opinion);
                        map.put("MEDIATYPES", "0");
                        JSONObject jsonStr = (JSONObject) JSON.toJSON(map);
                        String jsonString = jsonStr.toJSONString();

                        List<String> data = new ArrayList<>();
                        data.add(jsonString);
                        String postStr = data.toString();
                        showProgressDialog("复制建新稿", false);
                        doPostData(postStr);
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                }, mTargetDraft.getTitle()).show();
                break;
        }
        return false;
    }

    /**
     * Posts the copy request. On success the response string is parsed as CopyNewDocResult and the
     * first report's detail text is shown. Both paths dismiss the progress dialog opened before
     * the call.
     */
    private void doPostData(String postStr) {

        APIService.docrecordCopyBuildDraft(postStr, new APIRequestListener() {
            @Override
            public void onSuccessful(Object response) {
                CopyNewDocResult copyNewDocResult = JSON.parseObject((String) response, CopyNewDocResult.class);
                CopyNewDocResult.REPORTSBean contentResult = copyNewDocResult.getREPORTS().get(0);
                renvovik.utils.ToastUtil.showMessage(contentResult.getDETAIL());
                dismissProgressDialog();
            }

            @Override
            public void onError(int errorCode, Exception exception) {
                dismissProgressDialog();
                renvovik.utils.ToastUtil.showMessage("error");
            }
        });
    }

    @Override
    public void onBackPressed() {//点击后退键的时候调用，打开了评论webview，就终止语音播放
        // With the comment view open, back closes it and stops voice playback instead of leaving.
        // Because the toolbar and onActivityResult also call this, an OK result arriving while
        // comments are open closes only the comment view.
        if (fragmentMsg.isCommentShow()) {
            fragmentMsg.hideComment();
            VoicePlayUtil.stopPlay();
        } else {
            finish();
        }
    }
}
