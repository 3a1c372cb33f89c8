/*
 * Checks the install-referrer receiver. The referrer arrives URL-encoded and is stored decoded,
 * and its cpid, subcp and nick parameters are stored under their own keys. Parsing stops at a pair
 * without '=', and intents with another action store nothing.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Intent referrer(String action, String referrer) {
        return new Intent(action).putExtra("referrer", referrer);
    }

    private String stored(String key) {
        return SessionStore.getStringWithKey(context, key, null);
    }

    @Test
    public void storesTheReferrerAndItsParameters() {
        // as the Play Store sends it: to this package
        context.sendBroadcast(referrer("com.android.vending.INSTALL_REFERRER", "cpid%3D12%26subcp%3Dabc%26nick%3Dbob")
                .setPackage(context.getPackageName()));
        // The broadcast is delivered through the main looper, so the looper must run before the
        // stored values are read.
        TestApp.runMainLooper();

        // %3D and %26 are the encoded forms of '=' and '&', so the stored text is the decoded
        // query.
        assertEquals("cpid=12&subcp=abc&nick=bob", stored(SessionStore.KEY_APPS_INSTALL_REFERRER));
        assertEquals("12", stored(SessionStore.KEY_CPID));
        assertEquals("abc", stored(SessionStore.KEY_SUB_CPID));
        assertEquals("bob", stored(SessionStore.KEY_COMMENDER));
    }

    @Test
    public void stopsAtAMalformedPair() {
        // Calls onReceive directly, skipping delivery. 'cpid' has no '=', so only subcp, which
        // comes before it, is stored.
        new InstallReferrerReceiver().onReceive(context, referrer("com.android.vending.INSTALL_REFERRER", "subcp=abc&cpid&nick=bob"));

        assertEquals("abc", stored(SessionStore.KEY_SUB_CPID));
        assertNull(stored(SessionStore.KEY_COMMENDER));
    }

    @Test
    public void ignoresOtherActions() {
        new InstallReferrerReceiver().onReceive(context, referrer("another.ACTION", "cpid=12"));

        assertNull(stored(SessionStore.KEY_APPS_INSTALL_REFERRER));
        assertNull(stored(SessionStore.KEY_CPID));
    }
}
