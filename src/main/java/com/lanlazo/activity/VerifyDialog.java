/*
 * The confirmation dialog shown before an investment. setDatas shows the amount and hands the
 * dialog's password, code and countdown views to ProjectdetailsActivity. setListener then connects
 * the get-code button, the checked confirm button and the cancel button. Investing is submitInvest
 * on the activity, which reads those stored views.
 */
package com.lanlazo.activity;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.base.CustomDialog;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.sms.ApiClient;
import com.lanlazo.util.ToastUtils;
import com.lanlazo.utils.ProgressUtils;

/**
 * 购买前的验证框：支付密码和短信验证码，确认后投标
 */
class VerifyDialog extends CustomDialog {

    private final ProjectdetailsActivity activity;

    VerifyDialog(Context context, ProjectdetailsActivity activity, int layoutRes) {
        super(context, layoutRes);
        this.activity = activity;
    }

    @Override
    protected void setDatas(CustomDialog dialog) {
        ((TextView) dialog.findViewById(R.id.tv_invest_money)).setText(
                "购买金额: " + activity.moneyInput.getText().toString().trim() + "元");
        // The views are stored on the activity so that submitInvest and the countdown can read
        // them.
        activity.payPwdInput = (EditText) dialog.findViewById(R.id.et_pay_password);
        activity.verifyCodeInput = (EditText) dialog.findViewById(R.id.et_verify_code);
        activity.countdownView = (TextView) dialog.findViewById(R.id.tv_getcode);
    }

    @Override
    protected void setListener(CustomDialog dialog) {
        // countdownView is set in setDatas, so setDatas must run before this.
        activity.countdownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown starts before the code request, whatever the outcome.
                activity.countDownTimer.start();
                ApiClient.sendVerifyCode(activity, AppConfig.userPhone, new SendCodeCallback(activity));
            }
        });
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is checked first and then the code; only when both are non-blank is
                // the investment submitted.
                if (activity.payPwdInput.getText().toString().trim().isEmpty()) {
                    ToastUtils.show(activity, "请输入支付密码");
                } else if (activity.verifyCodeInput.getText().toString().trim().isEmpty()) {
                    ToastUtils.show(activity, "请输入验证码");
                } else {
                    // The progress dialog is shown here but closed elsewhere.
                    ProgressUtils.getInstances().showProgress(activity, "正在提交", false);
                    activity.submitInvest();
                }
            }
        });
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the timer on close means a reopened dialog does not find a countdown
                // still running.
                activity.countDownTimer.cancel();
                dismiss();
            }
        });
    }
}
