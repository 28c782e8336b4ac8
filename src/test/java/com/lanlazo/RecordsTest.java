/*
 * Checks the old month-grouped record screens, the new paged ones and the record detail pages
 * against seeded server data. Each list is read by laying it out and collecting its TextView texts
 * in tree order. login(uid) writes the uid straight into the savelogin preferences, which is all
 * the old screens need, while the new screens use AppTestBase's login(). invest appends
 * investments timed relative to now, so date filters and repayment plans treat them as fresh. Tap
 * helpers return the intent a row or button started, and the detail screens are launched from it
 * so extras pass through unchanged.
 */
package com.lanlazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallenia.lanlazo.R;
import com.lanlazo.activity.BackmoneyPlan;
import com.lanlazo.activity.BackmoneyPlandetails;
import com.lanlazo.activity.BuyRecordActivity;
import com.lanlazo.activity.FragmentBottomTabActivity;
import com.lanlazo.activity.Fundrecords;
import com.lanlazo.activity.Fundrecordsdetails;
import com.lanlazo.activity.FundrecordsActivity;
import com.lanlazo.activity.Investmentdetails;
import com.lanlazo.activity.Investmentrecords;
import com.lanlazo.activity.InvestmentrecordsActivity;
import com.lanlazo.activity.MyAccountInfoActivity;
import com.lanlazo.activity.MyAssetsActivity;
import com.lanlazo.activity.RecordDetailsActivity;
import com.lanlazo.activity.ReturnMoneyActivity;
import com.lanlazo.activity.TopUprecords;
import com.lanlazo.activity.Withdrawdetails;
import com.lanlazo.activity.Withdrawrecords;
import com.lanlazo.widget.XListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The old record screens (funds, top-ups, withdrawals) and the new record detail. */
public class RecordsTest extends AppTestBase {

    private void login(String uid) {
        // commit writes synchronously, so the next screen launched already sees the uid; mode 0 is
        // MODE_PRIVATE.
        app.getSharedPreferences("savelogin", 0).edit().putString("uid", uid).commit();
    }

    /** Opens a month-grouped list and waits for its rows. */
    private <T extends Activity> T openList(Class<T> screen) {
        T activity = launch(screen);
        ExpandableListView list = activity.findViewById(R.id.mExpandableListView);
        // The adapter is set only once the records arrive, so its presence marks the load as done.
        await(() -> list.getExpandableListAdapter() != null);
        return activity;
    }

    /** The texts of the list's rows, group headers and children in order. */
    private List<String> rows(Activity activity) {
        return rows((ListView) activity.findViewById(R.id.mExpandableListView));
    }

    private List<String> rows(ListView list) {
        // Measuring and laying out the list explicitly makes it create its row views. Only rows
        // that fit in the 4000 pixel height are created, so a very long list is cut short.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> texts = new ArrayList<>();
        collect(list, texts);
        return texts;
    }

    /**
     * Depth-first, with children in order, so each row contributes its texts in layout order;
     * leaves that are not text, such as images, add nothing.
     */
    private void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps the row at a flat position (headers count) and returns the screen it starts. */
    private Intent tapRow(Activity activity, int position) {
        ExpandableListView list = activity.findViewById(R.id.mExpandableListView);
        // Laying out first creates the child views. getChildAt counts on-screen children, which
        // match flat positions only while the list sits at the top.
        rows(list);
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
        return next(activity);
    }

    /** An investment of user 1 as buying writes it, made some days ago. */
    private void invest(String borrowId, String amount, long daysAgo) {
        JSONObject investment = new JSONObject();
        investment.put("uid", "1");
        investment.put("borrow_id", borrowId);
        investment.put("amount", amount);
        // Times are epoch seconds set daysAgo times 86400 before now; for example, daysAgo 400
        // subtracts 34,560,000 seconds.
        investment.put("time", String.valueOf(System.currentTimeMillis() / 1000 - daysAgo * 86400));
        server.state().list("investments").add(investment);
    }

