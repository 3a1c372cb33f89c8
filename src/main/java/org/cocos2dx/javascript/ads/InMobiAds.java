/*
 * Runs InMobi banner, interstitial and rewarded ads for the AppActivity through one lazily created
 * instance. initInMobiSDK reads the app id from SessionStore, starts the SDK and calls setup only
 * when init reports no error. Each load method creates a fresh ad object, starts loading and marks
 * its state LOADING. The SDK callbacks then set the state to LOADED or NO_CACHE and report the
 * result to NativeInterfaceJava. The show methods display only an ad that has loaded. Otherwise
 * they report failure and, unless a load is still in progress, ask for the next ad to be cached.
 */
package org.cocos2dx.javascript.ads;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;

import java.util.Map;

import javax.annotation.Nullable;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.NativeInterfaceJava;
import org.cocos2dx.javascript.SessionStore;
import org.json.JSONException;
import org.json.JSONObject;

public class InMobiAds  extends BaseAdsManager {
  private static final String TAG = "InMobi";
  public static String INMOBI_ACCOUNT = "YOUR_INMOBI_ACCOUNT_ID";

 /**
  * These default placement ids are used until setupAdIds parses new ones, and are restored when
  * parsing fails.
  */
 public static final long INTERSTITIAL_AD_ID = 1615636616642L;
 public static final long REWARDED_AD_ID = 1615859772454L;
 public static final long BANNER_AD_ID = 1617337212173L;

 public static final int BANNER_WIDTH = 320;
 public static final int BANNER_HEIGHT = 50;

  private static InMobiAds instance = null;
  /**
   * The instance is created on the first call, and every later call returns that same object.
   */
  public static InMobiAds getInstance(){
    if (instance == null){
      instance = new InMobiAds ();
    }
    return instance;
  }
  private String appId = INMOBI_ACCOUNT;

  private long interstitialAdId = INTERSTITIAL_AD_ID;
  private long rewardedVideoAdId = REWARDED_AD_ID;
  private long bannerAdId = BANNER_AD_ID;

  /**
   * Each state follows the cycle NO_CACHE, then LOADING after a load call, then LOADED or back to
   * NO_CACHE from the callbacks, and NO_CACHE again once the ad is shown or dismissed.
   */
  protected int interstitialState = STATE_NO_CACHE;
  protected int rewardedState = STATE_NO_CACHE;

  public void setupAppId(String inMobiAppId){
    // initInMobiSDK calls this itself with the id from SessionStore, so a value set here earlier
    // is replaced there.
    appId = inMobiAppId;
    Log.d("debug", "InMobiAds setup AppId: " + appId);
  }

  @Override
  public  void setupAdIds(String bannerId, String interstitialId, String rewardedVideoId){
    // If any of the three ids fails to parse, all three go back to the defaults, even ones that
    // already parsed. For example, with ("123", "abc", "456") the banner id becomes 123 and then
    // reverts when "abc" throws.
    try{
      bannerAdId = Long.parseLong(bannerId);
      interstitialAdId = Long.parseLong(interstitialId);
      rewardedVideoAdId = Long.parseLong(rewardedVideoId);
    }catch (Exception e){
      Log.e(TAG, "InMobi ad id not correct, load default ads id banner: "
              + bannerId + " interstitial: " + interstitialId + " rewarded: " + rewardedVideoId);
      bannerAdId = BANNER_AD_ID;
      interstitialAdId = INTERSTITIAL_AD_ID;
      rewardedVideoAdId = REWARDED_AD_ID;
    }
  }

  public  void initInMobiSDK(final AppActivity context){
    // When nothing is stored under KEY_INMOBI_APP_ADS_ID, INMOBI_ACCOUNT is used.
    String storedAppId = SessionStore.getStringWithKey(context, SessionStore.KEY_INMOBI_APP_ADS_ID, INMOBI_ACCOUNT);
    InMobiAds.getInstance().setupAppId(storedAppId);

    JSONObject consentObject = new JSONObject();
    try {
      // The consent object marks consent as available and sets "gdpr" to "0". If building it
      // throws, init still runs with whatever the object holds.
      consentObject.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, true);
      // Provide 0 if GDPR is not applicable and 1 if applicable
      consentObject.put("gdpr", "0");

    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Initialize the SDK with the account id and the GDPR consent Object.
    InMobiSdk.init(context, appId, consentObject, new SdkInitializationListener() {
      @Override
      public void onInitializationComplete(@Nullable Error error) {
          if (error != null) {
              Log.e(TAG, "InMobi Init failed -" + error.getMessage());
          } else {
              Log.d(TAG, "InMobi Init Successful");
              // Ad setup runs only after a successful init. A failed init just logs the error.
              InMobiAds.getInstance().setup(context);
          }
      }
    });
  }

