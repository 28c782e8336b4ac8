/*
 * Shows the screen for users with no bank card; its only behaviour is the back row, whose click
 * goes to a NoBankBackClickListener built with this activity.
 */
package com.lanlazo.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;

/**
 * 无银行卡界面
 */
public class NoBankInfoActivity extends BaseActivity{

    private LinearLayout backLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nobankinfo);
        backLayout = (LinearLayout)findViewById(R.id.layout_top_back);
        //返回
        backLayout.setOnClickListener(new NoBankBackClickListener(this));
    }
}
