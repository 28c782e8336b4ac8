/*
 * Dismisses the dialog before opening the new-bank-card screen from the project details activity,
 * so the dialog is already closed when the user comes back.
 */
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
        activity.startActivity(new Intent(activity, BindNewBankCardActivity.class));
    }
}
