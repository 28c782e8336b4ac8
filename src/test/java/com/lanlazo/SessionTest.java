/*
 * Exercises the account flows end to end against the fake server reached through AppTestBase:
 * registration and password reset with SMS codes, log-in checks, the session across a simulated
 * process restart, gesture pattern setup and unlock, logout and avatar upload. The private helpers
 * act on screens as a user would, by typing, tapping or drawing on the pattern view. Each test
 * then checks the app side through toasts, shared preferences and AppConfig's static fields. It
 * checks the server side through server.state() and server.requests().
 */
package com.lanlazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jallenia.lanlazo.R;
import com.lanlazo.activity.ForgetLoginPasswordActivity;
import com.lanlazo.activity.FragmentBottomTabActivity;
import com.lanlazo.activity.LoginActivity;
import com.lanlazo.activity.LoginoutActivity;
import com.lanlazo.activity.OpenAnim;
import com.lanlazo.activity.RegisterActivity;
import com.lanlazo.activity.WebViewActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.locus.GestureLoginActivity;
import com.lanlazo.locus.GestureSetPasswordActivity;
import com.lanlazo.utils.SpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Register, log in and out, the session across a restart, gesture lock, avatar, forgotten password. */
public class SessionTest extends AppTestBase {

    /**
     * Taps the send-code button, then waits until the fake server has recorded a code for that
     * phone and returns it. The request runs asynchronously, so reading the map without the wait
     * could find nothing.
     */
    private String sentCode(Activity screen, int button, String phone) {
        click(screen, button);
        await(() -> server.state().smsCodes.containsKey(phone));
        return server.state().smsCodes.get(phone);
    }

    /**
     * Reads from the "savelogin" preferences in private mode, with "" as the default, so a cleared
     * key and a never-set key assert the same.
     */
    private String prefs(String key) {
        return app.getSharedPreferences("savelogin", 0).getString(key, "");
    }

    /** Draws the points (0-8, row by row) on the screen's pattern view. */
    private void draw(Activity screen, int... points) {
        // Point p maps to column p % 3 and row p / 3, and the touch lands at the centre of that
        // cell. For example, point 5 on a 300x300 view is column 2, row 1, so x = 100 * 2.5 = 250
        // and y = 100 * 1.5 = 150.
        View view = screen.findViewById(R.id.mLocusPassWordView);
        long t = SystemClock.uptimeMillis();
        // The loop runs points.length + 1 times, and Math.min repeats the last point for the final
        // UP. For {0, 1, 2, 5} it sends DOWN 0, MOVE 1, MOVE 2, MOVE 5, UP 5. A single point gives
        // DOWN and UP on the same cell.
        for (int i = 0; i <= points.length; i++) {
            int p = points[Math.min(i, points.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                    view.getWidth() / 3f * (p % 3 + .5f), view.getHeight() / 3f * (p / 3 + .5f), 0));
        }
        // Runs the view's reaction to the finished gesture on the main looper, so the next
        // assertion sees its result.
        idle();
    }

    /**
     * Fills the form with the seeded account and waits for the screen to finish, which here marks
     * a successful log-in. The given intent's extras, such as "type", decide where the screen goes
     * afterwards.
     */
    private LoginActivity logInThroughTheScreen(Intent intent) {
        LoginActivity screen = launch(LoginActivity.class, intent);
        type(screen, R.id.et_phone_number, "13800000001");
        type(screen, R.id.et_password, "abc123456");
        click(screen, R.id.tv_login);
        await(screen::isFinishing);
        return screen;
    }

