/*
 * Tests the buy screens Confirmbuy and Confirmbuy2 against the server's seeded data. User 1 starts
 * with a balance of 10000.00, project 1 with 500 shares left and project 2 with 50. buy stores the
 * local pay-password value, launches a screen with the extras its details screen would pass, and
 * waits for the balance to show. confirm types the shares and password and taps confirm. Results
 * are checked in the server's state: balance, remaining shares, investments, fund records and
 * vouchers.
 */
package com.lanlazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jallenia.lanlazo.R;
import com.lanlazo.activity.Confirmbuy;
import com.lanlazo.activity.Confirmbuy2;
import com.lanlazo.activity.Paypwd;
import com.lanlazo.activity.Vouchersdetails;

import org.junit.Test;

/** Buying shares of a project, the pay password, the voucher detail (old screens). */
public class BuyTest extends AppTestBase {

    /** Opens a buy screen for a seeded project as its details screen does, balance shown. */
    private <T extends Activity> T buy(Class<T> screen, String id, String payPassword) {
        // The tests pass "" here to reach the screen without a pay password, and "paypwd"
        // otherwise.
        app.getSharedPreferences("savelogin", 0).edit().putString("uid", "1")
                .putString("user_pass2", payPassword).commit();
        JSONObject project = project(id);
        // vou_sum 200 and vouchers_id 101 match the seeded voucher 101 that the voucher toggle
        // test later finds marked used.
        T activity = launch(screen, new Intent(app, screen).putExtra("borrow_id", id)
                .putExtra("per_income", project.getString("per_income")).putExtra("vou_sum", "200")
                .putExtra("remain_number", project.getString("remain_number")).putExtra("vouchers_id", "101"));
        // Waiting for the server's balance keeps the later taps from racing the screen's first
        // answer.
        await(() -> text(activity, R.id.accountmoney).equals("10000.00"));
        return activity;
    }

    private JSONObject project(String id) {
        return server.state().find("projects", "id", id);
    }

    private String balance() {
        return server.state().find("users", "uid", "1").getBigDecimal("balance").toPlainString();
    }

    private void confirm(Activity screen, String quantity, String password) {
        type(screen, R.id.quantity, quantity);
        type(screen, R.id.paypwd, password);
        click(screen, R.id.confirm);
    }

    @Test
    public void buyingPaysFromTheBalanceAndStoresTheInvestment() {
        Confirmbuy buy = buy(Confirmbuy.class, "1", "paypwd");
        assertEquals("100", text(buy, R.id.quantity));
        // Three shares at 100 each: the amount is 300.00, the balance 10000 - 300 = 9700.00, and
        // the remaining shares 500 - 3 = 497.
        confirm(buy, "3", "123456");
        await(buy::isFinishing);
        assertEquals("购买成功", toast());
        assertEquals("9700.00", balance());
        assertEquals(497, project("1").getIntValue("remain_number"));
        JSONArray investments = server.state().list("investments");
        JSONObject investment = investments.getJSONObject(investments.size() - 1);
        assertEquals("1", investment.getString("uid"));
        assertEquals("300.00", investment.getString("amount"));
        JSONArray funds = server.state().list("fundRecords");
        assertEquals("-300.00", funds.getJSONObject(funds.size() - 1).getString("affect_money"));
    }

    @Test
    public void sharesChangeWithPlusMinusAndTheVoucherPaysItsShares() {
        Confirmbuy buy = buy(Confirmbuy.class, "1", "paypwd");
        // From the default 100 shares, plus makes 101: 10100 to pay and 303.00 earnings. Minus
        // returns to 100, and the voucher toggle adds its 200 / 100 = 2 shares, giving 102. Paying
        // 10200 less the 200 voucher takes the whole 10000 balance, and 500 - 102 = 398 shares
        // remain.
        click(buy, R.id.jia);
        assertEquals("10100", text(buy, R.id.buymoney));
        assertEquals("303.00", text(buy, R.id.earningsmoney));
        click(buy, R.id.jian);
        click(buy, R.id.toggle_StartOnBoot);
        assertEquals("102", text(buy, R.id.quantity));
        type(buy, R.id.paypwd, "123456");
        click(buy, R.id.confirm);
        await(buy::isFinishing);
        assertEquals("0.00", balance());
        assertEquals(398, project("1").getIntValue("remain_number"));
        assertTrue(server.state().find("vouchers", "id", "101").getBooleanValue("used"));
    }

