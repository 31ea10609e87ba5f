/*
 * Shows a full-screen image preview by hosting one of two fragments in the image_preview_content
 * container. If a Uri is supplied, UriImageViewPreviewFragment shows it and the confirm button is
 * hidden. Otherwise LocalImagePreviewFragment gets the index, mode, bucked and singleton flag, and
 * confirm returns RESULT_OK. These values are read from the saved bundle or the intent under the
 * keys "Index", "Mode", "bucked", "Uri" and "singleton", and written back on state save. The
 * status bar is painted black before the toolbar is set up.
 */
package com.calbedor.mobileediting.View.Activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Fragment.LocalImagePreviewFragment;
import com.calbedor.mobileediting.View.Fragment.UriImageViewPreviewFragment;

public class ImagePreviewActivity extends BaseActivity {
    /**
     * 当前图片的位置
     */
    private int mCurrentIndex = 0;
    /**
     * Passed unchanged to LocalImagePreviewFragment; onCreate always overwrites this initial value
     * and falls back to 0 when the key is missing.
     */
    private int mMode = 1;
    /**
     * Bucket name forwarded to the local preview fragment; it stays null if neither the bundle nor
     * the intent has it.
     */
    private String mBucked = null;
    private boolean mSingletonSelect = false;

    /**
     * A non-null value chooses the Uri preview branch over the local image preview.
     */
    private Uri mImageUri = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);
        changeStatusBarColor();

        final Toolbar toolbar = (Toolbar) findViewById(R.id.image_preview_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is blanked so only the navigation icon shows on the toolbar.
        getSupportActionBar().setTitle("");


        // These keys must match the ones in onSaveInstanceState and the extras the launching code
        // puts in the intent.
        if (savedInstanceState != null) {
            mCurrentIndex = savedInstanceState.getInt("Index", 0);
            mMode = savedInstanceState.getInt("Mode", 0);
            mBucked = savedInstanceState.getString("bucked");
            mImageUri = savedInstanceState.getParcelable("Uri");
            mSingletonSelect = savedInstanceState.getBoolean("singleton", false);
        } else {
            mCurrentIndex = getIntent().getIntExtra("Index", 0);
            mMode = getIntent().getIntExtra("Mode", 0);
            mBucked = getIntent().getStringExtra("bucked");
            mImageUri = getIntent().getParcelableExtra("Uri");
            mSingletonSelect = getIntent().getBooleanExtra("singleton", false);
        }

        Button confirm = (Button) findViewById(R.id.image_preview_confirm_btn);
        if (mImageUri == null) {
            Fragment localImagePreviewFragment = LocalImagePreviewFragment.newInstance(mCurrentIndex, mMode, mBucked, mSingletonSelect);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.image_preview_content, localImagePreviewFragment).commit();
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result carries no data intent; it is set before onBackPressed so the
                    // finishing activity delivers RESULT_OK to its caller.
                    setResult(RESULT_OK);
                    onBackPressed();
                }
            });
        } else {
            Fragment uriImagePreviewFragment = UriImageViewPreviewFragment.newInstance(mImageUri);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.image_preview_content, uriImagePreviewFragment).commit();
            // INVISIBLE rather than GONE, so the button keeps its layout space while it cannot be
            // seen.
            confirm.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Lint's API check is suppressed because setStatusBarColor needs API 21, and the call is
     * guarded by a runtime version check.
     */
    @SuppressLint("NewApi")
    private void changeStatusBarColor() {
        Window window = getWindow();
        //21表示5.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag is cleared and system bar background drawing is turned on;
            // without these, setStatusBarColor has no effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.black));
        //19表示4.4
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 and 20 lack setStatusBarColor, so the status bar is made translucent and a
            // black view is laid over it instead; below API 19 nothing changes.
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Converts 25 dp to pixels using the system display metrics; at density 2.0 this gives
            // 50 px, and the cast drops any fraction.
            int statusBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25,
                    Resources.getSystem().getDisplayMetrics());
            View statusBarView = new View(this);
            // -1 is MATCH_PARENT for the width; the -2 (WRAP_CONTENT) height is replaced on the
            // next line by the computed pixel height.
            statusBarView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
            statusBarView.getLayoutParams().height = statusBarHeight;
            ViewGroup contentView = (ViewGroup) window.getDecorView();
            contentView.addView(statusBarView);
            statusBarView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("Index", mCurrentIndex);
        outState.putInt("Mode", mMode);
        outState.putString("bucked", mBucked);
        outState.putParcelable("Uri", mImageUri);
        outState.putBoolean("singleton", mSingletonSelect);
    }
}
