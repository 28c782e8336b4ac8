/*
 * Back button on the no-bank-card page, using WithdrawCompleteListener unchanged.
 */
package com.lanlazo.activity;

/**
 * 无银行卡页的返回：关闭本页
 */
class NoBankBackClickListener extends WithdrawCompleteListener {

    NoBankBackClickListener(NoBankInfoActivity activity) {
        super(activity);
    }
}
