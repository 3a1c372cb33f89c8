/*
 * Puts the MoPub mediation SDK behind the BaseAdsManager hooks for banners, interstitials and
 * rewarded videos, and reports results to the game through static NativeInterfaceJava callbacks.
 * One shared instance comes from getInstance, which seeds the three ad unit ids; setupAppId must
 * run before initSdk for a custom app id to reach the SDK configuration. initSdk starts AppLovin
 * and MoPub, and when MoPub reports completion the listener calls setup with the activity and then
 * registers the rewarded listener, so rewarded events reach the game only after that callback. The
 * interstitial and banner objects live in fields that are replaced on each load or show and
 * released by the destroy methods.
 */
package org.cocos2dx.javascript.ads;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.applovin.sdk.AppLovinSdk;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.logging.MoPubLog;
import com.mopub.mobileads.FacebookAdapterConfiguration;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedAdListener;
import com.mopub.mobileads.MoPubRewardedAds;
import com.mopub.mobileads.MoPubView;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.NativeInterfaceJava;

public class MopubAds extends BaseAdsManager {
    public static final String DEFAULT_APP_ID = "YOUR_MOPUB_APP_ID";

    public static final String DEFAULT_BANNER_ID = "YOUR_MOPUB_BANNER_AD_UNIT_ID";
    public static final String DEFAULT_INTERSTITIAL_ID = "YOUR_MOPUB_INTERSTITIAL_AD_UNIT_ID";
    public static final String DEFAULT_REWARDED_VIDEO_ID = "YOUR_MOPUB_REWARDED_VIDEO_AD_UNIT_ID";

    /**
     * Read only by initSdk when it builds the SdkConfiguration, so a change after initSdk is not
     * part of that configuration.
     */
    private String appId = DEFAULT_APP_ID;

    /**
     * Both stay null until loadInterstitial or showBanner creates them, and the destroy methods
     * set them back to null.
     */
    protected MoPubInterstitial mpInterstitial;
    protected MoPubView moPubView;

    private static MopubAds instance;

    private MopubAds() {
    }

    /**
     * Creates the instance lazily on the first call and fills the base-class ad unit fields with
     * the defaults; later calls return the same object, so ids changed afterwards persist.
     */
    public static MopubAds getInstance() {
        if (null == instance) {
            instance = new MopubAds();

            instance.bannerAdId = DEFAULT_BANNER_ID;
            instance.interstitialAdId = DEFAULT_INTERSTITIAL_ID;
            instance.rewardedVideoAdId = DEFAULT_REWARDED_VIDEO_ID;
        }

        return instance;
    }

    public void setupAppId(String id) {
        this.appId = id;
        Log.d("debug", getClassName() + " setup AppId: " + appId);
    }

    public void initSdk(AppActivity context) {
        // init AppLovin
        Log.d("debug", getClassName() + " init with appID: " + appId);
        AppLovinSdk.initializeSdk(context);

        // add facebook network support to mopub

        Map<String, String> adapterConfiguration = new HashMap<>();
        // The Facebook adapter gets this map as its mediated-network configuration, with native
        // banners switched off.
        adapterConfiguration.put("native_banner", "false");

        SdkConfiguration configuration = new SdkConfiguration.Builder(appId)
                .withMediatedNetworkConfiguration(FacebookAdapterConfiguration.class.getName(), adapterConfiguration)
                .withLogLevel(MoPubLog.LogLevel.INFO)
                .build();


        // The listener built here runs once MoPub reports that initialization has finished, not
        // when this call returns.
        MoPub.initializeSdk(context, configuration, initSdkListener(context));
    }