  @Override
  protected void showBanner(){
    // Any existing banner is destroyed first, so each call leaves at most one banner attached.
    destroyBanner();
    try{
      Log.e(TAG, "Try to show banner id: " + bannerAdId);
      bannerAd = new InMobiBanner(mContext, bannerAdId);
      // The banner refreshes every 60 seconds while it is shown.
      bannerAd.setRefreshInterval(60);
      bannerAd.setAnimationType(InMobiBanner.AnimationType.ROTATE_HORIZONTAL_AXIS);
      bannerAd.setListener(new BannerAdEventListener() {
        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner, AdMetaInfo adMetaInfo) {
          Log.d(TAG, "onAdLoadSucceeded with bid " + adMetaInfo.getBid());
        }

        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
          Log.d(TAG, "Banner ad failed to load with error: " + inMobiAdRequestStatus.getMessage());
          // A banner that fails to load is destroyed and set to null, so isShowBanner then returns
          // 0.
          destroyBanner();
        }
        @Override
        public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
          Log.d(TAG, "onAdClicked");
        }

        @Override
        public void onAdDisplayed(InMobiBanner inMobiBanner) {
          Log.d(TAG, "onAdDisplayed");
        }

        @Override
        public void onAdDismissed(InMobiBanner inMobiBanner) {
          Log.d(TAG, "onAdDismissed");
        }



        @Override
        public void onUserLeftApplication(InMobiBanner inMobiBanner) {
          Log.d(TAG, "onUserLeftApplication");
        }
      });

      DisplayMetrics displayMetrics = new DisplayMetrics();
      mContext.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      int height = displayMetrics.heightPixels;
      int width = displayMetrics.widthPixels;

      Log.d("debug", "width: " + width + " height: " + height);
      RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
              width, -BANNER_HEIGHT);
      relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
      relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
      // The banner is added to the activity's content view aligned bottom and centered. The next
      // line replaces these params with a fixed 320x50 dp frame at the bottom center.
      mContext.addContentView(bannerAd,relativeParams);
      setBannerLayoutParams();
      bannerAd.load();
      Log.e(TAG, "Finished add banner " + bannerAdId);
    }catch (Exception e){
      Log.e(TAG, "showBanner error " +  e.getMessage());
    }
  }
  private int toPixelUnits(int dipUnit) {
    // This converts dp to pixels and rounds. For example, 50 dp at density 2.75 is 137.5, which
    // rounds to 138 px.
    float density = mContext.getResources().getDisplayMetrics().density;
    return Math.round(dipUnit * density);
  }

  private void setBannerLayoutParams() {
    int width = toPixelUnits(BANNER_WIDTH);
    int height = toPixelUnits(BANNER_HEIGHT);
    FrameLayout.LayoutParams layoutParams =
            new FrameLayout.LayoutParams(width, height);
    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
    bannerAd.setLayoutParams(layoutParams);
  }

  @Override
  protected void destroyBanner() {
    Log.e(TAG, "Destroy banner");

    // The null check makes repeated calls harmless. Setting the field to null is what isShowBanner
    // relies on.
    if(bannerAd != null){
      bannerAd.destroy();
      bannerAd = null;
    }
  }

  // Define Interstitial object
  InMobiInterstitial interstitialAd, rewardedAd;
  InMobiBanner bannerAd;

  @Override
  protected void loadInterstitial() {

    InterstitialAdEventListener interstitialAdEventListener = new InterstitialAdEventListener() {

      @Override
      public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
        Log.d(TAG, "onAdLoadSucceeded Interstitial Ad can now be shown!");
        // Native code is told the interstitial is ready before the state becomes LOADED.
        NativeInterfaceJava.onAdsdidLoadSuccess(NativeInterfaceJava.TYPE_ADS_IM_INTERSTITIAL);

        interstitialState = STATE_LOADED;
      }

      public void onAdLoadFailed(InMobiInterstitial ad,
                                 InMobiAdRequestStatus status) {
        Log.d(TAG, "onAdLoadFailed on Interstitial ad load failed");
        NativeInterfaceJava.onAdsdidFailToLoad(NativeInterfaceJava.TYPE_ADS_IM_INTERSTITIAL,
                status.hashCode());
        interstitialState = STATE_NO_CACHE;
      }

      public void onAdDisplayFailed(InMobiInterstitial ad) {
        Log.d(TAG, "onAdDisplayFailed interstitial");
        // A display failure is reported through the same load-failure callback, using the code -1.
        NativeInterfaceJava.onAdsdidFailToLoad(NativeInterfaceJava.TYPE_ADS_IM_INTERSTITIAL, -1);

        interstitialState = STATE_NO_CACHE;
      }

      public void onAdDismissed(InMobiInterstitial ad) {
        Log.d(TAG, "onAdDismissed interstitial");
        interstitialState = STATE_NO_CACHE;
      }

      public void onAdFetchSuccessful(InMobiInterstitial ad, AdMetaInfo adMetaInfo) {
      }
    };
    // Each load makes a new interstitial object and replaces the previous reference.
    interstitialAd = new InMobiInterstitial(mContext, interstitialAdId, interstitialAdEventListener);
    interstitialAd.load();
    interstitialState = STATE_LOADING;
  }
  @Override
  protected void showInterstitial(){
    if(interstitialState == STATE_LOADED){
      interstitialAd.show();
      // The state is cleared as soon as show is called, so a second call cannot show the same ad
      // again.
      interstitialState = STATE_NO_CACHE;
    }else{
      // A new cache request is made only when no load is in progress. In both cases native code
      // receives a failure with code -1.
      if(interstitialState != STATE_LOADING){
        NativeInterfaceJava.cacheNextInterStitialAd();
      }
      NativeInterfaceJava.onAdsdidFailToLoad(NativeInterfaceJava.TYPE_ADS_IM_INTERSTITIAL, -1);
    }
  }

  @Override
  protected void loadRewardVideo() {

    InterstitialAdEventListener interstitialAdEventListener= new InterstitialAdEventListener() {

      @Override
      public void onAdLoadFailed(InMobiInterstitial ad,
                                 InMobiAdRequestStatus status) {
        Log.d(TAG, "onAdLoadFailed on rewarded ad load failed");
        NativeInterfaceJava.onAdsdidFailToLoad(NativeInterfaceJava.TYPE_ADS_IM_VIDEO_REWARDED,
                status.hashCode());
        rewardedState = STATE_NO_CACHE;
      }
      public void onAdDisplayFailed(InMobiInterstitial ad) {
        NativeInterfaceJava.onAdsdidFailToLoad(NativeInterfaceJava.TYPE_ADS_IM_VIDEO_REWARDED, -1);
        rewardedState = STATE_NO_CACHE;
      }
      @Override
      public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial, AdMetaInfo adMetaInfo) {
        Log.d(TAG, "onAdLoadSucceeded rewardedAd!");
        rewardedState = STATE_LOADED;
      }

      @Override
      public void onAdDismissed(InMobiInterstitial ad) {
        Log.d(TAG, "onAdDismissed interstitial");
        rewardedState = STATE_NO_CACHE;
        // When the rewarded ad is dismissed, the state is cleared and the base class's
        // onRewardedAdsClose is called.
        onRewardedAdsClose();
      }

      @Override
      public void onRewardsUnlocked(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        Log.d(TAG, "Ad rewards unlocked!");
        // A reward is granted only when the SDK reports rewards unlocked, which is separate from
        // the dismiss event.
        onEarnRewarded();
      }
    };
    rewardedAd = new InMobiInterstitial(mContext, rewardedVideoAdId, interstitialAdEventListener);
    rewardedAd.load();
    rewardedState = STATE_LOADING;
  }

  @Override
  protected void showRewardVideo() {
    Log.d(TAG, "showRewardVideo state: " + rewardedState);
    if(rewardedState == STATE_LOADED){
      rewardedAd.show();
      rewardedState = STATE_NO_CACHE;
    }else {
      // This works like showInterstitial: it caches again only if no rewarded load is pending, and
      // always reports -1 when nothing is ready.
      if(rewardedState != STATE_LOADING){
        NativeInterfaceJava.cacheNextRewardedVideoAd();
      }
      NativeInterfaceJava.onAdsdidFailToLoad(NativeInterfaceJava.TYPE_ADS_IM_VIDEO_REWARDED, -1);
    }
  }

  @Override
  protected String getClassName() {
    return "InMobiAds";
  }

  @Override
  public int isShowBanner() {
    // Returns 1 only when canShowAd allows ads and a banner object exists, even if that banner has
    // not finished loading.
    if (!canShowAd()) return 0;
    if(bannerAd != null){
      return 1;
    }
    return 0;
  }



}
