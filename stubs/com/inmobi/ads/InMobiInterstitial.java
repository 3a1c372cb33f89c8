// Stand-in for the InMobi SDK (it can't be had here): see README.
// A load succeeds; a show reports the reward (which an interstitial's listener leaves alone), then
// the dismissal. Callbacks are posted to the main looper.
package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;

public class InMobiInterstitial {
    private final long placementId;
    private final InterstitialAdEventListener listener;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        InMobiSdk.post(() -> listener.onAdLoadSucceeded(this, new AdMetaInfo(0)));
    }

    public void show() {
        InMobiSdk.post(() -> listener.onRewardsUnlocked(this, new HashMap<>()));
        InMobiSdk.post(() -> listener.onAdDismissed(this));
    }
}
