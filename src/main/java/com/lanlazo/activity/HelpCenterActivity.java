/*
 * Help center menu: five rows each open HelpCenterDetailActivity with an int "helpType" extra that
 * tells it which section to show. The title bar is set through BaseActivity.setTitleBar. The click
 * handlers are bound right after, from initTitle, once ViewUtils.inject has filled the row fields.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_help_center)
public class HelpCenterActivity extends BaseActivity {

    @ViewInject(R.id.ll_greenhand)
    private LinearLayout greenhandLayout;

    @ViewInject(R.id.ll_register)
    private LinearLayout registerLayout;

    @ViewInject(R.id.ll_investment)
    private LinearLayout investmentLayout;

    @ViewInject(R.id.ll_income_security)
    private LinearLayout incomeSecurityLayout;

    @ViewInject(R.id.ll_introduce)
    private LinearLayout introduceLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initTitle, because bindClicks calls setOnClickListener on the injected
        // fields.
        ViewUtils.inject(this);
        initTitle();
    }

    private void initTitle(){
        setTitleBar(HelpCenterActivity.this,"帮助中心");
        bindClicks();
    }


    private void bindClicks(){
        // Type 1 makes the detail screen show its greenhand section.
        greenhandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HelpCenterActivity.this, HelpCenterDetailActivity.class);
                intent.putExtra("helpType", 1);
                startActivity(intent);
            }
        });

        // The rows send 2 for register, 3 for investment and 4 for income security. The detail
        // screen only tells 1 and 2 apart, so 3 and 4 leave both of its sections at their layout
        // visibility.
        registerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HelpCenterActivity.this, HelpCenterDetailActivity.class);
                intent.putExtra("helpType", 2);
                startActivity(intent);
            }
        });

        investmentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HelpCenterActivity.this, HelpCenterDetailActivity.class);
                intent.putExtra("helpType", 3);
                startActivity(intent);
            }
        });

        incomeSecurityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HelpCenterActivity.this, HelpCenterDetailActivity.class);
                intent.putExtra("helpType", 4);
                startActivity(intent);
            }
        });

        // Sends 2, the same type as the register row, so both rows open the detail screen with its
        // introduce section shown.
        introduceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HelpCenterActivity.this, HelpCenterDetailActivity.class);
                intent.putExtra("helpType", 2);
                startActivity(intent);
            }
        });


    }
}
