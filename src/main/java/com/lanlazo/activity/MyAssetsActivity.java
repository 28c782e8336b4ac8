/*
 * Asset summary screen: the frozen amount arrives as the "frozenAmount" string extra and is shown
 * unchanged, and five rows open record screens. Three rows open BuyRecordActivity with a "type"
 * extra of 1, 2 or 3 depending on the row. The trading row uses MyAccountInfoActivity's static
 * recordType, and the returned-money row opens ReturnMoneyActivity.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_assets)
public class MyAssetsActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.ll_new_tenders)
    private LinearLayout newTendersLayout;
    @ViewInject(R.id.tv_frozenAmount)
    private TextView frozenAmountText;
    @ViewInject(R.id.ll_onlent_money)
    private LinearLayout onlentMoneyLayout;
    @ViewInject(R.id.ll_time_deposit)
    private LinearLayout timeDepositLayout;
    @ViewInject(R.id.ll_trading_record)
    private LinearLayout tradingRecordLayout;
    @ViewInject(R.id.ll_returned_money)
    private LinearLayout returnedMoneyLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection sets the layout and the @ViewInject fields, so it must precede initViews.
        ViewUtils.inject(this);
        initViews();
    }

    private void initViews() {
        setTitleBar(this, "我的资产");

        // If the extra is missing, getStringExtra returns null and the text view shows nothing.
        frozenAmountText.setText(getIntent().getStringExtra("frozenAmount"));

        initListeners();
    }

    private void initListeners() {
        newTendersLayout.setOnClickListener(this);
        onlentMoneyLayout.setOnClickListener(this);
        timeDepositLayout.setOnClickListener(this);
        tradingRecordLayout.setOnClickListener(this);
        returnedMoneyLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_new_tenders:
                startActivity(new Intent(this, BuyRecordActivity.class).putExtra("type", 1));
                break;
            case R.id.ll_onlent_money:
                startActivity(new Intent(this, BuyRecordActivity.class).putExtra("type", 2));
                break;
            case R.id.ll_time_deposit:
                startActivity(new Intent(this, BuyRecordActivity.class).putExtra("type", 3));
                break;
            case R.id.ll_trading_record:
                // FundrecordsActivity is started without extras, so the static must be set here.
                // Leaving it out would reuse whatever type the account screen last chose.
                MyAccountInfoActivity.recordType = 1; // 交易明细：全部记录
                startActivity(new Intent(this, FundrecordsActivity.class));
                break;
            case R.id.ll_returned_money:
                startActivity(new Intent(this, ReturnMoneyActivity.class));
                break;
        }
    }
}
