/*
 * Clear-button listener for the modify-login-password page, using ClearButtonClickListener
 * unchanged.
 */
package com.lanlazo.activity;

import android.widget.EditText;

/**
 * 修改登录密码页的清空按钮
 */
class ModifyLoginClearClickListener extends ClearButtonClickListener {

    ModifyLoginClearClickListener(ModifyLoginPasswordActivity activity, EditText editText) {
        super(activity, editText);
    }
}
