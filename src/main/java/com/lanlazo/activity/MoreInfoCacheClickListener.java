/*
 * Clears all cache through DataCleanManager, then re-reads the size of the disk cache directory
 * into cacheText and confirms with a toast.
 */
package com.lanlazo.activity;

import android.view.View;

import com.lanlazo.util.ToastUtils;
import com.lanlazo.utils.DataCleanManager;
import com.lanlazo.utils.FileUtils;

/**
 * 更多：清除缓存，显示清除后的缓存大小
 */
class MoreInfoCacheClickListener implements View.OnClickListener {

    private final MoreInfoActivity activity;

    MoreInfoCacheClickListener(MoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DataCleanManager.clearAllCache(activity);
        // The size is measured after clearing, so the label shows whatever remains rather than a
        // fixed zero.
        activity.cacheText.setText(DataCleanManager.getCacheSize(FileUtils.getDiskCacheDir(activity)));
        ToastUtils.show(activity, "缓存已清除");
    }
}
