/*
 * Dismisses the avatar dialog. The activity field is package-visible so that subclasses such as
 * GalleryListener can start a picker after this close.
 */
package com.lanlazo.activity;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭选择头像的弹窗
 */
class CancelPhotoListener implements View.OnClickListener {

    final LoginoutActivity activity;
    private final Dialog dialog;

    CancelPhotoListener(LoginoutActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
