package org.cocos2dx.javascript;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

// Test helper: starts the app as the OS would, and reads what JS was sent
public class TestApp {
    // The manifest's provider first (Robolectric doesn't create it), then the launcher activity
    public static ActivityController<AppActivity> create() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Only created: start and resume have not run.
        return Robolectric.buildActivity(AppActivity.class).create();
    }

    // Started, resumed and shown; the main looper has run
    public static ActivityController<AppActivity> start() {
        // visible attaches the window, which banner views need to be attached.
        return create().start().postCreate(null).resume().visible();
    }

    public static void runMainLooper() {
        // Runs every task due now; delayed tasks wait for the clock to be moved.
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The scripts the engine was given, in order
    public static List<String> js() {
        List<String> scripts = new ArrayList<>();
        // The bridge logs each script it evaluates under this tag, which is how tests see JS.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge")) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    // What JS was sent while the action ran and the main looper after it
    public static List<String> jsAfter(Runnable action) {
        int before = js().size();
        action.run();
        runMainLooper();
        List<String> scripts = js();
        // Only the scripts added since the action began; earlier ones are left out.
        return scripts.subList(before, scripts.size());
    }

    // Shows a full-screen ad: the flag is up once it is shown, and down once it is closed
    public static List<String> showFullScreenAd(Runnable show) {
        List<String> scripts = jsAfter(() -> {
            show.run();
            // Only the show's first posted task runs, so the flag is checked before the close runs
            // in the idle that follows.
            shadowOf(Looper.getMainLooper()).runOneTask();
            assertTrue(NativeInterfaceJava.isShowFullScreenAds);
        });
        assertFalse(NativeInterfaceJava.isShowFullScreenAds);
        return scripts;
    }

    public static int logCount(String tag, String message) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // An exact match, not a prefix.
            if (item.msg.equals(message)) {
                count++;
            }
        }
        return count;
    }

    public static boolean logged(String tag, String message) {
        return logCount(tag, message) > 0;
    }

    public static int openAdsShown() {
        // Each open ad shown logs this line once.
        return logCount("AppOpenAdManager", "onAdShowedFullScreenContent.");
    }
}
