/*
 * Fills a lender row: the name as given, the amount with a yuan suffix, and the investment time
 * converted from seconds to a minute-precision date.
 */
package com.lanlazo.adapter;

import android.content.Context;
import android.view.View;

import com.jallenia.lanlazo.R;
import com.lanlazo.model.InvestItem;

import java.util.List;

/**
 * 项目的出借人列表：出借人、金额、时间
 */
public class InvestListAdapter extends ItemListAdapter<InvestItem> {

    public InvestListAdapter(Context context, List<InvestItem> items) {
        super(context, items, R.layout.invest_item);
    }

    @Override
    void bind(View view, InvestItem item) {
        setText(view, R.id.tv_user_name, item.userName);
        setText(view, R.id.tv_invest_money, item.money + "元");
        setText(view, R.id.tv_invest_time, formatTime(item.investTime, "yyyy.MM.dd HH:mm"));
    }
}
