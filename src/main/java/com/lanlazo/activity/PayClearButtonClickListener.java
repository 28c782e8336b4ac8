/*
 * Clear-button listener for the forget-pay-password page.
 */
package com.lanlazo.activity;

import android.widget.EditText;

/**
 * 忘记支付密码页的清空按钮
 */
class PayClearButtonClickListener extends ClearButtonClickListener {

    PayClearButtonClickListener(ForgetPayPasswordActivity activity, EditText editText) {
        super(activity, editText);
    }
}
