/*
 * Gallery adapter over a list of image urls. Each position shows one ImageView filling the item
 * and scaled to fit the centre, and the shared BitmapUtils loads that position's url into it.
 * Recycled views are reused.
 */
package com.lanlazo.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 项目资料图片的画廊：每张图片按地址加载
 */
class PicPagerAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> picUrls;
    /**
     * One loader per adapter, built from the context and reused by every getView call.
     */
    private final BitmapUtils bitmapUtils;

    PicPagerAdapter(Context context, ProjectdetailsActivity activity, List<String> picUrls) {
        this.context = context;
        this.picUrls = picUrls;
        this.bitmapUtils = new BitmapUtils(context);
    }

    @Override
    public int getCount() {
        return picUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return picUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are always ImageViews made below, so the cast holds.
        ImageView image = (ImageView) convertView;
        // Scale type and layout params are set only for new views, because recycled ones keep
        // theirs.
        if (image == null) {
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Runs for recycled views too, so a reused view is reloaded with this position's image
        // instead of keeping the old one.
        bitmapUtils.display(image, picUrls.get(position));
        return image;
    }
}
