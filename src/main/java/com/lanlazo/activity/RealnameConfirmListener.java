/*
 * Confirm button of the real-name prompt on the project page. It closes the dialog and opens
 * RealnameActivity.
 */
package com.lanlazo.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * 去实名认证
 */
class RealnameConfirmListener implements DialogInterface.OnClickListener {

    private final ProjectdetailsActivity activity;

    RealnameConfirmListener(ProjectdetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed first, so it does not stay over the project page after returning
        // from verification.
        dialog.dismiss();
        activity.startActivity(new Intent(activity, RealnameActivity.class));
    }
}
