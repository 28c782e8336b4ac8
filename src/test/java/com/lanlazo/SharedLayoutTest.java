/*
 * Checks that paired screens which inflate a shared layout each show only their own version's
 * views. Each table row names a screen, a view id that must be visible and one that must be
 * hidden. The loop logs in once and then launches every screen in turn. Each screen is settled
 * before its views are read.
 */
package com.lanlazo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jallenia.lanlazo.R;
import com.lanlazo.activity.Feedback;
import com.lanlazo.activity.FeedbackActivity;
import com.lanlazo.activity.FindLpwd;
import com.lanlazo.activity.FindLpwdActivity;
import com.lanlazo.activity.FragmentBottomTab;
import com.lanlazo.activity.FragmentBottomTabActivity;
import com.lanlazo.activity.Investmentrecords;
import com.lanlazo.activity.Managebankcard;
import com.lanlazo.activity.ManagebankcardActivity;
import com.lanlazo.activity.Realname;
import com.lanlazo.activity.RealnameActivity;
import com.lanlazo.activity.TopUp;
import com.lanlazo.activity.TopUpActivity;
import com.lanlazo.activity.Withdrawdeposit;
import com.lanlazo.activity.WithdrawdepositActivity;
import com.lanlazo.constants.AppConfig;

import org.junit.Test;

/** An old and a new screen that share a layout each show their own version's views only. */
public class SharedLayoutTest extends AppTestBase {

    @Test
    public void eachScreenShowsNoneOfTheOtherVersionsViews() {
        login();
        // Without a card number set, the new top-up screen would differ from what is checked.
        AppConfig.bankCardNo = "6225880112345678"; // the new top-up screen shows the card it has
        Object[][] screens = { // screen, a view of its own version, a view of the other version
            {Feedback.class, R.id.submit, R.id.tv_submit}, {FeedbackActivity.class, R.id.tv_submit, R.id.submit},
            {FindLpwd.class, R.id.btnnext, R.id.tv_next}, {FindLpwdActivity.class, R.id.tv_next, R.id.btnnext},
            {Realname.class, R.id.btnjump, R.id.et_realname}, {RealnameActivity.class, R.id.et_realname, R.id.btnjump},
            {TopUp.class, R.id.chongzhijilu, R.id.tv_topup}, {TopUpActivity.class, R.id.tv_topup, R.id.chongzhijilu},
            {Withdrawdeposit.class, R.id.tixianjilu, R.id.tv_sure}, {WithdrawdepositActivity.class, R.id.tv_sure, R.id.tixianjilu},
            {Managebankcard.class, R.id.bankcard, R.id.iv_background}, {ManagebankcardActivity.class, R.id.iv_background, R.id.bankcard},
            {Investmentrecords.class, R.id.mExpandableListView, R.id.tab_one},
            {FragmentBottomTab.class, R.id.imghead, R.id.tab_rb_4}, {FragmentBottomTabActivity.class, R.id.tab_rb_4, R.id.imghead}};
        for (Object[] row : screens) {
            // The cast is unchecked because the table holds Object; every first column is an
            // Activity subclass.
            @SuppressWarnings("unchecked")
            Activity screen = launch((Class<Activity>) row[0]);
            // Lets asynchronous loading finish first, so a view hidden or shown late is judged in
            // its final state.
            settle();
            // The row's class leads the failure message, which names the failing screen.
            assertTrue(row[0] + " shows its own", visible(screen.findViewById((Integer) row[1])));
            assertFalse(row[0] + " hides the other version's", visible(screen.findViewById((Integer) row[2])));
        }
    }
}
