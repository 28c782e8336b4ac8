/*
 * Update prompt whose content is built in the constructor. A forced update hides the cancel button
 * and blocks cancelling with the back key, so only the update button closes it.
 */
package com.lanlazo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.utils.AsyncUpdateVersion;

/**
 * 新版本提示：立即更新则下载安装包；必须更新时不能取消
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private final String url;
    private final boolean isForce;

    public UpdateDialog(Context context, int theme, String message, String url, boolean isForce) {
        super(context, theme);
        this.context = context;
        this.url = url;
        this.isForce = isForce;
        setContentView(R.layout.dialog_update);
        ((TextView) findViewById(R.id.tv_update_content)).setText(message);
        findViewById(R.id.tv_update_sure).setOnClickListener(this);
        findViewById(R.id.tv_update_cancel).setOnClickListener(this);
        findViewById(R.id.tv_update_cancel).setVisibility(isForce ? View.GONE : View.VISIBLE);
        setCancelable(!isForce);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the download starts. The update button hands the URL and
        // the force flag to AsyncUpdateVersion, while cancel just closes.
        dismiss();
        if (v.getId() == R.id.tv_update_sure) {
            new AsyncUpdateVersion(context, isForce).execute(url);
        }
    }
}
