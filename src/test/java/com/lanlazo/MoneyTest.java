package com.lanlazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jallenia.lanlazo.R;
import com.lanlazo.activity.BanklistActivity;
import com.lanlazo.activity.ManagebankcardActivity;
import com.lanlazo.activity.NoBankInfoActivity;
import com.lanlazo.activity.TopUpActivity;
import com.lanlazo.activity.WithdrawCompleteActivity;
import com.lanlazo.activity.WithdrawdepositActivity;
import com.lanlazo.constants.AppConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Top-up, withdrawal and the bank card screens (new version). */
public class MoneyTest extends AppTestBase {

    private static final String PHONE = "13800000001";

    /** User 1 logged in with the seeded card, as log-in and card binding leave the app. */
    private void loginWithCard() {
        login();
        AppConfig.bankName = "招商银行";
        AppConfig.bankCardNo = "6225880112345678";
    }

    private String balance() {
        return server.state().find("users", "uid", "1").getBigDecimal("balance").setScale(2).toPlainString();
    }

    private JSONObject last(String list) {
        JSONArray records = server.state().list(list);
        return records.getJSONObject(records.size() - 1);
    }

    /** Asks for an SMS code on the screen and returns the one the server sent. */
    private String code(Activity screen, int button) {
        server.state().smsCodes.clear();
        click(screen, button);
        await(() -> "验证码已发送".equals(toast()));
        return server.state().smsCodes.get(PHONE);
    }

    private TopUpActivity topUp(String money, String payPassword, String code) {
        TopUpActivity screen = launch(TopUpActivity.class);
        type(screen, R.id.et_topup_money, money);
        type(screen, R.id.et_pay_password, payPassword);
        type(screen, R.id.et_verify_code, code == null ? code(screen, R.id.tv_getcode) : code);
        click(screen, R.id.tv_topup);
        return screen;
    }

    private WithdrawdepositActivity withdraw(String money, String payPassword) {
        WithdrawdepositActivity screen = launch(WithdrawdepositActivity.class,
                new Intent(app, WithdrawdepositActivity.class).putExtra("acountAmount", "10000.00")
                        .putExtra("bankName", "招商银行").putExtra("bankNo", "****5678").putExtra("withFreeNum", "3"));
        type(screen, R.id.et_withdraw, money);
        type(screen, R.id.et_pay_pwd, payPassword);
        type(screen, R.id.et_verify_code_num, code(screen, R.id.tv_verify_code));
        return screen;
    }

    @Test
    public void topUpMovesTheBalanceRecordsItAndShowsTheSuccessDialog() {
        loginWithCard();
        TopUpActivity screen = topUp("500", "123456", null);
        assertEquals("****5678", text(screen, R.id.tv_bank_num));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_balance) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("充值金额: 500元", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("当前余额: 10500.00元", ((TextView) dialog.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("10500.00", balance());
        assertEquals("500.00", last("topUps").getString("charge_money"));
        assertEquals("10500.00", last("fundRecords").getString("account_money"));
        assertEquals("充值", last("fundRecords").getString("type"));
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void topUpRefusesAWrongPayPasswordOrCodeAndAnEmptyCode() {
        loginWithCard();
        topUp("500", "111111", null);
        await(() -> "支付密码错误".equals(toast()));
        topUp("500", "123456", "000000");
        await(() -> "验证码错误".equals(toast()));
        topUp("500", "123456", "");
        assertEquals("请输入验证码", toast());
        assertEquals("10000.00", balance());
    }

    @Test
    public void withdrawShowsTheFeeMovesTheBalanceAndOpensTheCompletion() {
        login();
        WithdrawdepositActivity screen = withdraw("1000", "123456");
        assertEquals("招商银行(****5678)", text(screen, R.id.tv_bank_name));
        assertEquals("手续费2.00元", text(screen, R.id.tv_ti_xu));
        assertEquals("998.00", text(screen, R.id.tv_get_money));
        click(screen, R.id.tv_sure);
        await(screen::isFinishing);
        Intent done = next(screen);
        assertEquals("9000.00", balance());
        JSONObject withdrawal = last("withdrawals");
        assertEquals("审核中", withdrawal.getString("status"));
        assertEquals("2.00", withdrawal.getString("withdraw_fee"));
        assertEquals("1000.00", withdrawal.getString("withdraw_money"));
        assertEquals("-1000.00", last("fundRecords").getString("affect_money"));
        WithdrawCompleteActivity complete = launch(WithdrawCompleteActivity.class, done);
        assertEquals("招商银行", text(complete, R.id.tv_bank_name));
        assertEquals("1000", text(complete, R.id.tv_withdraw_money));
        click(complete, R.id.tv_complete);
        assertTrue(complete.isFinishing());
    }

    @Test
    public void withdrawRefusesMoreThanTheBalanceAndLessThanAHundred() {
        login();
        WithdrawdepositActivity screen = withdraw("20000", "123456");
        assertEquals("手续费2.00元", text(screen, R.id.tv_ti_xu));
        click(screen, R.id.tv_sure);
        await(() -> "余额不足".equals(toast()));
        type(screen, R.id.et_withdraw, "50");
        assertEquals("手续费0.00元", text(screen, R.id.tv_ti_xu));
        click(screen, R.id.tv_sure);
        assertEquals("提现金额不能小于100元", toast());
        assertFalse(screen.isFinishing());
        assertEquals("10000.00", balance());
    }

    @Test
    public void bankListPicksABankBackToTheForm() {
        BanklistActivity screen = launch(BanklistActivity.class);
        await(() -> screen.findViewById(R.id.list) instanceof ListView
                && ((ListView) screen.findViewById(R.id.list)).getAdapter() != null);
        ListView list = screen.findViewById(R.id.list);
        assertEquals(8, list.getAdapter().getCount());
        list.getAdapter().getView(4, null, list).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("招商银行", shadowOf(screen).getResultIntent().getStringExtra("TITLE"));
    }

    @Test
    public void cardScreensShowTheBoundCardOrItsAbsence() {
        loginWithCard();
        ManagebankcardActivity card = launch(ManagebankcardActivity.class);
        assertEquals("招商银行", text(card, R.id.tv_bank_name));
        assertEquals("6225880112345678", text(card, R.id.tv_bank_num));
        NoBankInfoActivity none = launch(NoBankInfoActivity.class);
        click(none, R.id.layout_top_back);
        assertTrue(none.isFinishing());
        assertNull(next(none));
    }
}
