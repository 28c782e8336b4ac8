/*
 * Checks the voucher screens. Each tab of Vouchers is launched by hand from the intent its tab
 * spec holds, and its list is read as id and expiry pairs once the adapter appears. A second test
 * taps the first unused voucher and checks the extras passed to the details screen. The @Before
 * method stores uid 1 as the signed-in user before each test runs.
 */
package com.lanlazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.activity.Vouchers;
import com.lanlazo.activity.VouchersUnused;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowTabHost.ShadowTabSpec;

/** The voucher tabs: unused, used and overdue vouchers of the user (old screens). */
public class VouchersTest extends AppTestBase {

    @Before
    public void login() {
        // commit, unlike apply, finishes the write before returning, so the uid is in place before
        // any screen is launched.
        app.getSharedPreferences("savelogin", 0).edit().putString("uid", "1").commit();
    }

    /** The ids and expiry dates the list shows, once the answer is in. */
    private String rows(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.voucherslist);
        // A null adapter means the list's answer has not been handled yet, so reading rows before
        // this wait would dereference null.
        await(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each field asks getView for a fresh row (no convertView), so a voucher with id 101
            // and expiry 2099.12.31 adds "101 2099.12.31;".
            rows.append(text(adapter.getView(i, null, list), R.id.id)).append(' ')
                    .append(text(adapter.getView(i, null, list), R.id.time)).append(';');
        }
        return rows.toString();
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void tabsListEachStateAndBackCloses() throws Exception {
        Vouchers screen = launch(Vouchers.class);
        // Robolectric's TabHost keeps the tabs' intents without starting them: start each here
        ShadowTabHost tabs = Shadow.extract(screen.getTabHost());
        String[] tags = {"未使用", "已使用", "已过期"};
        // One expected row per tag, in the same order as tags, so each state's list holds a single
        // voucher.
        String[] shown = {"101 2099.12.31;", "102 2099.12.31;", "103 2024.06.30;"};
        for (int i = 0; i < tags.length; i++) {
            ShadowTabSpec tab = Shadow.extract(tabs.getSpecByTag(tags[i]));
            Intent content = tab.getContentAsIntent();
            // The class named by the tab's intent is launched with that same intent, so it gets
            // the extras it would get inside the tab.
            Class<Activity> list = (Class<Activity>) Class.forName(content.getComponent().getClassName());
            assertEquals(shown[i], rows(launch(list, content)));
        }
        click(screen, R.id.backk);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rowOpensItsDetails() {
        VouchersUnused screen = launch(VouchersUnused.class);
        // The result is not needed; the call only waits until the list has been filled, so the
        // click below has a row to hit.
        rows(screen);
        ListView list = (ListView) screen.findViewById(R.id.voucherslist);
        // Position 0 is the first unused voucher, id 101 in the rows above.
        list.performItemClick(null, 0, 0);
        Intent details = next(screen);
        assertEquals("com.lanlazo.activity.Vouchersdetails", details.getComponent().getClassName());
        assertEquals("101", details.getStringExtra("id"));
        assertEquals("200", details.getStringExtra("money"));
        // The extra carries the raw end_time value, not the formatted date the row shows.
        assertEquals("4102401600", details.getStringExtra("end_time"));
        assertEquals("DJQ20240101001", details.getStringExtra("vou_id"));
    }
}
