/*
 * Lists the device's local image buckets and opens BuckedMediaSelectActivity for the bucket the
 * user taps. Loading runs in an AsyncTask. onPreExecute starts the refresh spinner, doInBackground
 * scans images through the LocalMediaHelper instance and returns the bucket map, and onPostExecute
 * binds the adapter and stops the spinner. The task and onDestroy share mIsDestroyed, so results
 * that arrive after the activity is gone are dropped. An OK result from the selection screen
 * closes this screen with OK too.
 */
package com.calbedor.mobileediting.View.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Util.LocalMediaHelper;
import com.calbedor.mobileediting.View.Adapter.BuckedListAdapter;
import com.calbedor.mobileediting.View.CustomeView.DividerItemDecoration;

import java.util.List;
import java.util.Map;

public class LocalMediaBuckedActivity extends BaseActivity {

    /**
     * 类型为选中图片的请求码
     */
    public static final int REQUEST_CODE_SELECT_MEDIA = 0;
    /**
     * 类型为选中图片
     */
    public static final int SELECT_TYPE_IMAGE = 0;

    /**
     * Used only as a loading indicator; once loading finishes its swipe gesture is turned off.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout = null;
    /**
     * 当前是否已经销毁
     */
    private boolean mIsDestroyed = false;
    private BuckedListAdapter mBuckedListAdapter = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcoal_media_bucked);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.media_bucked_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Reset on each onCreate before the load task starts, so the new task sees a live
        // activity.
        mIsDestroyed = false;
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.media_swipe_layout);
        BuckedLoadTask buckedLoadTask = new BuckedLoadTask();
        buckedLoadTask.execute();
    }

    /**
     * The inner task holds a reference to the activity, and the lint warning about that is
     * suppressed; onPostExecute checks mIsDestroyed before touching views.
     */
    @SuppressLint("StaticFieldLeak")
    private class BuckedLoadTask extends AsyncTask<Void, Void, Map<String, List<LocalMediaHelper.LocalFile>>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mSwipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected Map<String, List<LocalMediaHelper.LocalFile>> doInBackground(Void... params) {
            // Runs off the main thread; the image media scan is started before the bucket map is
            // read from the same helper instance.
            LocalMediaHelper localMediaHelper = LocalMediaHelper.getInstance(LocalMediaBuckedActivity.this);
            localMediaHelper.initImageMedia();
            return localMediaHelper.getAllBuckedIncludeAllMap();
        }

        @Override
        protected void onPostExecute(Map<String, List<LocalMediaHelper.LocalFile>> buckedMap) {
            super.onPostExecute(buckedMap);
            // If the activity was destroyed while the scan ran, the results are dropped and no
            // views are touched.
            if (mIsDestroyed) {
                return;
            }

            final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.media_bucked_rcv);
            // The assignment inside the argument stores the adapter in the field so the listener
            // can be attached right after.
            recyclerView.setAdapter(mBuckedListAdapter = new BuckedListAdapter(LocalMediaBuckedActivity.this, buckedMap));
            recyclerView.setLayoutManager(new LinearLayoutManager(LocalMediaBuckedActivity.this));
            recyclerView.addItemDecoration(new DividerItemDecoration(LocalMediaBuckedActivity.this));
            mBuckedListAdapter.setOnEventListener(new BuckedListAdapter.EventListener() {
                @Override
                public void onItemClickListener(BuckedListAdapter adapter, int position, String bucked) {
                    Intent mediaSelectIntent = new Intent(LocalMediaBuckedActivity.this, BuckedMediaSelectActivity.class);
                    // The bucket name travels under the key "BuckedName"; the request code lets
                    // onActivityResult match the reply.
                    mediaSelectIntent.putExtra("BuckedName", bucked);
                    startActivityForResult(mediaSelectIntent, REQUEST_CODE_SELECT_MEDIA);
                }
            });

            mSwipeRefreshLayout.setRefreshing(false);
            // Swipe-to-refresh is disabled after the first load, so the list cannot be reloaded by
            // pulling.
            mSwipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIsDestroyed = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply to the select request closes this screen, passing RESULT_OK upward with
        // no data; a canceled reply leaves the bucket list open.
        if (requestCode == REQUEST_CODE_SELECT_MEDIA && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            onBackPressed();
        }
    }
}
