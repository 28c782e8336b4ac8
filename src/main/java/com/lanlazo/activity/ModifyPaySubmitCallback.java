/*
 * Submit reply handler for the modify-pay-password page, using SubmitCallback unchanged.
 */
package com.lanlazo.activity;

/**
 * 修改支付密码的结果：成功后关闭页面，下次支付用新密码
 */
class ModifyPaySubmitCallback extends SubmitCallback {

    ModifyPaySubmitCallback(ModifyPayPasswordActivity activity) {
        super(activity);
    }
}
