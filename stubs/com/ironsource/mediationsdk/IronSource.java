// Stand-in for the ironSource SDK (it can't be had here): see README.
// Init succeeds and, as the SDK does, then loads a rewarded video by itself, and another after each
// show. An interstitial load succeeds; a show reports opened, shown (and rewarded), then closed.
// Callbacks are posted to the main looper.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Fakes the ironSource static API with shared static flags and listeners, answering each load or
 * show by posting success callbacks.
 */
public class IronSource {
    public enum AD_UNIT { INTERSTITIAL, REWARDED_VIDEO, BANNER }

    private static final Map<String, String> metaData = new HashMap<>();
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static boolean interstitialReady;
    private static boolean rewardedVideoAvailable;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void loadRewardedVideo() {
        post(() -> {
            rewardedVideoAvailable = true;
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
        });
    }

    /**
     * The app key and ad units are ignored, and no ad server is contacted, unlike the SDK.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        loadRewardedVideo();
    }

    /**
     * The value is only stored here and never read, whereas the SDK passes metadata on to the
     * mediated networks.
     */
    public static void setMetaData(String key, String value) {
        metaData.put(key, value);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void loadInterstitial() {
        post(() -> {
            interstitialReady = true;
            interstitialListener.onInterstitialAdReady();
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial(String placementName) {
        interstitialReady = false;
        post(interstitialListener::onInterstitialAdOpened);
        post(interstitialListener::onInterstitialAdShowSucceeded);
        post(interstitialListener::onInterstitialAdClosed);
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo(String placementName) {
        rewardedVideoAvailable = false;
        post(rewardedVideoListener::onRewardedVideoAdOpened);
        post(() -> rewardedVideoListener.onRewardedVideoAdRewarded(new Placement(placementName)));
        post(rewardedVideoListener::onRewardedVideoAdClosed);
        loadRewardedVideo();
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        post(banner.listener::onBannerAdLoaded);
    }

    public static void destroyBanner(IronSourceBannerLayout banner) {
        if (banner.getParent() != null) {
            ((ViewGroup) banner.getParent()).removeView(banner);
        }
    }
}
