/*
 * Lists a fixed set of bank names in a ListView. SimpleAdapter binds each row from a one-key map
 * to the tv_bankname text view. Row taps go to BankItemClickListener and taps on the back area go
 * to BankListBackListener.
 */
package com.lanlazo.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MBanklistActivity extends BaseActivity {
    private LinearLayout backLayout;
    private ListView bankListView;

    String[] bankNames = {"中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "招商银行", "交通银行", "中国邮政储蓄银行",
            "中国民生银行", "广发银行", "浦发银行", "中国光大银行", "中信银行", "兴业银行", "华夏银行", "平安银行", "南京银行", "杭州银行",
            "宁波银行"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banklist);
        backLayout = (LinearLayout) findViewById(R.id.backk);
        backLayout.setOnClickListener(new BankListBackListener(this));

        List<Map<String, String>> data = new ArrayList<Map<String, String>>();
        // Rows are added in array order, so list position i corresponds to bankNames[i].
        for (int i = 0; i < bankNames.length; i++) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("bankname", bankNames[i]);
            data.add(map);
        }
        // The "bankname" key here must match the map key used above, or the rows would show no
        // text.
        SimpleAdapter adapter = new SimpleAdapter(this, data, R.layout.banklistitem, new String[]{"bankname"},
                new int[]{R.id.tv_bankname});
        bankListView = (ListView) findViewById(R.id.banklistitem);
        bankListView.setAdapter(adapter);
        bankListView.setOnItemClickListener(new BankItemClickListener(this));

    }
}
