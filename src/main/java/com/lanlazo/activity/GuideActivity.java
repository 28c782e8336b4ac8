/*
 * First-run guide: four full-screen images are paged through a ViewPager, with a row of dots
 * marking the current page. Reaching the last page starts a two-second countdown that opens
 * FragmentBottomTabActivity, closes this screen and stores isFirstIn=false in the "first_pref"
 * preferences. initPages builds the pages, then the dots, then the timer. The page listener is
 * attached only at the end of initTimer, so onPageSelected never runs before timer exists. Back
 * ends the whole process.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.utils.MyUtils;
import com.lanlazo.utils.UiUtils;
import com.lanlazo.widget.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * This order is the paging order. The array length also sets the dot count and the last page
     * index that triggers the countdown.
     */
    private final int[] guideImages = new int[]{R.drawable.guide_img_one, R.drawable.guide_img_two,
            R.drawable.guide_img_three, R.drawable.guide_img_four};

    private List<View> pageViews;

    private ViewPager viewPager;

    private ViewPagerAdapter pagerAdapter;

    /**
     * Kept in step with the pages: index i is the dot for page i.
     */
    private List<ImageView> dotViews = new ArrayList<ImageView>();

    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);

        initPages();
    }

    private void initPages() {
        viewPager = (ViewPager) this.findViewById(R.id.viewpager);
        pageViews = new ArrayList<View>();

        for (int i = 0; i < guideImages.length; i++) {
            ImageView image = new ImageView(this);
            // FIT_XY stretches each image to fill the page regardless of its aspect ratio.
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageBitmap(MyUtils.getBitmap(this, guideImages[i]));
            pageViews.add(image);
        }

        pagerAdapter = new ViewPagerAdapter(pageViews, this);
        viewPager.setAdapter(pagerAdapter);
        initDots();
        initTimer();
    }

    private void initDots() {
        ViewGroup group = (ViewGroup) findViewById(R.id.ll_dot);
        dotViews.clear();
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(this);
            // Each dot is 5dp square, with 2dp side margins and 3dp top and bottom margins,
            // converted to pixels by UiUtils.dip2px.
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    UiUtils.dip2px(5.0F), UiUtils.dip2px(5.0F));
            mParams.setMargins(UiUtils.dip2px(2.0F), UiUtils.dip2px(3.0F),
                    UiUtils.dip2px(2.0F), UiUtils.dip2px(3.0F));

            imageView.setLayoutParams(mParams);
            dotViews.add(imageView);
            // The pager opens on page 0, so dot 0 starts focused.
            if (i == 0) {
                dotViews.get(i).setBackgroundResource(R.drawable.dot_focused);
            } else {
                dotViews.get(i).setBackgroundResource(R.drawable.dot_normal);
            }
            group.addView(dotViews.get(i));
        }
        // A single page needs no position marker, so with one image or none the dots are hidden.
        if (guideImages.length <= 1) {
            for (int i = 0; i < guideImages.length; i++) {
                dotViews.get(i).setVisibility(View.GONE);
            }
        }

    }

    private void initTimer() {
        // The countdown lasts 2000 ms with a 1000 ms tick. onTick is empty, so only onFinish has
        // an effect.
        timer = new CountDownTimer(2000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // finish() inside goToMain does not stop this method, so markFirstLaunch still
                // runs and saves the flag.
                goToMain();
                markFirstLaunch();
            }
        };
        viewPager.setOnPageChangeListener(this);
    }

    final void goToMain() {
        Intent intent = new Intent(this, FragmentBottomTabActivity.class);
        startActivity(intent);
        finish();
    }

    final void markFirstLaunch() {
        SharedPreferences mSaved = getSharedPreferences("first_pref",
                MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSaved.edit();
        mEditor.putBoolean("isFirstIn", false);
        // commit writes synchronously and returns whether it succeeded; that result is ignored.
        mEditor.commit();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // start the countdown to the main screen once the last page is shown
        if (position == pageViews.size() - 1) {
            // Selecting the last page again calls start again on the same timer.
            timer.start();
        }
        updateDots(position);
    }

    private void updateDots(int position) {
        // Exactly one dot ends up focused, the one at position, and all others reset. For example,
        // position 2 of 4 leaves dots 0, 1 and 3 normal.
        for (int i = 0; i < dotViews.size(); i++) {
            if (i == position) {
                dotViews.get(position).setBackgroundResource(
                        R.drawable.dot_focused);
            } else {
                dotViews.get(i).setBackgroundResource(R.drawable.dot_normal);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default handling finishes the activity, the whole process is terminated as
        // well.
        System.exit(0);
    }
}
