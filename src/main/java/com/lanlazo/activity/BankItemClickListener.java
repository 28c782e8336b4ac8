package com.lanlazo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 选择银行：带着银行名（"bankname"）回到修改银行卡信息页，它打开本页时已关闭自己
 */
class BankItemClickListener implements AdapterView.OnItemClickListener {

    /** 旧版修改银行卡信息页，以类名打开（它随旧版实名认证页一起进入构建） */
    static final String MODIFY_BANK_INFORMATION = "com.lanlazo.activity.ModifyBankinformation";

    private final MBanklistActivity activity;

    BankItemClickListener(MBanklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent().setClassName(activity, MODIFY_BANK_INFORMATION);
        activity.startActivity(intent.putExtra("bankname", activity.bankNames[position]));
        activity.finish();
    }
}
