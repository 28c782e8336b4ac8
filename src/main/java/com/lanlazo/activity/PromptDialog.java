/*
 * Base prompt dialog on the dialog_prompt layout. It fills in the title, message and confirm text,
 * keeping the layout's text for a null title or confirm label. Confirm dismisses the dialog and
 * then calls the subclass's onConfirm; cancel only dismisses. showDialog applies the cancel flags
 * and shows the dialog.
 */
package com.lanlazo.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.CustomDialog;

/**
 * 提示框：标题、提示和确认按钮的文字（为 null 时用默认的），确认后打开对应的页面
 */
abstract class PromptDialog extends CustomDialog {

    /**
     * Package-visible so subclasses can start pages from it in onConfirm.
     */
    final Activity activity;
    private final String title;
    private final String message;
    private final String confirmText;
    private final boolean cancelable;
    private final boolean cancelOnTouchOutside;

    PromptDialog(Context context, Activity activity, String title, String message, String confirmText,
                 boolean cancelable, boolean cancelOnTouchOutside) {
        super(context, R.layout.dialog_prompt);
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.confirmText = confirmText;
        this.cancelable = cancelable;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    /**
     * Use this rather than show() alone, or the constructor's cancel flags are never applied.
     */
    void showDialog() {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        show();
    }

    /** 点击确认 */
    abstract void onConfirm();

    @Override
    protected void setDatas(CustomDialog dialog) {
        // A null title leaves whatever the layout defines.
        if (title != null) {
            ((TextView) findViewById(R.id.tv_prompt_title)).setText(title);
        }
        ((TextView) findViewById(R.id.tv_prompt_message)).setText(message);
        // Likewise, a null confirm text keeps the layout's default label.
        if (confirmText != null) {
            ((TextView) findViewById(R.id.tv_prompt_confirm)).setText(confirmText);
        }
    }

    @Override
    protected void setListener(CustomDialog dialog) {
        findViewById(R.id.tv_prompt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before onConfirm, so it is closed before a new page
                // starts.
                dismiss();
                onConfirm();
            }
        });
        // Cancel only closes the dialog; no callback runs.
        findViewById(R.id.tv_prompt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
