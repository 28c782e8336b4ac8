/*
 * Welfare list page for type "3", the interest-rate coupons.
 */
package com.lanlazo.fragment;

/**
 * 我的加息券
 */
public class InterestTicketListFragment extends WelfareListFragment {

    public InterestTicketListFragment() {
        super("3");
    }
}
