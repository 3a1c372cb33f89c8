/*
 * Checks the interstitial ads of all three partners through the JS calls they send. A show with
 * nothing loaded reports a failure with code -1 and makes the current partner cache the next one.
 * A Google bidding or InMobi load reports success with its type code, and a loaded Google bidding
 * or ironSource interstitial sets and then clears the full-screen flag when shown.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;

import org.cocos2dx.javascript.ads.GoogleBiddingAds;
import org.cocos2dx.javascript.ads.InMobiAds;
import org.cocos2dx.javascript.ads.IronSrcAds;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {
    /**
     * Type 2 is TYPE_ADS_GGBD_INTERSTITIAL. It follows each failed show because the current
     * partner after start is Google bidding.
     */
    private static final String GOOGLE_LOADED = "NativeInterface.onAdsdidLoadSuccess(2)";

    @Test
    public void loadsAndShowsInterstitials() {
        TestApp.start();
        GoogleBiddingAds google = GoogleBiddingAds.getInstance();
        InMobiAds inMobi = InMobiAds.getInstance();
        IronSrcAds ironSrc = IronSrcAds.getInstance();

        // shown before any load: a failure, and the current partner (Google bidding) caches the next one
        assertEquals(Arrays.asList("NativeInterface.onAdsdidFailToLoad(2,-1)", GOOGLE_LOADED), TestApp.jsAfter(google::showInterstitialAd));
        assertEquals(Arrays.asList("NativeInterface.onAdsdidFailToLoad(4,-1)", GOOGLE_LOADED), TestApp.jsAfter(inMobi::showInterstitialAd));
        assertEquals(Arrays.asList("NativeInterface.onAdsdidFailToLoad(6,-1)", GOOGLE_LOADED), TestApp.jsAfter(ironSrc::showInterstitialAd));

        assertEquals(Collections.singletonList(GOOGLE_LOADED), TestApp.jsAfter(google::loadInterstitialAd));
        assertEquals(Collections.singletonList("NativeInterface.onInterstitialAdClose()"), TestApp.showFullScreenAd(google::showInterstitialAd));

        assertEquals(Collections.singletonList("NativeInterface.onAdsdidLoadSuccess(4)"), TestApp.jsAfter(inMobi::loadInterstitialAd));
        // An InMobi show sends no JS of its own here.
        assertEquals(Collections.emptyList(), TestApp.jsAfter(inMobi::showInterstitialAd));

        assertEquals(Collections.emptyList(), TestApp.jsAfter(ironSrc::loadInterstitialAd));
        assertEquals(Collections.emptyList(), TestApp.showFullScreenAd(ironSrc::showInterstitialAd));
    }
}
