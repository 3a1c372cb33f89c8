/*
 * Watches the lifecycle of the whole process. Each time the app returns to the foreground, it
 * shows a ready app-open ad or else starts loading one, unless a full-screen ad is already up.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.cocos2dx.javascript.ads.AppOpenAdManager;

public class EvdefenApplication extends Application implements LifecycleObserver {
    public interface OnShowAdCompleteListener {
        void onShowAdComplete();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers this object for process-wide events, so onMoveToForeground runs when the app
        // as a whole comes back, not on each activity change.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    // Hot start: the app comes back to the foreground
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onMoveToForeground() {
        if (NativeInterfaceJava.isShowFullScreenAds) {
            return;
        }
        AppOpenAdManager appOpenAdManager = AppOpenAdManager.getInstance();
        // Showing wins over loading. Both paths use NativeInterfaceJava.mContext, so
        // AppActivity.onCreate must already have run.
        if (appOpenAdManager.willShowAd()) {
            appOpenAdManager.showAdIfAvailable(NativeInterfaceJava.mContext);
        } else if (appOpenAdManager.willLoadAd()) {
            appOpenAdManager.loadAd(NativeInterfaceJava.mContext);
        }
    }
}
