/*
 * A PagerAdapter over a fixed list of ready-made views. Each page adds the view at its position to
 * the container and uses the view itself as the page key, so isViewFromObject is a plain identity
 * check. The list is kept as passed in, not copied.
 */
package com.lanlazo.widget.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 每页一个现成的视图
 */
public class ViewPagerAdapter extends PagerAdapter {

    private final List<? extends View> views;

    public ViewPagerAdapter(List<? extends View> views, Context context) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view when its page is destroyed lets the same view be added again when the
        // pager returns to that position.
        container.removeView((View) object);
    }
}
