/*
 * Shows the clear icon on the top-up pay password field whenever it has text.
 */
package com.lanlazo.activity;

import com.lanlazo.widget.ClearIconTextWatcher;

/**
 * 支付密码输入框：有内容时显示清除图标
 */
class TopUpPwdWatcher extends ClearIconTextWatcher {

    TopUpPwdWatcher(TopUpActivity activity) {
        super(activity.payPasswordInput, activity.clearPwdIcon);
    }
}
