/*
 * Checks what a return to the foreground does with app-open ads. Nothing happens before the
 * configured delay or while a full-screen ad is up; an ad is shown once the delay has passed, and
 * a new load starts when none is ready.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HotStartTest {
    private ActivityController<AppActivity> app;

    /**
     * Stopping and restarting the only activity makes the process leave and re-enter the
     * foreground; the one-second idle gives ProcessLifecycleOwner time to report the process as
     * stopped, which it does after a short delay.
     */
    private void backgroundAndBack() {
        app.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        app.restart().resume();
        TestApp.runMainLooper();
    }

    private int openAdsLoaded() {
        // Counts open-ad loads from AppOpenAdManager's log lines that begin with this prefix.
        return (int) ShadowLog.getLogsForTag("AppOpenAdManager").stream()
                .filter(item -> item.msg.startsWith("AppOpenAd - onAdLoaded")).count();
    }

    @Test
    public void showsTheOpenAdWhenTheAppComesBack() {
        app = TestApp.start();
        assertEquals(1, TestApp.openAdsShown());

        // before the delay since the last show
        backgroundAndBack();
        assertEquals(1, TestApp.openAdsShown());

        // while a full-screen ad is up
        SessionStore.storeStringWithKeyAndValue(app.get(), SessionStore.KEY_CONFIG_DELAY_OPEN_ADS_IN_MINUTES, "0");
        NativeInterfaceJava.setStateIsShowFullScreenAds(true);
        backgroundAndBack();
        assertEquals(1, TestApp.openAdsShown());

        // the delay passed: shown; no network, so none is loaded after it
        NativeInterfaceJava.setStateIsShowFullScreenAds(false);
        ConnectivityManager connectivity = (ConnectivityManager) app.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The previous NetworkInfo is kept so it can be put back in the last step.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        backgroundAndBack();
        assertEquals(2, TestApp.openAdsShown());

        // none loaded: one is loaded
        int loaded = openAdsLoaded();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        backgroundAndBack();
        assertEquals(2, TestApp.openAdsShown());
        // No show happened, yet exactly one more load did, through the willLoadAd branch of
        // onMoveToForeground.
        assertEquals(loaded + 1, openAdsLoaded());
    }
}
