/*
 * Loads and shows a Google Mobile Ads app-open ad, and the shared instance holds at most one
 * loaded ad at a time. loadAd sends a request only when the network is up. On success the load
 * callback records the load time, reads the session store's auto-show flag and resets it to "0".
 * If the flag was "1", the callback then shows the ad, provided the game-start deadline has not
 * passed and willShowAd agrees. Showing installs a full-screen callback that, on dismiss or show
 * failure, drops the ad, clears the showing flag, restores the banner and starts the next load. An
 * ad counts as available while it is held and is less than four hours old.
 */
package org.cocos2dx.javascript.ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import org.cocos2dx.javascript.NativeInterfaceJava;
import org.cocos2dx.javascript.SessionStore;
import org.cocos2dx.javascript.EvdefenApplication;

public class AppOpenAdManager {
    private static final String LOG_TAG = "AppOpenAdManager";
    private static AppOpenAdManager _instance;

    /**
     * Creates the shared instance on the first call. The constructor is public, so other code can
     * still build separate instances, each with its own ad and flags.
     */
    public static AppOpenAdManager getInstance(){
        if(_instance  == null){
            _instance = new AppOpenAdManager();
        }

        return _instance;
    }
    /**
     * The loaded ad waiting to be shown. The load callback sets it, and it is cleared after the ad
     * is dismissed or fails to show, so null means there is nothing to show.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * True from the start of a request until one of its callbacks runs; willLoadAd uses it to
     * refuse overlapping requests.
     */
    private boolean isLoadingAd = false;
    private boolean isShowingAd = false;
    /**
     * Wall-clock milliseconds when the current ad loaded. It matters only while appOpenAd is
     * non-null, because isAdAvailable checks that first.
     */
    private long loadTime = 0;

    /** Constructor. */
    public AppOpenAdManager() {
        NativeInterfaceJava.logDebug(LOG_TAG,"AppOpenAdManage constructor");
    }

    public boolean isShowingAd() {
        return this.isShowingAd;
    }

    public boolean isLoadingAd(){
        return this.isLoadingAd;
    }

    /**
     * Returns false when a request is already in flight or a fresh ad is held. It only answers and
     * does not start a load, so callers pair it with loadAd.
     */
    public boolean willLoadAd(){
        NativeInterfaceJava.logDebug(LOG_TAG,"AppOpenAd - loadAd()");
        if(isLoadingAd){
            NativeInterfaceJava.logDebug(LOG_TAG,"AppOpenAd - not load open app ads because Ads is loading");
            return false;
        }
        if(isAdAvailable()){
            NativeInterfaceJava.logDebug(LOG_TAG,"AppOpenAd - not load open app ads because there is an app available in this device");
            return false;
        }

        return true;
    }

