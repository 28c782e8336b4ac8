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
        dialog.dismiss();
        // RealnameActivity 还不在构建中：按类名打开，加入后可写成 RealnameActivity.class
        activity.startActivity(new Intent().setClassName(activity, "com.lanlazo.activity.RealnameActivity"));
    }
}
