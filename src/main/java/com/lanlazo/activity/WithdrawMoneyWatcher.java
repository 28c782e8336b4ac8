/*
 * Watches the withdrawal amount field. It keeps the clear icon working, and on each change it has
 * the activity work out the fee. It then shows the fee and the amount received, both to two
 * decimals.
 */
package com.lanlazo.activity;

import android.text.Editable;

import com.lanlazo.widget.ClearIconTextWatcher;

/**
 * 提现金额输入框：显示清除图标、手续费和实际到账金额
 */
class WithdrawMoneyWatcher extends ClearIconTextWatcher {

    private final WithdrawdepositActivity activity;

    WithdrawMoneyWatcher(WithdrawdepositActivity activity) {
        super(activity.withdrawInput, activity.clearMoneyIcon);
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The parent call keeps the clear icon in step with the text.
        super.afterTextChanged(s);
        double money = money(s);
        // calculateFee must set activity.fee, which the next two lines read.
        activity.calculateFee(money);
        activity.feeTipText.setText("手续费" + String.format("%.2f", activity.fee) + "元");
        // For example, an amount of 100 with a fee of 2 shows "98.00".
        activity.getMoneyText.setText(String.format("%.2f", money - activity.fee));
    }

    /** 输入的提现金额；还没有输入完整的金额时为 0 */
    static double money(CharSequence s) {
        // Text that is not a number, such as "" or ".", gives 0, so an empty field shows a fee and
        // amount for 0.
        try {
            return Double.parseDouble(s.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
