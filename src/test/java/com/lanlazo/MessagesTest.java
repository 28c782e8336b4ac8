/*
 * Checks the paged message list and a message's detail screen. `XListView` wraps its rows in a
 * `HeaderViewListAdapter`, so row counts are read from the wrapped adapter, and the load-more
 * footer is the wrapper's last view. The test pages forward with the footer, refreshes back to the
 * first page, then opens one message with the intent the list started.
 */
package com.lanlazo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.jallenia.lanlazo.R;
import com.lanlazo.activity.MessageDetailActivity;
import com.lanlazo.activity.MyMessageActivity;
import com.lanlazo.widget.XListView;

import org.junit.Test;

/** My messages: the paged list and a message's details. */
public class MessagesTest extends AppTestBase {

    @Test
    public void listPagesAndOpensAMessage() {
        login();
        MyMessageActivity screen = launch(MyMessageActivity.class);
        XListView list = screen.findViewById(R.id.lv_msg);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The wrapped adapter's count leaves out the header and footer; a first page holds 10
        // messages.
        await(() -> adapter.getWrappedAdapter().getCount() == 10);
        // The last position of the wrapping adapter is the footer that loads the next page.
        View more = adapter.getView(adapter.getCount() - 1, null, list);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The second page adds the remaining 2 messages, giving 12.
        await(() -> adapter.getWrappedAdapter().getCount() == 12);
        // Once the short page is in, the footer is hidden.
        assertEquals(View.GONE, more.getVisibility());
        // A refresh starts again from the first page, so the count drops back to 10.
        screen.onRefresh();
        await(() -> adapter.getWrappedAdapter().getCount() == 10);
        // Clicking position 1 opens the message whose title and text are checked below.
        list.performItemClick(null, 1, 0);
        Intent detail = next(screen);
        MessageDetailActivity message = launch(MessageDetailActivity.class, detail);
        assertEquals("节日礼包已发放", text(message, R.id.tv_msg_title));
        assertEquals("节日礼包已发放，快去领取吧。", text(message, R.id.tv_msg_content));
    }

}
