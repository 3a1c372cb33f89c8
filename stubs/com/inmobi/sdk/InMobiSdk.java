// Stand-in for the InMobi SDK (it can't be had here): see README.
// Initialisation completes with success, reported on the main looper.
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class InMobiSdk {
    public static final String IM_GDPR_CONSENT_AVAILABLE = "gdpr_consent_available";

    private static String accountId;
    private static JSONObject consent;

    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        InMobiSdk.accountId = accountId;
        InMobiSdk.consent = consent;
        post(() -> listener.onInitializationComplete(null));
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
