/*
 * Send-code reply handler for the modify-login-password page.
 */
package com.lanlazo.activity;

/**
 * 修改登录密码页发送验证码的结果
 */
class ModifyLoginSmsCallback extends SendCodeCallback {

    ModifyLoginSmsCallback(ModifyLoginPasswordActivity activity) {
        super(activity);
    }
}
