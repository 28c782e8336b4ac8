package com.lanlazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jallenia.lanlazo.R;
import com.lanlazo.activity.AboutActivity;
import com.lanlazo.activity.ContactUsActivity;
import com.lanlazo.activity.HelpCenterActivity;
import com.lanlazo.activity.HelpCenterDetailActivity;
import com.lanlazo.activity.UpdatePasswordSucessActivity;

import org.junit.Test;

/** The static information screens: about, contact, help, password-reset notice. */
public class InfoScreensTest extends AppTestBase {

    @Test
    public void aboutShowsItsTitleAndBackCloses() {
        AboutActivity about = launch(AboutActivity.class);
        assertEquals("关于我们", text(about, R.id.title_name));
        click(about, R.id.top_back);
        assertTrue(about.isFinishing());
    }

    @Test
    public void contactUsHandsMailAndDialerToTheirApps() {
        ContactUsActivity contact = launch(ContactUsActivity.class);
        click(contact, R.id.ll_mail);
        Intent mail = next(contact);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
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
        assertEquals(2, detail.getIntExtra("helpType", 0));

        HelpCenterDetailActivity page = launch(HelpCenterDetailActivity.class, detail);
        assertFalse(visible(page.findViewById(R.id.ll_greenhand)));
        assertTrue(visible(page.findViewById(R.id.ll_introduce)));
    }

    @Test
    public void passwordResetNoticeHasItsTitle() {
        UpdatePasswordSucessActivity done = launch(UpdatePasswordSucessActivity.class);
        assertEquals("密码重置", text(done, R.id.title_name));
    }
}
