/*
 * Tests the welfare screens: the pager of perks and its radio-button tabs, claiming a gift, daily
 * sign-in, the growth-level page and the invite page. Tests that act as a user call login first.
 * Several also read or seed server.state() to see what a request changed. rows reads one page's
 * list through the fragment that WelfarePagerAdapter returns for that position, so any page can be
 * read, but only after that fragment's view exists.
 */
package com.lanlazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jallenia.lanlazo.R;
import com.lanlazo.activity.GetGiftActivity;
import com.lanlazo.activity.GiftActivity;
import com.lanlazo.activity.GrowUpActivity;
import com.lanlazo.activity.InviteFriendsActivity;
import com.lanlazo.activity.MyWelfareActivity;
import com.lanlazo.activity.SignInRecordActivity;
import com.lanlazo.adapter.WelfarePagerAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.ZoneId;

/** My welfare tabs, gifts, sign-in, growth level and inviting friends. */
public class WelfareTest extends AppTestBase {

    /** The rows of the welfare page at position, once its answer is in. */
    private String rows(MyWelfareActivity screen, int position) {
        ViewPager pager = screen.findViewById(R.id.vp_container);
        ListView list = ((WelfarePagerAdapter) pager.getAdapter()).getItem(position).getView()
                .findViewById(R.id.lv_welfare);
        await(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is the adapter item's toString followed by ';', so the expected strings
            // depend on how the item class prints itself.
            rows.append(adapter.getItem(i)).append(';');
        }
        return rows.toString();
    }

    @Test
    public void tabsFollowTheRadioButtonsAndListTheUsersPerks() {
        login();
        MyWelfareActivity screen = launch(MyWelfareActivity.class);
        RadioGroup tabs = screen.findViewById(R.id.rgs_change);
        ViewPager pager = screen.findViewById(R.id.vp_container);
        // Expected start of each page, by index. Page 1 checks only the start of its first row,
        // and the count check further down covers its other rows.
        String[] shown = {"新手红包  50元\n有效期至 2099-12-31  未使用;投资红包  20元\n有效期至 2024-06-30  已过期;",
                "优惠券  200元", "加息券  加息1.5%\n有效期至 2099-12-31  未使用;加息券  加息0.5%\n有效期至 2099-12-31  已使用;"};
        // Going from the last button down means each click after the first moves the pager to a
        // different page, and page 0 is checked last.
        for (int i = 2; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            // idle runs the work the click left queued, so the pager and list are read after the
            // page change.
            idle();
            assertEquals(i, pager.getCurrentItem());
            assertTrue(rows(screen, i).startsWith(shown[i]));
        }
        // This is the reverse direction: changing the page must check the matching radio button.
        pager.setCurrentItem(1);
        idle();
        assertTrue(((RadioButton) tabs.getChildAt(1)).isChecked());
        // For example "a;b;c;".split(";") gives 3 pieces, because split drops the trailing empty
        // piece.
        assertEquals(3, rows(screen, 1).split(";").length);
    }

    @Test
    public void giftIsClaimedOnceIntoTheRedEnvelopes() {
        login();
        // giftType 2 selects the gift titled 节日礼包, and the claimed red envelope below carries that
        // same name.
        Intent intent = new Intent(app, GiftActivity.class).putExtra("giftType", 2);
        GiftActivity screen = launch(GiftActivity.class, intent);
        assertEquals("节日礼包", text(screen, R.id.title_name));
        click(screen, R.id.tv_get);
        // The screen finishes only after a successful claim, which also starts GetGiftActivity.
        await(screen::isFinishing);
        assertEquals("com.lanlazo.activity.GetGiftActivity", nextScreen(screen));
        assertEquals("20", server.state().find("redEnvelopes", "name", "节日礼包").getString("money"));
        GiftActivity again = launch(GiftActivity.class, intent);
        click(again, R.id.tv_get);
        // A second claim of the same gift is refused with this toast, the screen stays open, and
        // the server still holds 3 red envelopes.
        await(() -> "您已领取过该礼包".equals(toast()));
        assertFalse(again.isFinishing());
        assertEquals(3, server.state().list("redEnvelopes").size());
        // GetGiftActivity is launched on its own only to check that its back button closes it.
        GetGiftActivity got = launch(GetGiftActivity.class);
        click(got, R.id.iv_top_back);
        assertTrue(got.isFinishing());
    }

    @Test
    public void signInOnceADayForThePointsOfTheDaysRunning() {
        login();
        JSONObject yesterday = new JSONObject();
        yesterday.put("uid", "1");
        // Yesterday is computed in Asia/Shanghai, not the JVM's default zone, so the seeded day is
        // "yesterday" in that zone wherever the test runs.
        yesterday.put("date", LocalDate.now(ZoneId.of("Asia/Shanghai")).minusDays(1).toString());
        server.state().list("signIns").add(yesterday);
        Intent intent = new Intent(app, SignInRecordActivity.class).putExtra("jifen", 4);
        SignInRecordActivity screen = launch(SignInRecordActivity.class, intent);
        await(() -> visible(screen.findViewById(R.id.sign_success)));
        assertEquals("签到成功，积分+3", text(screen, R.id.sign_success));
        // One seeded record plus today's sign-in.
        assertEquals(2, server.state().list("signIns").size());
        SignInRecordActivity again = launch(SignInRecordActivity.class, intent);
        // A second sign-in on the same day gets only a toast: no success text and no new record,
        // so the count stays at 2.
        await(() -> "今天已经签到过了".equals(toast()));
        assertFalse(visible(again.findViewById(R.id.sign_success)));
        assertEquals(2, server.state().list("signIns").size());
    }

    @Test
    public void growthShowsTheLevelAndItsRules() {
        Intent intent = new Intent(app, GrowUpActivity.class).putExtra("userLevel", 3);
        GrowUpActivity screen = launch(GrowUpActivity.class, intent);
        assertEquals("LV_3铂金", text(screen, R.id.tv_userLevel));
        // Only the current level's label takes this colour; tv_v4, the next level, must not have
        // it.
        assertEquals(0xffff4e00, ((TextView) screen.findViewById(R.id.tv_v3)).getCurrentTextColor());
        assertFalse(0xffff4e00 == ((TextView) screen.findViewById(R.id.tv_v4)).getCurrentTextColor());
        click(screen, R.id.rule_introduction);
        // Closing the rules dialog with tv_close must dismiss it, not just hide its content.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void invitePageShowsTheUsersCodeAndSharesIt() throws Exception {
        login();
        InviteFriendsActivity screen = launch(InviteFriendsActivity.class);
        ImageView qr = screen.findViewById(R.id.iv_2d_barcode);
        await(() -> qr.getDrawable() != null);
        Bitmap image = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        // getPixels copies ARGB ints row by row with stride equal to the width, the layout
        // RGBLuminanceSource expects. HybridBinarizer then turns that into black and white so
        // QRCodeReader can read the text.
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();
        // The invite link carries the user's invite code LZ1, which the share text must repeat.
        assertEquals("https://api.example/app/invite.html?inviteCode=LZ1", link);
        click(screen, R.id.ll_weichat);
        // The started intent wraps the actual share intent in EXTRA_INTENT, as a chooser intent
        // does.
        Intent share = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("邀请码LZ1"));
        // Nothing further was started, so the click opened exactly one screen.
        assertNull(next(screen));
    }
}
