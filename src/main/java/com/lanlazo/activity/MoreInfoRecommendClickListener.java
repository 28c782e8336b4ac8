/*
 * Handles both the recommend button and the share-target dialog. The button click sets the
 * recommendation title and content on ShareUtils and lists four targets. Picking a row opens
 * sharing for the SHARE_MEDIA constant at that row's index.
 */
package com.lanlazo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.jallenia.lanlazo.R;
import com.lanlazo.utils.ShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 更多：把应用推荐给好友，选择分享到哪里
 */
class MoreInfoRecommendClickListener implements View.OnClickListener, DialogInterface.OnClickListener {

    private final MoreInfoActivity activity;

    MoreInfoRecommendClickListener(MoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The content is set before the dialog opens, so whichever target is picked shares the
        // recommendation text.
        ShareUtils.getInstances().setShareContent(activity.getString(R.string.recommend_title),
                activity.getString(R.string.recommend_content));
        new AlertDialog.Builder(activity).setTitle("推荐给好友")
                .setItems(new String[]{"微信", "朋友圈", "QQ空间", "微博"}, this).show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the row index, 0 to 3, and is used directly as the ordinal into
        // SHARE_MEDIA.values(). The four labels only work if their order matches the enum's order.
        ShareUtils.getInstances().openShare(SHARE_MEDIA.values()[which]);
    }
}
