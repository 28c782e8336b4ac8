/*
 * Drives the login-password and pay-password screens end to end against the stub server held by
 * AppTestBase. Each test launches a screen, types into its fields and taps its buttons, then reads
 * the user record from server state to see what was stored. Verification codes are never typed
 * blind: sentCode clears the server's code map, taps the screen's send button and reads back the
 * code issued for PHONE, so it must run after the phone field is filled. submit waits for the
 * screen to finish, and most flows then launch the follow-up screen from the intent the finished
 * one started. logsIn checks a stored password by driving the real login screen.
 */
package com.lanlazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jallenia.lanlazo.R;
import com.lanlazo.activity.FindLpwd;
import com.lanlazo.activity.FindLpwdActivity;
import com.lanlazo.activity.FindPpwd;
import com.lanlazo.activity.ForgetPayPasswordActivity;
import com.lanlazo.activity.LoginActivity;
import com.lanlazo.activity.ModifyLoginPasswordActivity;
import com.lanlazo.activity.ModifyPayPasswordActivity;
import com.lanlazo.activity.ModifyPayPwd;
import com.lanlazo.activity.PasswordManagerActivity;
import com.lanlazo.activity.ResetPayWordActivity;
import com.lanlazo.activity.SecuritysettingsActivity;
import com.lanlazo.activity.SetNewLpwdActivity;
import com.lanlazo.activity.SetNewPpwd;
import com.lanlazo.activity.SetPayPasswordActivity;
import com.lanlazo.activity.UpdatePayPasswordActivity;
import com.lanlazo.constants.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Finding, resetting, changing and setting the login and pay passwords (both versions; the one-screen login reset is in SessionTest). */
public class PasswordTest extends AppTestBase {

    /**
     * Phone of the seeded user with uid 1. sentCode looks up the issued code under this key, so
     * its wait is only satisfied when the screen was given this number.
     */
    private static final String PHONE = "13800000001";

    /**
     * Reads the live record from server state on each call, so asserts see whatever the last
     * request wrote.
     */
    private JSONObject user() {
        return server.state().find("users", "uid", "1");
    }

    /**
     * Clearing first makes the wait depend on a fresh send; a code left over from an earlier
     * request would satisfy containsKey at once. The button id is a parameter because each screen
     * names its send button differently.
     */
    private String sentCode(Activity screen, int button) {
        server.state().smsCodes.clear();
        click(screen, button);
        await(() -> server.state().smsCodes.containsKey(PHONE));
        return server.state().smsCodes.get(PHONE);
    }

    /** Submits and waits for the screen to close. */
    private void submit(Activity screen, int button) {
        // Finishing is the only success signal used. A refused submit leaves the screen open and
        // this wait is never satisfied, so tests expecting a refusal use click and wait for a
        // toast instead.
        click(screen, button);
        await(screen::isFinishing);
    }

    private boolean logsIn(String password) {
        // Resetting toasts makes the wait below react only to this attempt. Success is read as the
        // screen finishing, and failure as any toast appearing while it stays open.
        ShadowToast.reset();
        LoginActivity screen = launch(LoginActivity.class);
        type(screen, R.id.et_phone_number, PHONE);
        type(screen, R.id.et_password, password);
        click(screen, R.id.tv_login);
        await(() -> screen.isFinishing() || toast() != null);
        return screen.isFinishing();
    }

