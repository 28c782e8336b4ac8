/*
 * Submit reply handler for the modify-login-password page, using SubmitCallback unchanged.
 */
package com.lanlazo.activity;

/**
 * 修改登录密码的结果：成功后关闭页面，下次登录用新密码
 */
class ModifyLoginSubmitCallback extends SubmitCallback {

    ModifyLoginSubmitCallback(ModifyLoginPasswordActivity activity) {
        super(activity);
    }
}
