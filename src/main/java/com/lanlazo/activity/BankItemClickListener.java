/*
 * Opens the bank-card edit screen with the chosen bank's name, looked up in the activity's
 * bankNames array by list position. It then closes the bank list so the list does not stay behind.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 选择银行：带着银行名（"bankname"）回到修改银行卡信息页，它打开本页时已关闭自己
 */
class BankItemClickListener implements AdapterView.OnItemClickListener {

    private final MBanklistActivity activity;

    BankItemClickListener(MBanklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ModifyBankinformation.class);
        // position indexes bankNames directly, so the list rows and that array must be in the same
        // order and have the same length.
        activity.startActivity(intent.putExtra("bankname", activity.bankNames[position]));
        activity.finish();
    }
}
