/*
 * Send-code reply handler for the modify-pay-password page.
 */
package com.lanlazo.activity;

/**
 * 修改支付密码页发送验证码的结果
 */
class ModifyPaySmsCallback extends SendCodeCallback {

    ModifyPaySmsCallback(ModifyPayPasswordActivity activity) {
        super(activity);
    }
}