    @Test
    public void emptyOrWrongPayPasswordAndShortBalanceAreRefused() {
        int seeded = server.state().list("investments").size();
        Confirmbuy buy = buy(Confirmbuy.class, "1", "paypwd");
        // An empty password is refused on the screen, so the toast is read without waiting; a
        // wrong password needs the server's answer, so it is awaited. 101 shares cost 10100, more
        // than the 10000 balance.
        confirm(buy, "3", "");
        assertEquals("请输入支付密码", toast());
        confirm(buy, "3", "111111");
        await(() -> "支付密码错误".equals(toast()));
        confirm(buy, "101", "123456");
        await(() -> "余额不足，请先充值".equals(toast()));
        // After the three refusals, neither the balance nor the list of investments has changed.
        assertEquals("10000.00", balance());
        assertEquals(seeded, server.state().list("investments").size());
    }

    @Test
    public void planBuyingCostsTenThousandAShare() {
        // One share of project 2 costs the whole 10000 balance, and its remaining shares go from
        // 50 to 49.
        Confirmbuy2 buy = buy(Confirmbuy2.class, "2", "paypwd");
        confirm(buy, "1", "123456");
        await(buy::isFinishing);
        assertEquals("0.00", balance());
        assertEquals(49, project("2").getIntValue("remain_number"));
    }

    @Test
    public void emptySharesAreRefusedAndAnUnreadableAnswerKeepsThePlanBuy() {
        Confirmbuy buy = buy(Confirmbuy.class, "1", "paypwd");
        confirm(buy, "", "123456");
        assertEquals("购买份数不能为0", toast());
        Confirmbuy2 plan = buy(Confirmbuy2.class, "2", "paypwd");
        confirm(plan, "", "123456");
        assertEquals("购买份数不能为0", toast());
        // The invest path now answers with text that is not JSON; after every request settles, the
        // plan screen is still open.
        server.override("/iapi/index/invest", (request, state) -> "<html>");
        confirm(plan, "1", "123456");
        settle();
        assertFalse(plan.isFinishing());
    }

    @Test
    public void withoutPayPasswordTheBuyerSetsOneOnTheServer() {
        Confirmbuy buy = buy(Confirmbuy.class, "1", "");
        click(buy, R.id.setpaypwd);
        // Only the started intent is checked here; the Paypwd screen is launched by hand because
        // Robolectric does not open it.
        assertEquals(Paypwd.class.getName(), next(buy).getComponent().getClassName());
        Paypwd set = launch(Paypwd.class);
        type(set, R.id.paypwd, "654321");
        type(set, R.id.paypwd2, "654320");
        click(set, R.id.btnnext);
        await(() -> "两次输入的密码不一致".equals(toast()));
        type(set, R.id.paypwd2, "654321");
        click(set, R.id.btnnext);
        await(set::isFinishing);
        assertEquals("654321", server.state().find("users", "uid", "1").getString("payPassword"));
        // The password itself is kept only on the server; the local value reads "paypwd" after a
        // successful set, although buy stored "".
        assertEquals("paypwd", app.getSharedPreferences("savelogin", 0).getString("user_pass2", ""));
    }

    @Test
    public void voucherDetailShowsPeriodRuleAndUseDate() {
        JSONObject v = server.state().find("vouchers", "id", "101");
        Vouchersdetails detail = launch(Vouchersdetails.class, new Intent(app, Vouchersdetails.class)
                .putExtra("id", "101").putExtra("money", "200").putExtra("vou_id", v.getString("vou_id"))
                .putExtra("start_time", v.getString("start_time")).putExtra("end_time", v.getString("end_time"))
                .putExtra("verify_time", "1704888000"));
        // The range is formatted from the seeded voucher's times and the use date from the
        // verify_time extra, both with dots between the parts.
        assertEquals("2024.01.01至2099.12.31", text(detail, R.id.start_end_time));
        assertEquals("抵消200元投资现金", text(detail, R.id.rule));
        assertEquals("2024.01.10", text(detail, R.id.verify_time));
        click(detail, R.id.backk);
        assertTrue(detail.isFinishing());
    }
}
