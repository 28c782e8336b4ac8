/*
 * Shared base for the app's Robolectric tests. Before each test it starts the StubServer, waits
 * out requests left over from the earlier test, resets the server data and clears the app's static
 * login state. After each test it fails if user paths went over plain HTTP. Helpers launch
 * screens, run the main looper, wait for conditions or for xUtils' request pool to drain, and read
 * views, toasts and started intents. Tests call login before launching screens that need a user,
 * and use await or settle after clicks that send requests.
 */
package com.lanlazo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lanlazo.activity.MyAccountInfoActivity;
import com.lanlazo.constants.AppConfig;
import com.lanlazo.stub.StubServer;

import org.apache.http.impl.cookie.BasicClientCookie;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** Shared setup of the app's tests: the stand-in server, screens, clicks, toasts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // settle must come before reset: an answer still in flight would otherwise be written into
        // the freshly reset state.
        settle(); // no late request of an earlier test reaches this test's state
        server.reset();
        app = RuntimeEnvironment.getApplication();
        AppConfig.clearUserInfo(); // statics outlive a test
        // A static on the activity keeps whatever an earlier test set, so it is put back to the
        // value every test starts from.
        MyAccountInfoActivity.recordType = 1;
        // the app targets API 22: the platform grants its permissions at install
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    /** The user's id, token and data go to the servers over TLS only. */
    @After
    public void noPlainRequests() {
        // Only paths under /iapi/ and /app/ count; any other plain request passes.
        for (String path : server.plainRequests()) {
            if (path.startsWith("/iapi/") || path.startsWith("/app/")) {
                throw new AssertionError("sent over plain HTTP: " + path);
            }
        }
    }

    /** The seeded user 1 logged in, as a finished log-in leaves the app and the server. */
    protected void login() {
        // a session of its own: a late request of an earlier test can't end it
        String sid = "test-" + System.nanoTime();
        // Maps the new session id to uid "1"; the cookie below carries the same id, so the server
        // treats the app's requests as user 1's.
        server.state().sessions.put(sid, "1");
        BasicClientCookie cookie = new BasicClientCookie("sid", sid);
        cookie.setPath("/");
        AppConfig.cookieStore.addCookie(cookie);
        AppConfig.isLogin = true;
        AppConfig.uid = "1";
        AppConfig.userPhone = "13800000001";
        // commit writes synchronously, so a screen launched right after reads these values.
        app.getSharedPreferences("savelogin", 0).edit()
                .putString("uid", "1").putString("user_phone", "13800000001").commit();
    }

    protected <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(app, screen));
    }

    protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start, resume and visible; idle then runs the
        // work those steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs what is due on the main looper. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (answers of the server come in). */
    protected void await(BooleanSupplier condition) {
        // A 10-second wall-clock limit. The condition is checked before every idle, so one that
        // already holds costs only the final idle.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs what was posted in the same turn in which the condition became true.
        idle();
    }

    /** Lets every request the app has sent be answered and its answer handled. */
    protected void settle() {
        try {
            // Reads xUtils' private static request executor by reflection; a missing field
            // surfaces as an AssertionError.
            java.lang.reflect.Field field = com.lidroid.xutils.HttpUtils.class.getDeclaredField("EXECUTOR");
            field.setAccessible(true);
            java.util.concurrent.ThreadPoolExecutor requests = (java.util.concurrent.ThreadPoolExecutor) field.get(null);
            BooleanSupplier quiet = () -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty();
            // await's final idle can handle an answer that queues a new request, which makes quiet
            // false again, so the wait repeats until the pool stays empty.
            do {
                await(quiet); // handling an answer may send the next request
            } while (!quiet.getAsBoolean());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The text of the latest toast shown, or null if none; tests that depend on a server answer
     * await its value instead of reading it once.
     */
    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Taking the intent removes it: a second call returns the next started intent, or null.
     */
    protected Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected String nextScreen(Activity activity) {
        Intent intent = next(activity);
        return intent == null || intent.getComponent() == null ? null
                : intent.getComponent().getShortClassName();
    }

    protected boolean visible(View view) {
        return view != null && view.isShown();
    }
}
