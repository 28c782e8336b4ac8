/*
 * Displays one investment record passed in through intent extras. The amount, expected earnings,
 * their sum, the duration, the annual rate and the cycle go into the injected text views. A
 * settled status switches the state title and icon, and the project type picks the title bar text
 * and type icon. Everything is read once in onCreate after view injection; nothing is fetched from
 * the network.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lanlazo.utils.UiUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 项目记录明细页面
 */
@ContentView(R.layout.activity_record_details)
public class RecordDetailsActivity extends BaseActivity {
    //项目icon
    @ViewInject(R.id.iv_type_icon)
    private ImageView typeIcon;
    //记录状态icon
    @ViewInject(R.id.iv_state_icon)
    private ImageView stateIcon;
    //投资金额
    @ViewInject(R.id.tv_invest)
    private TextView investText;
    //金额总计
    @ViewInject(R.id.tv_amount)
    private TextView amountText;
    //预期收益
    @ViewInject(R.id.tv_earning)
    private TextView earningText;
    //期限
    @ViewInject(R.id.tv_duration)
    private TextView durationText;
    //年化收益率
    @ViewInject(R.id.tv_year_yield)
    private TextView yearYieldText;
    //进度状态标题
    @ViewInject(R.id.tv_state_title)
    private TextView stateTitleText;
    //周期
    @ViewInject(R.id.tv_cycle)
    private TextView cycleText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        showDetails();
    }

    /**
     * 展示记录详情
     */
    private void showDetails() {
        UiUtils.setActivityStateColor(this,getResources().getColor(R.color.bg_pink));
        Intent intent = getIntent();
        //项目类型
        int type = intent.getIntExtra("type",1);
        //状态
        int status = intent.getIntExtra("status",0);
        //投资金额
        String investmentAmount = intent.getStringExtra("investment_amount");
        //预期收益
        double earnings = intent.getDoubleExtra("earnings",0);
        //期限
        int borrowDuration = intent.getIntExtra("borrow_duration",0);
        //年化收益率
        double interestRate = intent.getDoubleExtra("interest_rate",0);
        //周期
        String cycle = intent.getStringExtra("cycle");

        investText.setText(investmentAmount);
        // Numbers are shown with Java's default double formatting, so earnings of 0 appear as
        // "0.0" and an interest rate of 8 appears as "8.0".
        earningText.setText(""+earnings);
        // The total is the earnings plus the investment amount parsed from its string extra. For
        // example, investment "1000" and earnings 12.5 give 1000.0 + 12.5 = 1012.5, which is shown
        // as "1012.5".
        amountText.setText(""+(earnings+Double.valueOf(investmentAmount)));
        durationText.setText(""+borrowDuration);
        yearYieldText.setText(""+interestRate);
        cycleText.setText(cycle);

        //2 为已结清
        if (status == 2) {
            stateTitleText.setText("已结清");
            stateIcon.setImageResource(R.drawable.record_details_settle);
        }
        // A type other than 1, 2 or 3 matches no case, so no title bar text or type icon is set.
        switch (type) {
            case 1:
                setTitleBar(this, "新手标记录明细");
                typeIcon.setImageResource(R.drawable.record_details_green_icon);
                break;
            case 2:
                setTitleBar(this, "转贷项目记录明细");
                typeIcon.setImageResource(R.drawable.record_details_tint_blue_icon);
                break;
            case 3:
                setTitleBar(this, "定存通记录明细");
                typeIcon.setImageResource(R.drawable.record_details_blue_icon);
                break;
        }
    }
}
