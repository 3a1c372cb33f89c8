/*
 * Wraps the Google Mobile Ads SDK behind the BaseAdsManager hooks for one banner, one interstitial
 * and one rewarded video, and relays load, show, reward and close events to NativeInterfaceJava
 * and the JavaScript side. A single lazily built instance holds the ad unit ids, the currently
 * cached ad objects and two state fields. initSdk runs first and, once the SDK reports completion,
 * hands NativeInterfaceJava.mContext to setup; the other methods use mContext. Load methods store
 * the returned ad and mark it loaded. Show methods consume the stored ad and reset the state; when
 * no ad is stored they request a new cache unless a load is pending, and report code -1.
 */
package org.cocos2dx.javascript.ads;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.NativeInterfaceJava;

public class GoogleBiddingAds extends BaseAdsManager {
    private static final String TAG = "GoogleBiddingAds";
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static GoogleBiddingAds instance;
    public static final String DEFAULT_BANNER_ID = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
    public static final String DEFAULT_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    public static final String DEFAULT_REWARDED_VIDEO_ID = "YOUR_ADMOB_REWARDED_AD_UNIT_ID";

    protected AdView adView;
    protected InterstitialAd interstitialAd;
    protected RewardedAd rewardedVideoAd;

    /**
     * Interstitial slot state: STATE_LOADING between loadInterstitial and its callback,
     * STATE_LOADED when an ad arrives, STATE_NO_CACHE after a failure or a show; showInterstitial
     * reads it so it does not ask for another cache while a load is in flight.
     */
    protected int interstitialState = STATE_NO_CACHE;
    /**
     * Same lifecycle as interstitialState, kept for the rewarded video by loadRewardVideo and
     * showRewardVideo.
     */
    protected int rewardedState = STATE_NO_CACHE;


    private GoogleBiddingAds() {

    }

    /**
     * The default ids are assigned only when the instance is created, so ids set on the instance
     * later survive repeated calls.
     */
    public static GoogleBiddingAds getInstance() {
        if (instance == null) {
            instance = new GoogleBiddingAds();

            instance.bannerAdId = DEFAULT_BANNER_ID;
            instance.interstitialAdId = DEFAULT_INTERSTITIAL_ID;
            instance.rewardedVideoAdId = DEFAULT_REWARDED_VIDEO_ID;
        }
        return instance;
    }

    @Override
    protected String getClassName() {
        return TAG;
    }

