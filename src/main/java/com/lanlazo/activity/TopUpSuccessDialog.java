/*
 * The dialog shown after a top-up succeeds. It displays the amount typed and the current balance
 * text. OK closes both the dialog and TopUpActivity; cancel closes only the dialog, so the user
 * can top up again.
 */
package com.lanlazo.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.CustomDialog;

/**
 * 充值成功对话框：充值金额和当前余额；完成回到账户页，继续充值留在本页
 */
class TopUpSuccessDialog extends CustomDialog {

    private final TopUpActivity activity;

    TopUpSuccessDialog(Context context, TopUpActivity activity, int layoutRes) {
        super(context, layoutRes);
        this.activity = activity;
    }

    /**
     * The amount and balance are read from the activity's views when the dialog fills in, so they
     * show whatever those views held at that moment.
     */
    @Override
    protected void setDatas(CustomDialog dialog) {
        ((TextView) dialog.findViewById(R.id.tv_content)).setText(
                "充值金额: " + activity.moneyInput.getText().toString().trim() + "元");
        ((TextView) dialog.findViewById(R.id.tv_balance)).setText(
                "当前余额: " + activity.balanceText.getText() + "元");
    }

    @Override
    protected void setListener(CustomDialog dialog) {
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Finishing the activity after dismissing returns the user to the previous screen.
                activity.finish();
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top-up page stays open for another top-up.
                dismiss();
            }
        });
    }
}
