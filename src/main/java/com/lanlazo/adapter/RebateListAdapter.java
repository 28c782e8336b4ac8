/*
 * Fills a repayment row from a RebateRecord, with the deadline formatted to the day.
 */
package com.lanlazo.adapter;

import android.content.Context;
import android.view.View;

import com.jallenia.lanlazo.R;
import com.lanlazo.model.RebateRecord;

import java.util.List;

/**
 * 回款列表：项目名称和期数、回款日期、金额、状态
 */
public class RebateListAdapter extends ItemListAdapter<RebateRecord> {

    public RebateListAdapter(Context context, List<RebateRecord> records) {
        super(context, records, R.layout.rebate_item);
    }

    @Override
    void bind(View view, RebateRecord record) {
        // With borrowName "A" and period "3" this reads "A 第3期".
        setText(view, R.id.tv_borrow_name, record.borrowName + " 第" + record.period + "期");
        // deadline is in seconds since the epoch and is shown without a time part.
        setText(view, R.id.tv_deadline, formatTime(record.deadline, "yyyy.MM.dd"));
        setText(view, R.id.tv_money, record.money + "元");
        setText(view, R.id.tv_status, record.status);
    }
}
