/*
 * Starts the game activity on a cold launch: it becomes the shared context for
 * NativeInterfaceJava, records the start time, covers the screen with a loader overlay and starts
 * the three ad SDKs. It then loads an app-open ad that is set to show as soon as it loads.
 */
package org.cocos2dx.javascript;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evdefen.chessmobi.R;

import org.cocos2dx.javascript.ads.AppOpenAdManager;
import org.cocos2dx.javascript.ads.GoogleBiddingAds;
import org.cocos2dx.javascript.ads.InMobiAds;
import org.cocos2dx.javascript.ads.IronSrcAds;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    View loader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come first, because setOpenAdsAutoShowAfterLoading and the other
        // NativeInterfaceJava helpers read mContext.
        NativeInterfaceJava.mContext = this;
        SessionStore.storeStringWithKeyAndValue(this, SessionStore.KEY_START_GAME_TIME, System.currentTimeMillis() + "");

        loader = getLayoutInflater().inflate(R.layout.loader, null);
        addContentView(loader, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        GoogleBiddingAds.getInstance().initSdk(this);
        InMobiAds.getInstance().initInMobiSDK(this);
        IronSrcAds.getInstance().initSdk(this);

        // Cold start: show the open ad as soon as it is loaded
        NativeInterfaceJava.setOpenAdsAutoShowAfterLoading(true);
        AppOpenAdManager.getInstance().loadAd(this);
        // When no load has started, the open-ad attempt ends here, so the loader overlay is
        // removed rather than left up.
        if (!AppOpenAdManager.getInstance().isLoadingAd()) {
            NativeInterfaceJava.processEndOfTryingToShowOpenAds("onCreate - open ad not loading");
        }
    }
}
