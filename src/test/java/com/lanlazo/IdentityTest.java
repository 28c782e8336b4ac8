/*
 * Tests the identity screens against the server: the real-name check in both its screen versions,
 * binding an e-mail, changing the bound phone through Realphone and then Realphone2, the security
 * settings' bank card row, and log-out. Each test logs in as user 1 and launches screens directly.
 * Where a screen starts another, the test launches the next screen itself from the started intent.
 * Results are checked in the server's user record, the AppConfig statics and the saved
 * preferences.
 */
package com.lanlazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.jallenia.lanlazo.R;
import com.lanlazo.activity.BindingMailBoxActivity;
import com.lanlazo.activity.PassRealphone;
import com.lanlazo.activity.Realname;
import com.lanlazo.activity.RealnameActivity;
import com.lanlazo.activity.Realphone;
import com.lanlazo.activity.Realphone2;
import com.lanlazo.activity.SecuritysettingsActivity;
import com.lanlazo.constants.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Real name, e-mail and phone of both versions, and the security settings that read them. */
public class IdentityTest extends AppTestBase {

    private JSONObject user() {
        // Returns the server's live record, so a put on it changes server state directly, as the
        // realName resets below do.
        return server.state().find("users", "uid", "1");
    }

    private String nextName(Activity screen) {
        return next(screen).getComponent().getClassName();
    }

    /** Taps the settings' bank card row and answers its prompt, if one comes, with confirm. */
    private String cardRowOpens() {
        SecuritysettingsActivity settings = launch(SecuritysettingsActivity.class);
        // Each call launches a fresh settings screen, so the row reads AppConfig as it stands at
        // that moment. The reset makes getLatestDialog return null unless this tap showed a
        // prompt.
        ShadowDialog.reset();
        click(settings, R.id.rl_mybank_card);
        Dialog prompt = ShadowDialog.getLatestDialog();
        if (prompt != null) {
            prompt.findViewById(R.id.tv_prompt_confirm).performClick();
            idle();
        }
        return nextName(settings);
    }

    @Test
    public void newRealNameCheckThenTheSettingsShowIt() {
        login();
        // Emptying realName makes the settings row lead to the check instead of the
        // already-verified toast.
        user().put("realName", "");
        SecuritysettingsActivity settings = launch(SecuritysettingsActivity.class);
        click(settings, R.id.rl_realname);
        assertEquals(RealnameActivity.class.getName(), nextName(settings));
        RealnameActivity screen = launch(RealnameActivity.class);
        click(screen, R.id.confirm);
        assertEquals("请输入真实姓名", toast());
        type(screen, R.id.et_realname, "李四");
        // A lower-case x is typed, yet the server and AppConfig.idNo hold an upper-case X, so the
        // value is upper-cased on its way.
        type(screen, R.id.et_idcard, "11010519850203123x");
        click(screen, R.id.confirm);
        await(screen::isFinishing);
        assertEquals("11010519850203123X", user().getString("idCard"));
        assertEquals("11010519850203123X", AppConfig.idNo);
        SecuritysettingsActivity again = launch(SecuritysettingsActivity.class);
        assertEquals("李四", text(again, R.id.tv_real_name));
        click(again, R.id.rl_realname);
        assertEquals("您已实名认证", toast());
    }

    @Test
    public void oldRealNameCheckIsStoredAndItsSkipOpensLogin() {
        login();
        user().put("realName", "");
        Realname skip = launch(Realname.class);
        click(skip, R.id.btnjump);
        assertEquals("com.lanlazo.activity.LoginActivity", nextName(skip));
        Realname screen = launch(Realname.class);
        type(screen, R.id.realname, "李四");
        type(screen, R.id.idcard, "110105198502031234");
        click(screen, R.id.confirm);
        await(screen::isFinishing);
        assertEquals("李四", user().getString("realName"));
        assertEquals("李四", app.getSharedPreferences("savelogin", 0).getString("real_name", ""));
    }

