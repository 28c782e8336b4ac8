/*
 * Reuses the top-up verification-code handling unchanged for the withdrawal page, handing the
 * activity up.
 */
package com.lanlazo.activity;

/**
 * 提现页发送短信验证码的结果
 */
class WithdrawVerifyCodeCallBack extends TopUpVerifyCodeCallBack {

    WithdrawVerifyCodeCallBack(WithdrawdepositActivity activity) {
        super(activity);
    }
}
