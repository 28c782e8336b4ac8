/*
 * Shows the bank name and amount passed in the "bankName" and "money" extras, and gives the
 * complete button to WithdrawCompleteListener, which receives this activity.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 提交提现申请成功后跳转的页面
 */
@ContentView(R.layout.activity_withdraw_complete)
public class WithdrawCompleteActivity extends BaseActivity {
    @ViewInject(R.id.tv_bank_name)
    private TextView bankNameText;

    @ViewInject(R.id.tv_withdraw_money)
    private TextView moneyText;

    @ViewInject(R.id.tv_complete)
    private TextView completeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(WithdrawCompleteActivity.this);
        initView();
    }

    private void initView() {
        setTitleBar(this, "完成提现");
        Intent intent = getIntent();
        // A missing extra arrives as null and is set on the text view as is.
        String bankName = intent.getStringExtra("bankName");
        String money = intent.getStringExtra("money");
        bankNameText.setText(bankName);
        moneyText.setText(money);
        bindListeners();
    }

    private void bindListeners() {
        completeButton.setOnClickListener(new WithdrawCompleteListener(this));
    }
}
