/*
 * Shows one fund record passed in by Fundrecords as the string extras type, account_money,
 * affect_money and info. Each extra is set directly on its TextView, and the back area finishes
 * the activity.
 */
package com.lanlazo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallenia.lanlazo.R;

public class Fundrecordsdetails extends Activity
{

    private LinearLayout btnreturn;

    private TextView tv_type;

    private TextView tv_account_money;

    private TextView tv_affect_money;

    private TextView tv_info;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fundrecordsdetails);

        btnreturn = (LinearLayout) findViewById(R.id.backk);
        btnreturn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        
        tv_type = (TextView) findViewById(R.id.type);
        tv_affect_money = (TextView) findViewById(R.id.affect_money);
        tv_account_money = (TextView) findViewById(R.id.account_money);
        tv_info = (TextView) findViewById(R.id.info);
        
        // An extra that was not sent comes back as null, and the TextView then shows nothing.
        Intent i=getIntent();
        String type = i.getStringExtra("type");
        String account_money = i.getStringExtra("account_money");
        String info = i.getStringExtra("info");
        String affect_money = i.getStringExtra("affect_money");
        tv_type.setText(type);
        tv_affect_money.setText(affect_money);
        tv_account_money.setText(account_money);
        tv_info.setText(info);
    }

}
