// Stand-in for the InMobi SDK (it can't be had here): see README.
// A banner is a plain view; a load succeeds, reported on the main looper; destroy takes it off the screen.
package com.inmobi.ads;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;

public class InMobiBanner extends FrameLayout {
    public enum AnimationType { ROTATE_HORIZONTAL_AXIS }

    private final long placementId;
    private int refreshInterval;
    private AnimationType animationType;
    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setRefreshInterval(int seconds) {
        refreshInterval = seconds;
    }

    public void setAnimationType(AnimationType animationType) {
        this.animationType = animationType;
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        InMobiSdk.post(() -> listener.onAdLoadSucceeded(this, new AdMetaInfo(0)));
    }

    public void destroy() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
