/*
 * Clear-button listener for the modify-pay-password page, using ClearButtonClickListener
 * unchanged.
 */
package com.lanlazo.activity;

import android.widget.EditText;

/**
 * 修改支付密码页的清空按钮
 */
class ModifyPayClearClickListener extends ClearButtonClickListener {

    ModifyPayClearClickListener(ModifyPayPasswordActivity activity, EditText editText) {
        super(activity, editText);
    }
}
