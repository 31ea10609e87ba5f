/*
 * Runs a full-screen, three-page image guide with a row of dot indicators, then moves to login
 * after a leftward fling on the last page. initView creates the pager and an adapter over an empty
 * view list, and initData fills that list with one ImageView per drawable in pics. initPoint then
 * wires the dots that already exist in the layout. Page changes update currentItem and the
 * highlighted dot, and dot taps move the pager. dispatchTouchEvent feeds each touch to a
 * GestureDetector. Its fling handler stores a preference flag, opens LoginActivity with a slide
 * animation and finishes.
 */
package com.calbedor.mobileediting.View.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calbedor.mobileediting.R;
import com.calbedor.mobileediting.Util.PreferenceUtil;
import com.calbedor.mobileediting.View.Adapter.Welcome_viewpagerAdapter;

import java.util.ArrayList;

public class Welcome_viewpagerActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Holds the index of the selected page. onPageSelected updates it, and the fling handler reads
     * it to detect the last page.
     */
    private int currentItem = 0;
    private ViewPager viewPager;
    private Welcome_viewpagerAdapter vpAdapter;
    /**
     * Minimum leftward fling distance in pixels, set to one fifth of the screen width. On a
     * 1080-pixel-wide screen it is 216.
     */
    private int flaggingWidth;
    private ArrayList<View> views;

    private GestureDetector gestureDetector;
    private ImageView[] points;
    /**
     * Index of the dot that is currently disabled, which marks the page being shown.
     */
    private int currentIndex;
    private static final int[] pics = {R.drawable.ic_view_pager_one, R.drawable.ic_view_pager_two,
            R.drawable.ic_view_pager_three};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_viewpager);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
        initData();
    }

    private void initView() {
        views = new ArrayList<View>();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        vpAdapter = new Welcome_viewpagerAdapter(views);
    }

    private class GuideViewTouch implements GestureDetector.OnGestureListener {
        public boolean onDown(MotionEvent e) {
            return false;
        }

        public void onShowPress(MotionEvent e) {

        }

        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        public boolean onScroll(MotionEvent event1, MotionEvent event2, float distanceX,
                                float distanceY) {
            return false;
        }

        public void onLongPress(MotionEvent e) {

        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Only a fling on page index 2 counts, and only if it starts at least flaggingWidth to
            // the right of where it ends. For example, on a 1080-wide screen a fling from x=900 to
            // x=600 gives 300 >= 216 and leaves the guide. A fling to the right gives a negative
            // difference and is ignored.
            if (currentItem == 2 && e1.getX() - e2.getX() >= flaggingWidth) {
                setHasGuidedAndNext();
                return true;
            }
            return false;
        }
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector.onTouchEvent(ev)) {
            // Once the detector consumes the gesture, the event becomes ACTION_CANCEL before
            // normal dispatch. The pager and its children then abort the touch instead of also
            // acting on it.
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }


    @SuppressWarnings("deprecation")
    public static int getDisplayMetrics(Activity context) {
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    private void initData() {
        // This must be set before any touch reaches the detector, because the fling check compares
        // against it.
        flaggingWidth = getDisplayMetrics(this) / 5;
        gestureDetector = new GestureDetector(this, new GuideViewTouch());
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        // Pages are added after the adapter was built on the same list. setAdapter runs after this
        // loop, so the pager sees all three pages.
        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(pics[i]);
            views.add(iv);
        }
        LayoutInflater.from(this).inflate(R.layout.activity_login, null);
        viewPager.setAdapter(vpAdapter);
        viewPager.setOnPageChangeListener(this);
        initPoint();// 实例化小圆点
    }

    private void initPoint() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.welcome_viewpager_two);
        // The dot container must have at least pics.length children. Each dot's tag stores its
        // page index for onClick.
        points = new ImageView[pics.length];
        // 循环取得小点图片
        for (int i = 0; i < pics.length; i++) {
            points[i] = (ImageView) linearLayout.getChildAt(i);
            points[i].setEnabled(true);
            points[i].setOnClickListener(this);
            points[i].setTag(i);
        }
        currentIndex = 0;
        // A disabled dot marks the current page, and every other dot stays enabled. Page 0 starts
        // selected.
        points[currentIndex].setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        setCurView(position);
        setCurDot(position);
    }

    /**
     * 设置当前页面
     */
    private void setCurView(int position) {
        if (position < 0 || position >= pics.length) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    /**
     * 设置当前的小圆点
     */
    private void setCurDot(int positon) {
        // Out-of-range positions and re-selecting the current dot are ignored, so exactly one dot
        // stays disabled.
        if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
            return;
        }
        points[positon].setEnabled(false);
        points[currentIndex].setEnabled(true);
        currentIndex = positon;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        this.currentItem = arg0;
        // This keeps the dots in step with swipes as well as dot taps.
        setCurDot(arg0);
    }

    private void setHasGuidedAndNext() {
        PreferenceUtil prefUtil = new PreferenceUtil(this);
        // Stores false under a fixed preference key before leaving the guide.
        prefUtil.putBoolean("首次登录", false);
        startActivity(new Intent(this, LoginActivity.class));
        // This must come right after startActivity so the slide transition applies to that launch.
        activityInAnim(this);
        finish();
    }

    public static void activityInAnim(Activity activity) {
        activity.overridePendingTransition(R.anim.in_right, R.anim.out_left);
    }
}
