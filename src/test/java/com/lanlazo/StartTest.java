/*
 * Covers the start path and the old main screen. The first launch goes through splash and guide,
 * with an install report to the fake server. The tests also cover the old tab screen's list rows,
 * drawer and logged-out behaviour, logouts the server answers with an error page, and push
 * messages. Screens are followed through the intents they start (next, nextScreen) rather than by
 * running the started activities. The looper clock is advanced wherever the app starts something
 * after a delay.
 */
package com.lanlazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.jallenia.lanlazo.R;
import com.lanlazo.activity.FragmentBottomTab;
import com.lanlazo.activity.FragmentBottomTabActivity;
import com.lanlazo.activity.GuideActivity;
import com.lanlazo.activity.LoginoutActivity;
import com.lanlazo.activity.OpenAnim;
import com.lanlazo.activity.PushMsgActivity;
import com.lanlazo.activity.SplashActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.push.MyPushMessageReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

/** The start path (splash, guide), the old main screen with its tabs and drawer, push messages. */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartGoesThroughSplashAndGuideToTheMainScreenOnce() {
        SplashActivity splash = launch(SplashActivity.class);
        assertEquals(GuideActivity.class.getName(), next(splash).getComponent().getClassName());
        // The splash sends the install report asynchronously, so the test waits for the server to
        // record it before reading its channel.
        await(() -> !server.state().list("installReports").isEmpty());
        JSONObject report = server.state().list("installReports").getJSONObject(0);
        assertEquals("official", report.getString("crfrom"));
        GuideActivity guide = launch(GuideActivity.class);
        ViewPager pages = guide.findViewById(R.id.viewpager);
        // The guide has four pages. Moving to the last one and idling three seconds of looper time
        // lets its delayed jump to the main screen fire.
        assertEquals(4, pages.getAdapter().getCount());
        pages.setCurrentItem(3);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(FragmentBottomTabActivity.class.getName(), next(guide).getComponent().getClassName());
        // A second next returns null, so the main screen was started exactly once.
        assertNull(next(guide));
        // The first-run flag is cleared, which is why the later splash launch takes the other
        // branch.
        assertFalse(app.getSharedPreferences("first_pref", 0).getBoolean("isFirstIn", true));
        // a later start goes through the splash's handler to the open animation
        assertEquals(OpenAnim.class.getName(), next(launch(SplashActivity.class)).getComponent().getClassName());
    }

    /** Clicks each row of the list and returns the screens they open (class names, no package). */
    private String rows(FragmentBottomTab main, int list) {
        // Each row gets performItemClick with a null view and i as position and id. String.valueOf
        // turns a row that starts nothing into "null". The substring drops the package. For
        // "null", lastIndexOf returns -1, so the substring keeps the whole word.
        ListView rows = main.findViewById(list);
        StringBuilder screens = new StringBuilder();
        for (int i = 0; i < rows.getCount(); i++) {
            rows.performItemClick(null, i, i);
            String screen = String.valueOf(nextScreen(main));
            screens.append(i == 0 ? "" : " ").append(screen.substring(screen.lastIndexOf('.') + 1));
        }
        return screens.toString();
    }

    @Test
    public void oldTabsRowsOpenTheirScreens() {
        login();
        FragmentBottomTab main = launch(FragmentBottomTab.class);
        assertEquals("Projectlist Projectlist2", rows(main, R.id.listlist));
        click(main, R.id.tab_rb_2);
        // The account tab loads the balance from the server, and the test waits for it before
        // using the tab.
        await(() -> "10000.00".equals(text(main, R.id.account_money)));
        click(main, R.id.chongzhi);
        assertEquals("com.lanlazo.activity.TopUp", nextScreen(main));
        click(main, R.id.tixian);
        assertEquals("com.lanlazo.activity.Withdrawdeposit", nextScreen(main));
        // The last row of this list opens no screen, hence the trailing "null".
        assertEquals("Investmentrecords Fundrecords BackmoneyPlan Managebankcard Vouchers null", rows(main, R.id.listlist2));
        click(main, R.id.tab_rb_3);
        assertEquals("HelpCenterActivity Feedback AboutActivity ContactUsActivity", rows(main, R.id.listlist3));
    }

    @Test
    public void oldAccountTabSendsALoggedOutUserToLogIn() {
        FragmentBottomTab main = launch(FragmentBottomTab.class);
        // Logged out, the screen shows its log-in button.
        assertTrue(visible(main.findViewById(R.id.btnlogin)));
        click(main, R.id.tab_rb_2);
        Intent login = next(main);
        assertEquals("com.lanlazo.activity.LoginActivity", login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("type", 0)); // the log-in ends on the main screen
        // Choosing the account tab while logged out also finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void oldDrawerShowsTheUserOpensItsRowsAndLogsOut() {
        login();
        FragmentBottomTab main = launch(FragmentBottomTab.class);
        click(main, R.id.imghead);
        DrawerLayout drawer = main.findViewById(R.id.drawerlayout);
        for (int frame = 0; frame < 40; frame++) { // nothing draws here: run the slide's frames
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        // The drawer must be fully open before its rows are used.
        assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.left)));
        assertEquals("13800000001", text(main, R.id.username));
        ListView menu = main.findViewById(R.id.leftlist);
        // Rows 1, 2 and 4 each open a screen. Row 5 asks for confirmation and then logs out.
        menu.performItemClick(null, 1, 1);
        assertEquals("com.lanlazo.activity.TopUp", nextScreen(main));
        menu.performItemClick(null, 2, 2);
        assertEquals("com.lanlazo.activity.Withdrawdeposit", nextScreen(main));
        menu.performItemClick(null, 4, 4);
        assertEquals("com.lanlazo.activity.SecuritysettingsActivity", nextScreen(main));
        menu.performItemClick(null, 5, 5);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "退出成功".equals(toast()));
        assertEquals("", app.getSharedPreferences("savelogin", 0).getString("uid", ""));
        assertFalse(server.state().sessions.containsValue("1"));
        // After logging out, the old main screen starts itself again.
        assertEquals("com.lanlazo.activity.FragmentBottomTab", nextScreen(main));
    }

    @Test
    public void logoutsAnsweredWithAnErrorPageKeepTheUser() throws InterruptedException {
        login();
        // The logout endpoint now answers with an HTML error page instead of its usual reply. Both
        // versions' logouts must keep the user logged in and close their dialogs.
        server.override("/iapi/Login/actlogout", (request, state) -> "<html>502 Bad Gateway</html>");
        FragmentBottomTab main = launch(FragmentBottomTab.class);
        ((ListView) main.findViewById(R.id.leftlist)).performItemClick(null, 5, 5);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "网络连接失败，请稍后重试".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The saved uid survives the failed logout.
        assertEquals("1", app.getSharedPreferences("savelogin", 0).getString("uid", ""));
        LoginoutActivity settings = launch(LoginoutActivity.class); // the new version's logout
        Thread.sleep(600); // the page ignores a tap within 0.5 s of the last one
        click(settings, R.id.account_logout);
        Thread.sleep(600);
        click(settings, R.id.exit_sure);
        // The settings page does not finish, and the app stays logged in.
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(settings.isFinishing());
        assertTrue(AppConfig.isLogin);
    }

    @Test
    public void pushMessageOpensItsScreenInFrontAndTheMainScreenFromTheBar() {
        // Makes the activity manager report the main screen as both the top and the base of the
        // only task, so the receiver sees the app running in front.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = task.baseActivity = new ComponentName(app, FragmentBottomTabActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        MyPushMessageReceiver receiver = new MyPushMessageReceiver();
        // With the app in front, an arriving message starts the message screen with its title and
        // content.
        receiver.onNotificationArrived(app, "还款提醒", "您的投资已回款", "{}");
        Intent message = shadowOf(app).getNextStartedActivity();
        PushMsgActivity screen = launch(PushMsgActivity.class, message);
        assertEquals("还款提醒", text(screen, R.id.tv_title));
        assertEquals("您的投资已回款", text(screen, R.id.tv_content));
        click(screen, R.id.tv_sure);
        assertTrue(screen.isFinishing());
        // Tapping the notification opens the main screen.
        receiver.onNotificationClicked(app, "还款提醒", "您的投资已回款", "{}");
        assertEquals(FragmentBottomTabActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
