/*
 * Checks a full cold start under Robolectric. The custom Application must be in place, AppActivity
 * must be the shared context and must have stored its start time, and each ad SDK must have logged
 * its init. Exactly one app-open ad must be shown with its time stored, the loader removed, and
 * the Google bidding banner back.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.ads.GoogleBiddingAds;
import org.cocos2dx.javascript.ads.IronSrcAds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startsAndShowsTheColdStartOpenAd() {
        AppActivity activity = TestApp.start().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof EvdefenApplication);
        assertSame(activity, NativeInterfaceJava.mContext);
        assertNotNull(SessionStore.getStringWithKey(activity, SessionStore.KEY_START_GAME_TIME, null));
        assertTrue(TestApp.logged("debug", "onInitializationComplete "));
        assertTrue(TestApp.logged("InMobi", "InMobi Init Successful"));
        assertTrue(TestApp.logged("IronSrcAds", "IronSrcAds init with appID: " + IronSrcAds.DEFAULT_APP_ID));
        // Shows are counted from AppOpenAdManager's "onAdShowedFullScreenContent." log line.
        assertEquals(1, TestApp.openAdsShown());
        assertNotNull(SessionStore.getStringWithKey(activity, SessionStore.KEY_OPEN_ADS_SHOW_TIME, null));
        // A null parent means removeAnim has run after the open-ad attempt ended.
        assertNull(activity.loader.getParent());
        // the open ad done, the banner is back
        assertEquals(1, GoogleBiddingAds.getInstance().isShowBanner());
    }
}
