/*
 * Going back from the bank list starts a fresh bank-card edit screen without a "bankname" extra,
 * then closes the list.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.view.View;

/**
 * 返回：不选银行回到修改银行卡信息页
 */
class BankListBackListener implements View.OnClickListener {

    private final MBanklistActivity activity;

    BankListBackListener(MBanklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ModifyBankinformation.class));
        activity.finish();
    }
}
