/*
 * Closes the real-name prompt without doing anything else.
 */
package com.lanlazo.activity;

import android.content.DialogInterface;

/**
 * 暂不实名认证
 */
class RealnameCancelListener implements DialogInterface.OnClickListener {

    RealnameCancelListener(ProjectdetailsActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
