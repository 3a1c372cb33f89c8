/*
 * Checks that each partner's banner is attached to the content view when shown and detached when
 * destroyed, with isShowBanner following along. Also checks that InMobi's banner sits at the
 * bottom centre, and that destroyAds followed by showBannerAdWithCurrentPartner brings back the
 * banner that was showing.
 */
package org.cocos2dx.javascript.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.cocos2dx.javascript.NativeInterfaceJava;
import org.cocos2dx.javascript.TestApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerAdsTest {
    /**
     * Each manager keeps its banner view in a differently named field.
     */
    private View bannerOf(BaseAdsManager manager) {
        if (manager instanceof GoogleBiddingAds) {
            return ((GoogleBiddingAds) manager).adView;
        }
        return manager instanceof InMobiAds ? ((InMobiAds) manager).bannerAd : ((IronSrcAds) manager).banner;
    }

    @Test
    public void showsTakesAwayAndBringsBackBanners() {
        ViewGroup content = TestApp.start().get().findViewById(android.R.id.content);
        for (BaseAdsManager manager : new BaseAdsManager[]{GoogleBiddingAds.getInstance(), InMobiAds.getInstance(), IronSrcAds.getInstance()}) {
            manager.showBannerAd();
            // The looper runs before the checks, so any work the show queued has been done.
            TestApp.runMainLooper();
            int children = content.getChildCount();
            View banner = bannerOf(manager);
            assertTrue(banner.isAttachedToWindow());
            assertEquals(1, manager.isShowBanner());
            if (manager instanceof GoogleBiddingAds) {
                assertTrue(banner.getHeight() > 0);
            }

            manager.destroyBannerAd();
            assertFalse(banner.isAttachedToWindow());
            assertEquals(0, manager.isShowBanner());
            // Destroying the banner removes exactly the one child the show added.
            assertEquals(children - 1, content.getChildCount());
        }

        InMobiAds.getInstance().showBannerAd();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) bannerOf(InMobiAds.getInstance()).getLayoutParams()).gravity);

        // what an open ad does around itself
        NativeInterfaceJava.destroyAds();
        assertEquals(0, InMobiAds.getInstance().isShowBanner());
        NativeInterfaceJava.showBannerAdWithCurrentPartner();
        assertEquals(1, InMobiAds.getInstance().isShowBanner());
        assertTrue(InMobiAds.getInstance().bannerAd.isAttachedToWindow());
        // Only the current partner's banner comes back.
        assertEquals(0, GoogleBiddingAds.getInstance().isShowBanner());
    }
}
