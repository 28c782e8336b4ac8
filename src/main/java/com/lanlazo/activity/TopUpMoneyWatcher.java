/*
 * Shows the clear icon on the top-up amount field whenever it has text.
 */
package com.lanlazo.activity;

import com.lanlazo.widget.ClearIconTextWatcher;

/**
 * 充值金额输入框：有内容时显示清除图标
 */
class TopUpMoneyWatcher extends ClearIconTextWatcher {

    TopUpMoneyWatcher(TopUpActivity activity) {
        super(activity.moneyInput, activity.clearMoneyIcon);
    }
}
