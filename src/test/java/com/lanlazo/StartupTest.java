/*
 * Stores a uid and phone in the savelogin preferences and a session cookie through
 * MyPreferencesCookieStore, as an earlier run would leave them, then calls FtdApplication.onCreate
 * again and checks that AppConfig's uid, phone and shared cookie store come back from that
 * storage.
 */
package com.lanlazo;

import static org.junit.Assert.assertEquals;

import com.lanlazo.constants.AppConfig;
import com.lanlazo.utils.MyPreferencesCookieStore;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Test;

public class StartupTest extends AppTestBase {

    @Test
    public void startRestoresTheSessionOfAnEarlierRun() {
        app.getSharedPreferences("savelogin", 0).edit()
                .putString("uid", "7").putString("user_phone", "13800000007").commit();
        BasicClientCookie cookie = new BasicClientCookie("PHPSESSID", "s1");
        cookie.setDomain("api.lender.example");
        new MyPreferencesCookieStore(app).addCookie(cookie);

        ((FtdApplication) app).onCreate();

        assertEquals("7", AppConfig.uid);
        assertEquals("13800000007", AppConfig.userPhone);
        // Exactly one cookie must come back, so restoring must not duplicate the cookie written
        // above.
        assertEquals(1, AppConfig.cookieStore.getCookies().size());
        assertEquals("s1", AppConfig.cookieStore.getCookies().get(0).getValue());
    }
}
