/*
 * Guards the bottom tabs. Any tab other than the account tab switches freely. The account tab is
 * blocked while logged out and sends the user to log in. When logged in without a saved gesture
 * password, it still switches and starts gesture setup.
 */
package com.lanlazo.activity;

import com.lanlazo.adapter.TabPagerAdapter;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.utils.SpUtils;

/**
 * “我的账户”要先登录：未登录时去登录，登录后还没有手势密码时去设置
 */
class TabChangeListener implements TabPagerAdapter.OnTabChangeListener {

    /**
     * Tab indexes start at zero, so 3 is the fourth tab.
     */
    private static final int ACCOUNT_TAB = 3;
    private final FragmentBottomTabActivity activity;

    TabChangeListener(FragmentBottomTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTabChange(int index) {
        if (index != ACCOUNT_TAB) {
            return true;
        }
        if (!AppConfig.isLogin) {
            activity.goToLogin();
            // Returning false keeps the current tab selected.
            return false;
        }
        if (SpUtils.getGesturePassword().isEmpty()) {
            activity.openGesturePassword();
        }
        // The tab is allowed even while gesture setup is opening.
        return true;
    }
}
