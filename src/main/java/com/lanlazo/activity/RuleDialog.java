/*
 * A dialog base whose text comes entirely from the layout it is given. setDatas has nothing to
 * fill. setListener only connects the close view to dismiss. Subclasses just choose the layout.
 */
package com.lanlazo.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.CustomDialog;

/**
 * 规则说明对话框：布局中写好规则文字，点“我知道了”（tv_close）关闭
 */
class RuleDialog extends CustomDialog {

    RuleDialog(Context context, Activity activity, int layoutRes) {
        super(context, layoutRes);
        // The owning activity is recorded on the dialog itself.
        setOwnerActivity(activity);
    }

    @Override
    protected void setDatas(CustomDialog dialog) {
    }

    @Override
    protected void setListener(final CustomDialog dialog) {
        // Every layout passed in must contain a view with id tv_close.
        dialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
