/*
 * Expandable list of investments grouped by month. titles and children are parallel lists, where
 * children.get(i) holds the records under titles.get(i). Group headers are plain TextViews built
 * in code, and each child row reads four string fields from its map by fixed keys.
 */
package com.lanlazo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.jallenia.lanlazo.R;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 按月分组的投资记录：组标题为年月（yyyyMM），每条显示项目名称、投资金额、年化收益率、收益
 */
public class ResultListAdapter extends BaseExpandableListAdapter {
    private final Context context;
    private final List<String> titles;
    /**
     * Must hold one inner list per title; if it is shorter, getChildrenCount throws for the
     * missing group.
     */
    private final List<List<LinkedHashMap<String, String>>> children;

    public ResultListAdapter(Context context, List<String> titles, List<List<LinkedHashMap<String, String>>> children) {
        this.context = context;
        this.titles = titles;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return titles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they do not stay attached to a group or record when the lists
        // change.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A fresh TextView is built on every call instead of reusing convertView. The padding
        // values are in pixels.
        TextView title = new TextView(context);
        title.setPadding(40, 16, 0, 16);
        String month = titles.get(groupPosition);
        // The title must have at least six characters: the first four become the year and the next
        // two the month. Anything shorter throws StringIndexOutOfBoundsException.
        title.setText(month.substring(0, 4) + "年" + month.substring(4, 6) + "月");
        return title;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.investmentlistitem, parent, false);
        }
        // A key missing from the map yields null, which shows as empty text. Note that the
        // interest column reads the "investor_interest" key.
        LinkedHashMap<String, String> record = children.get(groupPosition).get(childPosition);
        ((TextView) convertView.findViewById(R.id.borrow_name)).setText(record.get("borrow_name"));
        ((TextView) convertView.findViewById(R.id.investor_capital)).setText(record.get("investor_capital"));
        ((TextView) convertView.findViewById(R.id.borrow_interest_rate)).setText(record.get("borrow_interest_rate"));
        ((TextView) convertView.findViewById(R.id.receive_interest)).setText(record.get("investor_interest"));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