    public void initSdk(AppActivity activity) {

        // Requests from the listed devices are served as test ads; the configuration is set before
        // initialize so requests built after setup carry it.
        List<String> testDeviceIds = Arrays.asList("3C84B6AA41D8F33C82BB4F7A1061EE8C", "EAD844285ED9024540F8DF6D28C9DEAD",
                "DC0B7DEB57F694B35C017FE777172362", "B49872A5638B0FFB2FD995DA38CE843F", "4A83615FAEBE14568898BCC401B40D95");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        MobileAds.setRequestConfiguration(configuration);
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.d("debug", "onInitializationComplete ");
                // Logs each mediation adapter's description and latency, keyed by adapter class
                // name; this loop only logs.
                Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                for (String adapterClass : statusMap.keySet()) {
                    AdapterStatus status = statusMap.get(adapterClass);
                    Log.d("MyApp", String.format(
                            "Adapter name: %s, Description: %s, Latency: %d",
                            adapterClass, status.getDescription(), status.getLatency()));
                }

                // Running setup inside the completion callback means any loads it starts happen
                // after the SDK is initialized; it passes NativeInterfaceJava.mContext, not the
                // activity argument.
                GoogleBiddingAds.getInstance().setup(NativeInterfaceJava.mContext);
            }
        });
    }

    @Override
    protected void showBanner() {
        Log.d(TAG, "showBanner");
        // Tearing down the previous banner first keeps at most one AdView attached, so repeated
        // calls do not stack banners.
        destroyBanner();

        try {

            // The banner's layout params span the full display width in pixels, with wrapped
            // height and weight 1.
            DisplayMetrics displaymetrics = new DisplayMetrics();
            mContext.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int width = displaymetrics.widthPixels;

            LinearLayout.LayoutParams adParams =
                    new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);

            adView = new AdView(mContext);
            adView.setAdSize(AdSize.BANNER);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setAdUnitId(bannerAdId);
            // The view is added to the activity content before loadAd, so it is already in the
            // hierarchy when the ad arrives.
            mContext.addContentView(adView, adParams);
            adView.loadAd(adRequest);
        } catch (Exception err) {
            Log.e("GoogleBiddingAds - error", err.getMessage());
        }
    }

    @Override
    protected void destroyBanner() {
        if (this.adView != null) {

            // The parent is null if the view was never attached; in that case only destroy and the
            // reset run.
            ViewGroup parent = (ViewGroup) this.adView.getParent();
            if (parent != null) {
                Log.d("debug", "remove view adView");
                parent.removeView(this.adView);
            }
            this.adView.destroy();
            this.adView = null;
        }
    }

    @Override
    public int isShowBanner() {
        // Returns 1 while an AdView object exists, even if its ad has not loaded yet, and 0 after
        // destroyBanner.
        return this.adView != null ? 1 : 0;
    }

    @Override
    protected void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // Set before the asynchronous load starts, so a show request arriving meanwhile sees the
        // load as pending.
        interstitialState = STATE_LOADING;

        InterstitialAd.load(mContext, interstitialAdId, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        Log.d("debug", "Google bidding interstitial onAdLoaded adId: " + interstitialAdId);
                        GoogleBiddingAds.this.interstitialAd = interstitialAd;
                        interstitialState = STATE_LOADED;
                        // Only this success path stores the ad; callers learn of it through the
                        // success notification for TYPE_ADS_GGBD_INTERSTITIAL.
                        NativeInterfaceJava.onAdsdidLoadSuccess(NativeInterfaceJava.TYPE_ADS_GGBD_INTERSTITIAL);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        GoogleBiddingAds.this.interstitialAd = null;
                        interstitialState = STATE_NO_CACHE;

                        Log.d("debug", "Google bidding interstitial onAdFailedToLoad: " + loadAdError.getCode()
                                + " - " + loadAdError.toString());
                        // The SDK error code is forwarded unchanged, unlike the -1 that
                        // showInterstitial reports when nothing is cached.
                        NativeInterfaceJava.onAdsdidFailToLoad(NativeInterfaceJava.TYPE_ADS_GGBD_INTERSTITIAL, loadAdError.getCode());
                    }
                });
    }

    @Override
    protected void showInterstitial() {

        if (interstitialAd != null) {
            // A fresh callback is installed on each show to keep the shared full-screen flag in
            // step with what is on screen.
            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.d(TAG, "The ad was dismissed.");

                    NativeInterfaceJava.onInterstitialAdClose();

                    NativeInterfaceJava.setStateIsShowFullScreenAds(false);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.d("Debug", "The ad failed to show.");

                    // A failed show clears the full-screen flag, asks for the next interstitial
                    // and reports the SDK error as a load failure for this ad type.
                    NativeInterfaceJava.setStateIsShowFullScreenAds(false);
                    NativeInterfaceJava.cacheNextInterStitialAd();
                    NativeInterfaceJava.onAdsdidFailToLoad(NativeInterfaceJava.TYPE_ADS_GGBD_INTERSTITIAL, adError.getCode());
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.

                    NativeInterfaceJava.setStateIsShowFullScreenAds(true);

                    // Dropping the reference after display sends the next showInterstitial to the
                    // else branch until a new load succeeds.
                    GoogleBiddingAds.this.interstitialAd = null;
                    Log.d("Debug", "The ad was shown.");
                }
            });

            Log.d("debug", "Google bidding show interstitial Ad id: " + interstitialAdId);
            interstitialAd.show(mContext);
            // Reset as soon as show is requested, without waiting for any callback.
            interstitialState = STATE_NO_CACHE;
        } else {
            // Example: while a load is in flight (STATE_LOADING) only the -1 failure is reported;
            // with STATE_NO_CACHE or STATE_LOADED a new cache is also requested.
            if(interstitialState != STATE_LOADING){
                NativeInterfaceJava.cacheNextInterStitialAd();
            }
            NativeInterfaceJava.onAdsdidFailToLoad(NativeInterfaceJava.TYPE_ADS_GGBD_INTERSTITIAL, -1);
        }
    }

    @Override
    public void showRewardVideo() {
        // Mirrors showInterstitial, but reward and dismissal reach JavaScript through
        // callJSFunction strings.
        if (rewardedVideoAd != null) {
            Log.e("debug", "Google bidding show rewarded video ad id: " + rewardedVideoAdId);

            rewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    rewardedVideoAd = null;

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    rewardedVideoAd = null;
                    // The full-screen flag is cleared here, but neither the showed nor the
                    // dismissed callback of this ad sets or clears it.
                    NativeInterfaceJava.setStateIsShowFullScreenAds(false);
                    NativeInterfaceJava.cacheNextRewardedVideoAd();
                    NativeInterfaceJava.onAdsdidFailToLoad(NativeInterfaceJava.TYPE_ADS_GGBD_VIDEO_REWARDED, adError.getCode());
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.e("debug", "Google bidding rewarded video onRewardedAdClosed");
                    // Fires on every dismissal, whether or not a reward was earned, so JavaScript
                    // must track the finish call separately.
                    NativeInterfaceJava.callJSFunction( "NativeInterface.onRewardedVideoAdClose()");
                }

            });

            rewardedVideoAd.show(mContext, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.d("TAG", "The user earned the reward.");
                    // Sent when the SDK grants the reward; a close that arrives without this
                    // finish call means no reward was earned.
                    NativeInterfaceJava.callJSFunction( "NativeInterface.onRewardedVideoAdFinish()");
                }
            });

            // Reset right after show is called, so a second showRewardVideo before a new load
            // takes the else branch.
            rewardedState = STATE_NO_CACHE;
        } else {
            if(rewardedState != STATE_LOADING){
                NativeInterfaceJava.cacheNextRewardedVideoAd();
            }
            NativeInterfaceJava.onAdsdidFailToLoad(NativeInterfaceJava.TYPE_ADS_GGBD_VIDEO_REWARDED, -1);
        }
    }

    @Override
    protected void loadRewardVideo() {
        try {
            // Marked loading before the request is built; if anything throws synchronously, the
            // catch puts the state back to STATE_NO_CACHE.
            rewardedState = STATE_LOADING;
            Log.e("debug", "Google bidding load rewarded video ad id: " + rewardedVideoAdId);

            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedAd.load(mContext, rewardedVideoAdId, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Handle the error.
                    Log.e("debug", "Google bidding rewarded video onAdFailedToLoad");
                    rewardedVideoAd = null;
                    rewardedState = STATE_NO_CACHE;
                    NativeInterfaceJava.onAdsdidFailToLoad(NativeInterfaceJava.TYPE_ADS_GGBD_VIDEO_REWARDED, loadAdError.getCode());
                }

                @Override
                public void onAdLoaded(RewardedAd myRewardedAd) {
                    Log.e("debug", "Google bidding rewarded video onAdLoaded");
                    rewardedState = STATE_LOADED;
                    // A successful rewarded load stores the ad but sends no success notification
                    // to NativeInterfaceJava; only failures are reported.
                    rewardedVideoAd = myRewardedAd;
                }
            });
        }catch (Exception err){
            rewardedState = STATE_NO_CACHE;
            Log.e("error", err.getMessage());
        }
    }
}
