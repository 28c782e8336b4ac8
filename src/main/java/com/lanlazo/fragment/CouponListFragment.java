/*
 * Coupon tab: a WelfareListFragment constructed with the fixed value "2".
 */
package com.lanlazo.fragment;

/**
 * 我的优惠券
 */
public class CouponListFragment extends WelfareListFragment {

    public CouponListFragment() {
        super("2");
    }
}
