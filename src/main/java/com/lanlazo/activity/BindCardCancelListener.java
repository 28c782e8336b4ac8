/*
 * Only dismisses the dialog; the activity passed in is not kept, so choosing this leaves the page
 * unchanged.
 */
package com.lanlazo.activity;

import android.content.DialogInterface;

/**
 * 暂不绑定银行卡
 */
class BindCardCancelListener implements DialogInterface.OnClickListener {

    BindCardCancelListener(ProjectdetailsActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