    @Test
    public void resetPayPasswordByCodeAndIdCard() {
        ForgetPayPasswordActivity screen = launch(ForgetPayPasswordActivity.class);
        // The first visibility icon switches the new-password field to a visible text input type;
        // this is checked before anything is typed.
        click(screen, R.id.iv_visibility_one);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD,
                ((TextView) screen.findViewById(R.id.et_new_password)).getInputType());
        type(screen, R.id.et_phone, PHONE);
        // The code is requested right after the phone is typed, since the server issues it for the
        // number in that field.
        String code = sentCode(screen, R.id.tv_getcode);
        type(screen, R.id.et_idcard, "110101199001019999");
        type(screen, R.id.et_new_password, "665544");
        type(screen, R.id.et_password_sure, "665544");
        type(screen, R.id.et_verify_code, code);
        // The code is valid but the first ID number is not, so the reset is refused with a toast
        // and the screen stays open. Only the ID card is retyped before the second submit.
        click(screen, R.id.tv_next);
        await(() -> "身份证号码不正确".equals(toast()));
        type(screen, R.id.et_idcard, "110101199001011234");
        submit(screen, R.id.tv_next);
        assertEquals("665544", user().getString("payPassword"));
    }

    @Test
    public void changeLoginPasswordRefusesAWrongOldOne() {
        login();
        ModifyLoginPasswordActivity screen = launch(ModifyLoginPasswordActivity.class);
        // The code is fetched inline; the old password must match the seeded login password, and
        // one with an extra trailing digit is refused first.
        type(screen, R.id.et_verify_code, sentCode(screen, R.id.tv_getcode));
        type(screen, R.id.et_old_password, "abc1234567");
        type(screen, R.id.et_new_password, "newpass88");
        click(screen, R.id.tv_next);
        await(() -> "原密码错误".equals(toast()));
        type(screen, R.id.et_old_password, "abc123456");
        submit(screen, R.id.tv_next);
        assertEquals("newpass88", user().getString("password"));
    }

    @Test
    public void changePayPasswordWithTheOldOneAndACode() {
        login();
        ModifyPayPasswordActivity screen = launch(ModifyPayPasswordActivity.class);
        type(screen, R.id.et_verify_code, sentCode(screen, R.id.tv_getcode));
        type(screen, R.id.et_old_password, "123456");
        type(screen, R.id.et_new_password, "654321");
        submit(screen, R.id.tv_next);
        assertEquals("654321", user().getString("payPassword"));
    }

    @Test
    public void setAFirstPayPassword() {
        login();
        // Blanking the stored pay password makes the user look as if none was ever set, which is
        // the case this screen handles. After success, AppConfig.payPwdState is expected to read
        // "1".
        user().put("payPassword", "");
        SetPayPasswordActivity screen = launch(SetPayPasswordActivity.class);
        type(screen, R.id.et_paypwd, "778899");
        type(screen, R.id.et_twice_paypwd, "778899");
        submit(screen, R.id.tv_next);
        assertEquals("778899", user().getString("payPassword"));
        assertEquals("1", AppConfig.payPwdState);
    }

    @Test
    public void oldFindLpwdThenSetNewLpwd() {
        // A separate instance checks the back button: it starts the login screen rather than only
        // closing.
        FindLpwd back = launch(FindLpwd.class);
        click(back, R.id.btnreturn);
        assertEquals("com.lanlazo.activity.LoginActivity", nextScreen(back));
        FindLpwd screen = launch(FindLpwd.class);
        type(screen, R.id.mobilenub, PHONE);
        type(screen, R.id.verify, sentCode(screen, R.id.btn));
        submit(screen, R.id.btnnext);
        // The set screen is launched with the intent the find screen started, so whatever extras
        // it passes reach it.
        SetNewLpwdActivity set = launch(SetNewLpwdActivity.class, next(screen));
        type(set, R.id.npwd, "newpass88");
        type(set, R.id.npwd2, "newpass88");
        submit(set, R.id.tv_next);
        assertEquals("com.lanlazo.activity.UpdatePasswordSucessActivity", nextScreen(set));
        // Both attempts go through the real login screen: the seeded password must now fail and
        // the new one succeed.
        assertFalse(logsIn("abc123456"));
        assertTrue(logsIn("newpass88"));
    }

    @Test
    public void newFindLpwdHandsThePhoneToSetNewLpwdWhichWantsTheSameTwice() throws Exception {
        FindLpwdActivity screen = launch(FindLpwdActivity.class);
        type(screen, R.id.mobilenub, PHONE);
        type(screen, R.id.verify, sentCode(screen, R.id.btn));
        submit(screen, R.id.tv_next);
        // The phone reaches the set screen only through the intent's extras, since that screen is
        // launched from next(screen).
        SetNewLpwdActivity set = launch(SetNewLpwdActivity.class, next(screen));
        type(set, R.id.npwd, "newpass88");
        type(set, R.id.npwd2, "newpass89");
        // Mismatched entries are refused with a toast; only the second field is retyped
        // afterwards.
        click(set, R.id.tv_next);
        await(() -> "两次输入的密码不一致".equals(toast()));
        type(set, R.id.npwd2, "newpass88");
        Thread.sleep(600); // a second tap within 0.5 s is ignored
        submit(set, R.id.tv_next);
        assertEquals("newpass88", user().getString("password"));
    }

    @Test
    public void oldFindLpwdStaysOpenWhenTheServerAnswersNoJson() {
        // The send route answers HTML and the find route an empty body, so neither reply parses as
        // JSON. A plain click plus settle replaces sentCode and submit here, because no code is
        // ever stored and finishing is not expected. The test checks only that the screen stays
        // open.
        server.override("/iapi/Sendverify/send_findpwd", (request, state) -> "<html>error</html>");
        server.override("/iapi/Findpass/findpwd1", (request, state) -> "");
        FindLpwd screen = launch(FindLpwd.class);
        type(screen, R.id.mobilenub, PHONE);
        click(screen, R.id.btn);
        settle();
        type(screen, R.id.verify, "123456");
        click(screen, R.id.btnnext);
        settle();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void oldFindPpwdThenSetNewPpwd() {
        FindPpwd screen = launch(FindPpwd.class);
        type(screen, R.id.mobilenub, PHONE);
        type(screen, R.id.verify, sentCode(screen, R.id.btn));
        // Submit waits for the finish; the set screen then takes the started intent so the phone
        // travels along.
        submit(screen, R.id.btnnext);
        SetNewPpwd set = launch(SetNewPpwd.class, next(screen));
        type(set, R.id.npwd, "665544");
        type(set, R.id.npwd2, "665544");
        submit(set, R.id.btnnext);
        // On this old screen, success shows as starting the security settings screen.
        assertEquals(SecuritysettingsActivity.class.getName(), next(set).getComponent().getClassName());
        assertEquals("665544", user().getString("payPassword"));
    }

    @Test
    public void findPayPasswordTabThenResetPayWord() {
        Intent intent = new Intent(app, UpdatePayPasswordActivity.class).putExtra("phonenumber", PHONE);
        UpdatePayPasswordActivity screen = launch(UpdatePayPasswordActivity.class, intent);
        // The phone passed as an extra is shown masked, with the middle four digits replaced, as
        // in 138****0001.
        assertEquals("138****0001", text(screen, R.id.mobilenub));
        // The forget link switches the screen to its code-based reset mode, in which the second
        // next button becomes visible.
        click(screen, R.id.forgetpaypwd);
        assertTrue(visible(screen.findViewById(R.id.btnnext1)));
        type(screen, R.id.verify, sentCode(screen, R.id.btn_get));
        submit(screen, R.id.btnnext1);
        ResetPayWordActivity reset = launch(ResetPayWordActivity.class, next(screen));
        type(reset, R.id.pay_word_one, "665544");
        type(reset, R.id.pay_word_two, "665544");
        submit(reset, R.id.tv_next);
        assertEquals("665544", user().getString("payPassword"));
    }

    @Test
    public void changePayPasswordTabAndOldModifyPayPwdCheckTheOldOne() {
        login();
        Intent intent = new Intent(app, UpdatePayPasswordActivity.class).putExtra("phonenumber", PHONE);
        UpdatePayPasswordActivity screen = launch(UpdatePayPasswordActivity.class, intent);
        type(screen, R.id.beforepwd, "000000");
        type(screen, R.id.newpwd, "665544");
        type(screen, R.id.newpwd2, "665544");
        click(screen, R.id.tv_next);
        // A wrong old pay password is refused with a toast. The correct seeded one then sets
        // 665544, which the old ModifyPayPwd screen must accept as its old password, proving that
        // the change was stored.
        await(() -> "原支付密码错误".equals(toast()));
        type(screen, R.id.beforepwd, "123456");
        submit(screen, R.id.tv_next);
        ModifyPayPwd old = launch(ModifyPayPwd.class);
        type(old, R.id.beforepwd, "665544");
        type(old, R.id.newpwd, "112233");
        type(old, R.id.newpwd2, "112233");
        submit(old, R.id.btnnext);
        assertEquals(SecuritysettingsActivity.class.getName(), next(old).getComponent().getClassName());
        assertEquals("112233", user().getString("payPassword"));
    }

    @Test
    public void codeButtonCountsDownAndComesBack() {
        FindLpwdActivity screen = launch(FindLpwdActivity.class);
        type(screen, R.id.mobilenub, PHONE);
        TextView button = screen.findViewById(R.id.btn);
        // The first tap disables the button and starts a 60 second countdown on the main looper.
        // Idling that looper for 61 seconds runs every tick, after which the button is enabled
        // again with its original label.
        click(screen, R.id.btn);
        assertFalse(button.isEnabled());
        assertEquals("60秒后重新获取", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void passwordManagerOpensTheScreensAndHandsThePhone() {
        login();
        SecuritysettingsActivity settings = launch(SecuritysettingsActivity.class);
        // Only the intents each tap starts are checked; the manager screen is then launched
        // directly rather than from that intent. Its pay-password entry passes the logged-in
        // user's phone as the phonenumber extra.
        click(settings, R.id.rl_pwd_manager);
        assertEquals(PasswordManagerActivity.class.getName(), next(settings).getComponent().getClassName());
        PasswordManagerActivity manager = launch(PasswordManagerActivity.class);
        click(manager, R.id.tv_modify_login_pwd);
        assertEquals(ModifyLoginPasswordActivity.class.getName(), next(manager).getComponent().getClassName());
        click(manager, R.id.tv_update_pay_pwd);
        assertEquals(PHONE, next(manager).getStringExtra("phonenumber"));
    }
}
