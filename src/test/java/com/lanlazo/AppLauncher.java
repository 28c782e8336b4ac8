/*
 * Drives the whole app in Robolectric, starting from the manifest's launcher activity and
 * following the chain of started activities. start prepares the server, the phone-state permission
 * and the output folder, then runs the chain twice, so the second run sees the prefs and statics
 * left by the first. run builds each screen, pages through any ViewPager, and lets the main looper
 * settle so timed steps and server answers arrive. It then prints the shown texts and writes PNGs.
 * collectTexts and save both work from the window's decor view.
 */
package com.lanlazo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallenia.lanlazo.R;
import com.lanlazo.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app: the stand-in server, then the manifest's launcher screen, following each
 * screen it opens (the guide's pages swiped through). Prints each screen's visible texts and saves
 * a PNG of it to target/screens.
 * Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        StubServer.start();
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        File dir = new File("target/screens");
        dir.mkdirs();
        // the first start, then a later one (the guide has been seen)
        for (int start = 1; start <= 2; start++) {
            run(start, dir);
        }
    }

    private static void run(int start, File dir) throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The chain ends when a screen starts no further activity (the intent is null), or after
        // ten screens, so a screen that keeps reopening itself cannot loop forever.
        for (int n = 1; intent != null && n <= 10; n++) {
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
            Activity activity = controller.get();
            View root = activity.getWindow().getDecorView();
            // the guide's pages are swiped through as a person does, a PNG of each
            ViewPager pager = activity.findViewById(R.id.viewpager);
            // Pages 0 to count-2 are saved here and the pager is moved on; the last page is saved
            // by the save after the loop, without a page number. With three pages the files are
            // -0, -1, then the plain name, which shows page 2.
            for (int page = 0; pager != null && page < pager.getAdapter().getCount() - 1; page++) {
                // Only 5 steps (about half a second of looper time) per page, against 100 before
                // the final capture, which leaves room for server answers and delayed navigation.
                settle(activity, 5);
                save(root, new File(dir, start + "-" + n + "-" + screen.getSimpleName() + "-" + page + ".png"));
                pager.setCurrentItem(page + 1);
            }
            settle(activity, 100);
            List<String> texts = new ArrayList<>();
            collectTexts(root, texts);
            System.out.println("== start " + start + ", " + n + " " + screen.getSimpleName() + ": " + String.join(" | ", texts));
            save(root, new File(dir, start + "-" + n + "-" + screen.getSimpleName() + ".png"));
            // Robolectric does not open started activities itself, so the intent this screen
            // started becomes the next loop's screen.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Lets the screen run (its server answers come in) until it opens another or time is up. */
    private static void settle(Activity activity, int steps) throws InterruptedException {
        // Stops early once the screen has started another activity; peek leaves that intent queued
        // for run to take. Each step moves the main looper clock 100 ms and sleeps 20 ms of real
        // time, so background request threads can post their answers.
        for (int i = 0; i < steps && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // A view not yet laid out reports width or height 0, which createBitmap rejects, so the
        // size is at least 1x1.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
