package org.cocos2dx.javascript.ads;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.AdSettings;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.NativeInterfaceJava;
import org.cocos2dx.javascript.SessionStore;

/**
 * Ads manager backed by IronSource mediation. Readiness is queried from the SDK at show time
 * (isInterstitialReady, isRewardedVideoAvailable). Only the interstitial load state is mirrored
 * locally.
 */
public class IronSrcAds extends BaseAdsManager {
    private static final String TAG = "IronSrcAds";
    private static IronSrcAds instance;

    IronSourceBannerLayout banner;

    /**
     * These IDs are passed as placement names to the IronSource show and load calls.
     */
    public static final String DEFAULT_BANNER_ID = "DefaultBanner";
    public static final String DEFAULT_INTERSTITIAL_ID = "DefaultInterstitial";
    public static final String DEFAULT_REWARDED_VIDEO_ID = "DefaultRewardedVideo";
    public static final String DEFAULT_APP_ID = "YOUR_IRONSOURCE_APP_KEY";


    protected int interstitialState = STATE_NO_CACHE;

    private IronSrcAds() {

    }

    public static IronSrcAds getInstance() {
        if (instance == null) {
            instance = new IronSrcAds();

            instance.bannerAdId = DEFAULT_BANNER_ID;
            instance.interstitialAdId = DEFAULT_INTERSTITIAL_ID;
            instance.rewardedVideoAdId = DEFAULT_REWARDED_VIDEO_ID;

        }
        return instance;
    }

    /**
     * Replaced in initSdk by the stored key, falling back to this default when none is saved.
     */
    public String appId = DEFAULT_APP_ID;

    /**
     * Listeners are registered before init, so callbacks fired during or right after init are not
     * missed.
     */
    public void initSdk(AppActivity activity) {
        initInterstitialListener();
        initRewardedVideoListener();

        appId = SessionStore.getStringWithKey(activity, SessionStore.KEY_IRONSRC_APP_ADS_ID, DEFAULT_APP_ID);
        // init
        IronSource.init(activity, appId, IronSource.AD_UNIT.INTERSTITIAL, IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.BANNER);

        Log.d(TAG, "IronSrcAds init with appID: " + appId);

        // Facebook data processing options
        AdSettings.setDataProcessingOptions(new String[] {});

        IronSource.setMetaData("Facebook_IS_CacheFlag", "IMAGE");

        // Unlike the Google path, setup runs immediately after init without waiting for a
        // completion callback.
        getInstance().setup(NativeInterfaceJava.mContext);
    }

    @Override
    protected String getClassName() {
        return TAG;
    }

