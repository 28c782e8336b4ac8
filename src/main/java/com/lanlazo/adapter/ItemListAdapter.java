/*
 * Shared base for lists that use one row layout. It serves count and items from the caller's list,
 * inflates the layout only when no recycled view is offered, and hands each view and its item to
 * the subclass's bind. Two helpers fill text and format seconds timestamps.
 */
package com.lanlazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 一种条目布局的列表：子类把一条数据填进条目视图
 */
abstract class ItemListAdapter<T> extends BaseAdapter {
    private final Context context;
    /**
     * The list is held, not copied, so changes made by its owner show after notifyDataSetChanged.
     */
    private final List<T> items;
    private final int itemLayout;

    ItemListAdapter(Context context, List<T> items, int itemLayout) {
        this.context = context;
        this.items = items;
        this.itemLayout = itemLayout;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across insertions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent for layout params but not attached; the list view attaches
            // it itself.
            convertView = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        }
        bind(convertView, items.get(position));
        return convertView;
    }

    abstract void bind(View view, T item);

    /**
     * The id must name a TextView inside view. Subclasses set every field on each bind because
     * recycled views still hold the previous row's text.
     */
    static void setText(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }

    /** 时间戳（秒）按格式显示 */
    static String formatTime(String seconds, String pattern) {
        // Seconds are multiplied by 1000 into milliseconds, so "90" becomes 90000. A null or
        // non-numeric string throws NumberFormatException, and the device's default time zone
        // applies.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000L));
    }
}
