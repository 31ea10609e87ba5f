/*
 * Lets the user pick local images or videos from a three-column grid grouped by folder, with
 * optional camera capture. The media type from the intent, 0 for images and 1 for videos, decides
 * titles, button texts and which capture action runs. MediaLoadTask scans the device media on a
 * background thread and then builds the folder popup and the first grid adapter; every folder
 * switch builds a fresh MediaSelectAdapter. The selection lives in the shared LocalMediaHelper
 * instance, from which the confirm count is read; back clears it, while confirm leaves it in place
 * and finishes with RESULT_OK.
 */
package com.calbedor.mobileediting.View.Activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Util.LocalMediaHelper;
import com.calbedor.mobileediting.Util.StorageUtil;
import com.calbedor.mobileediting.View.Adapter.CheckableStringAdapter;
import com.calbedor.mobileediting.View.Adapter.MediaSelectAdapter;
import com.calbedor.mobileediting.View.CustomeView.CheckableListPopupWindow;
import com.calbedor.mobileediting.View.CustomeView.GridSpaceItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AllMediaSelectActivity extends BaseActivity {
    public static final String EXTRA_MEDIA_TYPE = "MediaType";
    public static final String EXTRA_SINGLETON_SELECT = "SingletonSelect";
    public static final String EXTRA_WITH_CAPTURE = "WithCapture";

    /**
     * Request codes that onActivityResult uses to tell a preview result from a camera result.
     */
    private final int REQUEST_CODE_PREVIEW_ALL = 0;
    private final int REQUEST_CODE_CAPTURE = 1;

    private Button mConfirmButton = null;
    private Button mBuckedListButton = null;
    private Button mSelectPreviewButton = null;

    private RecyclerView mRecyclerView = null;
    private MediaSelectAdapter mMediaSelectAdapter = null;

    private boolean mSingletonSelect = false;
    private CheckableListPopupWindow mBuckedListPopupWindow = null;
    /**
     * Folder currently shown; "AllPictures" is the key of the all-media entry and is used in video
     * mode as well.
     */
    private String mCurrentBuckedName = null;
    /**
     * Where the camera is told to write its output; it is saved in onSaveInstanceState so the path
     * survives if the activity is recreated while the camera app is in front.
     */
    private File mCaptureFile = null;

    private int mType = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_media_select);

        Toolbar toolbar = (Toolbar) findViewById(R.id.all_media_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mType = getIntent().getIntExtra(EXTRA_MEDIA_TYPE, 0);
        // Any type other than 0 gets the video title.
        setTitle(mType == 0 ? R.string.prompt_select_image : R.string.prompt_select_video);

        mSingletonSelect = getIntent().getBooleanExtra(EXTRA_SINGLETON_SELECT, false);
        if (savedInstanceState != null && savedInstanceState.getString("CaptureFile") != null) {
            mCaptureFile = new File(savedInstanceState.getString("CaptureFile"));
        }

        mConfirmButton = (Button) findViewById(R.id.all_media_confirm_btn);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes with RESULT_OK and no intent data; the picked files stay in
                // LocalMediaHelper, since only onBackPressed clears them.
                AllMediaSelectActivity.this.setResult(Activity.RESULT_OK);
                finish();
            }
        });
        mBuckedListButton = (Button) findViewById(R.id.all_media_bucked_btn);
        mBuckedListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup exists only after media loading has finished, so taps before then do
                // nothing.
                if (mBuckedListPopupWindow != null) {
                    mBuckedListPopupWindow.showAsDropDown(mBuckedListButton);
                    mBuckedListButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0);
                }
            }
        });
        mSelectPreviewButton = (Button) findViewById(R.id.all_media_preview_btn);
        mSelectPreviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview mode for the current selection, starting at its first item.
                navigateToPreview(true, mCurrentBuckedName, 0);
            }
        });

        // Starts from a zero count so the confirm text is set and the preview button hidden before
        // any media is loaded.
        updateUIBySelection(0);

        mRecyclerView = (RecyclerView) findViewById(R.id.all_media_rcv);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(3, 20, true));

        new MediaLoadTask().execute(mType);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mCaptureFile != null) {
            outState.putString("CaptureFile", mCaptureFile.getPath());
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the shared selection so a cancelled pick does not carry its choices into the next
        // use of the helper.
        LocalMediaHelper.getInstance(this).clearSelection();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_PREVIEW_ALL) {
            if (resultCode == Activity.RESULT_OK) {
                // The preview screen confirmed, so this screen passes RESULT_OK on to its own
                // caller.
                AllMediaSelectActivity.this.setResult(Activity.RESULT_OK);
                finish();
            } else {
                updateUIBySelection();

                // The preview may have changed the selection, so every cell is rebound; payload 1
                // lets the adapter update only what changed instead of doing a full bind.
                mMediaSelectAdapter.notifyItemRangeChanged(0, mMediaSelectAdapter.getItemCount(), 1);
            }
        } else if (REQUEST_CODE_CAPTURE == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // Broadcasts a media-scanner request so the new file is indexed by the system
                // media store.
                galleryAddPic(mCaptureFile);

                // The adapter exists only after loading has finished; the UI count is refreshed
                // either way.
                if (mMediaSelectAdapter != null) {
                    mMediaSelectAdapter.addCaptureMedia(mCaptureFile.getPath());
                }

                updateUIBySelection();
            }
        }
    }

    /**
     * mode true previews the current selection; false browses the given folder starting at index,
     * which is why only that mode sends the folder name. Both modes share one request code, so
     * onActivityResult handles them the same way.
     */
    private void navigateToPreview(final boolean mode, final String bucked, final int index) {
        Intent intent = new Intent(AllMediaSelectActivity.this, ImagePreviewActivity.class);
        intent.putExtra("Mode", mode ? 1 : 0);
        intent.putExtra("Index", index);
        intent.putExtra("singleton", mSingletonSelect);
        if (!mode) {
            intent.putExtra("bucked", bucked);
        }
        startActivityForResult(intent, REQUEST_CODE_PREVIEW_ALL);
    }

    private void playVideo(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        startActivity(intent);
    }

    private void galleryAddPic(File file) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Reads the live selection size from LocalMediaHelper, shows it on the confirm button, and in
     * image mode shows the preview button only when something is selected. Returns false once more
     * than 10 files are selected; for example an 11th check gives 11 <= 10, which is false.
     */
    private boolean updateUIBySelection() {
        int selectionCount = LocalMediaHelper.getInstance(this).getSelectedFileList().size();

        mConfirmButton.setText(String.format("%s  (%d)", getString(R.string.action_confirm), selectionCount));

        if (mType == 0) {
            mSelectPreviewButton.setVisibility(selectionCount > 0? View.VISIBLE : View.INVISIBLE);
        } else if (mType == 1) {
            mSelectPreviewButton.setVisibility(View.INVISIBLE);
        }


        return selectionCount <= 10;
    }

    /**
     * Same update driven by a given count, used at startup before the helper has been read; its
     * label has no spaces before the parenthesis, unlike the other overload.
     */
    private boolean updateUIBySelection(int selectionCount) {
        mConfirmButton.setText(String.format("%s(%d)", getString(R.string.action_confirm), selectionCount));

        if (mType == 0) {
            mSelectPreviewButton.setVisibility(selectionCount > 0? View.VISIBLE : View.INVISIBLE);
        } else if (mType == 1) {
            mSelectPreviewButton.setVisibility(View.INVISIBLE);
        }

        return selectionCount <= 10;
    }

    private void initBuckedPopupWindow() {
        mBuckedListPopupWindow = new CheckableListPopupWindow(this);
        mBuckedListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mBuckedListButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0);
            }
        });

        LocalMediaHelper localMediaHelper = LocalMediaHelper.getInstance(this);
        // Folder names are the keys of the helper's map, which also holds the "AllPictures"
        // all-media entry; the list order follows that map's key set.
        List<String> data = new ArrayList<>(localMediaHelper.getAllBuckedIncludeAllMap().keySet());

        CheckableStringAdapter<String> adapter = new CheckableStringAdapter<String>(data) {
            @Override
            public String getEntityString(List<String> items, int position) {
                String s = items.get(position);
                // The all-media key is shown with a localized label instead of its raw name.
                if (s.equals("AllPictures")) {
                    return AllMediaSelectActivity.this.getString(R.string.prompt_all_pictures);
                }
                return s;
            }
        };
        adapter.setOnItemClickListener(new CheckableStringAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(final RecyclerView.ViewHolder itemHolder, final int position, final String entity) {
                mBuckedListPopupWindow.dismiss();

                // The all-media entry is labelled by media type; any other folder shows its own
                // name.
                if (entity.equals("AllPictures")) {
                    if (mType == 0) {
                        mBuckedListButton.setText(R.string.prompt_all_pictures);
                    } else if (mType == 1) {
                        mBuckedListButton.setText(R.string.prompt_all_videos);
                    }
                } else {
                    mBuckedListButton.setText(entity);
                }

                // A fresh adapter is built for each chosen folder rather than reloading the
                // current one.
                mMediaSelectAdapter = changeBuckedAdapter(entity);
                mRecyclerView.setAdapter(mMediaSelectAdapter);

                mCurrentBuckedName = entity;
            }
        });
        CheckableListPopupWindow.Configuration configuration = new CheckableListPopupWindow.Configuration();
        // 16 dp converted to pixels with the system display metrics; at density 2.0 this gives 32
        // px of side padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, Resources.getSystem().getDisplayMetrics());
        configuration.bottomShade = true;
        configuration.width = ViewGroup.LayoutParams.MATCH_PARENT;
        configuration.height = ViewGroup.LayoutParams.MATCH_PARENT;
        configuration.selectPosition = 0;
        configuration.dismissOnClickShape = true;
        configuration.paddingLeft = padding;
        configuration.paddingRight = padding;
        mBuckedListPopupWindow.setAdapter(adapter, configuration);
    }

    private MediaSelectAdapter changeBuckedAdapter(String entity) {
        LocalMediaHelper localMediaHelper = LocalMediaHelper.getInstance(this);
        MediaSelectAdapter adapter = new MediaSelectAdapter(this, entity, localMediaHelper, mSingletonSelect);

        adapter.setEventListener(new MediaSelectAdapter.EventListener() {
            @Override
            public void OnItemClick(MediaSelectAdapter adapter, int position, LocalMediaHelper.LocalFile data) {
                // An image opens the preview at its position within the current folder; a video is
                // handed to an external player.
                if (data.getMediaType() == 0) {
                    navigateToPreview(false, mCurrentBuckedName, position);
                } else if (data.getMediaType() == 1) {
                    playVideo(Uri.fromFile(new File(data.getPath())));
                }
            }

            @Override
            public void onCaptureClick(MediaSelectAdapter adapter, File dir) {
                // Falls back from the given directory to app external storage, then to the app
                // external cache; if all of them are null the capture is silently skipped.
                if (dir == null) {
                    dir = StorageUtil.getAppExternalStorageDirectory();
                    if (dir == null) {
                        dir = StorageUtil.getAppExternalCacheStorageDirectory(AllMediaSelectActivity.this);
                        if (dir == null) {
                            return;
                        }
                    }
                }

                if (mType == 0) {
                    // The target file is chosen before launching and passed as EXTRA_OUTPUT, so
                    // the camera writes there and onActivityResult can find the result through
                    // mCaptureFile.
                    mCaptureFile = StorageUtil.getEmptyImageStorageFile(dir, null);
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCaptureFile));
                    startActivityForResult(captureIntent, REQUEST_CODE_CAPTURE);
                } else if (mType == 1) {
                    mCaptureFile = StorageUtil.getEmptyVideoStorageFile(dir, null);
                    Intent captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCaptureFile));
                    startActivityForResult(captureIntent, REQUEST_CODE_CAPTURE);
                }
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When the new count is over the limit of 10, the checkbox that was just ticked is
                // unticked again.
                if (!updateUIBySelection()) {
                    buttonView.setChecked(false);
                }
            }
        });

        return adapter;
    }

    /**
     * Scans local media off the main thread; the popup and first adapter are built in
     * onPostExecute, after the scan has filled in the helper's folder and file lists they read.
     */
    private class MediaLoadTask extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            int type = params[0];

            LocalMediaHelper mediaHelper = LocalMediaHelper.getInstance(AllMediaSelectActivity.this);
            if (type == 0) {
                mediaHelper.initImageMedia();
            } else if (type == 1) {
                mediaHelper.initVideoMedia();
            }
            return type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shows a loading prompt matching the media type while the scan runs.
            showProgressDialog(getString(mType == 0 ? R.string.prompt_init_local_image : R.string.prompt_init_local_video), false);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);

            initBuckedPopupWindow();

            // The grid opens on the all-media entry, and the button label follows the media type.
            mMediaSelectAdapter = changeBuckedAdapter("AllPictures");
            if (mType == 0) {
                mBuckedListButton.setText(R.string.prompt_all_pictures);
            } else if (mType == 1) {
                mBuckedListButton.setText(R.string.prompt_all_videos);
            }
            mCurrentBuckedName = "AllPictures";
            mRecyclerView.setAdapter(mMediaSelectAdapter);

            dismissProgressDialog();
        }
    }

    /**
     * On API 21 and above the status bar color is set directly. On API 19 and 20 the bar is made
     * translucent and a 25 dp view in the same color is added to the decor view to tint it.
     */
    private void changeStatusBarColor() {
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.c33000000));
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View view = new View(this);
            view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int statusBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, Resources.getSystem().getDisplayMetrics());
            view.getLayoutParams().height = statusBarHeight;
            ViewGroup decorView = (ViewGroup) window.getDecorView();
            decorView.addView(view);

            view.setBackgroundColor(ContextCompat.getColor(this, R.color.c33000000));
        }
    }
}
