/*
 * When the version row is tapped, an empty updateUrl means no newer version, so it shows a toast.
 * Otherwise it opens UpdateDialog with the version and message text, the url and a forced-update
 * flag.
 */
package com.lanlazo.activity;

import android.text.TextUtils;
import android.view.View;

import com.jallenia.lanlazo.R;
import com.lanlazo.dialog.UpdateDialog;
import com.lanlazo.util.ToastUtils;

/**
 * 更多：版本号，有新版本时提示更新（is_update 为 "0" 时必须更新），否则提示已是最新版本
 */
class MoreInfoVersionsClickListener implements View.OnClickListener {

    private final MoreInfoActivity activity;

    MoreInfoVersionsClickListener(MoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // TextUtils.isEmpty treats both null and "" as empty, so a check that never succeeded also
        // lands here.
        if (TextUtils.isEmpty(activity.updateUrl)) {
            ToastUtils.show(activity, "当前已是最新版本");
            return;
        }
        // The flag is true only when isUpdate equals "0"; null or any other value gives an
        // optional update.
        new UpdateDialog(activity, R.style.dialog, "最新版本：" + activity.latestVersion + "\n" + activity.updateMessage,
                activity.updateUrl, "0".equals(activity.isUpdate)).show();
    }
}
