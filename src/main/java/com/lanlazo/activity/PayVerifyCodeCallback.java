/*
 * Send-code reply handler for the forget-pay-password page.
 */
package com.lanlazo.activity;

/**
 * 忘记支付密码页发送验证码的结果
 */
class PayVerifyCodeCallback extends SendCodeCallback {

    PayVerifyCodeCallback(ForgetPayPasswordActivity activity) {
        super(activity);
    }
}
