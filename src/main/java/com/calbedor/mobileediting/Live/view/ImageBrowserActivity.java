/*
 * Displays a swipeable gallery of the photo entries in a MediaEntity list passed in the launching
 * Intent, starting at a given index. Entries that are not photos are removed from the list first,
 * so both the pager and the "n/total" counter count photos only. The ViewPager's adapter reads the
 * same mList, and a page-change listener keeps the counter in step with the visible page.
 */
package com.calbedor.mobileediting.Live.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.calbedor.mobileediting.Live.entity.MediaEntity;
import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.View.Activity.BaseActivity;

import java.util.List;

public class ImageBrowserActivity extends BaseActivity {
    public static String IMAGE_BROWSER_URL="ImageBrowserUrl";
    public static String IMAGE_BROWSER_TITLE = "ImageBrowserTitle";
    public static String IMAGE_BROWSER_LIST = "ImageBrowserList";
    public static String IMAGE_BROWSER_INIT_INDEX = "ImageBrowserInitIndex";
    private ViewPager mViewPager;
    private TextView mPageIndex;
    private int initIndex = 0;
    private int mCurrentIndex ;
    private List<MediaEntity> mList;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_image_browser);
        Intent intent = getIntent();
        // The caller must put the list under IMAGE_BROWSER_LIST; it is filtered in place below.
        mList = intent.getParcelableArrayListExtra(IMAGE_BROWSER_LIST);
        //只显示照片，过滤掉其他类型
        for(int i=0;i<mList.size();++i){
           MediaEntity entity = mList.get(i);
            // Type 0 marks a photo, while reply videos built in ReplyListActivity use type 2.
            if(entity.getType()!=0){
                mList.remove(entity);
                // Stepping i back makes up for the shift after a removal: with [photo, video,
                // photo], removing index 1 moves the second photo to index 1, and the decrement
                // makes the loop check it instead of skipping it.
                --i;
            }
        }
        // initIndex is applied to the filtered list, so it is a position among photos only.
        initIndex = intent.getIntExtra(IMAGE_BROWSER_INIT_INDEX, 0);
        mPageIndex = (TextView) findViewById(R.id.tv_page_index);
        mPageIndex.setText(1 + "/" + mList.size());
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        // Converts 15 dp to pixels; for example, density 2.0 gives a 30 px gap between pages.
        mViewPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        mViewPager.setAdapter(new ImageBrowserAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mCurrentIndex = position;
                setIndexText(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The listener is attached before this jump, so starting on a page other than 0 can
        // replace the initial "1/n" counter.
        mViewPager.setCurrentItem(initIndex, false);
    }

    private void setIndexText(int pageIndex){
        // Positions are zero-based, so position 0 of 5 photos shows 1/5.
        mPageIndex.setText((pageIndex+1)+"/"+mList.size());
    }

    public void onBtnBackClick(View v) {
        this.finish();
    }

    private class ImageBrowserAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as its key, so the key and the view are
            // compared by identity.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new PhotoView is built for each page the pager creates, and destroyItem removes it
            // from the container again.
            PhotoView portraitImageView = new PhotoView(ImageBrowserActivity.this);
            portraitImageView.enable();
            portraitImageView.setScaleType(ImageView.ScaleType.CENTER);
            // Glide shows the default image until the URL loads, skips the fade-in and scales the
            // image to fit inside the view.
            Glide.with(ImageBrowserActivity.this)
                    .load(mList.get(position).getUrl())
                    .placeholder(R.drawable.ic_image_default)
                    .dontAnimate()
                    .fitCenter()
                    .into(portraitImageView);
            container.addView(portraitImageView);
            return portraitImageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
