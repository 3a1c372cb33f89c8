/*
 * Checks a pending in-app purchase across several initIAB calls. The pending state is reported to
 * JS and stored, and a periodic check gives up after the allowed time. The check completes the
 * purchase once the store clears it and releases the stored order when no purchase is left,
 * stopping its checks each time.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PendingPurchaseTest {
    /**
     * Advances the main looper's clock by the given time, runs every task that falls due, and
     * returns the JS sent meanwhile.
     */
    private static List<String> jsWithin(Duration duration) {
        return TestApp.jsAfter(() -> shadowOf(Looper.getMainLooper()).idleFor(duration));
    }

    /**
     * Each periodic check logs this line, so a count that stays the same over a minute shows the
     * checks have stopped.
     */
    private static int checks() {
        return TestApp.logCount("MyBillingManager", "checkPendingTransactions...");
    }

    @Test
    public void waitsForAPendingPurchase() throws Exception {
        AppActivity activity = TestApp.start().get();

        // The billing client used here lets a test choose the state of the next purchase.
        BillingClient.setNextPurchaseState(Purchase.PurchaseState.PENDING);
        assertEquals(Collections.singletonList("NativeInterface.showMessageIapPending()"),
                TestApp.jsAfter(() -> MyBillingManager.initIAB(activity, "item_1", true)));
        String pending = SessionStore.getStringWithKey(activity, SessionStore.KEY_PENDING_PURCHASE, "");
        // The stored text is the purchase JSON, so it can be read back as a Purchase.
        assertEquals(Purchase.PurchaseState.PENDING, new Purchase(pending, "").getPurchaseState());

        // still pending after five minutes: the check gives up
        assertEquals(Collections.emptyList(), TestApp.jsAfter(() -> MyBillingManager.initIAB(activity, "item_1", false)));
        // Six minutes of looper time covers the whole checking period, and no JS reaches the game
        // during it.
        assertEquals(Collections.emptyList(), jsWithin(Duration.ofMinutes(6)));
        assertTrue(TestApp.logged("MyBillingManager", "scheduleTransactionCheck stop."));

        // the store clears the payment: the next check completes the purchase, then stops
        TestApp.jsAfter(() -> MyBillingManager.initIAB(activity, "item_1", false));
        BillingClient.clearPendingPurchases();
        List<String> js = jsWithin(Duration.ofSeconds(15));
        assertEquals(1, js.size());
        assertTrue(js.get(0).startsWith("NativeInterface.onAndroidPurchaseSuccess("));
        int checks = checks();
        jsWithin(Duration.ofMinutes(1));
        assertEquals(checks, checks());

        // no purchase left: the pending order is released, and the check stops
        assertEquals(Collections.singletonList("NativeInterface.releasePendingOrder()"),
                TestApp.jsAfter(() -> MyBillingManager.initIAB(activity, "item_1", false)));
        // releasePendingOrder empties the stored value rather than removing it, so the null
        // default is not returned.
        assertEquals("", SessionStore.getStringWithKey(activity, SessionStore.KEY_PENDING_PURCHASE, null));
        checks = checks();
        jsWithin(Duration.ofMinutes(1));
        assertEquals(checks, checks());
    }
}
