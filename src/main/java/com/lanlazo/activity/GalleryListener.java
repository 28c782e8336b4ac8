/*
 * Closes the avatar dialog through the parent class, then opens the system picker for any image
 * type. The pick returns to the activity's result handler with request code 1.
 */
package com.lanlazo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * 从相册选图，结果回到 onActivityResult 的 1
 */
class GalleryListener extends CancelPhotoListener {

    GalleryListener(LoginoutActivity activity, Dialog dialog) {
        super(activity, dialog);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 1);
    }
}
