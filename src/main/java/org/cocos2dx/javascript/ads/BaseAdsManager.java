/*
 * Base for ad-network managers. Subclasses supply the banner, interstitial and rewarded-video
 * operations, and the public methods here guard each one with canShowAd and then run it on the
 * activity's UI thread. setup must be called with the activity first. Until then every public ad
 * call only logs and returns, except loadInterstitialAd, which may schedule a retry.
 * Rewarded-video close and reward events are reported to the JavaScript side as calls through
 * NativeInterfaceJava.callJSFunction.
 */
package org.cocos2dx.javascript.ads;

import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.NativeInterfaceJava;

public abstract class BaseAdsManager {
    private static final String TAG = "BaseAdsManager";
    /**
     * Load-state codes shared with subclasses: no ad cached, a load in progress, an ad ready.
     */
    public static final int STATE_NO_CACHE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;

    protected AppActivity mContext;
    protected String bannerAdId;
    protected String interstitialAdId;
    protected String rewardedVideoAdId;

    public abstract int isShowBanner();


    protected abstract void showBanner();
    protected abstract void destroyBanner();
    protected abstract void loadInterstitial();
    protected abstract void showInterstitial();
    protected abstract void showRewardVideo();
    protected abstract void loadRewardVideo();
    protected abstract String getClassName();

    public void setup(AppActivity mContext) {
        this.mContext = mContext;
    }

    /**
     * Only non-null, non-zero-length ids replace the stored ones, so one id can be updated without
     * clearing the other two.
     */
    public void setupAdIds(String bannerAdId, String interstitialAdId, String rewardedVideoAdId){
        Log.d("debug", "Setup AdIds " + this.getClassName() + " banner: " + bannerAdId + " interstitial: " + interstitialAdId + " rewarded: " + rewardedVideoAdId);
        if(bannerAdId != null && bannerAdId.length() > 0) {
            this.bannerAdId = bannerAdId;
        }
        if(interstitialAdId != null && interstitialAdId.length() > 0) {
            this.interstitialAdId = interstitialAdId;
        }
        if(rewardedVideoAdId != null && rewardedVideoAdId.length() > 0) {
            this.rewardedVideoAdId = rewardedVideoAdId;
        }
    }

    /**
     * The only readiness check is that setup has supplied an activity; the ad ids are not checked.
     */
    protected boolean canShowAd() {

        if (mContext == null) {
            Log.d("debug","Can't access ad because mContext is null");
            return false;
        }

        return true;
    }

    public void showBannerAd() {

        if (!canShowAd()) {
            Log.d(TAG,"showBannerAd - !canShowAd()");
            return;
        }

        // The subclass work is posted with runOnUiThread, so these public methods can be called
        // from a non-UI thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showBanner();
            }
        });

    }

    public void destroyBannerAd() {

        if (!canShowAd()) return;

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                destroyBanner();
            }
        });

    }

    public void loadInterstitialAd() {

        Log.d("debug","Load interstitial ad class: " + this.getClassName() + " ad id: " + this.interstitialAdId);
        if (!canShowAd()) {
            Log.d("debug","Can't load because " + this.getClassName() + " is not ready ad id: " + this.interstitialAdId);
            // Retry after a second, only for the Google bidding manager
            new Timer().schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            // The type check tests this object, but the retry call goes to
                            // GoogleBiddingAds.getInstance(), so it reaches that shared instance.
                            if(BaseAdsManager.this instanceof GoogleBiddingAds) {
                                GoogleBiddingAds.getInstance().loadInterstitialAd();
                            }
                        }
                    }, 1000);
            return;
        }

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadInterstitial();
            }
        });

    }

    public void showInterstitialAd() {

        Log.d("debug","Show interstitial ad class: " + this.getClassName() + " ad id: " + this.interstitialAdId);

        if (!canShowAd()) {
            Log.d("debug","Can't show interstitial ad " + this.getClassName()  + " is not ready ad id: " + this.interstitialAdId);
            return;
        }

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInterstitial();
            }
        });

    }

    public void showRewardedVideoAd() {


        Log.d("debug","Show rewarded video ad class: " + this.getClassName() + " ad id: " + this.rewardedVideoAdId);

        if (!canShowAd()) {
            Log.d("debug","Can't show rewarded ad " + this.getClassName() + " is not ready ad id: " + this.rewardedVideoAdId);
            return;
        }

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRewardVideo();
            }
        });
    }

    public void loadRewardedVideoAd() {

        Log.d("debug","Load rewarded video ad class: " + this.getClassName() + " ad id: " + this.rewardedVideoAdId);
        if (!canShowAd()) {
            Log.d("debug", "Can't load rewarded ad " + this.getClassName() + " ad id: " + this.rewardedVideoAdId);
            return;
        }

        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadRewardVideo();
            }
        });
    }

    /**
     * Tells the JavaScript side that the rewarded video closed. onEarnRewarded sends a separate
     * finish call, so closing and earning the reward are reported independently.
     */
    public void onRewardedAdsClose(){
        NativeInterfaceJava.callJSFunction("NativeInterface.onRewardedVideoAdClose()");
    }
    public void onEarnRewarded(){

        NativeInterfaceJava.callJSFunction("NativeInterface.onRewardedVideoAdFinish()");
    }
}
