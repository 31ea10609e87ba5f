package com.calbedor.mobileediting.View.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.calbedor.mobileediting.API.APIRequestListener;
import com.calbedor.mobileediting.API.APIService;
import com.calbedor.mobileediting.Entity.ComposePageEntity;
import com.calbedor.mobileediting.Entity.PagerEntity;
import com.calbedor.mobileediting.Entity.ReviewInfoEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.CustomeView.TouchImageView;

/**
 * 大洋版面（看样稿）详情：可缩放的版面大图、审阅意见（查询与提交），评签进入 {@link DayangCommentActivity}。
 * 需要 extra：ComposePageEntity.class.getName()。
 */
public class ComposePageDetailActivity extends BaseActivity implements View.OnClickListener {
    private ComposePageEntity mComposePage = null;
    private TouchImageView mImageView = null;
    private TextView mReviewTextView = null;
    private EditText mReviewEditText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_page_detail);
        mComposePage = (ComposePageEntity) getIntent().getSerializableExtra(ComposePageEntity.class.getName());

        Toolbar toolbar = (Toolbar) findViewById(R.id.compose_detail_toolbar);
        toolbar.setTitle(TextUtils.isEmpty(mComposePage.getPageName()) ?
                getString(R.string.compose_page_detail_title) : mComposePage.getPageName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mImageView = (TouchImageView) findViewById(R.id.compose_detail_image);
        mReviewTextView = (TextView) findViewById(R.id.compose_detail_review_tv);
        mReviewTextView.setMovementMethod(new ScrollingMovementMethod());
        mReviewEditText = (EditText) findViewById(R.id.compose_detail_review_et);
        findViewById(R.id.compose_detail_review_btn).setOnClickListener(this);
        findViewById(R.id.compose_detail_comment_btn).setOnClickListener(this);

        loadPageImage();
        queryReviewInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.compose_detail_review_btn:
                submitReview();
                break;
            case R.id.compose_detail_comment_btn:
                Intent intent = new Intent(this, DayangCommentActivity.class);
                intent.putExtra(ComposePageEntity.class.getName(), mComposePage);
                startActivity(intent);
                break;
        }
    }

    /** 按屏幕宽度的两倍（最多 2048）请求版面图，便于放大查看 */
    private void loadPageImage() {
        int width = Math.min(2048, getResources().getDisplayMetrics().widthPixels * 2);
        Uri uri = APIService.getComposePageImageUrl(mComposePage.getComposePageInfoId(), width);
        if (uri == null) {
            return;
        }
        Glide.with(this).load(APIService.getAuthorityGlideUrl(uri.toString())).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        mImageView.setImageBitmap(resource);
                        mImageView.setZoom(1f);
                    }
                });
    }

    /** 查询版面已有的审阅意见，逐条显示 */
    private void queryReviewInfo() {
        APIService.queryDaYangReviewInfo(mComposePage, new APIRequestListener<PagerEntity<ReviewInfoEntity>>() {
            @Override
            public void onSuccessful(PagerEntity<ReviewInfoEntity> pager) {
                StringBuilder builder = new StringBuilder();
                if (pager != null && pager.getDraftList() != null) {
                    for (ReviewInfoEntity review : pager.getDraftList()) {
                        if (!TextUtils.isEmpty(review.getPreviewContent())) {
                            if (builder.length() > 0) {
                                builder.append('\n');
                            }
                            builder.append(review.getPreviewContent());
                        }
                    }
                }
                mReviewTextView.setText(builder.length() > 0 ? builder : getString(R.string.compose_page_review_none));
            }

            @Override
            public void onError(int errorCode, Exception e) {
            }
        });
    }

    private void submitReview() {
        String remark = mReviewEditText.getText().toString().trim();
        if (TextUtils.isEmpty(remark)) {
            mReviewEditText.setError(getString(R.string.compose_page_review_hint));
            return;
        }
        showProgressDialog(null, false);
        APIService.reviewDaYang(mComposePage, remark, new APIRequestListener<Boolean>() {
            @Override
            public void onSuccessful(Boolean succeed) {
                dismissProgressDialog();
                if (succeed != null && succeed) {
                    Toast.makeText(ComposePageDetailActivity.this, R.string.toast_compose_review_succeed, Toast.LENGTH_SHORT).show();
                    mReviewEditText.setText("");
                    queryReviewInfo();
                } else {
                    Toast.makeText(ComposePageDetailActivity.this, R.string.toast_compose_review_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int errorCode, Exception e) {
                dismissProgressDialog();
                Toast.makeText(ComposePageDetailActivity.this, R.string.toast_compose_review_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
