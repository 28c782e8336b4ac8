/*
 * Wraps an AutoPlayViewPager with a row of dot indicators centred along its bottom edge, both
 * built in code. setImageList hands the list to the pager, rebuilds one dot per image with the one
 * at selectedIndex highlighted, and installs an IndicatorPageChangeListener made from this view;
 * dots and selectedIndex have package access. Every touch goes straight to the pager, and click
 * handling, adapter and auto-play calls are forwarded to it.
 */
package com.lanlazo.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jallenia.lanlazo.R;
import com.lanlazo.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class IndicatorViewPager extends RelativeLayout {
	private Context context;
	private LinearLayout dotContainer;
	private AutoPlayViewPager pager;
	private List<String> imageList;
	List<ImageView> dots = new ArrayList<ImageView>();
	private int marginLeft=0;
	private int marginTop=0;
	private int marginRight=0;
	/**
	 * These dp margins are read once in init, so changing the fields afterwards does not move the
	 * dot row.
	 */
	private int marginBottom=5;
	public IndicatorViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public IndicatorViewPager(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context){
		this.context = context;
		pager = new AutoPlayViewPager(context);
		dotContainer = new LinearLayout(context);
        RelativeLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.setMargins(UiUtils.dip2px(marginLeft),UiUtils.dip2px(marginTop),UiUtils.dip2px(marginRight),UiUtils.dip2px(marginBottom));
        dotContainer.setLayoutParams(lp);
        // The pager is added first so the dot container, added after it, draws on top.
        addView(pager);
        addView(dotContainer);
	}

	/**
	 * Needs imageList to be set; in this class it is called only from setImageList. Each dot is 5
	 * dp square with 2 dp side and 3 dp top and bottom margins.
	 */
	private void updateDots(){
		dots.clear();
		dotContainer.removeAllViews();
		for (int i = 0; i < imageList.size(); i++) {
            ImageView iv = new ImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UiUtils.dip2px(5), UiUtils.dip2px(5));
            params.setMargins(UiUtils.dip2px(2), UiUtils.dip2px(3), UiUtils.dip2px(2), UiUtils.dip2px(3));
            iv.setLayoutParams(params);
            dots.add(iv);
            if(i==selectedIndex) {
                dots.get(i).setBackgroundResource(R.drawable.dot_focused);
            }else {
                dots.get(i).setBackgroundResource(R.drawable.dot_normal);
            }
           dotContainer.addView(dots.get(i));
        }
		// With zero or one image the dots are hidden, since a single dot shows no position.
		if(dots.size()<=1) {
			for(int i=0;i<dots.size();i++) {
				dots.get(i).setVisibility(View.GONE);
			}
		}
	}

	public void setImageList(List<String> list){
		this.imageList = list;
		updateDots();
		pager.setImageList(list);
		// Passing null replaces any listener set earlier with the indicator wrapper alone, so a
		// caller's own listener has to be set again after each setImageList.
		setOnPageChangeListener(null);
	}

	public void setAdapter(PagerAdapter adapter){
		pager.setAdapter(adapter);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Skips the normal dispatch to children, so the dot container never receives touches and
		// the pager gets every event.
		return pager.dispatchTouchEvent(ev);
	}
	
	public void setImageOnClickListener(OnImageClickListener clickListener){
		pager.setImageOnClickListener(clickListener);
	}
	
	public void startAutoPlay(){
		pager.startAutoPlay();
	}
	
	public void stopAutoPlay(){
		pager.stopAutoPlay();
	}
	
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener){
		pager.setOnPageChangeListener(new IndicatorPageChangeListener(this, listener));
	}
	
	/**
	 * Index of the dot drawn as focused when the dots are rebuilt; starts at 0.
	 */
	int selectedIndex = 0;
}