    @Test
    public void registerWithPhoneCodeAndPassword() {
        RegisterActivity screen = launch(RegisterActivity.class);
        // The agreement link has to open the web view.
        click(screen, R.id.tv_agreement);
        assertEquals(WebViewActivity.class.getName(), next(screen).getComponent().getClassName());
        type(screen, R.id.et_phone_number, "13900000002");
        String code = sentCode(screen, R.id.tv_get_checknum, "13900000002");
        type(screen, R.id.et_password, "pass8888");
        // A wrong code is sent first. It must be refused with a toast while the screen stays open,
        // and then the real code is accepted.
        type(screen, R.id.et_checknum, "0");
        click(screen, R.id.tv_register);
        await(() -> "验证码错误".equals(toast()));
        assertFalse(screen.isFinishing());
        type(screen, R.id.et_checknum, code);
        click(screen, R.id.tv_register);
        await(screen::isFinishing);
        assertEquals("注册成功", toast());
        JSONObject user = server.state().find("users", "phone", "13900000002");
        assertEquals("pass8888", user.getString("password"));
        // After a successful registration the app is logged in as the new server-side user, and
        // the phone is saved to preferences.
        assertEquals(user.getString("uid"), AppConfig.uid);
        assertTrue(AppConfig.isLogin);
        assertEquals("13900000002", prefs("user_phone"));
    }

    @Test
    public void loginRefusesEmptyShortAndWrongPasswords() {
        // An empty form and a 5-character password, below the 6-20 range, are both refused on the
        // device.
        LoginActivity screen = launch(LoginActivity.class);
        click(screen, R.id.tv_login);
        assertEquals("账号密码不能为空", toast());
        type(screen, R.id.et_phone_number, "13800000001");
        type(screen, R.id.et_password, "abc12");
        click(screen, R.id.tv_login);
        assertEquals("请输入6-20位密码", toast());
        // No log-in request has reached the server yet. Only the 10-character wrong password below
        // is sent, and the server refuses it.
        assertFalse(server.requests().contains("/app/ulogin"));
        type(screen, R.id.et_password, "abc1234567");
        click(screen, R.id.tv_login);
        await(() -> "手机号或密码错误".equals(toast()));
        assertFalse(AppConfig.isLogin);
    }

    @Test
    public void loginKeepsTheSessionAcrossARestart() {
        LoginActivity screen = logInThroughTheScreen(new Intent(app, LoginActivity.class));
        // Started with no extras, the screen reports result code 4.
        assertEquals(4, shadowOf(screen).getResultCode());
        assertEquals("张三", AppConfig.realName);
        AppConfig.isLogin = false; // the app process ends: memory is gone, prefs and cookies stay
        AppConfig.uid = "";
        AppConfig.userPhone = "";
        AppConfig.realName = "";
        ((FtdApplication) app).onCreate();
        assertTrue(AppConfig.isLogin);
        FragmentBottomTabActivity main = launch(FragmentBottomTabActivity.class);
        click(main, R.id.tab_rb_4);
        // The balance comes from the server, so it arriving shows the kept cookies still
        // authenticate.
        await(() -> "10000.00".equals(text(main, R.id.tv_balance)));
        assertEquals("138****0001", text(main, R.id.tv_phone));
        assertEquals("张三", AppConfig.realName); // the account's profile is kept again
    }

    @Test
    public void gesturePatternMustBeDrawnTwiceAlike() {
        login();
        // The screen is started with extra "type" 3, as for setting a new pattern.
        Intent intent = new Intent(app, GestureSetPasswordActivity.class).putExtra("type", 3);
        GestureSetPasswordActivity screen = launch(GestureSetPasswordActivity.class, intent);
        draw(screen, 0, 1, 2, 5);
        // A second drawing that differs shows the mismatch message, and nothing is stored.
        draw(screen, 0, 4, 8);
        assertEquals("两次绘制的手势不一致，请重新设置", text(screen, R.id.tv_rt_pwd));
        assertEquals("", SpUtils.getGesturePassword());
        draw(screen, 0, 1, 2, 5);
        draw(screen, 0, 1, 2, 5);
        assertTrue(screen.isFinishing());
        // The stored pattern is the point indices joined in drawing order: 0, 1, 2, 5 becomes
        // "0125".
        assertEquals("0125", SpUtils.getGesturePassword());
    }

