// Stand-in for the Google Mobile Ads SDK (it can't be had here): see README.
// What the stand-in's full-screen ads share: a load always succeeds and a show reports shown, then
// dismissed, once: a second show fails; callbacks are posted to the main looper, as the SDK delivers them.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    private FullScreenContentCallback callback;
    private boolean presented;

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    protected static <AdT> void deliver(AdLoadCallback<AdT> loadCallback, AdT ad) {
        post(() -> loadCallback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    protected void present(Runnable reward) {
        FullScreenContentCallback shown = callback;
        if (presented) {
            post(() -> shown.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.")));
            return;
        }
        presented = true;
        post(shown::onAdShowedFullScreenContent);
        if (reward != null) {
            post(reward);
        }
        post(shown::onAdDismissedFullScreenContent);
    }
}