    public void loadAd(Context context){
        NativeInterfaceJava.logDebug(LOG_TAG,"start loadAd");

        // Returns without a request, so isLoadingAd stays false and a later call can try again.
        if(NativeInterfaceJava.networkAvaiable() == 0){
            NativeInterfaceJava.logDebug(LOG_TAG,"loadAd: not load ad because network not available");
            return;
        }
        final String googleOpenAdsId =  NativeInterfaceJava.getGoogleOpenAdsId();
        NativeInterfaceJava.logDebug(LOG_TAG,"loadAd: with googleOpenAdsId: " +  googleOpenAdsId);
        // Set before the asynchronous load so that willLoadAd refuses a second request until one
        // of the callbacks clears it.
        isLoadingAd = true;
        AdRequest request = new AdRequest.Builder().build();
        AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                isLoadingAd = false;
                AppOpenAdManager.this.loadTime = (new Date()).getTime();
                NativeInterfaceJava.logDebug(LOG_TAG,"AppOpenAd - onAdLoaded - load ads successful Ads Id: " +  googleOpenAdsId);
                // The flag is read and then reset to "0". The next load, including the reload
                // after a dismissed ad, therefore only caches its ad unless something sets the
                // flag to "1" again.
                boolean isAutoShow = isAutoShowAfterLoad(context);
                setNotAutoShowAfterLoad(context);
                if(!isAutoShow) {
                    NativeInterfaceJava.logDebug(LOG_TAG, "onAdLoaded: just load open ad only");
                    return;
                }
                // Past the allowed delay after game start, the ad stays cached but is not shown,
                // and the game is told that the show attempt has ended.
                if(isSlowLoading()) {
                    NativeInterfaceJava.processEndOfTryingToShowOpenAds("onAdLoaded - isSlowLoading");
                    NativeInterfaceJava.logDebug(LOG_TAG, "onAdLoaded: not show because the loading ads process so slow.");
                    return;
                }
                if(!willShowAd()){
                    NativeInterfaceJava.processEndOfTryingToShowOpenAds("onAdLoaded - !Native willShowAd");
                    NativeInterfaceJava.logDebug(LOG_TAG, "onAdLoaded: not show because not over native check will show");
                    return;
                }
                NativeInterfaceJava.logDebug(LOG_TAG, "onAdLoaded: show Open Ads");
                showAdIfAvailable(NativeInterfaceJava.mContext);
            }
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // The end-of-attempt signal goes out only when this load was meant to auto-show,
                // while setOpenAdsAutoShowAfterLoading(false) is called on every failure.
                if(isAutoShowAfterLoad(context)){
                    NativeInterfaceJava.processEndOfTryingToShowOpenAds("onOpenAppAdFailedToLoad");
                }
                isLoadingAd = false;
                NativeInterfaceJava.logDebug(LOG_TAG, "onOpenAppAdFailedToLoad: " +loadAdError.getMessage());
                NativeInterfaceJava.logDebug(LOG_TAG, "Ads Id: " +  googleOpenAdsId);
                NativeInterfaceJava.logDebug(LOG_TAG,"NativeInterfaceJava.setOpenAdsAutoShowAfterLoading(false)");
                NativeInterfaceJava.setOpenAdsAutoShowAfterLoading(false);
            }
        };
        AppOpenAd.load(context,googleOpenAdsId, request, loadCallback);
    }

    private void setNotAutoShowAfterLoad(Context context){
        SessionStore.storeStringWithKeyAndValue(NativeInterfaceJava.mContext, SessionStore.KEY_OPEN_ADS_AUTO_SHOW_AFTER_LOADING, "0");
    }
    private boolean isAutoShowAfterLoad(Context context){
        String storeValue = SessionStore.getStringWithKey(context,SessionStore.KEY_OPEN_ADS_AUTO_SHOW_AFTER_LOADING,"0");
        NativeInterfaceJava.logDebug(LOG_TAG,"isAutoShowAfterLoad: " +  storeValue);
        return storeValue.equals("1");
    }
    /**
     * Compares now with the game start time plus the configured maximum delay. Example: start
     * 10,000 ms and delay 5,000 ms give a deadline of 15,000, so a load finishing at 15,001 is
     * slow and one at 15,000 is not.
     */
    private  boolean isSlowLoading(){
        long startGameTimeInMilliseconds = NativeInterfaceJava.getStartGameTimeInMilliseconds();
        NativeInterfaceJava.logDebug(LOG_TAG,"isSlowLoading - startGameTimeInMilliseconds: " +  startGameTimeInMilliseconds);
        long configMaxDelayInMilliseconds = NativeInterfaceJava.getConfigMaxDelayToShowOpenAdsInStartGameInMilliseconds();
        NativeInterfaceJava.logDebug(LOG_TAG,"isSlowLoading - configMaxDelayInMilliseconds: " +  configMaxDelayInMilliseconds);
        long deadlineInMilliseconds  = startGameTimeInMilliseconds  + configMaxDelayInMilliseconds;
        NativeInterfaceJava.logDebug(LOG_TAG,"isSlowLoading - startGameTimeInMilliseconds + configMaxDelayInMilliseconds: " +  deadlineInMilliseconds);

        long nowInMilliseconds = System.currentTimeMillis();
        NativeInterfaceJava.logDebug(LOG_TAG,"isSlowLoading - nowInMilliseconds: " +  nowInMilliseconds);
        boolean isSlow = deadlineInMilliseconds < nowInMilliseconds;
        NativeInterfaceJava.logDebug(LOG_TAG,"isSlowLoading - return: " +  isSlow);
        return   isSlow;
    }


    /**
     * The age is the current time minus loadTime. Example: with 3 seconds, an ad loaded 2,999 ms
     * ago passes and one loaded 3,000 ms ago does not.
     */
    private boolean wasLoadTimeLessThanNSecondsAgo(long numSeconds) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSeconds = numSeconds * 1000;
        return dateDifference < numMilliSeconds;
    }

    private boolean isLoadBefore(){
        return this.appOpenAd != null;
    }

    /**
     * 4*60*60 = 14,400 seconds, so an ad is expired once it is 14,400,000 ms (four hours) old or
     * older.
     */
    private boolean isExpired(){
        boolean ret = !wasLoadTimeLessThanNSecondsAgo(4*60*60);
        NativeInterfaceJava.logDebug(LOG_TAG, "isExpired: " + ret);
        return ret;
    }

    /**
     * Requires a held ad that is not expired. isLoadBefore runs first, so loadTime is checked only
     * when an ad exists.
     */
    public boolean isAdAvailable(){
        return isLoadBefore() && !isExpired();
    }

    /**
     * Shows the ad with a listener that does nothing; the private overload does the real work.
     */
    public void showAdIfAvailable(final Activity activity) {
        showAdIfAvailable(
                activity,
                new EvdefenApplication.OnShowAdCompleteListener() {
                    @Override
                    public void onShowAdComplete() {
                    }
                });
    }

    /**
     * Checks, in order, the game's minimum delay between open ads, an ad already on screen, a held
     * ad and the ad's age. The first check that fails returns false.
     */
    public boolean willShowAd(){
        NativeInterfaceJava.logDebug(LOG_TAG, "willShowAd");
        if(!NativeInterfaceJava.isDelayEnoughTimeToShowOpenAds()) {
            NativeInterfaceJava.logDebug(LOG_TAG, "willShowAd - not show because of delay time");
            return false;
        }
        if (isShowingAd) {
            NativeInterfaceJava.logDebug(LOG_TAG, "willShowAd - App open ad is showing.");
            return false;
        }
        if(!isLoadBefore()) {
            NativeInterfaceJava.logDebug(LOG_TAG, "willShowAd - not show ads because of not load before");
            return false;
        }
        if(isExpired()){
            NativeInterfaceJava.logDebug(LOG_TAG, "willShowAd - not show because of expired");
            return false;
        }

        return true;
    }

    /**
     * appOpenAd must be non-null when this is called, as willShowAd ensures, because it is used
     * without a null check.
     */
    private void showAdIfAvailable(final Activity activity, final EvdefenApplication.OnShowAdCompleteListener onShowAdCompleteListener) {
        NativeInterfaceJava.logDebug(LOG_TAG, "AppOpenAdManager - showAdIfAvailable");
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Set the reference to null so isAdAvailable() returns false.
                        NativeInterfaceJava.logDebug(LOG_TAG, "onAdDismissedFullScreenContent.");
                        NativeInterfaceJava.removeAnim();
                        NativeInterfaceJava.processEndOfTryingToShowOpenAds("onAdDismissedFullScreenContent");
                        NativeInterfaceJava.showBannerAdWithCurrentPartner();
                        appOpenAd = null;
                        isShowingAd = false;

                        onShowAdCompleteListener.onShowAdComplete();
                        // Starts the next request at once so a new ad is cached for the following
                        // attempt. The auto-show flag was reset in onAdLoaded, so this load will
                        // not show by itself unless the flag is set again.
                        loadAd(activity);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        NativeInterfaceJava.processEndOfTryingToShowOpenAds("onAdFailedToShowFullScreenContent");
                        NativeInterfaceJava.showBannerAdWithCurrentPartner();
                        // Same cleanup and reload as on dismissal, but removeAnim is not called
                        // here.
                        appOpenAd = null;
                        isShowingAd = false;

                        NativeInterfaceJava.logDebug(LOG_TAG, "onAdFailedToShowFullScreenContent: " + adError.getMessage());
                        onShowAdCompleteListener.onShowAdComplete();
                        loadAd(activity);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        NativeInterfaceJava.logDebug(LOG_TAG, "onAdShowedFullScreenContent.");
                        NativeInterfaceJava.setOpenAdsShowTimeInMilliseconds();

                    }
                };
        // The callback is attached before show so that the dismiss and failure events reach it.
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);

        NativeInterfaceJava.logDebug(LOG_TAG,"Will show ad.");
        // Other ads are torn down first, and isShowingAd is set before show so that willShowAd
        // rejects a second show while this one is up.
        NativeInterfaceJava.destroyAds();
        isShowingAd = true;
        appOpenAd.show(activity);
    }
}
