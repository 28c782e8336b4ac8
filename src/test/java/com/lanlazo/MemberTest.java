/*
 * Covers the older member screens against the fake server: real-name verification, the two
 * feedback forms, and the fingerprint switch. The real-name tests give the screen its user through
 * the `savelogin` preferences and then read back both the server's user record and those
 * preferences. The feedback tests check the server's `feedback` list and the toasts for refused or
 * failed submissions.
 */
package com.lanlazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;
import com.jallenia.lanlazo.R;
import com.lanlazo.activity.Feedback;
import com.lanlazo.activity.FeedbackActivity;
import com.lanlazo.activity.FingerprintPasswordActivity;
import com.lanlazo.activity.Realname2;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Real name and feedback (old screens). */
public class MemberTest extends AppTestBase {

    /**
     * Returns the server's record for user 1, which every test in this file reads back from.
     */
    private JSONObject user() {
        return server.state().find("users", "uid", "1");
    }

    @Test
    public void realNameIsStoredOnTheUser() {
        // This old screen reads the user id from the `savelogin` preferences, so the id is written
        // there directly instead of logging in.
        app.getSharedPreferences("savelogin", 0).edit().putString("uid", "1").commit();
        Realname2 screen = launch(Realname2.class);
        type(screen, R.id.realname, "李四");
        type(screen, R.id.idcard, "11010519850203123x");
        click(screen, R.id.confirm);
        // On success the screen closes itself, so the wait ends once it is finishing.
        await(screen::isFinishing);
        assertEquals("实名认证成功", toast());
        assertEquals("李四", user().getString("realName"));
        // The lowercase check character typed in the ID number is stored upper-cased.
        assertEquals("11010519850203123X", user().getString("idCard"));
        // Besides the server, the verified name is also saved locally under `real_name`.
        assertEquals("李四", app.getSharedPreferences("savelogin", 0).getString("real_name", ""));
    }

    @Test
    public void malformedIdCardIsRefused() {
        app.getSharedPreferences("savelogin", 0).edit().putString("uid", "1").commit();
        Realname2 screen = launch(Realname2.class);
        type(screen, R.id.realname, "李四");
        // The ID number is only ten digits long, too short to pass the format check.
        type(screen, R.id.idcard, "1101051985");
        click(screen, R.id.confirm);
        await(() -> "身份证号码格式不正确".equals(toast()));
        assertFalse(screen.isFinishing());
        // The refused submission leaves the seeded user's real name unchanged on the server.
        assertEquals("张三", user().getString("realName"));
    }

    @Test
    public void feedbackIsKeptAndEmptyTextRefused() {
        Feedback screen = launch(Feedback.class);
        type(screen, R.id.mobilenub, "13800000001");
        // A contact number alone, with no feedback text, is refused.
        click(screen, R.id.submit);
        await(() -> "请输入反馈内容".equals(toast()));
        type(screen, R.id.feed, "希望增加短期项目");
        click(screen, R.id.submit);
        await(screen::isFinishing);
        assertEquals("提交成功,感谢您的反馈", toast());
        // The refused attempt added nothing, so the first entry in the server's list is this
        // submission.
        JSONObject kept = server.state().list("feedback").getJSONObject(0);
        assertEquals("13800000001", kept.getString("contact"));
        assertEquals("希望增加短期项目", kept.getString("content"));
    }

    @Test
    public void feedbackAnsweredWithAnErrorPageSaysSoAndStays() {
        // The handler answers with an HTML error page instead of JSON, the way a failing proxy
        // would.
        server.override("/iapi/index/suggestion", (request, state) -> "<html>502 Bad Gateway</html>");
        Feedback screen = launch(Feedback.class);
        type(screen, R.id.feed, "希望增加短期项目");
        click(screen, R.id.submit);
        await(() -> "网络连接失败，请稍后重试".equals(toast()));
        // The loading dialog is closed again even though the answer could not be used.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    /**
     * Checks the newer feedback screen against the same server list as the old one.
     */
    @Test
    public void newFeedbackIsSignedAndKept() {
        FeedbackActivity screen = launch(FeedbackActivity.class);
        type(screen, R.id.et_phone, "13800000001");
        type(screen, R.id.et_feed, "提现能否更快到账");
        click(screen, R.id.tv_submit);
        await(screen::isFinishing);
        assertEquals("感谢您的反馈", toast());
        assertEquals("提现能否更快到账", server.state().list("feedback").getJSONObject(0).getString("content"));
    }

    @Test
    public void fingerprintSwitchIsNotOpenYet() {
        FingerprintPasswordActivity screen = launch(FingerprintPasswordActivity.class);
        click(screen, R.id.iv_switch);
        // The switch only shows this toast; the assertion runs without waiting because the toast
        // appears on the click itself.
        assertEquals("暂未开放此功能", toast());
    }
}
