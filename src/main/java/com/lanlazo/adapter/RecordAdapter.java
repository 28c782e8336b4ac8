/*
 * Fills a purchase row from a BuyRecord; every record type uses the same layout and text.
 */
package com.lanlazo.adapter;

import android.content.Context;
import android.view.View;

import com.jallenia.lanlazo.R;
import com.lanlazo.bean.BuyRecord;

import java.util.List;

/**
 * 购买记录列表：项目名称、投资金额、预期收益、状态（各类型的记录显示相同）
 */
public class RecordAdapter extends ItemListAdapter<BuyRecord> {

    public RecordAdapter(Context context, List<BuyRecord> records, int recordType) {
        super(context, records, R.layout.buy_record_item);
    }

    @Override
    void bind(View view, BuyRecord record) {
        setText(view, R.id.tv_name, record.getBorrowName());
        setText(view, R.id.tv_amount, record.getInvestmentAmount() + "元");
        // earnings is a double, so 12.5 prints as "预期收益 12.5元" and whole values carry ".0".
        setText(view, R.id.tv_earning, "预期收益 " + record.getEarnings() + "元");
        // Only status 2 reads as settled; every other value shows the earning label.
        setText(view, R.id.tv_status, record.getStatus() == 2 ? "已结清" : "收益中");
    }
}
