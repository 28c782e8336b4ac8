/*
 * Exercises the project list, detail and purchase screens of both app generations against the stub
 * server. It checks both what the screens show and what a purchase writes into server state:
 * balance, remaining shares, investments, fund records and red envelopes. The new detail screen is
 * opened by detail, which waits for data, and buy resets the click guard so that repeated taps
 * reach the handler. verify completes the pay dialog with the code the server stored. The old
 * screens go from list to detail to buy screen through the intents each one starts, using oldBuy
 * and confirm. Failure cases replace routes with answers that throw or are not JSON.
 */
package com.lanlazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jallenia.lanlazo.R;
import com.lanlazo.activity.Confirmbuy;
import com.lanlazo.activity.Confirmbuy2;
import com.lanlazo.activity.FragmentBottomTabActivity;
import com.lanlazo.activity.LoginActivity;
import com.lanlazo.activity.Projectdetails;
import com.lanlazo.activity.Projectdetails2;
import com.lanlazo.activity.ProjectdetailsActivity;
import com.lanlazo.activity.Projectlist;
import com.lanlazo.activity.Projectlist2;
import com.lanlazo.stub.StubServer;
import com.lanlazo.utils.ClickCheck;
import com.lanlazo.widget.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Project lists, details and buying of both versions. */
public class ProjectTest extends AppTestBase {

    /** The new detail of a project as the main screen's tabs start it. */
    private ProjectdetailsActivity detail(int id, String status) {
        ProjectdetailsActivity screen = launch(ProjectdetailsActivity.class,
                new Intent(app, ProjectdetailsActivity.class).putExtra("id", id).putExtra("status", status));
        // Waiting for the title alone would return after the first of the two detail requests. The
        // settle after it lets the second one land too, so later asserts do not race a re-render.
        await(() -> !text(screen, R.id.tv_title).isEmpty());
        settle(); // onCreate and onResume both ask for the detail
        return screen;
    }

    private void buy(ProjectdetailsActivity screen, String money) throws Exception {
        type(screen, R.id.et_money, money);
        // ClickCheck keeps the last click time in a static field and drops taps that come too soon
        // after it. Zeroing that field through reflection lets consecutive buy calls in one test
        // all reach the button handler; setLong with a null target works because the field is
        // static.
        java.lang.reflect.Field last = ClickCheck.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        click(screen, R.id.btn_buy);
    }

