/*
 * Shows the clear icon on the withdrawal trade-password field whenever it has text.
 */
package com.lanlazo.activity;

import com.lanlazo.widget.ClearIconTextWatcher;

/**
 * 交易密码输入框：有内容时显示清除图标
 */
class WithdrawPwdWatcher extends ClearIconTextWatcher {

    WithdrawPwdWatcher(WithdrawdepositActivity activity) {
        super(activity.payPasswordInput, activity.clearPwdIcon);
    }
}
