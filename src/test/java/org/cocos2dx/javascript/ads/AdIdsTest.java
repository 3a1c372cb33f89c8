/*
 * Checks where ad ids come from. InMobi and ironSource app ids stored before start are used at
 * init, and Google bidding falls back to a default for each empty or null argument. InMobi uses
 * the three given ids only when every one parses as a number; otherwise all three return to their
 * defaults.
 */
package org.cocos2dx.javascript.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.cocos2dx.javascript.SessionStore;
import org.cocos2dx.javascript.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdIdsTest {
    @Test
    public void setsUpAdIds() {
        // Stored before TestApp.start so that the SDK init in AppActivity.onCreate reads them.
        SessionStore.storeStringWithKeyAndValue(RuntimeEnvironment.getApplication(), SessionStore.KEY_INMOBI_APP_ADS_ID, "inmobi-app");
        SessionStore.storeStringWithKeyAndValue(RuntimeEnvironment.getApplication(), SessionStore.KEY_IRONSRC_APP_ADS_ID, "ironsrc-app");
        TestApp.start();
        assertTrue(TestApp.logged("debug", "InMobiAds setup AppId: inmobi-app"));
        assertEquals("ironsrc-app", IronSrcAds.getInstance().appId);

        GoogleBiddingAds google = GoogleBiddingAds.getInstance();
        // Each slot falls back on its own: the empty banner id and the null rewarded id take
        // defaults, while the interstitial id is kept.
        google.setupAdIds("", "interstitial-1", null);
        assertEquals(GoogleBiddingAds.DEFAULT_BANNER_ID, google.bannerAdId);
        assertEquals("interstitial-1", google.interstitialAdId);
        assertEquals(GoogleBiddingAds.DEFAULT_REWARDED_VIDEO_ID, google.rewardedVideoAdId);

        InMobiAds inMobi = InMobiAds.getInstance();
        inMobi.setupAdIds("1", "2", "3");
        inMobi.showBannerAd();
        assertTrue(TestApp.logged("InMobi", "Try to show banner id: 1"));
        // an id that is not a number: all back to the defaults
        inMobi.setupAdIds("1", "not-a-number", "3");
        inMobi.showBannerAd();
        assertTrue(TestApp.logged("InMobi", "Try to show banner id: " + InMobiAds.BANNER_AD_ID));
    }
}
