/*
 * Reuses PayResetCallback unchanged for the reply to setting a pay password.
 */
package com.lanlazo.activity;

/**
 * 设置支付密码的结果：成功后已有支付密码，关闭页面
 */
class SetPayPwdCallback extends PayResetCallback {

    SetPayPwdCallback(SetPayPasswordActivity activity) {
        super(activity);
    }
}
