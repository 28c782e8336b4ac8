/*
 * Three-page welfare pager whose page order equals the list order. FragmentPagerAdapter calls
 * getItem only when the manager does not already hold that page's fragment.
 */
package com.lanlazo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 我的福利：红包、优惠券、加息券三页
 */
public class WelfarePagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public WelfarePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
