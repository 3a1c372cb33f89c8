/*
 * Checks a normal purchase through the JS it sends. An unpaid flow sends nothing and stores no
 * pending order, and a paid one sends one onAndroidPurchaseSuccess with the purchase JSON escaped
 * inside a JS string. A failed consume sends releasePendingOrder, while a following initIAB call
 * with false still credits the item.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    // a valid JS call: every quote inside the JSON string is escaped
    private static final Pattern SUCCESS = Pattern.compile(
            "NativeInterface\\.onAndroidPurchaseSuccess\\(\"\",\"((?:[^\"\\\\]|\\\\.)*)\",\"com\\.evdefen\\.chessmobi\"\\)");

    @Test
    public void buysAnItem() throws Exception {
        AppActivity activity = TestApp.start().get();

        // unpaid: the flow ends as canceled by the user
        assertEquals(Collections.emptyList(), TestApp.jsAfter(() -> MyBillingManager.initIAB(activity, "item_1", true)));
        assertNull(SessionStore.getStringWithKey(activity, SessionStore.KEY_PENDING_PURCHASE, null));

        BillingClient.setNextPurchaseState(Purchase.PurchaseState.PURCHASED);
        List<String> js = TestApp.jsAfter(() -> MyBillingManager.initIAB(activity, "item_1", true));
        assertEquals(1, js.size());
        Matcher success = SUCCESS.matcher(js.get(0));
        assertTrue(js.get(0), success.matches());
        // Turns each escaped quote back into a quote, then each escaped backslash into one
        // backslash, giving the JSON the app sent.
        JSONObject purchase = new JSONObject(success.group(1).replace("\\\"", "\"").replace("\\\\", "\\"));
        assertEquals("item_1", purchase.getString("productId"));
        assertEquals(Purchase.PurchaseState.PURCHASED, purchase.getInt("purchaseState"));
        assertNull(SessionStore.getStringWithKey(activity, SessionStore.KEY_PENDING_PURCHASE, null));

        // the consume fails: the error is reported, and the next check credits the paid item
        BillingClient.setNextPurchaseState(Purchase.PurchaseState.PURCHASED);
        // The next consume fails, so the paid purchase stays unconsumed for the following call to
        // find.
        BillingClient.failNextConsume();
        assertEquals(Collections.singletonList("NativeInterface.releasePendingOrder()"),
                TestApp.jsAfter(() -> MyBillingManager.initIAB(activity, "item_1", true)));
        js = TestApp.jsAfter(() -> MyBillingManager.initIAB(activity, "item_1", false));
        assertEquals(1, js.size());
        assertTrue(js.get(0), SUCCESS.matcher(js.get(0)).matches());
    }
}