    private void initInterstitialListener() {

        IronSource.setInterstitialListener(new InterstitialListener() {

            /**
             * Invoked when Interstitial Ad is ready to be shown after load function was called.
             */
            @Override
            public void onInterstitialAdReady() {
            }

            /**
             * invoked when the interstitial ad failed to load.
             * @param error - An object which represents the reason of loading failure.
             */
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                // A failed load clears the pending state, so the next showInterstitial requests a
                // new load.
                interstitialState = STATE_NO_CACHE;
                Log.d(TAG, "Google bidding interstitial onAdFailedToLoad: " + error.getErrorCode()
                        + " - " + error.getErrorMessage());

                NativeInterfaceJava.onAdsdidFailToLoad(NativeInterfaceJava.TYPE_ADS_MP_INTERSTITIAL, error.getErrorCode());
            }

            /**
             * Invoked when the Interstitial Ad Unit is opened
             */
            @Override
            public void onInterstitialAdOpened() {
                // The full-screen flag is set on open and cleared on close or show failure.
                NativeInterfaceJava.setStateIsShowFullScreenAds(true);
            }

            /*
             * Invoked when the ad is closed and the user is about to return to the application.
             */
            @Override
            public void onInterstitialAdClosed() {
                NativeInterfaceJava.setStateIsShowFullScreenAds(false);
            }

            /*
             * Invoked when the Interstitial Ad Unit is shown.
             */
            @Override
            public void onInterstitialAdShowSucceeded() {
            }

            /*
             * invoked when the Interstitial Ad Unit is clicked.
             */
            @Override
            public void onInterstitialAdClicked() {


            }

            /*
             * invoked when the Interstitial Ad Unit failed to show.
             */
            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                NativeInterfaceJava.setStateIsShowFullScreenAds(false);
            }

        });
    }

    private void initRewardedVideoListener() {

        IronSource.setRewardedVideoListener(new RewardedVideoListener() {

            /**
             * Invoked when the RewardedVideo ad view has opened.
             */
            @Override
            public void onRewardedVideoAdOpened() {
                NativeInterfaceJava.setStateIsShowFullScreenAds(true);
            }

            /*
             * Invoked when the RewardedVideo ad view is about to be closed.
             */
            @Override
            public void onRewardedVideoAdClosed() {
                Log.e(TAG, "Google bidding rewarded video onRewardedAdClosed");
                // JS is told about the close before the full-screen flag is cleared.
                NativeInterfaceJava.callJSFunction( "NativeInterface.onRewardedVideoAdClose()");
                NativeInterfaceJava.setStateIsShowFullScreenAds(false);
            }

            /**
             * Invoked when there is a change in the ad availability status.
             *
             * @param - available - value will change to true when rewarded videos are available.
             *          Value will change to false when no videos are available.
             */
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {

            }

            /**
             * Invoked when the user completed the video and should be rewarded.
             *
             * @param - placement - the Placement the user completed a video from.
             */
            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                Log.d("TAG", "The user earned the reward.");
                // The reward event is independent of close. JS gets finish only when IronSource
                // reports a reward.
                NativeInterfaceJava.callJSFunction( "NativeInterface.onRewardedVideoAdFinish()");
            }

            /**
             * Invoked when RewardedVideo call to show a rewarded video has failed
             * IronSourceError contains the reason for the failure.
             */
            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError error) {
                NativeInterfaceJava.setStateIsShowFullScreenAds(false);
                // Show failures are reported through the load-failure path, using the SDK's error
                // code.
                NativeInterfaceJava.onAdsdidFailToLoad(NativeInterfaceJava.TYPE_ADS_MP_VIDEO_REWARDED, error.getErrorCode());
            }

            /*
             * Invoked when the video ad starts playing.
             */
            @Override public void onRewardedVideoAdStarted() {}

            /*
             * Invoked when the video ad finishes playing.
             */
            @Override
            public void onRewardedVideoAdEnded() {

            }

            /**
             * Invoked when the video ad is clicked.
             *
             * @param - placement - the Placement the user clicked a video from.
             */
            @Override public void onRewardedVideoAdClicked(Placement placement) {}
        });
    }

    @Override
    protected void loadInterstitial() {
        Log.d(TAG, "IronSrcAds loadInterstitial");

        // Marks a load as pending, so showInterstitial does not queue another one. This is cleared
        // only by a show or by onInterstitialAdLoadFailed.
        interstitialState = STATE_LOADING;

        IronSource.loadInterstitial();
    }

    @Override
    protected void showInterstitial() {
        Log.d(TAG, "IronSrcAds showInterstitial" + ": " + interstitialAdId);

        // check if available
        if (IronSource.isInterstitialReady()) {
            // interstitialAdId is used as the placement name.
            IronSource.showInterstitial(interstitialAdId);

            interstitialState = STATE_NO_CACHE;
        } else {
            if(interstitialState != STATE_LOADING){
                NativeInterfaceJava.cacheNextInterStitialAd();
            }
            NativeInterfaceJava.onAdsdidFailToLoad(NativeInterfaceJava.TYPE_ADS_MP_INTERSTITIAL, -1);
        }
    }

    @Override
    protected void showRewardVideo() {
        Log.d(TAG, "IronSrcAds showRewardVideo" + ": " + rewardedVideoAdId);

        // check if available
        if (IronSource.isRewardedVideoAvailable()) {
            IronSource.showRewardedVideo(rewardedVideoAdId);

        } else {
            // No load is requested here, because loadRewardVideo does nothing. JS only receives
            // -1.
            NativeInterfaceJava.onAdsdidFailToLoad(NativeInterfaceJava.TYPE_ADS_MP_VIDEO_REWARDED, -1);
        }
    }

    /**
     * Only logs. Rewarded availability is left to the IronSource SDK.
     */
    @Override
    protected void loadRewardVideo() {
        Log.d(TAG, "IronSrcAds loadRewardVideo" + ": " + rewardedVideoAdId);
    }

    @Override
    protected void showBanner() {

        // The old banner is removed first, so only one banner container is attached at a time.
        destroyBanner();

        Log.d(TAG, "IronSrcAds showBanner");

        banner = IronSource.createBanner(mContext, ISBannerSize.BANNER);

        // init params
        FrameLayout.LayoutParams framelayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The same params place the banner inside its container and the container in the content
        // view, both at top center.
        framelayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        // set view
        FrameLayout myContainer = new FrameLayout(mContext);
        // The banner is wrapped in its own FrameLayout, so destroyBanner can remove the whole
        // container from the content view.
        myContainer.addView(banner, 0, framelayoutParams);

        mContext.addContentView(myContainer, framelayoutParams);

        // The listener is attached before loadBanner, so load events reach it.
        banner.setBannerListener(new BannerListener() {

            @Override
            public void onBannerAdLoaded() {
                Log.d(TAG, "IronSrcAds onBannerAdLoaded");

                // The banner may have been destroyed before this callback arrives.
                if (banner != null) banner.setVisibility(View.VISIBLE);
            }

            @Override
            public void onBannerAdLoadFailed(IronSourceError error) {
                Log.d(TAG, "IronSrcAds onBannerAdLoadFailed" + ": " + error.getErrorMessage());
            }

            @Override
            public void onBannerAdClicked() {
                Log.d(TAG, "IronSrcAds onBannerAdClicked");
            }

            @Override
            public void onBannerAdScreenPresented() {
                Log.d(TAG, "IronSrcAds onBannerAdScreenPresented");
            }

            @Override
            public void onBannerAdScreenDismissed() {
                Log.d(TAG, "IronSrcAds onBannerAdScreenDismissed");
            }

            @Override
            public void onBannerAdLeftApplication() {
                Log.d(TAG, "IronSrcAds onBannerAdLeftApplication");
            }
        });

        IronSource.loadBanner(banner);
    }

    @Override
    public int isShowBanner() {
        // Returns 1 when a banner object exists, whether or not it has loaded an ad.
        return this.banner == null ? 0 : 1;
    }

    @Override
    protected void destroyBanner() {
        Log.d(TAG, "IronSrcAds destroyBanner");

        if (this.banner == null) {
            Log.d(TAG, "đang không có banner - this.banner == null");

            return;
        }
        // The container is looked up before the SDK destroys the banner. After that, the container
        // is detached from its own parent.
        View container = (View) this.banner.getParent();
        IronSource.destroyBanner(this.banner);
        if (container != null) {
            ((ViewGroup) container.getParent()).removeView(container);
        }
        this.banner = null;
    }
}
