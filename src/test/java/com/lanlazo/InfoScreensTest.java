/*
 * Tests the information screens on their own: mostly the intents they start, what they show from
 * server data, and their effects on disk, namely the cache size, the downloaded apk and the
 * uploaded file. Dialogs are read through ShadowDialog and their buttons clicked directly. Most
 * tests need no login.
 */
package com.lanlazo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jallenia.lanlazo.R;
import com.lanlazo.activity.ContactUsActivity;
import com.lanlazo.activity.FeedbackActivity;
import com.lanlazo.activity.FragmentBottomTabActivity;
import com.lanlazo.activity.HelpCenterActivity;
import com.lanlazo.activity.HelpCenterDetailActivity;
import com.lanlazo.activity.InviteFriendsActivity;
import com.lanlazo.activity.MoreInfoActivity;
import com.lanlazo.activity.WebViewActivity;
import com.lanlazo.activity.WonderfulActivitiesActivity;
import com.lanlazo.utils.FileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipFile;

/** The information screens: contact, help, the more page, activities, the finder tab; the file upload. */
public class InfoScreensTest extends AppTestBase {

    @Test
    public void contactUsHandsMailAndDialerToTheirApps() {
        ContactUsActivity contact = launch(ContactUsActivity.class);
        click(contact, R.id.ll_mail);
        Intent mail = next(contact);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Only the first EXTRA_EMAIL recipient is checked.
        assertEquals("service@company.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        click(contact, R.id.ll_service);
        assertEquals(Intent.ACTION_CALL_BUTTON, next(contact).getAction());
    }

    @Test
    public void helpCenterRowsOpenTheDetailOfTheirType() {
        HelpCenterActivity help = launch(HelpCenterActivity.class);
        click(help, R.id.ll_register);
        Intent detail = next(help);
        assertEquals(HelpCenterDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The register row passes helpType 2; the detail screen for that type hides ll_greenhand
        // and shows ll_introduce.
        assertEquals(2, detail.getIntExtra("helpType", 0));

        HelpCenterDetailActivity page = launch(HelpCenterDetailActivity.class, detail);
        assertFalse(visible(page.findViewById(R.id.ll_greenhand)));
        assertTrue(visible(page.findViewById(R.id.ll_introduce)));
    }

    @Test
    public void cacheSizeIsShownAndClearingEmptiesIt() throws Exception {
        File cacheDir = FileUtils.getDiskCacheDir(app);
        // 2048 zero bytes show as 2048 / 1024 = 2.00KB. Clearing deletes the file, so the screen
        // shows 0B and the folder is empty.
        Files.write(new File(cacheDir, "img.tmp").toPath(), new byte[2048]);
        MoreInfoActivity more = launch(MoreInfoActivity.class);
        assertEquals("2.00KB", text(more, R.id.tv_cache));
        click(more, R.id.layout_cache);
        assertEquals("0B", text(more, R.id.tv_cache));
        assertEquals(0, cacheDir.list().length);
    }

    @Test
    public void versionCheckSaysCurrentOrOffersTheUpdate() throws Exception {
        MoreInfoActivity more = launch(MoreInfoActivity.class);
        // Waits until the version request has been sent, then sleeps 300 ms of real time so its
        // answer arrives before the tap. The seeded version counts as current, so the tap only
        // toasts and shows no dialog.
        await(() -> server.requests().contains("/iapi/index/verson_update"));
        Thread.sleep(300);
        click(more, R.id.layout_versions);
        assertEquals("当前已是最新版本", toast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        server.state().data.getJSONObject("appVersion").put("verson", "1.1");
        MoreInfoActivity again = launch(MoreInfoActivity.class);
        // After raising the server's version to 1.1, the tap is repeated inside await because the
        // new screen's answer may not have arrived; until it does, taps only toast.
        await(() -> {
            click(again, R.id.layout_versions);
            return !ShadowDialog.getShownDialogs().isEmpty();
        });
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("最新版本：1.1\n修复已知问题，提升使用体验",
                ((TextView) offer.findViewById(R.id.tv_update_content)).getText().toString());
        offer.findViewById(R.id.tv_update_sure).performClick();
        Dialog download = ShadowDialog.getLatestDialog();
        // The download dialog closing marks the end of the download. The saved file must open as a
        // zip holding AndroidManifest.xml, as an apk does.
        await(() -> !download.isShowing());
        try (ZipFile apk = new ZipFile(new File(Environment.getExternalStorageDirectory(), "lanlazo/lanlazo.apk"))) {
            assertNotNull(apk.getEntry("AndroidManifest.xml"));
        }
    }

    @Test
    public void moreRowsOpenFeedbackContactAndShareTheApp() {
        MoreInfoActivity more = launch(MoreInfoActivity.class);
        click(more, R.id.yijian);
        assertEquals(FeedbackActivity.class.getName(), next(more).getComponent().getClassName());
        click(more, R.id.kefu);
        assertEquals(ContactUsActivity.class.getName(), next(more).getComponent().getClassName());
        click(more, R.id.tuijian);
        AlertDialog targets = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the first target in the share dialog; the started intent wraps the share intent in
        // EXTRA_INTENT.
        targets.getListView().performItemClick(null, 0, 0);
        Intent share = next(more).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("注册即送新手红包"));
        click(more, R.id.layout_first_back);
        assertTrue(more.isFinishing());
    }

    @Test
    public void activitiesListTheServersActivitiesAndARowOpensItsPage() {
        WonderfulActivitiesActivity screen = launch(WonderfulActivitiesActivity.class);
        ListView list = screen.findViewById(R.id.lv_data);
        // The server seeds two activities. getView builds rows straight from the adapter, so their
        // texts can be read without a layout pass.
        await(() -> list.getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("新手注册送红包", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("已结束", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.tv_msg)).getText().toString());
        // The row's own click listener opens WebViewActivity with the activity's page URL and
        // sharing turned on.
        row.performClick();
        Intent page = next(screen);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://api.example/app/activity/1.html", page.getStringExtra("url"));
        assertTrue(page.getBooleanExtra("share", false));
    }

    @Test
    public void finderRowsOpenActivitiesInviteAndMore() {
        FragmentBottomTabActivity main = launch(FragmentBottomTabActivity.class);
        // Switching to the fourth tab puts the finder rows on screen before they are tapped.
        click(main, R.id.tab_rb_3);
        click(main, R.id.tv_activities);
        assertEquals(WonderfulActivitiesActivity.class.getName(), next(main).getComponent().getClassName());
        click(main, R.id.tv_invite);
        assertEquals(InviteFriendsActivity.class.getName(), next(main).getComponent().getClassName());
        click(main, R.id.tv_more);
        assertEquals(MoreInfoActivity.class.getName(), next(main).getComponent().getClassName());
    }


    @Test
    public void uploadedFileAndItsMessageReachTheUploadServer() throws Exception {
        File file = new File(app.getCacheDir(), "upload.bin");
        // The bytes include 0, 0xff, CR LF and "--", sequences that matter in a multipart body, so
        // the check shows the file arrives byte for byte.
        byte[] bytes = {0, 1, (byte) 0xff, 'a', '\r', '\n', '-', '-'};
        Files.write(file.toPath(), bytes);
        FileUtils.uploadFile(app, file.getPath());
        // Success shows as a toast with that text; the server keeps each upload's message and
        // bytes in "uploads".
        await(() -> "onSuccess".equals(toast()));
        JSONObject upload = server.state().list("uploads").getJSONObject(0);
        assertEquals("infoTest", upload.getString("msg"));
        assertArrayEquals(bytes, upload.getBytes("file"));
    }
}
