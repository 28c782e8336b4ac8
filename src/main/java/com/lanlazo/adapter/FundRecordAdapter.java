/*
 * Fills a fund record row from a FundRecord. addTime is a seconds timestamp formatted to the
 * minute, and amounts get the yuan suffix.
 */
package com.lanlazo.adapter;

import android.content.Context;
import android.view.View;

import com.jallenia.lanlazo.R;
import com.lanlazo.model.FundRecord;

import java.util.List;

/**
 * 资金记录列表：类型、时间、变动金额、余额
 */
public class FundRecordAdapter extends ItemListAdapter<FundRecord> {

    public FundRecordAdapter(Context context, List<FundRecord> records) {
        super(context, records, R.layout.fundrlistitem);
    }

    @Override
    void bind(View view, FundRecord record) {
        setText(view, R.id.type, record.type);
        setText(view, R.id.add_time, formatTime(record.addTime, "yyyy.MM.dd HH:mm"));
        setText(view, R.id.back_money, record.affectMoney + "元");
        // When accountMoney is "100", the balance line reads "余额:100元".
        setText(view, R.id.account_money, "余额:" + record.accountMoney + "元");
    }
}
