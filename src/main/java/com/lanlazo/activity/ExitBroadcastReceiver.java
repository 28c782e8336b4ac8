/*
 * Lets other screens steer the main tab activity by broadcast action. One action closes it, and
 * four others simulate a click on tab1Button through tab4Button so the normal tab switching runs.
 * Any other action is ignored.
 */
package com.lanlazo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 其他页面通知主界面：关闭主界面，或切换到某个标签
 */
class ExitBroadcastReceiver extends BroadcastReceiver {

    private final FragmentBottomTabActivity activity;

    ExitBroadcastReceiver(FragmentBottomTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A switch on a String throws on null, so every broadcast delivered here must carry an
        // action.
        switch (intent.getAction()) {
            case "ExitFragmentBottomTab":
                activity.finish();
                break;
            case "HomePageFragment":
                activity.tab1Button.performClick();
                break;
            case "ManagingMoneyFragment":
                activity.tab2Button.performClick();
                break;
            case "FinderFragment":
                activity.tab3Button.performClick();
                break;
            case "MyAccountFragment":
                activity.tab4Button.performClick();
                break;
        }
    }
}