    private SdkInitializationListener initSdkListener(AppActivity context) {
        return new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                // setup runs before the rewarded listener is registered, so the activity is handed
                // over first.
                MopubAds.getInstance().setup(context);
                Log.d("debug", getClassName() + " onInitializationFinished");
                MopubAds.getInstance().onRewardedAdsSetup();
            }
        };
    }

    public void onRewardedAdsSetup() {
        MoPubRewardedAds.setRewardedAdListener(new MoPubRewardedAdListener() {
            @Override
            public void onRewardedAdLoadSuccess(String adUnitId) {
                Log.d("debug", getClassName() + " onRewardedAdLoadSuccess");
            }

            @Override
            public void onRewardedAdLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
                Log.d("debug", getClassName() + " onRewardedAdLoadFailure");
                // Load failures and show errors both go through onAdsdidFailToLoad with the same
                // rewarded type, so the game sees them as one kind of event apart from the error
                // code.
                NativeInterfaceJava.onAdsdidFailToLoad(NativeInterfaceJava.TYPE_ADS_MP_VIDEO_REWARDED, errorCode.getIntCode());

            }

            @Override
            public void onRewardedAdStarted(String adUnitId) {

            }

            @Override
            public void onRewardedAdShowError(String adUnitId, MoPubErrorCode errorCode) {
                NativeInterfaceJava.onAdsdidFailToLoad(NativeInterfaceJava.TYPE_ADS_MP_VIDEO_REWARDED, errorCode.getIntCode());
            }

            @Override
            public void onRewardedAdClicked(String adUnitId) {

            }

            @Override
            public void onRewardedAdClosed(String adUnitId) {
                Log.d("debug", "onRewardedVideoClosed adId: " + adUnitId);
                // Closing and rewarding call separate base-class hooks, so a close without a
                // completed event grants nothing here.
                MopubAds.this.onRewardedAdsClose();
            }

            @Override
            public void onRewardedAdCompleted(Set<String> adUnitIds, MoPubReward reward) {
                Log.d("debug", "onRewardedVideoCompleted adID: " + adUnitIds);
                MopubAds.this.onEarnRewarded();
            }
        });
    }

    /**
     * interstitial behaviour
     */
    @Override
    protected void loadInterstitial() {

        // Each load builds a fresh interstitial and listener for the current interstitialAdId and
        // overwrites the previous reference in the field.
        mpInterstitial = new MoPubInterstitial(mContext, interstitialAdId);
        mpInterstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
            @Override
            public void onInterstitialLoaded(MoPubInterstitial moPubInterstitial) {
                Log.d("debug", "onInterstitialLoaded");
                NativeInterfaceJava.onAdsdidLoadSuccess(NativeInterfaceJava.TYPE_ADS_MP_INTERSTITIAL);

            }

            @Override
            public void onInterstitialFailed(MoPubInterstitial moPubInterstitial, MoPubErrorCode errorCode) {
                Log.d("debug", "onInterstitialFailed errorCode: " + errorCode);
                NativeInterfaceJava.onAdsdidFailToLoad(NativeInterfaceJava.TYPE_ADS_MP_INTERSTITIAL, errorCode.getIntCode());
            }

            @Override
            public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {

            }

            @Override
            public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {

            }

            @Override
            public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
                Log.d("debug", "onInterstitialDismissed");
                // Only dismissal is reported as a close; shown and clicked events are ignored.
                NativeInterfaceJava.onInterstitialAdClose();
            }
        });
        mpInterstitial.load();
    }

    @Override
    protected void showInterstitial() {
        // Shows only a loaded ad; when nothing is ready, the game is asked to cache the next
        // interstitial instead.
        if (mpInterstitial != null && mpInterstitial.isReady()) {
            Log.d("debug", "Can't show interstitial " + getClassName() + " adId: " + interstitialAdId);
            mpInterstitial.show();
        } else {
            NativeInterfaceJava.cacheNextInterStitialAd();
        }
    }

    public void destroyInterstitialAd() {

        if (mContext != null) {
            // Destruction is posted to the UI thread, and the null check sits inside the runnable
            // because the field can change before it runs.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mpInterstitial != null) {
                        mpInterstitial.destroy();
                        mpInterstitial = null;
                    }
                }
            });
        }
    }

    /**
     * reward video behaviour
     */

    @Override
    protected void showRewardVideo() {
        // Same pattern as interstitials: show a cached rewarded ad, or else ask the game to cache
        // the next one.
        if (MoPubRewardedAds.hasRewardedAd(rewardedVideoAdId)) {
            MoPubRewardedAds.showRewardedAd(rewardedVideoAdId);
        } else {
            NativeInterfaceJava.cacheNextRewardedVideoAd();
        }
    }

    @Override
    protected void loadRewardVideo() {
        // The outcome arrives only through the listener set in onRewardedAdsSetup.
        MoPubRewardedAds.loadRewardedAd(rewardedVideoAdId);
    }

    /**
     * banner behaviour
     */
    @Override
    protected void showBanner() {
        Log.d("debug", getClassName() + " show banner ad id: " + bannerAdId);


        // The display width in pixels becomes the banner width; the height is only logged.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        Log.d("debug", "width: " + width + " height: " + height);

        // Full-screen width with wrap-content height; these params are the ones handed to
        // addContentView below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        moPubView = new MoPubView(mContext);
        moPubView.setAdUnitId(bannerAdId);
        
        // The ad request starts before the view is attached to the activity.
        moPubView.loadAd();
        moPubView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 50/*border height*/));
        mContext.addContentView(moPubView, params);

    }

    @Override
    public int isShowBanner() {
        // Returns 1 from the moment showBanner creates the view until destroyBanner clears it,
        // whether or not an ad actually loaded.
        if (moPubView != null) {
            return 1;
        }
        return 0;
    }

    @Override
    protected void destroyBanner() {
        if (moPubView != null) {
            // The view is detached from its parent before it is destroyed, so it leaves the
            // screen; the null check covers a view that was never attached.
            ViewGroup vp = (ViewGroup) (moPubView.getParent());
            if (vp != null) {
                Log.d("debug", "remove view moPubView");
                vp.removeView(moPubView);
            }
            moPubView.destroy();
            moPubView = null;
        }
    }

    @Override
    protected String getClassName() {
        // Fixed label that prefixes the log messages in this class.
        return "MopubAds";
    }

}
