/*
 * Checks that with no active network, no app-open ad is shown on a cold start and the loader
 * overlay is still taken away.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColdStartNoNetworkTest {
    @Test
    public void endsTheOpenAdAttemptWithoutNetwork() {
        // Set before the activity is created, so onCreate already sees no active network.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AppActivity activity = TestApp.start().get();

        assertEquals(0, TestApp.openAdsShown());
        assertNull(activity.loader.getParent());
    }
}
