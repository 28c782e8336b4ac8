/*
 * Drives the app's bottom-tab main screen against the fake server held in `server`, using the
 * launch, click, await and text helpers of `AppTestBase`. Covers four things: the account tab
 * demanding a log-in, the version check offering an update only for a newer server version, the
 * double back press that exits, and the account page's figures and rows. Each test seeds or
 * changes `server.state()` before or during a screen's life. It then waits with `await` for the
 * asynchronous answers to reach the views before asserting.
 */
package com.lanlazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.activity.FragmentBottomTabActivity;
import com.lanlazo.activity.LoginActivity;
import com.lanlazo.activity.MyAssetsActivity;
import com.lanlazo.activity.SignInRecordActivity;
import com.lanlazo.utils.ClickCheck;
import com.lanlazo.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen: tabs, the version check, leaving with a double back. */
public class MainScreenTest extends AppTestBase {

    /**
     * Reads whether the radio button that serves as the tab with the given id is currently
     * selected.
     */
    private boolean checked(FragmentBottomTabActivity main, int tab) {
        return ((RadioButton) main.findViewById(tab)).isChecked();
    }

    @Test
    public void accountTabSendsALoggedOutUserToLogInAndOpensAfterIt() {
        FragmentBottomTabActivity main = launch(FragmentBottomTabActivity.class);
        // Waits for the first project's name, so the home page has its server answer before the
        // tabs are switched.
        await(() -> "车辆周转借款".equals(text(main, R.id.tv_project_name)));
        click(main, R.id.tab_rb_2);
        // The list is full once it holds exactly as many rows as the server's seeded `projects`
        // list.
        await(() -> ((ListView) main.findViewById(R.id.lv_project)).getCount() == server.state().list("projects").size());
        click(main, R.id.tab_rb_4);
        // A logged-out tap on the account tab starts the log-in screen instead of showing the
        // page.
        Intent toLogin = next(main);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // While the user is away logging in, the previously chosen project tab stays selected.
        assertTrue(checked(main, R.id.tab_rb_2));
        login();
        // The gesture password is stored before the result comes back, as in the other tests that
        // open the account tab while logged in.
        SpUtils.setGesturePassword("0125");
        // Robolectric does not pass a started screen's result back by itself, so the log-in
        // screen's answer is handed to the main screen here. `idle()` then runs the work it posts.
        shadowOf(main).receiveResult(toLogin, 4, null);
        idle();
        assertTrue(checked(main, R.id.tab_rb_4));
        // The account page shows the phone masked, keeping only its first three and last four
        // digits.
        assertEquals("138****0001", text(main, R.id.tv_phone));
    }

    @Test
    public void updateIsOfferedOnlyWhenTheServerVersionIsNewer() throws InterruptedException {
        launch(FragmentBottomTabActivity.class);
        // The check is known to have been asked only once its request path appears in the server's
        // log.
        await(() -> server.requests().contains("/app/verson_anr"));
        // The pause gives the version answer time to arrive. Without it, the empty-dialog
        // assertion could pass only because the reply had not been handled yet.
        Thread.sleep(300);
        idle();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // Raising the server's version makes the next launch see a newer one, and this time the
        // offer appears.
        server.state().data.getJSONObject("appVersion").put("verson", "1.1");
        launch(FragmentBottomTabActivity.class);
        await(() -> !ShadowDialog.getShownDialogs().isEmpty());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        // The dialog text joins the new version number and the server's description with a line
        // break.
        assertEquals("最新版本：1.1\n修复已知问题，提升使用体验",
                ((TextView) offer.findViewById(R.id.tv_update_content)).getText().toString());
    }

    @Test
    public void secondBackWithinTwoSecondsExits() throws Exception {
        // `lastClickTime` is a private static field, so it is reached by reflection, and `setLong`
        // with a null target writes the static value.
        java.lang.reflect.Field last = ClickCheck.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0); // an earlier screen's tap counts as the first press
        FragmentBottomTabActivity main = launch(FragmentBottomTabActivity.class);
        main.onBackPressed();
        // The first press only warns with a toast and leaves the screen open.
        assertEquals("再按一次退出示例理财", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        // A second press soon after the first finishes the screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void accountRowsOpenTheirScreensWithTheServersFigures() {
        login();
        SpUtils.setGesturePassword("0125");
        // The server's point total is changed before launch, so the page can only show 12 if it
        // read the figure from the server.
        server.state().find("users", "uid", "1").put("points", 12);
        FragmentBottomTabActivity main = launch(FragmentBottomTabActivity.class);
        click(main, R.id.tab_rb_4);
        await(() -> "12".equals(text(main, R.id.tv_points)));
        click(main, R.id.tv_sign_in);
        // The sign-in screen is launched with the intent the main screen started, since
        // Robolectric records that intent but does not open the screen.
        SignInRecordActivity signIn = launch(SignInRecordActivity.class, next(main));
        await(() -> visible(signIn.findViewById(R.id.sign_success)));
        assertEquals("13", text(signIn, R.id.scoreboard)); // the account's 12 and today's sign-in point
        click(main, R.id.tv_assets);
        Intent assets = next(main);
        assertEquals(MyAssetsActivity.class.getName(), assets.getComponent().getClassName());
        // The assets screen is not fetched from the server; the main screen passes the frozen
        // amount as an intent extra.
        assertEquals("1500.00", assets.getStringExtra("frozenAmount")); // the withdrawal under review
    }

    @Test
    public void accountTabIsFreshWhenTheUserComesBackFromATopUp() {
        login();
        SpUtils.setGesturePassword("0125");
        // A controller is built here instead of using `launch`, so the test can step the screen's
        // lifecycle by hand below.
        ActivityController<FragmentBottomTabActivity> controller =
                Robolectric.buildActivity(FragmentBottomTabActivity.class).setup();
        FragmentBottomTabActivity main = controller.get();
        click(main, R.id.tab_rb_4);
        await(() -> "10000.00".equals(text(main, R.id.tv_balance)));
        click(main, R.id.tv_account_info); // 我的账户 → 充值
        // Pausing and stopping stands in for the user leaving for the top-up screen.
        controller.pause().stop();
        // the payment platform reports the top-up paid (a test's own call)
        server.state().find("users", "uid", "1").put("balance", new java.math.BigDecimal("10500.00"));
        // Returning through restart, start and resume must make the account tab reload. The new
        // 10500.00 can only appear if the balance is fetched again after the change made while the
        // screen was stopped.
        controller.restart().start().resume();
        await(() -> "10500.00".equals(text(main, R.id.tv_balance)));
    }
}
