/*
 * Static bridge between the Cocos JavaScript game and Android. It forwards ad and purchase events
 * to JS as script strings evaluated on the GL thread, remembers which ad partner last had a banner
 * so that banner can be restored, and reads and writes timing and config values through
 * SessionStore. The methods rely on mContext, which AppActivity sets in onCreate;
 * EvdefenApplication reads isShowFullScreenAds to skip open ads while a full-screen ad is up.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.ViewGroup;

import org.cocos2dx.javascript.ads.BaseAdsManager;
import org.cocos2dx.javascript.ads.GoogleBiddingAds;
import org.cocos2dx.javascript.ads.InMobiAds;
import org.cocos2dx.javascript.ads.IronSrcAds;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class NativeInterfaceJava {
    private static final String TAG = "NativeInterfaceJava";
    private static final String DEFAULT_GOOGLE_OPEN_ADS_ID = "YOUR_ADMOB_APP_OPEN_AD_UNIT_ID";

    /**
     * These are the ad type codes sent to JS by onAdsdidLoadSuccess and onAdsdidFailToLoad; the
     * tests see 2 and 3 for Google bidding, 4 and 5 for InMobi, and 6 and 7 for ironSource.
     */
    public static final int TYPE_ADS_GG_INTERSTITIAL = 1;
    public static final int TYPE_ADS_GGBD_INTERSTITIAL = 2;
    public static final int TYPE_ADS_GGBD_VIDEO_REWARDED = 3;
    public static final int TYPE_ADS_IM_INTERSTITIAL = 4;
    public static final int TYPE_ADS_IM_VIDEO_REWARDED = 5;
    public static final int TYPE_ADS_MP_INTERSTITIAL = 6;
    public static final int TYPE_ADS_MP_VIDEO_REWARDED = 7;

    public static AppActivity mContext;
    /**
     * This partner's banner and next ads are used by the helpers below; it starts as Google
     * bidding and changes only in destroyAds.
     */
    private static BaseAdsManager currentAdsPartner = GoogleBiddingAds.getInstance();
    /**
     * Package-private so EvdefenApplication can read it; it is set through
     * setStateIsShowFullScreenAds.
     */
    static boolean isShowFullScreenAds = false;

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logBillingError(int responseCode, String message) {
        Log.e(TAG, "Billing error " + responseCode + ": " + message);
    }

    public static void callJSFunction(final String js) {
        // The engine's JS runs on its GL thread, so the script is queued there instead of being
        // evaluated on the caller's thread. The text is passed as is, so callers must build valid
        // JS.
        mContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    public static String getPackageName() {
        return mContext.getPackageName();
    }

    public static void onAdsdidLoadSuccess(int type) {
        callJSFunction("NativeInterface.onAdsdidLoadSuccess(" + type + ")");
    }

    public static void onAdsdidFailToLoad(int type, int errorCode) {
        callJSFunction("NativeInterface.onAdsdidFailToLoad(" + type + "," + errorCode + ")");
    }

    public static void onInterstitialAdClose() {
        callJSFunction("NativeInterface.onInterstitialAdClose()");
    }

    public static void showMessageIapPending() {
        callJSFunction("NativeInterface.showMessageIapPending()");
    }

    public static void releasePendingOrder() {
        // The stored pending purchase is set to an empty string rather than removed, which is what
        // PendingPurchaseTest reads afterwards.
        SessionStore.storeStringWithKeyAndValue(mContext, SessionStore.KEY_PENDING_PURCHASE, "");
        callJSFunction("NativeInterface.releasePendingOrder()");
    }

    // Takes every partner's banner down, remembering the partner that had one
    public static void destroyAds() {
        // Every banner is destroyed. A partner that was showing one becomes current, and if
        // several were showing, the last in this order wins; if none was showing, the current
        // partner stays as it was.
        for (BaseAdsManager partner : new BaseAdsManager[]{GoogleBiddingAds.getInstance(), InMobiAds.getInstance(), IronSrcAds.getInstance()}) {
            if (partner.isShowBanner() == 1) {
                currentAdsPartner = partner;
            }
            partner.destroyBannerAd();
        }
    }

    public static void showBannerAdWithCurrentPartner() {
        currentAdsPartner.showBannerAd();
    }

    public static void cacheNextInterStitialAd() {
        currentAdsPartner.loadInterstitialAd();
    }

    public static void cacheNextRewardedVideoAd() {
        currentAdsPartner.loadRewardedVideoAd();
    }

    public static void setStateIsShowFullScreenAds(boolean isShow) {
        isShowFullScreenAds = isShow;
    }

    private static long getLongWithKey(String key, long defaultValue) {
        // Values are stored as strings, so the default is turned into text and a single parse
        // handles both cases; a stored value that is not a whole number makes parseLong throw
        // NumberFormatException.
        return Long.parseLong(SessionStore.getStringWithKey(mContext, key, defaultValue + ""));
    }

    public static String getGoogleOpenAdsId() {
        return SessionStore.getStringWithKey(mContext, SessionStore.KEY_GOOGLE_OPEN_ADS_ID, DEFAULT_GOOGLE_OPEN_ADS_ID);
    }

    public static long getStartGameTimeInMilliseconds() {
        return getLongWithKey(SessionStore.KEY_START_GAME_TIME, 0);
    }

    public static long getConfigMaxDelayToShowOpenAdsInStartGameInMilliseconds() {
        return getLongWithKey(SessionStore.KEY_CONFIG_MAX_DELAY_TO_SHOW_OPEN_ADS_IN_START_GAME_IN_MILLISECONDS,
                SessionStore.DEFAULT_CONFIG_MAX_DELAY_TO_SHOW_OPEN_ADS_IN_START_GAME_IN_MILLISECONDS);
    }

    public static void setOpenAdsShowTimeInMilliseconds() {
        SessionStore.storeStringWithKeyAndValue(mContext, SessionStore.KEY_OPEN_ADS_SHOW_TIME, System.currentTimeMillis() + "");
    }

    public static boolean isDelayEnoughTimeToShowOpenAds() {
        long delayInMinutes = getLongWithKey(SessionStore.KEY_CONFIG_DELAY_OPEN_ADS_IN_MINUTES,
                SessionStore.DEFAULT_CONFIG_DELAY_OPEN_ADS_IN_MINUTES);
        // The configured minutes become milliseconds in long arithmetic, so 30 minutes gives
        // 30*60*1000 = 1,800,000. With no show time stored, the last show counts as 0 and the
        // check passes; a delay of 0 passes for any show time in the past.
        return System.currentTimeMillis() - getLongWithKey(SessionStore.KEY_OPEN_ADS_SHOW_TIME, 0) >= delayInMinutes * 60 * 1000;
    }

    public static void setOpenAdsAutoShowAfterLoading(boolean isAutoShow) {
        SessionStore.storeStringWithKeyAndValue(mContext, SessionStore.KEY_OPEN_ADS_AUTO_SHOW_AFTER_LOADING, isAutoShow ? "1" : "0");
    }

    public static int networkAvaiable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, which counts as offline.
        return networkInfo != null && networkInfo.isConnected() ? 1 : 0;
    }

    // Takes the loader overlay away
    public static void removeAnim() {
        // View changes must happen on the UI thread. The parent check makes a second call do
        // nothing once the overlay is gone.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) mContext.loader.getParent();
                if (parent != null) {
                    parent.removeView(mContext.loader);
                }
            }
        });
    }

    public static void processEndOfTryingToShowOpenAds(String reason) {
        logDebug(TAG, "processEndOfTryingToShowOpenAds: " + reason);
        removeAnim();
    }
}