    @Test
    public void laterStartAsksForThePatternAndTheRightOneOpensTheMainScreen() {
        login();
        SpUtils.setGesturePassword("0125");
        OpenAnim anim = launch(OpenAnim.class);
        // Advances the main looper's clock by three seconds, so the open animation's delayed
        // hand-over fires without waiting in real time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        GestureLoginActivity screen = launch(GestureLoginActivity.class, next(anim));
        assertEquals("138****0001", text(screen, R.id.tv_phone_number));
        draw(screen, 6, 7, 8);
        // One wrong pattern uses one of five tries.
        assertEquals("错误次数1次,您还可以输入4次", text(screen, R.id.tv_pwd));
        draw(screen, 0, 1, 2, 5);
        await(screen::isFinishing);
        assertEquals(FragmentBottomTabActivity.class.getName(), next(screen).getComponent().getClassName());
        assertEquals("张三", AppConfig.realName);
    }

    @Test
    public void forgottenGestureLogsOutAndTheLogInEndsOnTheMainScreen() {
        login();
        SpUtils.setGesturePassword("0125");
        GestureLoginActivity screen = launch(GestureLoginActivity.class);
        // The forget link logs out completely, clearing the login flag, the saved uid and the
        // gesture, and then opens log-in with type 1.
        click(screen, R.id.forget_pwd);
        Intent next = next(screen);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        assertFalse(AppConfig.isLogin);
        assertEquals("", prefs("uid"));
        assertEquals("", SpUtils.getGesturePassword());
        LoginActivity login = logInThroughTheScreen(next);
        // With type 1, a successful log-in goes on to the main screen.
        assertEquals(FragmentBottomTabActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(AppConfig.isLogin);
    }

    @Test
    public void logOutFromTheAccountPage() throws InterruptedException {
        login();
        LoginoutActivity screen = launch(LoginoutActivity.class);
        assertEquals("138****0001", text(screen, R.id.account_number));
        Thread.sleep(600); // the page ignores a tap within 0.5 s of the last one, an earlier test's too
        click(screen, R.id.account_logout);
        assertTrue(visible(screen.findViewById(R.id.layout_gone))); // the exit confirmation
        Thread.sleep(600);
        click(screen, R.id.exit_sure);
        await(screen::isFinishing);
        assertEquals("退出成功", toast());
        assertFalse(AppConfig.isLogin);
        assertEquals("", prefs("uid"));
        // The server no longer holds any session mapped to uid "1".
        assertFalse(server.state().sessions.containsValue("1"));
    }

    @Test
    public void changeTheAvatarFromTheGallery() {
        login();
        LoginoutActivity screen = launch(LoginoutActivity.class);
        click(screen, R.id.layout_head_icon);
        // Chooses the gallery in the picture-source dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_gallery).performClick();
        Intent pick = next(screen);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns a picked image URI. The screen answers by starting a crop request.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/9")));
        Intent crop = next(screen);
        Bitmap picture = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        // The crop result carries a 150x150 bitmap under "data", which the screen uploads.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        await(() -> "头像上传成功".equals(toast()));
        assertNotNull(server.state().find("users", "uid", "1").getString("avatar"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheRightCode() {
        ForgetLoginPasswordActivity screen = launch(ForgetLoginPasswordActivity.class);
        type(screen, R.id.et_phone, "13800000001");
        // The reset follows the same order as registration: the wrong code is refused first, then
        // the real code sets the new password on the server.
        String code = sentCode(screen, R.id.tv_getcode, "13800000001");
        type(screen, R.id.et_new_password, "newpass88");
        type(screen, R.id.et_password_sure, "newpass88");
        type(screen, R.id.et_verify_code, "0");
        click(screen, R.id.tv_next);
        await(() -> "验证码错误".equals(toast()));
        type(screen, R.id.et_verify_code, code);
        click(screen, R.id.tv_next);
        await(screen::isFinishing);
        assertEquals("newpass88", server.state().find("users", "uid", "1").getString("password"));
    }
}
