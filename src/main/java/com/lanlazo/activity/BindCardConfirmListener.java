package com.lanlazo.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 去绑定银行卡
 */
class BindCardConfirmListener implements DialogInterface.OnClickListener {

    private final ProjectdetailsActivity activity;

    BindCardConfirmListener(ProjectdetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // BindNewBankCardActivity 还不在构建中：按类名打开，加入后可写成 BindNewBankCardActivity.class
        activity.startActivity(new Intent().setClassName(activity, "com.lanlazo.activity.BindNewBankCardActivity"));
    }
}
