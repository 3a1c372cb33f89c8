// Stand-in for Google Play Billing (it can't be had here): see README.
// It answers unpaid: a billing flow ends as USER_CANCELED with no purchase, unless a test's own call
// (setNextPurchaseState) has set the state of the next purchase. Owned purchases belong to the
// store, so every client sees them; only a test's own call (clearPendingPurchases) turns a pending
// one into a purchased one, as the store does when the payment clears, and only failNextConsume
// makes a consume fail. The stand-in holds no signing key, so signatures are empty, and no service
// connection, so endConnection has nothing to close. Callbacks are posted to the main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BillingClient {
    public interface BillingResponseCode {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface ProductType {
        String INAPP = "inapp";
    }

    private static final List<Purchase> ownedPurchases = new ArrayList<>();
    private static int nextPurchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;
    private static int orderCount = 0;
    private static boolean failNextConsume = false;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static void setNextPurchaseState(int purchaseState) {
        nextPurchaseState = purchaseState;
    }

    public static void failNextConsume() {
        failNextConsume = true;
    }

    public static void clearPendingPurchases() {
        for (int i = 0; i < ownedPurchases.size(); i++) {
            Purchase purchase = ownedPurchases.get(i);
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                ownedPurchases.set(i, purchase(purchase.getOriginalJson(), "purchaseState", Purchase.PurchaseState.PURCHASED));
            }
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static Purchase purchase(String json, Object... keysAndValues) {
        try {
            JSONObject object = new JSONObject(json);
            for (int i = 0; i < keysAndValues.length; i += 2) {
                object.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
            return new Purchase(object.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int indexOf(String purchaseToken) {
        for (int i = 0; i < ownedPurchases.size(); i++) {
            if (ownedPurchases.get(i).getPurchaseToken().equals(purchaseToken)) {
                return i;
            }
        }
        return -1;
    }

    private static BillingResult ownedResult(int index) {
        return index < 0 ? new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned")
                : new BillingResult(BillingResponseCode.OK, "");
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void startConnection(BillingClientStateListener stateListener) {
        post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> productDetailsList = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            productDetailsList.add(new ProductDetails(product.productId, product.productType));
        }
        post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), productDetailsList));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        int purchaseState = nextPurchaseState;
        nextPurchaseState = Purchase.PurchaseState.UNSPECIFIED_STATE;
        if (purchaseState == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "User canceled"), null));
        } else {
            orderCount++;
            Purchase purchase = purchase("{}", "orderId", "GPA.0000-" + orderCount,
                    "productId", params.productDetailsParamsList.get(0).productDetails.productId,
                    "purchaseToken", "token-" + orderCount, "purchaseState", purchaseState, "acknowledged", false);
            ownedPurchases.add(purchase);
            post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase)));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>(ownedPurchases);
        post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        int index = indexOf(params.purchaseToken);
        if (index >= 0) {
            ownedPurchases.set(index, purchase(ownedPurchases.get(index).getOriginalJson(), "acknowledged", true));
        }
        post(() -> responseListener.onAcknowledgePurchaseResponse(ownedResult(index)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        if (failNextConsume) {
            failNextConsume = false;
            post(() -> responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.ERROR, "Consume failed"), params.purchaseToken));
            return;
        }
        int index = indexOf(params.purchaseToken);
        if (index >= 0) {
            ownedPurchases.remove(index);
        }
        post(() -> responseListener.onConsumeResponse(ownedResult(index), params.purchaseToken));
    }
}
