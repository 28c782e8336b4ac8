/*
 * Adds nothing to SubmitCallback: on success the server message is shown and the forgot-password
 * page closes.
 */
package com.lanlazo.activity;

/**
 * 重置登录密码的结果：成功后回到登录页
 */
class ResetLoginPasswordCallback extends SubmitCallback {

    ResetLoginPasswordCallback(ForgetLoginPasswordActivity activity) {
        super(activity);
    }
}
