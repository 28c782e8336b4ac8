package com.lanlazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.jallenia.lanlazo.R;
import com.lanlazo.activity.Fundrecords;
import com.lanlazo.activity.Fundrecordsdetails;
import com.lanlazo.activity.RecordDetailsActivity;
import com.lanlazo.activity.TopUprecords;
import com.lanlazo.activity.Withdrawdetails;
import com.lanlazo.activity.Withdrawrecords;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The old record screens (funds, top-ups, withdrawals) and the new record detail. */
public class RecordsTest extends AppTestBase {

    private void login(String uid) {
        app.getSharedPreferences("savelogin", 0).edit().putString("uid", uid).commit();
    }

    /** Opens a month-grouped list and waits for its rows. */
    private <T extends Activity> T openList(Class<T> screen) {
        T activity = launch(screen);
        ExpandableListView list = activity.findViewById(R.id.mExpandableListView);
        await(() -> list.getExpandableListAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return activity;
    }

    /** The texts of the list's rows, group headers and children in order. */
    private List<String> rows(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.findViewById(R.id.mExpandableListView), texts);
        return texts;
    }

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
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
        return next(activity);
    }

    @Test
    public void fundRecordsShowTheUsersMonthsNewestFirstAndOpenOne() {
        login("1");
        Fundrecords records = openList(Fundrecords.class);
        List<String> rows = rows(records);
        assertEquals("2026年11月", rows.get(0));
        assertEquals("投资", rows.get(1));
        assertEquals("-3000.00元", rows.get(3));
        assertEquals("账户余额:10000.00元", rows.get(4));
        assertEquals(3, rows.stream().filter(t -> t.endsWith("月")).count());
        assertFalse(rows.contains("600.00元"));

        Intent detail = tapRow(records, 1);
        Fundrecordsdetails page = launch(Fundrecordsdetails.class, detail);
        assertEquals("-3000.00", text(page, R.id.affect_money));
        assertEquals("投资车贷宝第12期", text(page, R.id.info));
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
        assertEquals("招商银行", detail.getStringExtra("bank_name"));

        Withdrawdetails page = launch(Withdrawdetails.class, detail);
        assertEquals("6225880112345678", text(page, R.id.bank_num));
        click(page, R.id.backwithdraw);
        await(page::isFinishing);
        assertEquals(Withdrawrecords.class.getName(), next(page).getComponent().getClassName());
        assertEquals("已撤销", rows(openList(Withdrawrecords.class)).get(1));
        assertEquals("11500.00", server.state().find("users", "uid", "1")
                .getBigDecimal("balance").setScale(2).toPlainString());
        assertEquals("提现撤销", server.state().list("fundRecords").getJSONObject(7).getString("type"));
    }

    @Test
    public void aProcessedWithdrawalCannotBeCancelled() {
        login("1");
        Intent intent = new Intent(app, Withdrawdetails.class).putExtra("id", "1");
        Withdrawdetails page = launch(Withdrawdetails.class, intent);
        click(page, R.id.backwithdraw);
        await(() -> toast() != null);
        assertEquals("该笔提现已处理，不能撤销", toast());
        assertFalse(page.isFinishing());
    }

    @Test
    public void withoutALoginTheListsHaveNoRecords() {
        List<String> rows = rows(openList(Withdrawrecords.class));
        assertEquals("暂无记录", toast());
        assertTrue(rows.isEmpty());
    }

    @Test
    public void recordDetailsShowASettledDepositRecord() {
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
}
