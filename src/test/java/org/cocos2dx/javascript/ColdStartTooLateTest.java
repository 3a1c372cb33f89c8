/*
 * Checks that an app-open ad whose load finishes too long after the game start is not shown, and
 * that the loader is removed anyway.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColdStartTooLateTest {
    @Test
    public void doesNotShowAnOpenAdLoadedTooLate() {
        // The activity is only created, not resumed, and the main looper has not run yet, so the
        // start time can be moved back before the load result is handled.
        AppActivity activity = TestApp.create().get();
        // the ad loads 5 s after the start, past the 4 s allowed
        long startTime = System.currentTimeMillis() - 5000;
        SessionStore.storeStringWithKeyAndValue(activity, SessionStore.KEY_START_GAME_TIME, startTime + "");
        TestApp.runMainLooper();

        assertEquals(0, TestApp.openAdsShown());
        assertNull(activity.loader.getParent());
    }
}
