/*
 * Opens the tapped project-document image full-page in WebViewActivity, titled "项目资料", with its
 * url.
 */
package com.lanlazo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点击资料图片：整页打开这张图片
 */
class PicItemClickListener implements AdapterView.OnItemClickListener {

    private final ProjectdetailsActivity activity;

    PicItemClickListener(ProjectdetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("titleName", "项目资料");
        // position indexes picUrls directly, so the list must be in the same order as the adapter
        // showing it.
        intent.putExtra("url", activity.picUrls.get(position));
        activity.startActivity(intent);
    }
}