    /** Fills the verify dialog with the pay password and the code the server sent, and confirms. */
    private Dialog verify(String payPassword) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The code must be requested and its toast seen before the field is filled, because the
        // code is read from server state right afterwards.
        dialog.findViewById(R.id.tv_getcode).performClick();
        await(() -> "验证码已发送".equals(toast()));
        ((TextView) dialog.findViewById(R.id.et_pay_password)).setText(payPassword);
        ((TextView) dialog.findViewById(R.id.et_verify_code)).setText(server.state().smsCodes.get("13800000001"));
        dialog.findViewById(R.id.btn_ok).performClick();
        return dialog;
    }

    private JSONObject project(String id) {
        return server.state().find("projects", "id", id);
    }

    private String balance() {
        // setScale(2) makes a stored 9050 print as 9050.00 so asserts can compare two-decimal
        // strings. Because no rounding mode is given, it throws if the stored value has more than
        // two decimals.
        return server.state().find("users", "uid", "1").getBigDecimal("balance").setScale(2).toPlainString();
    }

    private JSONObject last(String list) {
        JSONArray items = server.state().list(list);
        // The entry appended last is the newest. An empty list gives index -1, and the lookup
        // fails.
        return items.getJSONObject(items.size() - 1);
    }

    @Test
    public void detailShowsTheProjectTheBalanceAndItsPictures() {
        login();
        ProjectdetailsActivity screen = detail(1, "1");
        assertEquals("车辆周转借款", text(screen, R.id.title_name));
        assertEquals("12", text(screen, R.id.tv_rate));
        assertEquals("期限（月)", text(screen, R.id.tv_termType));
        assertEquals("已加入50%", text(screen, R.id.tv_progress));
        assertEquals("100000", text(screen, R.id.tv_totalAmount));
        assertEquals("100", text(screen, R.id.tv_minAmount));
        assertEquals("10000.00", text(screen, R.id.tv_accountAmount));
        assertEquals("示例汽车服务有限公司", text(screen, R.id.table_one));
        assertEquals(2, ((Gallery) screen.findViewById(R.id.gl_pic)).getCount());
        click(screen, R.id.rl_three);
        assertTrue(visible(screen.findViewById(R.id.pulldown_three)));
    }

    @Test
    public void typingAnAmountShowsItsIncomeAndTheLadderReward() {
        ProjectdetailsActivity screen = detail(1, "1");
        type(screen, R.id.et_money, "1000");
        // For this project, 1000 shows an expected income of 30.00 plus a ladder reward of 10, and
        // 6000 shows 180.00+60; both parts scale with the amount, at 3% and 1%.
        await(() -> "30.00+10".equals(text(screen, R.id.tv_plan_income)));
        type(screen, R.id.et_money, "6000");
        await(() -> "180.00+60".equals(text(screen, R.id.tv_plan_income)));
        click(screen, R.id.rl_four);
        assertTrue(visible(screen.findViewById(R.id.pulldown_four)));
    }

    @Test
    public void buyingWithPayPasswordCodeAndARedPacketMovesTheMoney() throws Exception {
        login();
        ProjectdetailsActivity screen = detail(1, "1");
        click(screen, R.id.tv_privi_type);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView packets = (ListView) popup.getContentView().findViewById(R.id.change_listview);
        assertEquals(2, packets.getCount()); // 无选择 and the one unexpired envelope
        // Row 1 is the envelope that follows the no-choice row; picking it puts its label on the
        // choice field.
        packets.performItemClick(null, 1, 1);
        assertEquals("新手红包 50元", text(screen, R.id.tv_privi_type));
        buy(screen, "1000");
        Dialog dialog = verify("123456");
        await(() -> "投资成功".equals(toast()));
        // The balance of 10000, minus 1000, plus the 50 envelope, leaves 9050.00. The fund record
        // books -950.00 to match, while the investment keeps the full 1000.00 and the envelope is
        // marked used.
        assertEquals("9050.00", balance());
        assertEquals(490, project("1").getIntValue("remain_number"));
        assertEquals("1000.00", last("investments").getString("amount"));
        assertEquals("-950.00", last("fundRecords").getString("affect_money"));
        assertTrue(server.state().find("redEnvelopes", "id", "201").getBooleanValue("used"));
        await(() -> "9050.00".equals(text(screen, R.id.tv_accountAmount)));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void amountOverTheBalanceOrAWrongPayPasswordIsRefused() throws Exception {
        login();
        // Counted beforehand so the test can show that a refused purchase adds no investment.
        int seeded = server.state().list("investments").size();
        ProjectdetailsActivity screen = detail(5, "1");
        // The first two amounts are refused on the spot, 20000 for exceeding the balance and 50
        // for being under the minimum, so the toast is present as soon as the click returns. 500
        // passes both checks and opens the verify dialog.
        buy(screen, "20000");
        assertEquals("输入金额大于账户余额", toast());
        buy(screen, "50");
        assertEquals("输入金额小于起投金额", toast());
        buy(screen, "500");
        Dialog dialog = verify("654321");
        await(() -> "支付密码错误".equals(toast()));
        // A wrong pay password leaves the dialog open and the balance and investment count
        // unchanged.
        assertTrue(dialog.isShowing());
        assertEquals("10000.00", balance());
        assertEquals(seeded, server.state().list("investments").size());
    }

    @Test
    public void loggedOutBuyerIsAskedToLogInAndGatesOpenTheirScreens() throws Exception {
        // Logged out, the buy tap only shows a toast. Each later gate is set up by editing the
        // user in server state and reopening the detail, so the new screen sees the change.
        ProjectdetailsActivity screen = detail(1, "1");
        buy(screen, "1000");
        assertEquals("请先登录", toast());
        login();
        server.state().find("users", "uid", "1").put("realName", "");
        screen = detail(1, "1");
        buy(screen, "1000");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还未进行实名认证，立刻认证", shadowOf(ask).getMessage());
        // Confirming the positive button starts the real-name screen; idle lets that start run
        // before it is read.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("com.lanlazo.activity.RealnameActivity", next(screen).getComponent().getClassName());
        server.state().find("users", "uid", "1").put("realName", "张三");
        // With a name set but the bank-card list emptied, the next gate asks the user to bind a
        // card instead.
        server.state().list("bankCards").clear();
        ProjectdetailsActivity noCard = detail(1, "1");
        buy(noCard, "1000");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("com.lanlazo.activity.BindNewBankCardActivity", next(noCard).getComponent().getClassName());
    }

    @Test
    public void repayingOrEndedProjectCannotBeBought() throws Exception {
        login();
        // For status 2 and 3, the buy button is labelled with the project's state and does
        // nothing: the latest dialog has no pay-password field and no screen is started.
        for (String[] state : new String[][] {{"2", "项目还款中"}, {"3", "项目已结束"}}) {
            ProjectdetailsActivity screen = detail(4, state[0]);
            assertEquals(state[1], text(screen, R.id.btn_buy));
            buy(screen, "100");
            assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.et_pay_password));
            assertNull(next(screen));
        }
    }

    @Test
    public void investorListPagesTenAtATime() {
        // Twelve investments with increasing times are added to project 3, enough to need a second
        // page.
        for (int i = 0; i < 12; i++) {
            JSONObject investment = new JSONObject();
            investment.put("uid", "1");
            investment.put("borrow_id", "3");
            investment.put("amount", "100.00");
            investment.put("time", String.valueOf(1795600000 + i));
            server.state().list("investments").add(investment);
        }
        ProjectdetailsActivity screen = detail(3, "1");
        XListView list = (XListView) screen.findViewById(R.id.lv_invest);
        await(() -> list.getAdapter().getCount() == 12); // header, 10 rows, footer
        // Investor names are shown as the masked phone.
        assertEquals("138****0001", ((com.lanlazo.model.InvestItem) list.getItemAtPosition(1)).userName);
        // Position 11 is the footer; building its view and clicking it triggers the next-page
        // request. A count of 14 means the second page added the remaining two rows.
        list.getAdapter().getView(11, null, list).performClick();
        await(() -> list.getAdapter().getCount() == 14);
    }

    @Test
    public void mainScreenTabsOpenTheProjectDetails() {
        FragmentBottomTabActivity main = launch(FragmentBottomTabActivity.class);
        // The recommended project's card is the parent of its name text. Tapping it starts the
        // detail with an int id and a String status, the same extras detail() passes.
        await(() -> "车辆周转借款".equals(text(main, R.id.tv_project_name)));
        ((android.view.View) main.findViewById(R.id.tv_project_name).getParent()).performClick();
        Intent recommended = next(main);
        assertEquals(ProjectdetailsActivity.class.getName(), recommended.getComponent().getClassName());
        assertEquals(1, recommended.getIntExtra("id", 0));
        assertEquals("1", recommended.getStringExtra("status"));
        click(main, R.id.tab_rb_2);
        ListView list = (ListView) main.findViewById(R.id.lv_project);
        await(() -> list.getCount() == 6);
        // Row 3 of the loaded list opens project 4, with its status 3 passed along.
        list.performItemClick(null, 3, 3);
        Intent row = next(main);
        assertEquals(4, row.getIntExtra("id", 0));
        assertEquals("3", row.getStringExtra("status"));
    }

    /** An old list's row opens its detail; its buy button opens its buy screen with the detail's extras. */
    private Intent oldBuy(Class<? extends Activity> listScreen, int row,
            Class<? extends Activity> detailScreen, String name) {
        Activity list = launch(listScreen);
        ListView rows = (ListView) list.findViewById(R.id.pjtlistitem);
        // The adapter is set only once the list's request answers, so its presence marks the list
        // as loaded.
        await(() -> rows.getAdapter() != null);
        rows.performItemClick(null, row, row);
        Intent open = next(list);
        // The row's intent is checked for the right detail class and then reused to launch it, so
        // its extras pass through as they do in the app.
        assertEquals(detailScreen.getName(), open.getComponent().getClassName());
        Activity detail = launch(detailScreen, open);
        await(() -> name.equals(text(detail, R.id.borrow_name)));
        click(detail, R.id.btnbuy);
        // The buy intent is returned without being launched so the caller can check its extras
        // first.
        return next(detail);
    }

    private void confirm(Activity screen, String quantity) {
        // Waits until the buy screen has loaded a non-zero balance, then buys the given quantity
        // with the seeded pay password; success is the screen finishing.
        await(() -> !"0.00".equals(text(screen, R.id.accountmoney)));
        type(screen, R.id.quantity, quantity);
        type(screen, R.id.paypwd, "123456");
        click(screen, R.id.confirm);
        await(screen::isFinishing);
    }

    @Test
    public void oldListsOpenTheirDetailsAndBuyingThroughThemIsRecorded() {
        login();
        // The balance is raised to 20000 so both purchases fit. Ending at 9500 after 500 on
        // project 3 means one unit of project 2 costs 10000.
        server.state().find("users", "uid", "1").put("balance", new java.math.BigDecimal("20000"));
        Intent toBuy = oldBuy(Projectlist.class, 1, Projectdetails.class, "新手专享标");
        assertEquals("200", toBuy.getStringExtra("vou_sum"));
        // A quantity of 5 on project 3 is recorded as 500.00, so one unit there costs 100.
        confirm(launch(Confirmbuy.class, toBuy), "5");
        assertEquals("3", last("investments").getString("borrow_id"));
        assertEquals("500.00", last("investments").getString("amount"));
        Intent toBuy2 = oldBuy(Projectlist2.class, 0, Projectdetails2.class, "稳盈计划");
        confirm(launch(Confirmbuy2.class, toBuy2), "1");
        assertEquals("2", last("investments").getString("borrow_id"));
        assertEquals("9500.00", balance());
    }

    @Test
    public void oldPlanDetailShowsDaysIncomeAndPicturesAndSendsALoggedOutBuyerToLogIn() {
        // The id extra is a String on the old screens, unlike the new detail's int.
        Projectdetails2 detail = launch(Projectdetails2.class,
                new Intent(app, Projectdetails2.class).putExtra("id", "6"));
        await(() -> "稳盈计划二期".equals(text(detail, R.id.borrow_name)));
        assertEquals("25", text(detail, R.id.days));
        assertEquals("预计收益为220000.00元，每月返收益", text(detail, R.id.b_future));
        assertEquals(1, ((android.widget.GridView) detail.findViewById(R.id.gridview)).getAdapter().getCount());
        // The picture grid fetches its image from the stub server; the request log proves the
        // request was made.
        await(() -> server.requests().contains("/Uploads/borrow/license.png"));
        click(detail, R.id.btnbuy);
        // Logged out, the buy button starts the login screen instead of a buy screen.
        assertEquals(LoginActivity.class.getName(), next(detail).getComponent().getClassName());
    }

    @Test
    public void oldListsAndDetailsSurviveAFailedOrUnreadableAnswer() {
        // Two bad answers are tried for the index route: one where the route throws, and one that
        // is not JSON. The loading dialog is captured right after launch, before settle runs the
        // request, and it must be hidden in both cases.
        StubServer.Route down = (request, state) -> { throw new IllegalStateException("down"); };
        for (StubServer.Route answer : new StubServer.Route[] {down, (request, state) -> "<html>"}) {
            server.override("/iapi/index/index", answer);
            for (Class<? extends Activity> screen : List.of(Projectlist.class, Projectlist2.class)) {
                launch(screen);
                Dialog loading = ShadowDialog.getLatestDialog();
                settle();
                assertFalse(loading.isShowing());
            }
        }
        // a detail without its investors and pictures
        server.override("/iapi/index/detail/id/2/uid/", (request, state) -> "{\"0\":{\"borrow_name\":\"稳盈计划\","
                + "\"borrow_money\":\"500000\",\"borrow_interest_rate\":\"10\",\"borrow_duration\":\"12\"}}");
        // Both old detail screens must still show the name when the detail lacks those sections.
        // The overridden path ends with an empty uid, which matches a request made with no one
        // logged in.
        for (Class<? extends Activity> screen : List.of(Projectdetails.class, Projectdetails2.class)) {
            Activity detail = launch(screen, new Intent(app, screen).putExtra("id", "2"));
            settle();
            assertEquals("稳盈计划", text(detail, R.id.borrow_name));
        }
    }
}