    @Test
    public void bindAnEmailThenTheSettingsSayItIsBound() {
        login();
        BindingMailBoxActivity screen = launch(BindingMailBoxActivity.class);
        // A value without @ is refused with the format toast before anything is stored.
        type(screen, R.id.et_maibox, "zhangsan");
        click(screen, R.id.tv_next);
        await(() -> "邮箱格式不正确".equals(toast()));
        type(screen, R.id.et_maibox, "zhangsan@mail.example");
        click(screen, R.id.tv_next);
        // A successful bind is seen as a started screen, not as the screen finishing.
        await(() -> next(screen) != null);
        assertEquals("zhangsan@mail.example", user().getString("email"));
        SecuritysettingsActivity settings = launch(SecuritysettingsActivity.class);
        click(settings, R.id.rl_bound_mailbox);
        assertEquals("您已绑定过邮箱", toast());
    }

    @Test
    public void aFailedEmailBindClosesItsProgress() {
        login();
        // The handler throws, so the request fails: the screen must show net_fail_info and dismiss
        // its progress dialog.
        server.override("/app/verifymail", (request, state) -> {
            throw new IllegalStateException("server error");
        });
        BindingMailBoxActivity screen = launch(BindingMailBoxActivity.class);
        type(screen, R.id.et_maibox, "zhangsan@mail.example");
        click(screen, R.id.tv_next);
        await(() -> screen.getString(R.string.net_fail_info).equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changeTheBoundPhoneInTwoSteps() {
        login();
        Intent bound = new Intent(app, PassRealphone.class).putExtra("phonenum", "13800000001");
        PassRealphone passed = launch(PassRealphone.class, bound);
        click(passed, R.id.btnnext);
        Realphone first = launch(Realphone.class, next(passed));
        click(first, R.id.btn);
        // Asking for a code stores it in smsCodes under the phone number, where the test reads it;
        // "0" serves as the wrong code.
        await(() -> server.state().smsCodes.containsKey("13800000001"));
        type(first, R.id.verify, "0");
        click(first, R.id.btnnext);
        await(() -> "验证码错误".equals(toast()));
        type(first, R.id.verify, server.state().smsCodes.get("13800000001"));
        click(first, R.id.btnnext);
        await(first::isFinishing);
        // Launching from the intent Realphone started carries over its extras to the second step.
        Realphone2 second = launch(Realphone2.class, next(first));
        type(second, R.id.newphone, "13900000009");
        click(second, R.id.btn);
        await(() -> server.state().smsCodes.containsKey("13900000009"));
        type(second, R.id.verify, server.state().smsCodes.get("13900000009"));
        click(second, R.id.btnnext);
        await(second::isFinishing);
        assertEquals("13900000009", user().getString("phone"));
        assertEquals("13900000009", AppConfig.userPhone);
    }

    @Test
    public void cardRowAsksForRealNameThenPayPasswordThenOpensTheCard() {
        login();
        // Each step sets one more AppConfig static that the row checks in turn: with none set it
        // opens the real-name check, with realName set it opens the pay-password setting, with
        // payPwdState "1" it opens adding a card, and with bankCardNo set it opens card
        // management.
        assertEquals(RealnameActivity.class.getName(), cardRowOpens());
        AppConfig.realName = "张三";
        assertEquals("com.lanlazo.activity.SetPayPasswordActivity", cardRowOpens());
        AppConfig.payPwdState = "1";
        assertEquals("com.lanlazo.activity.BindNewBankCardActivity", cardRowOpens());
        AppConfig.bankCardNo = "6222020000000000001";
        assertEquals("com.lanlazo.activity.ManagebankcardActivity", cardRowOpens());
    }

    @Test
    public void logOutFromTheSettings() {
        login();
        SecuritysettingsActivity settings = launch(SecuritysettingsActivity.class);
        // An HTML error page instead of JSON makes the app show the network-failure toast and keep
        // the user logged in.
        server.override("/app/ulogout", (request, state) -> "<html>502 Bad Gateway</html>");
        click(settings, R.id.tv_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_sure).performClick();
        await(() -> "网络连接失败，请稍后重试".equals(toast())); // an error page: the user stays
        assertTrue(AppConfig.isLogin);
        // With the override gone, the second log-out ends the session on the server, leaving no
        // sessions, and clears isLogin.
        server.overrides.clear();
        click(settings, R.id.tv_exit);
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_sure).performClick();
        await(settings::isFinishing);
        assertEquals("退出成功", toast());
        assertFalse(AppConfig.isLogin);
        assertTrue(server.state().sessions.isEmpty());
    }
}
