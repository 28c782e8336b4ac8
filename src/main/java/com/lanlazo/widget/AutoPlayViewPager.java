/*
 * A ViewPager that makes one ImageView per URL, loads each one with xUtils BitmapUtils and turns
 * pages on a timer. startAutoPlay posts playNext on the view; playNext moves one page forward,
 * wrapping to 0, and posts itself again, so it runs until stopAutoPlay removes it. A click reports
 * the image's index to whichever listener is set at the time of the click.
 */
package com.lanlazo.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lanlazo.widget.adapter.ViewPagerAdapter;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的图片翻页：每 3 秒翻到下一张，最后一张之后回到第一张
 */
public class AutoPlayViewPager extends ViewPager {

	private static final long INTERVAL = 3000;
	private final List<ImageView> pages = new ArrayList<ImageView>();
	private OnImageClickListener clickListener;

	private final Runnable playNext = new Runnable() {
		@Override
		public void run() {
			// With zero or one page there is nothing to turn to, but the timer keeps posting
			// itself.
			if (pages.size() > 1) {
				// With 4 pages, page 3 moves to (3 + 1) % 4 = 0.
				setCurrentItem((getCurrentItem() + 1) % pages.size());
			}
			postDelayed(this, INTERVAL);
		}
	};

	public AutoPlayViewPager(Context context) {
		super(context);
	}

	public void setImageList(List<String> list) {
		pages.clear();
		BitmapUtils bitmapUtils = new BitmapUtils(getContext());
		for (int i = 0; i < list.size(); i++) {
			final int position = i;
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (clickListener != null) {
						clickListener.onImageClick(position);
					}
				}
			});
			bitmapUtils.display(image, list.get(i));
			pages.add(image);
		}
		setAdapter(new ViewPagerAdapter(pages, getContext()));
	}

	public void setImageOnClickListener(OnImageClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void startAutoPlay() {
		// Removing any pending run first stops repeated start calls from running two timer chains
		// at once.
		stopAutoPlay();
		postDelayed(playNext, INTERVAL);
	}

	public void stopAutoPlay() {
		removeCallbacks(playNext);
	}
}