    /** The rows of a paged list (header and footer left out) once its first page is in. */
    private int pagedRows(XListView list) {
        // More than two items means at least one row has arrived beyond the header and footer.
        await(() -> list.getCount() > 2);
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Asks for the next page as a tap on the list's footer does. */
    private void loadMore(XListView list) {
        // The last adapter position is the footer; clicking its view starts the next-page request.
        list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
    }

    @Test
    public void fundRecordsShowTheUsersMonthsNewestFirstAndOpenOne() {
        login("1");
        Fundrecords records = openList(Fundrecords.class);
        List<String> rows = rows(records);
        // Texts come in tree order, a group header followed by each child's texts, so index 3 is
        // the first child's amount and index 4 its balance line. The count of texts ending in the
        // month marker gives three groups, and a 600.00 record must not appear.
        assertEquals("2026年11月", rows.get(0));
        assertEquals("投资", rows.get(1));
        assertEquals("-3000.00元", rows.get(3));
        assertEquals("账户余额:10000.00元", rows.get(4));
        assertEquals(3, rows.stream().filter(t -> t.endsWith("月")).count());
        assertFalse(rows.contains("600.00元"));

        // Flat position 1 is the first child under the first header.
        Intent detail = tapRow(records, 1);
        Fundrecordsdetails page = launch(Fundrecordsdetails.class, detail);
        assertEquals("-3000.00", text(page, R.id.affect_money));
        assertEquals("投资车辆周转借款", text(page, R.id.info));
        // The back control only finishes the page.
        click(page, R.id.backk);
        assertTrue(page.isFinishing());
    }

    @Test
    public void topUpRecordsListTheUsersTopUpsByMonth() {
        login("1");
        List<String> rows = rows(openList(TopUprecords.class));
        assertEquals("2026年11月", rows.get(0));
        assertEquals("充值成功", rows.get(1));
        assertEquals("2500.00元", rows.get(3));
        assertEquals("余额:14500.00元", rows.get(4));
        assertEquals("2026年09月", rows.get(5));
        assertEquals(14, rows.size());
    }

    @Test
    public void aWithdrawalUnderReviewCanBeCancelled() {
        login("1");
        Withdrawrecords records = openList(Withdrawrecords.class);
        assertEquals("审核中", rows(records).get(1));
        Intent detail = tapRow(records, 1);
        // The tapped row passes its bank details on as extras.
        assertEquals("招商银行", detail.getStringExtra("bank_name"));

        Withdrawdetails page = launch(Withdrawdetails.class, detail);
        assertEquals("6225880112345678", text(page, R.id.bank_num));
        // Cancelling finishes the page and returns to the list, which then shows the cancelled
        // state. The balance rises from 10000 to 11500, a refund of 1500, and a cancellation fund
        // record is appended at index 8.
        click(page, R.id.backwithdraw);
        await(page::isFinishing);
        assertEquals(Withdrawrecords.class.getName(), next(page).getComponent().getClassName());
        assertEquals("已撤销", rows(openList(Withdrawrecords.class)).get(1));
        assertEquals("11500.00", server.state().find("users", "uid", "1")
                .getBigDecimal("balance").setScale(2).toPlainString());
        assertEquals("提现撤销", server.state().list("fundRecords").getJSONObject(8).getString("type"));
    }

    @Test
    public void aProcessedWithdrawalCannotBeCancelled() {
        login("1");
        // Withdrawal 1 has already been processed, so the tap only shows a toast and the page
        // stays open.
        Intent intent = new Intent(app, Withdrawdetails.class).putExtra("id", "1");
        Withdrawdetails page = launch(Withdrawdetails.class, intent);
        click(page, R.id.backwithdraw);
        await(() -> toast() != null);
        assertEquals("该笔提现已处理，不能撤销", toast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void withoutALoginTheListsHaveNoRecords() {
        // With no uid stored, the screen gets no records, shows a toast and leaves the list empty.
        List<String> rows = rows(openList(Withdrawrecords.class));
        assertEquals("暂无记录", toast());
        assertTrue(rows.isEmpty());
    }

    @Test
    public void theOldListsStayEmptyWhenTheServerAnswersNoJson() {
        login("1");
        // All four old list routes answer with an HTML error page, and each screen must settle
        // without any rows.
        for (String path : List.of("/iapi/Notes/capital", "/iapi/Notes/tendout", "/iapi/Notes/back",
                "/iapi/Notes/withdrawlog")) {
            server.override(path, (request, state) -> "<html>502 Bad Gateway</html>");
        }
        for (Class<? extends Activity> screen : List.of(Fundrecords.class, Investmentrecords.class,
                BackmoneyPlan.class, Withdrawrecords.class)) {
            Activity records = launch(screen);
            settle();
            assertTrue(rows(records).isEmpty());
        }
    }

    @Test
    public void recordDetailsShowASettledDepositRecord() {
        // Type 3 with status 2 gives the deposit-record title and the settled state. The amount
        // shown is principal plus earnings: 10000 + 82.19 = 10082.19.
        Intent intent = new Intent(app, RecordDetailsActivity.class).putExtra("type", 3)
                .putExtra("status", 2).putExtra("investment_amount", "10000")
                .putExtra("earnings", 82.19).putExtra("interest_rate", 8.4);
        RecordDetailsActivity page = launch(RecordDetailsActivity.class, intent);
        assertEquals("定存通记录明细", text(page, R.id.title_name));
        assertEquals("已结清", text(page, R.id.tv_state_title));
        assertEquals("10082.19", text(page, R.id.tv_amount));
        click(page, R.id.top_back);
        assertTrue(page.isFinishing());
    }

    @Test
    public void investmentRecordsListTheUsersInvestmentsAndOpenOne() {
        login("1");
        // The investment made now in project 2 appears beside the seeded one with its 999.96
        // income; a 500.00 record must not be listed.
        invest("2", "10000.00", 0);
        Investmentrecords records = openList(Investmentrecords.class);
        List<String> rows = rows(records);
        assertTrue(rows.containsAll(List.of("2026年11月", "车辆周转借款", "3000.00", "90.00", "稳盈计划", "999.96")));
        assertFalse(rows.contains("500.00"));

        Intent detail = tapRow(records, 1);
        Investmentdetails page = launch(Investmentdetails.class, detail);
        // The detail's capital equals the tapped row's fourth text. Its plan button passes the
        // same invest time on, so the plan can find the investment.
        assertEquals(rows.get(3), text(page, R.id.investor_capital));
        assertEquals("每月反收益 示例资产管理有限公司", text(page, R.id.borrow_type) + " " + text(page, R.id.borrow_uname));
        click(page, R.id.bmpd);
        Intent plan = next(page);
        assertEquals(BackmoneyPlandetails.class.getName(), plan.getComponent().getClassName());
        assertEquals(detail.getStringExtra("invest_time"), plan.getStringExtra("invest_time"));
    }

    @Test
    public void theRepaymentPlanShowsThePeriodsOfAnInvestment() {
        // No login is needed because the plan takes borrower, investor and invest time from
        // extras. The new investment sits at index 2, after the seeded ones.
        invest("1", "3000.00", 0);
        JSONObject bought = server.state().list("investments").getJSONObject(2);
        Intent intent = new Intent(app, BackmoneyPlandetails.class).putExtra("borrow_id", "1")
                .putExtra("investor_uid", "1").putExtra("invest_time", bought.getString("time"))
                .putExtra("borrow_name", "车辆周转借款").putExtra("investor_capital", "3000.00");
        BackmoneyPlandetails page = launch(BackmoneyPlandetails.class, intent);
        ListView list = page.findViewById(R.id.bmpdlist);
        await(() -> list.getAdapter() != null);
        List<String> rows = rows(list);
        // Three periods of seven texts each make 21. The first period shows 0.00 and 30.00, and
        // the last shows 3030.00, which is the 3000 capital plus one period's 30.00.
        assertEquals(21, rows.size());
        assertEquals(List.of("第1/3期", "0.00", "30.00"), List.of(rows.get(0), rows.get(4), rows.get(6)));
        assertEquals(List.of("第3/3期", "3030.00"), List.of(rows.get(14), rows.get(20)));
    }

    @Test
    public void theRepaymentPlanListsEachPeriodByMonthAndOpensItsInvestment() {
        login("1");
        BackmoneyPlan plan = openList(BackmoneyPlan.class);
        List<String> rows = rows(plan);
        // Three month groups; the first child opens its plan detail, carrying the seeded
        // investment's time and investor.
        assertEquals(3, rows.stream().filter(t -> t.endsWith("月")).count());
        assertTrue(rows.containsAll(List.of("2026年12月", "2027年02月", "3000.00", "30.00")));
        Intent detail = tapRow(plan, 1);
        assertEquals(BackmoneyPlandetails.class.getName(), detail.getComponent().getClassName());
        assertEquals("1795139100", detail.getStringExtra("invest_time"));
        assertEquals("1", detail.getStringExtra("investor_uid"));
    }

    @Test
    public void newInvestmentRecordsSplitRepayingAndEndedInvestmentsByTab() {
        login("1");
        // The seeded investments are cleared so the tabs hold exactly these two, one made today
        // and one 400 days ago. The older one counts as ended; the header totals read 2060.00
        // (2000 plus 60) and 10999.96 (10000 plus 999.96).
        server.state().list("investments").clear();
        invest("2", "10000.00", 0);
        invest("1", "2000.00", 400);
        InvestmentrecordsActivity records = openList(InvestmentrecordsActivity.class);
        assertEquals("2060.00", text(records, R.id.ysbx));
        assertEquals("10999.96", text(records, R.id.dsbx));
        assertTrue(rows(records).contains("稳盈计划"));
        assertFalse(rows(records).contains("车辆周转借款"));

        // The second tab swaps both the list contents and the summary view.
        click(records, R.id.tab_two);
        assertTrue(visible(records.findViewById(R.id.ysbx_end)));
        assertTrue(rows(records).contains("车辆周转借款"));
        assertFalse(rows(records).contains("稳盈计划"));
    }

    @Test
    public void newFundRecordsComeTenAPageNewestFirst() {
        login();
        // Eight extra top-ups one second apart, the newest stamped now, sort to the top. The first
        // page holds ten rows, and the second load brings the list to 14.
        for (int i = 0; i < 8; i++) {
            JSONObject record = JSON.parseObject("{'uid':'1','type':'充值','affect_money':'100.00',"
                    + "'account_money':'10100.00','info':'账户充值'}");
            record.put("add_time", String.valueOf(System.currentTimeMillis() / 1000 - i));
            server.state().list("fundRecords").add(record);
        }
        FundrecordsActivity records = launch(FundrecordsActivity.class);
        XListView list = records.findViewById(R.id.lv_data);
        assertEquals(10, pagedRows(list));
        assertEquals("交易记录", text(records, R.id.title_name));
        // Index 3 is the amount text of the first row, one of the added top-ups.
        assertEquals("100.00元", rows(list).get(3));
        loadMore(list);
        await(() -> pagedRows(list) == 14);
        assertFalse(rows(list).contains("600.00元"));
    }

    @Test
    public void accountRowsListOnlyTheIncomesOrOnlyTheExpenses() throws InterruptedException {
        login();
        MyAccountInfoActivity account = launch(MyAccountInfoActivity.class);
        Thread.sleep(500); // the account page drops a tap within half a second of the last
        click(account, R.id.layout_income_record);
        // Both entries start FundrecordsActivity with different extras; one list must hold only
        // incomes and the other only expenses, three rows each.
        XListView incomes = launch(FundrecordsActivity.class, next(account)).findViewById(R.id.lv_data);
        assertEquals(3, pagedRows(incomes));
        assertTrue(rows(incomes).contains("8000.00元") && !rows(incomes).contains("-1000.00元"));
        Thread.sleep(500);
        click(account, R.id.layout_pay_record);
        XListView expenses = launch(FundrecordsActivity.class, next(account)).findViewById(R.id.lv_data);
        assertEquals(3, pagedRows(expenses));
        assertTrue(rows(expenses).contains("-1000.00元") && !rows(expenses).contains("8000.00元"));
    }

    @Test
    public void repaymentsComeTenAPageWithTheirTotal() {
        login();
        // A fresh 10000 investment pushes the repayments past one page and the total to 14089.96;
        // the second page brings the list to 15 rows.
        invest("2", "10000.00", 0);
        ReturnMoneyActivity repayments = launch(ReturnMoneyActivity.class);
        XListView list = repayments.findViewById(R.id.lv_data);
        assertEquals(10, pagedRows(list));
        assertEquals("14089.96", text(repayments, R.id.total_money));
        loadMore(list);
        await(() -> pagedRows(list) == 15);
    }

    @Test
    public void repaymentsFilterToThoseDueInTheComingMonth() {
        login();
        // Only one fresh 3000 investment remains, which gives three repayments. The one-month
        // filter keeps one of them with 30.00 due, and the half-month filter keeps none, so the
        // empty view shows with a total of 0.00.
        server.state().list("investments").clear();
        invest("1", "3000.00", 0);
        ReturnMoneyActivity repayments = launch(ReturnMoneyActivity.class);
        XListView list = repayments.findViewById(R.id.lv_data);
        await(() -> pagedRows(list) == 3);
        click(repayments, R.id.iv_more);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.one_month_data).performClick();
        await(() -> pagedRows(list) == 1);
        assertEquals("30.00", text(repayments, R.id.total_money));
        assertTrue(rows(list).contains("待回款"));

        click(repayments, R.id.iv_more);
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.half_month_data).performClick();
        await(() -> visible(repayments.findViewById(R.id.layout_no_data)));
        assertEquals("0.00", text(repayments, R.id.total_money));

        click(repayments, R.id.iv_more);
        shadowOf(app).getLatestPopupWindow().dismiss(); // a touch outside the menu or back
        // The window's alpha is checked after the menu is dismissed and must be exactly 1 again.
        assertEquals(1.0f, repayments.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void theNewListsAskForALogin() {
        launch(FundrecordsActivity.class);
        await(() -> "请先登录".equals(toast()));
        // Resetting between launches stops the first toast from satisfying the second wait.
        ShadowToast.reset();
        launch(ReturnMoneyActivity.class);
        await(() -> "请先登录".equals(toast()));
    }

    @Test
    public void assetsOpenTheDepositPlanPurchasesAndARecordsDetails() {
        login();
        invest("2", "10000.00", 0);
        MyAssetsActivity assets = launch(MyAssetsActivity.class);
        // The time-deposit entry starts BuyRecordActivity. Its single row shows the plan name,
        // amount and expected income, and tapping it opens the deposit record detail with earnings
        // 999.96 and duration 12.
        click(assets, R.id.ll_time_deposit);
        BuyRecordActivity records = launch(BuyRecordActivity.class, next(assets));
        ListView list = records.findViewById(R.id.lv_record);
        await(() -> list.getCount() == 1);
        assertTrue(rows(list).containsAll(List.of("稳盈计划", "10000.00元", "预期收益 999.96元")));
        list.performItemClick(null, 0, 0);
        RecordDetailsActivity detail = launch(RecordDetailsActivity.class, next(records));
        assertEquals("定存通记录明细", text(detail, R.id.title_name));
        assertEquals("999.96", text(detail, R.id.tv_earning));
        assertEquals("12", text(detail, R.id.tv_duration));
    }

    @Test
    public void noNewUserPurchasesShowTheEmptyViewThatLeadsToInvesting() {
        login();
        // Type 1 yields no purchases, so the empty view shows. Its invest link starts the main
        // tabs and finishes this screen.
        BuyRecordActivity records = launch(BuyRecordActivity.class,
                new Intent(app, BuyRecordActivity.class).putExtra("type", 1));
        await(() -> visible(records.findViewById(R.id.layout_no_data)));
        click(records, R.id.tv_goinvest);
        assertEquals(FragmentBottomTabActivity.class.getName(), next(records).getComponent().getClassName());
        assertTrue(records.isFinishing());
    }
}
