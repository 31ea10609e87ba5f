/*
 * Shows one draft's full content in a WebView. The input is either a reminder record or a draft,
 * taken from saved state on recreation and from the intent otherwise. It first copies the app's
 * stored server cookies into the WebView's CookieManager. It then fetches the draft detail through
 * APIService, using the personal-draft call for a record and the issued-paper call for a draft.
 * Finally it renders an HTML page made of a centred title block and type-specific content. For a
 * reminder record, a successful fetch also reports the record as read and sets RESULT_OK.
 */
package com.calbedor.mobileediting.View.Activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.DraftDetailEntity;
import com.calbedor.mobileediting.Entity.DraftEntity;
import com.calbedor.mobileediting.Entity.PictureEntity;
import com.calbedor.mobileediting.Entity.RemindRecordBriefEntity;
import com.calbedor.mobileediting.Entity.ReportEntity;
import com.calbedor.mobileediting.R;

import java.net.CookieHandler;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class
RemindRecordDetailActivity extends BaseActivity {

    /**
     * Filled in onCreate before initWebViewCookie, which passes it to setAcceptThirdPartyCookies.
     */
    private WebView mWebView = null;

    private ProgressBar mProgressBar = null;

    /**
     * If this is non-null it takes precedence, and the draft entity is then not used for loading.
     */
    private RemindRecordBriefEntity mTargetRecordEntity = null;
    private DraftEntity mTargetDraftEntity = null;
    /**
     * Latest fetched detail; the HTML document type reads its body from here rather than from the
     * method argument.
     */
    private DraftDetailEntity mTargetDraftDetail = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_remind_record_detail);

        getIntent().getSerializableExtra("data");

        // Set ToolBar
        Toolbar toolbar = (Toolbar) findViewById(R.id.remind_record_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mWebView = (WebView) findViewById(R.id.remind_record_webview);
        mProgressBar = (ProgressBar) findViewById(R.id.remind_record_progress);

        // 获得传递进来的提醒记录对象
        if (savedInstanceState != null) {
            mTargetRecordEntity = savedInstanceState.getParcelable(RemindRecordBriefEntity.class.getName());
            mTargetDraftEntity = savedInstanceState.getParcelable(DraftEntity.class.getName());
        } else {
            mTargetRecordEntity = getIntent().getParcelableExtra(RemindRecordBriefEntity.class.getName());
            mTargetDraftEntity = getIntent().getParcelableExtra(DraftEntity.class.getName());
        }

        // 初始化Cookie
        initWebViewCookie();

        // When neither entity was supplied, nothing is fetched and the WebView stays empty.
        if (mTargetRecordEntity != null) {
            showDraftDetail(mTargetRecordEntity);
        } else if (mTargetDraftEntity != null) {
            showDraftDetail(mTargetDraftEntity);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both entities are saved under their class names, matching the keys read in onCreate, so
        // the same branch is chosen after recreation.
        outState.putParcelable(RemindRecordBriefEntity.class.getName(), mTargetRecordEntity);
        outState.putParcelable(DraftEntity.class.getName(), mTargetDraftEntity);
    }

    /**
     * Copies every cookie held by the process-wide java.net CookieHandler for the server URL into
     * the WebView's CookieManager. This requires that a java.net.CookieManager was installed as
     * the default handler beforehand.
     */
    private void initWebViewCookie() {
        // init access cookie
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookie acceptance exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }

        java.net.CookieManager cookiemanager = (java.net.CookieManager) CookieHandler.getDefault();
        CookieStore cookiestore = cookiemanager.getCookieStore();
        URI uri;
        try {
            uri = new URI(APIService.getServerUrl());
            java.util.List<HttpCookie> cookies = cookiestore.get(uri);
            for (HttpCookie cookie : cookies) {
                // Each cookie is written as its own string plus domain and path attributes, e.g.
                // name=value; domain=<domain>; path=<path>, so the WebView scopes it like the
                // original.
                StringBuilder sb = new StringBuilder(cookie.toString());
                sb.append("; domain=");
                sb.append(cookie.getDomain());
                sb.append("; path=");
                sb.append(cookie.getPath());
                String targetCookie = sb.toString();
                cookieManager.setCookie(uri.toString(), targetCookie);
            }
        } catch (URISyntaxException e) {
        }
    }

    private void feedbackReadStatus(final RemindRecordBriefEntity entity) {
        if (entity == null) {
            return;
        }

        // The read-report call takes a list, so the single record is wrapped in a one-element
        // list.
        List<RemindRecordBriefEntity> remindRecordBriefEntityList = new ArrayList<>();
        remindRecordBriefEntityList.add(entity);

        APIService.readRecord(remindRecordBriefEntityList, new APIRequestListener<ReportEntity>() {
            @Override
            public void onSuccessful(ReportEntity entity) {
                Log.d(TAG, "onSuccessful:" + entity.getMessage());
                // Tells the launching activity that the record's read state changed; a failed
                // report leaves the result unset.
                setResult(RESULT_OK);
            }

            @Override
            public void onError(int errorId, Exception e) {
                Log.d(TAG, "onError:" + e.getMessage());
            }
        });
    }

    /**
     * 获取草稿详情
     */
    private void showDraftDetail(RemindRecordBriefEntity entity) {

        if (entity == null) {
            return;
        }

        // The detail is looked up by the record's object id and document type; on error nothing is
        // shown.
        APIService.getPersonalDraftDetail(entity.getObjectId(), entity.getDocType(), new APIRequestListener<DraftDetailEntity>() {
            @Override
            public void onSuccessful(DraftDetailEntity draftDetailEntity) {
                if(draftDetailEntity == null){
                    return;
                }
                // The read status is reported only after the detail arrives, so a record whose
                // detail fails to load is not marked read.
                feedbackReadStatus(mTargetRecordEntity);
                // Must be assigned before displayDraftContent, because the HTML document type
                // reads its body from this field.
                mTargetDraftDetail = draftDetailEntity;
                displayDraftContent(draftDetailEntity);
            }

            @Override
            public void onError(int errorId, Exception e) {

            }
        });
    }

    /**
     * 获取已发稿件详情
     */
    private void showDraftDetail(DraftEntity draftEntity) {
        if (draftEntity == null) {
            return;
        }

        // Issued drafts pass the whole entity to the API and report no read status.
        APIService.getIssuedPaperDraftDetail(draftEntity, new APIRequestListener<DraftDetailEntity>() {
            @Override
            public void onSuccessful(DraftDetailEntity entity) {
                if (entity == null)
                    return;

                mTargetDraftDetail = entity;
                displayDraftContent(entity);
            }

            @Override
            public void onError(int errorId, Exception e) {

            }
        });
    }

    private void displayDraftContent(DraftDetailEntity entity) {
        if (entity == null) {
            return;
        }

        // Hides the progress bar as soon as a page starts loading.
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
                mProgressBar.setVisibility(View.INVISIBLE);
            }
        });

        // Build html content
        StringBuffer contentHtml = new StringBuffer(createTitleHtml(entity));
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollBarSize(5);
        // Content depends on the document type id. Type 1 is HTML with images scaled to full
        // width. Type 2 is a picture list, each image followed by its description paragraph. Type
        // 3 is special content in one paragraph. Type 4 is a link to the source URL. Any other id
        // shows only the title block.
        switch (entity.getDocTypeId()) {
            case 1:
                mWebView.getSettings().setJavaScriptEnabled(true);
                mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);

                // This style rule comes before the content so every inline image is forced to full
                // width with its aspect ratio kept.
                contentHtml.append("<style>img{display: inline; height: auto; width: 100% !important;}</style>");

                // Fill content
                contentHtml.append(mTargetDraftDetail.getHtlmContent());
                break;
            case 2:
                // A null picture list gives a page with only the title.
                if (entity.getPictureList() != null) {
                    for (PictureEntity entry : entity.getPictureList()) {
                        contentHtml.append("<img src=");
                        contentHtml.append("\"");
                        contentHtml.append(entry.getAbsolutePicUrl());
                        contentHtml.append("\"");
                        contentHtml.append("style=\"width:100%;height:auto;\" />");
                        contentHtml.append("\n");
                        contentHtml.append("<p>");
                        contentHtml.append(entry.getDescription());
                        contentHtml.append("</p>");
                    }
                }
                break;
            case 3:
                contentHtml.append("<p>");
                contentHtml.append(entity.getSpecialContent());
                contentHtml.append("</p>");
                break;
            case 4:
                // Without a source URL the method returns before loadDataWithBaseURL, so nothing
                // is loaded for this type.
                if (entity.getSrcUrl() == null) {
                    return;
                }

                // This client replaces the one set above. Loading each clicked URL in the same
                // view and returning true keeps the link target inside this WebView.
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        mProgressBar.setVisibility(View.INVISIBLE);
                    }
                });
                mWebView.getSettings().setJavaScriptEnabled(true);
                contentHtml.append("<a href=\"").append(entity.getSrcUrl()).append("\">").append(entity.getSrcUrl()).append("</a>");
                break;
            default:
                break;
        }
        // The empty base URL and history URL mean relative links in the content have no base to
        // resolve against.
        mWebView.loadDataWithBaseURL("", contentHtml.toString(), "text/html", "UTF-8", "");
    }

    /**
     * Centres the lead title, main title and subtitle in that order; StringBuffer appends a null
     * part as the text null.
     */
    private String createTitleHtml(DraftDetailEntity entity) {
        StringBuffer builder = new StringBuffer();
        builder.append("<p align=\"center\">").
                append(entity.getLeadTitle()).
                append("</p>").
                append("<h3 align=\"center\">").
                append(entity.getTitle()).
                append("</h3>").
                append("<p align=\"center\">").
                append(entity.getSubTitle()).
                append("</p>");
        return builder.toString();
    }
}
