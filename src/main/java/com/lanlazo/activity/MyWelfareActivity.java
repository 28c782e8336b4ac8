/*
 * Welfare screen whose ViewPager holds RedEnvelopeListFragment, CouponListFragment and
 * InterestTicketListFragment, in that order. The radio group and the pager each get a listener
 * built with this activity.
 */
package com.lanlazo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.jallenia.lanlazo.R;
import com.lanlazo.adapter.WelfarePagerAdapter;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.fragment.CouponListFragment;
import com.lanlazo.fragment.InterestTicketListFragment;
import com.lanlazo.fragment.RedEnvelopeListFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的福利
 */

@ContentView(R.layout.activity_red_envelopes)
public class MyWelfareActivity extends BaseActivity{

    @ViewInject(R.id.rgs_change)
    RadioGroup tabGroup;
    @ViewInject(R.id.vp_container)
    ViewPager viewPager;

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initViews();
    }

    private void initViews() {
        setTitleBar(this, "我的福利");

        // Insertion order sets the page positions 0, 1 and 2.
        fragments.add(new RedEnvelopeListFragment());
        fragments.add(new CouponListFragment());
        fragments.add(new InterestTicketListFragment());
        WelfarePagerAdapter pagerAdapter = new WelfarePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // With a limit of 3 and only three pages, every fragment stays in memory as the user
        // switches pages.
        viewPager.setOffscreenPageLimit(3);

        initListeners();
    }

    private void initListeners() {
        tabGroup.setOnCheckedChangeListener(new WelfareCheckedChangeListener(this));
        viewPager.setOnPageChangeListener(new WelfarePageChangeListener(this));
    }

}
