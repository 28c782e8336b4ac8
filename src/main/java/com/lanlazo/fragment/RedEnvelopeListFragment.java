/*
 * Welfare list page for type "1", the red envelopes.
 */
package com.lanlazo.fragment;

/**
 * 我的红包
 */
public class RedEnvelopeListFragment extends WelfareListFragment {

    public RedEnvelopeListFragment() {
        super("1");
    }
}
