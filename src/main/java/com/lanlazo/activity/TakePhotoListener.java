/*
 * The "take photo" choice of the avatar dialog. It first runs CancelPhotoListener's click
 * handling, then asks the camera to write the picture to head.jpg in external storage. The result
 * returns with request code 2.
 */
package com.lanlazo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;

/**
 * 拍照：照片存到 head.jpg，结果回到 onActivityResult 的 2
 */
class TakePhotoListener extends CancelPhotoListener {

    TakePhotoListener(LoginoutActivity activity, Dialog dialog) {
        super(activity, dialog);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg")));
        // The activity's onActivityResult must handle request code 2 to read head.jpg.
        activity.startActivityForResult(intent, 2);
    }
}
