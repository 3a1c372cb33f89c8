/*
 * Checks the rewarded videos of all three partners by the JS they send. A show with none ready
 * reports a failure with the partner's type code, a played video reports its finish and then its
 * close, and each partner reloads in its own way.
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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdsTest {
    /**
     * These are the two calls a played rewarded video sends, finish before close.
     */
    private static final List<String> REWARDED = Arrays.asList(
            "NativeInterface.onRewardedVideoAdFinish()", "NativeInterface.onRewardedVideoAdClose()");

    @Test
    public void loadsAndShowsRewardedVideos() {
        TestApp.start();
        GoogleBiddingAds google = GoogleBiddingAds.getInstance();
        InMobiAds inMobi = InMobiAds.getInstance();
        IronSrcAds ironSrc = IronSrcAds.getInstance();

        // none loaded: a failure, and Google bidding caches one, which the next show plays
        assertEquals(Collections.singletonList("NativeInterface.onAdsdidFailToLoad(3,-1)"), TestApp.jsAfter(google::showRewardedVideoAd));
        assertEquals(REWARDED, TestApp.jsAfter(google::showRewardedVideoAd));
        // shown twice: the second show fails, and the next one is cached
        google.loadRewardedVideoAd();
        TestApp.runMainLooper();
        // Of two shows in a row, the first plays and the second finds nothing, reporting error
        // code 1 instead of -1.
        assertEquals(Arrays.asList(REWARDED.get(0), REWARDED.get(1), "NativeInterface.onAdsdidFailToLoad(3,1)"), TestApp.jsAfter(() -> {
            google.showRewardedVideoAd();
            google.showRewardedVideoAd();
        }));
        assertEquals(REWARDED, TestApp.jsAfter(google::showRewardedVideoAd));
        // still loading: a failure
        assertEquals(Collections.singletonList("NativeInterface.onAdsdidFailToLoad(3,-1)"), TestApp.jsAfter(() -> {
            google.loadRewardedVideoAd();
            google.showRewardedVideoAd();
        }));

        assertEquals(Collections.singletonList("NativeInterface.onAdsdidFailToLoad(5,-1)"), TestApp.jsAfter(() -> {
            // An InMobi show right after its load fails. Once the looper has run, the loaded video
            // plays, and a further show fails.
            inMobi.loadRewardedVideoAd();
            inMobi.showRewardedVideoAd();
        }));
        assertEquals(REWARDED, TestApp.jsAfter(inMobi::showRewardedVideoAd));
        assertEquals(Collections.singletonList("NativeInterface.onAdsdidFailToLoad(5,-1)"), TestApp.jsAfter(inMobi::showRewardedVideoAd));

        // ironSource loads them by itself: one is there since init, the next once that one is done
        assertEquals(REWARDED, TestApp.showFullScreenAd(ironSrc::showRewardedVideoAd));
        assertEquals(Arrays.asList("NativeInterface.onAdsdidFailToLoad(7,-1)", REWARDED.get(0), REWARDED.get(1)), TestApp.jsAfter(() -> {
            ironSrc.showRewardedVideoAd();
            ironSrc.showRewardedVideoAd();
        }));
    }
}
