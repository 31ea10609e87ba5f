/*
 * Shows local images full screen in a swipeable pager and lets the user tick or untick the image
 * on screen, keeping the selection in the shared LocalMediaHelper instance. On first creation the
 * start page, mode, bucket and single-select flag come from the newInstance arguments; after
 * recreation they come from the saved state, which onSaveInstanceState fills with the same four
 * keys. In selected mode the pager pages through the helper's selected files, otherwise through
 * the files of the given bucket. Page changes set the checkbox from the current file's selection,
 * and checkbox clicks write the selection back and refresh the selected count.
 */
package com.calbedor.mobileediting.View.Fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Util.LocalMediaHelper;
import com.calbedor.mobileediting.View.Adapter.ImagePagerAdapter;
import com.calbedor.mobileediting.View.Dialog.MyAlertDialog;

import java.util.List;

public class LocalImagePreviewFragment extends BaseFragment{
    /**
     * These keys are shared by newInstance, initView and onSaveInstanceState, so all three must
     * stay in step.
     */
    public static final String EXTRA_INDEX="Index";//位置
    public static final String EXTRA_MODE="Mode";//模式
    public static final String EXTRA_BUCKED = "bucked";
    public static final String EXTRA_SINGLETON_SELECT = "singleton";
    public static final int MODE_PREVIEW_ALL=0;//显示所有图片
    public static final int MODE_PREVIEW_SELECTED=1;//显示选中的图片

    /**
     * Updated on every page change, so the saved state restores the page the user last looked at.
     */
    private int mCurrentIndex = 0;//显示图片位置
    /**
     * This default holds only until initView; a bundle without the mode key yields
     * MODE_PREVIEW_ALL instead.
     */
    private int mMode=MODE_PREVIEW_SELECTED;//默认显示选中图片
    private String mBucked = null;
    private boolean mSingletonSelect = false;//单选

    private LocalMediaHelper mLocalMediaHelper = null;
    private List<LocalMediaHelper.LocalFile> mDisplayFileList = null;

    private View mRootView = null;
    private TextView mNumberTextView = null;
    private CheckBox mCheckBox = null;
    private ViewPager mViewPager = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated and wired once per fragment instance; later calls reuse it, so
        // initView and its listeners run only once.
        if(mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_local_image_preview,container,false);
            initView(savedInstanceState);
        }
        return mRootView;
    }

    private void initView(Bundle savedInstanceState) {
        //获取传入数据
        if (savedInstanceState != null){
            mCurrentIndex = savedInstanceState.getInt(EXTRA_INDEX,0);
            mMode = savedInstanceState.getInt(EXTRA_MODE,MODE_PREVIEW_ALL);
            mBucked = savedInstanceState.getString(EXTRA_BUCKED);
            mSingletonSelect = savedInstanceState.getBoolean(EXTRA_SINGLETON_SELECT);
        }else {
            // Reached on first creation, so the fragment must have been built through newInstance
            // or getArguments gives null.
            Bundle bundle = getArguments();
            mCurrentIndex = bundle.getInt(EXTRA_INDEX,0);
            mMode = bundle.getInt(EXTRA_MODE,MODE_PREVIEW_ALL);
            mBucked = bundle.getString(EXTRA_BUCKED);
            mSingletonSelect = bundle.getBoolean(EXTRA_SINGLETON_SELECT);
        }
        //获取LocalMediaHelper实例
        mLocalMediaHelper = LocalMediaHelper.getInstance(getActivity());
        //初始化所要显示的文件列表
        if(mMode == MODE_PREVIEW_SELECTED){
            mDisplayFileList = mLocalMediaHelper.getSelectedFileList();
        }else{
            mDisplayFileList = mLocalMediaHelper.getBuckedFileList(mBucked);
        }

        //获取控件初始化控件
        mNumberTextView = (TextView)mRootView.findViewById(R.id.image_preview_num_tv);
        // The count is always the size of the selected list, even when the pager shows a whole
        // bucket.
        mNumberTextView.setText(Integer.toString(mLocalMediaHelper.getSelectedFileList().size()));

        mCheckBox = (CheckBox)mRootView.findViewById(R.id.image_preview_cb);
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox checkBox = (CheckBox)v;
                // The cap is checked after the click has already toggled the box: with 10 files
                // selected, ticking an 11th reverts the box and shows the prompt, while unticking
                // is never blocked.
                if(checkBox.isChecked() && mLocalMediaHelper.getSelectedFileList().size() >= 10){
                    checkBox.setChecked(false);
                    MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getContext());
                    builder.setMessage(R.string.prompt_max_select_image).setPositiveButton(R.string.action_confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                    return;
                }
                // In single-select mode the earlier selection is cleared first, so the newly
                // ticked file replaces it instead of being added.
                if(mSingletonSelect && checkBox.isChecked()) {
                    mLocalMediaHelper.clearSelection();//单选，清除原有选中项
                }
                // The file is taken from the pager's current item, the same index that
                // onPageSelected uses to set the box.
                LocalMediaHelper.LocalFile localFile = mDisplayFileList.get(mViewPager.getCurrentItem());
                mLocalMediaHelper.setSelection(localFile, checkBox.isChecked());
                mNumberTextView.setText(Integer.toString(mLocalMediaHelper.getSelectedFileList().size()));
            }
        });

        mViewPager = (ViewPager)mRootView.findViewById(R.id.image_preview_viewpager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentIndex = position;
                //根据查看的图片的路径设置CheckBox显示
                LocalMediaHelper.LocalFile localFile = mDisplayFileList.get(position);
                // Selection is looked up by the file's path.
                mCheckBox.setChecked(mLocalMediaHelper.checkSelected(localFile.getPath()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setAdapter(new ImagePagerAdapter(mDisplayFileList));
        mViewPager.setCurrentItem(mCurrentIndex);
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        // The box is set here as well because no page change may be reported for the start page,
        // e.g. index 0; the list must be non-empty and hold mCurrentIndex.
        LocalMediaHelper.LocalFile localFile = mDisplayFileList.get(mCurrentIndex);
        mCheckBox.setChecked(mLocalMediaHelper.checkSelected(localFile.getPath()));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(EXTRA_INDEX,mCurrentIndex);
        outState.putInt(EXTRA_MODE,mMode);
        outState.putString(EXTRA_BUCKED, mBucked);
        outState.putBoolean(EXTRA_SINGLETON_SELECT,mSingletonSelect);
    }

    /**
     * The mode should be MODE_PREVIEW_ALL or MODE_PREVIEW_SELECTED; any value other than
     * MODE_PREVIEW_SELECTED shows the bucket list.
     */
    public static LocalImagePreviewFragment newInstance(int index,int mode, String bucked, boolean singletonSelect){
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_INDEX,index);
        bundle.putInt(EXTRA_MODE,mode);
        bundle.putString(EXTRA_BUCKED, bucked);
        bundle.putBoolean(EXTRA_SINGLETON_SELECT,singletonSelect);
        LocalImagePreviewFragment imagePreviewFragment = new LocalImagePreviewFragment();
        imagePreviewFragment.setArguments(bundle);
        return imagePreviewFragment;
    }
}
