/*
 * Drives an in-app product purchase through Google Play Billing from static state. initIAB
 * rebuilds the client and connects; on setup it looks up the product and either launches the
 * purchase flow or, on a repeat call, starts a main-thread poll that queries purchases every 15
 * seconds for up to five minutes. Completed purchases are acknowledged if needed, then consumed by
 * CongTim, which reports success to the JavaScript side. Failures go through handleBillingError,
 * which clears isPendingPurchase and for some codes releases the pending order. Pending purchases
 * are saved to SessionStore.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Collections;

public class MyBillingManager {
    private static final String TAG = "MyBillingManager";
    private static Context mContext;

    /**
     * Replaced on every initIAB call; most methods below use it without a null check, so initIAB
     * must have run first.
     */
    private static BillingClient billingClient;
    /**
     * Set true while a purchase or poll is in flight. Cleared by stopTransactionCheck,
     * handleBillingError, acknowledgePurchase and CongTim. checkPendingTransactions does nothing
     * while it is false.
     */
    public static boolean isPendingPurchase = false;

    /**
     * 5 * 60 * 1000 = 300000 ms; with CHECK_INTERVAL 15 * 1000 = 15000 ms this allows 20 checks,
     * at elapsedTime 0 through 285000, before the loop stops.
     */
    private static final int MAX_CHECK_DURATION = 5 * 60 * 1000; // 5 phút
    private static final int CHECK_INTERVAL = 15 * 1000; // 15 giây mỗi lần kiểm tra
    /**
     * Bound to the main looper, so every poll step runs on the main thread; stopTransactionCheck
     * clears all of its queued callbacks at once.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static int elapsedTime = 0;
    private static int count = 0;
    /**
     * Keeps a second polling loop from starting while one is active.
     */
    private static boolean isChecking = false;

    /**
     * Starts the polling loop unless one is already running, resetting the counters and marking a
     * purchase as pending.
     */
    public static void scheduleTransactionCheck() {
        if(isChecking) return;

        NativeInterfaceJava.logDebug(TAG, "scheduleTransactionCheck...");
        isChecking = true;
        isPendingPurchase = true;
        count = 0;
        elapsedTime = 0;

        Runnable checkRunnable = new Runnable() {
            @Override
            public void run() {
                // The duration check comes before each query, so the first post checks immediately
                // and the 21st run, at elapsedTime 300000, stops instead.
                if (elapsedTime < MAX_CHECK_DURATION) {
                    count++;
                    NativeInterfaceJava.logDebug(TAG, "scheduleTransactionCheck count: " + count);
                    checkPendingTransactions();
                    elapsedTime += CHECK_INTERVAL;
                    // Reposts the same runnable, so the loop exists only as a queued callback and
                    // ends once the handler's queue is cleared.
                    handler.postDelayed(this, CHECK_INTERVAL);
                }else{
                    NativeInterfaceJava.logDebug(TAG, "scheduleTransactionCheck stop.");
                    stopTransactionCheck();
                }
            }
        };

        handler.post(checkRunnable);
    }

    public static void stopTransactionCheck(){
        // Passing null removes every callback and message on this handler, which is how the
        // self-reposting runnable is cancelled.
        handler.removeCallbacksAndMessages(null);
        elapsedTime = 0;
        count = 0;
        isChecking = false;
        isPendingPurchase = false;
    }

    /**
     * Tears down any earlier client, builds a new one whose listener filters results by
     * itemString, and connects. With isFirstBuy true, the purchase launches once details arrive;
     * with false, it only fetches details and starts polling for a purchase already under way.
     */
    public static void initIAB(Context context, final String itemString, final boolean isFirstBuy) {
        // Kept for the Activity cast in initiatePurchase and for the SessionStore write in
        // savePendingOrder.
        mContext = context;

        NativeInterfaceJava.logDebug(TAG, "initIAB: "+ itemString + " - "+ isFirstBuy);

        // Ending the old connection first keeps a previous client, whose listener holds an older
        // itemString, from staying connected.
        if (billingClient != null) billingClient.endConnection();
        billingClient = BillingClient.newBuilder(context)
                .setListener((billingResult, purchases) -> {
                    NativeInterfaceJava.logDebug(TAG, "onPurchasesUpdated: " + billingResult.getResponseCode() + " - " + purchases);

                    int responseCode = billingResult.getResponseCode();
                    // An OK result with a list routes each purchase to handlePurchase, which
                    // ignores any purchase whose products do not contain itemString.
                    if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                        for (Purchase purchase : purchases) {
                            handlePurchase(purchase, itemString);
                        }
                    } else if (responseCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                        // Xử lý trường hợp item đã được sở hữu
                        queryPurchases();
                    } else {
                        NativeInterfaceJava.logDebug(TAG, "Purchase error: " + billingResult.getDebugMessage());
                        // Any other code, such as USER_CANCELED, goes to handleBillingError, which
                        // clears isPendingPurchase and, for some codes, releases the pending
                        // order.
                        handleBillingError(billingResult);
                    }

                    NativeInterfaceJava.logDebug(TAG, "billing listener.");
                })
                .enablePendingPurchases()
                .build();

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                // Only logged; nothing reconnects here, so later queries rely on the next initIAB.
                NativeInterfaceJava.logDebug(TAG, "Billing service disconnected.");
            }

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    NativeInterfaceJava.logDebug(TAG, "Billing service connected.");
                    // Product lookup waits for a successful setup because every query needs a
                    // connected client.
                    queryProductDetails(itemString, isFirstBuy);
                    // A repeat call (isFirstBuy false) does not relaunch the flow; it polls for
                    // the outcome of a purchase already made.
                    if(!isFirstBuy) scheduleTransactionCheck();
                } else {
                    NativeInterfaceJava.logDebug(TAG, "Billing setup error: " + billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * Runs when Play reports ITEM_ALREADY_OWNED. Fetches owned in-app purchases and passes each
     * PURCHASED one to CongTim, which consumes it so the item can be bought again; other states
     * are skipped.
     */
    private static void queryPurchases() {
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        billingClient.queryPurchasesAsync(params, (billingResult, purchases) -> {
            NativeInterfaceJava.logDebug(TAG, "queryPurchasesAsync - billingResult.getResponseCode(): " + billingResult.getResponseCode());

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    // Tiêu thụ sản phẩm nếu cần
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        // Đây là purchase chưa được tiêu thụ
                        NativeInterfaceJava.logDebug(TAG, "Unconsumed purchase found: " + purchase.getSkus());
                        CongTim(purchase);
                    }
                }
            } else {
                NativeInterfaceJava.logDebug(TAG, "Query purchases failed: " + billingResult.getDebugMessage());
            }
        });
    }

    /**
     * One poll step: queries owned in-app purchases and, from their states, keeps waiting,
     * finishes the purchase or gives up.
     */
    private static void checkPendingTransactions() {
        if(!isPendingPurchase) return;

        if(billingClient == null) {
            NativeInterfaceJava.logDebug(TAG, "BillingClient is null");
            return;
        }

        NativeInterfaceJava.logDebug(TAG, "checkPendingTransactions...");

        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        billingClient.queryPurchasesAsync(params, (billingResult, purchaseList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchaseList != null) {
                // An empty list while a purchase is pending means nothing is owned.
                // handleBillingError receives this OK result, and its OK case releases the pending
                // order; then polling stops.
                if (purchaseList.isEmpty()) {
                    handleBillingError(billingResult);
                    stopTransactionCheck();
                    isPendingPurchase = false;
                } else {
                    for (Purchase purchase : purchaseList) {

                        NativeInterfaceJava.logDebug(TAG, "Giao dịch: " + purchase.getProducts());

                        // Kiểm tra trạng thái giao dịch
                        switch (purchase.getPurchaseState()) {
                            case Purchase.PurchaseState.PURCHASED:
                                // Giao dịch đã hoàn tất, thực hiện tiêu thụ nếu cần
                                NativeInterfaceJava.logDebug(TAG, "Giao dịch PURCHASED: " + purchase.getProducts());

                                // Polling stops before finishing, so no further tick is queued. An
                                // unacknowledged purchase goes through acknowledgePurchase, which
                                // calls CongTim on success.
                                stopTransactionCheck();

                                // Xác nhận giao dịch
                                if (!purchase.isAcknowledged()) {
                                    acknowledgePurchase(purchase);
                                } else {
                                    CongTim(purchase);
                                }
                                break;
                            case Purchase.PurchaseState.PENDING:
                                // Giao dịch vẫn đang chờ xử lý
                                NativeInterfaceJava.logDebug(TAG, "Giao dịch PENDING: " + purchase.getProducts());
                                // A pending purchase leaves polling running, so the next tick
                                // queries again until the five-minute limit.
                                break;

                            case Purchase.PurchaseState.UNSPECIFIED_STATE:
                            default:
                                // Xử lý giao dịch bị từ chối hoặc không hợp lệ
                                NativeInterfaceJava.logDebug(TAG, "Giao dịch bị từ chối hoặc không hợp lệ: " + purchase.getProducts());
                                // billingResult here is the query's OK result, so
                                // handleBillingError takes its OK branch and releases the pending
                                // order before polling stops.
                                handleBillingError(billingResult);
                                stopTransactionCheck();
                                break;
                        }
                    }
                }
            } else {
                // A failed query only logs; polling continues and retries on the next tick.
                NativeInterfaceJava.logDebug(TAG, "Lỗi khi kiểm tra giao dịch: " + billingResult.getDebugMessage());
            }
        });
    }

    /**
     * Shared failure path: clears isPendingPurchase and reports the code and message through
     * logBillingError. It then calls releasePendingOrder for SERVICE_DISCONNECTED, OK,
     * BILLING_UNAVAILABLE, DEVELOPER_ERROR, ERROR and ITEM_NOT_OWNED; every other code is only
     * logged.
     */
    private static void handleBillingError(BillingResult billingResult) {
        isPendingPurchase = false;
        int responseCode = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();

        NativeInterfaceJava.logDebug(TAG, "Billing Error - Response code: " + responseCode + " Message: " + debugMessage);

        // Ghi log lỗi kèm responseCode
        NativeInterfaceJava.logBillingError(responseCode, debugMessage);

        switch (responseCode) {
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            // OK reaches here from checkPendingTransactions when no purchase is found or its state
            // is unspecified, and is handled like a disconnect.
            case BillingClient.BillingResponseCode.OK:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                NativeInterfaceJava.releasePendingOrder();
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                // Người dùng đã hủy giao dịch
                NativeInterfaceJava.logDebug(TAG, "Người dùng đã huỷ giao dịch.");
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                // Dịch vụ không khả dụng
                NativeInterfaceJava.logDebug(TAG, "Dịch vụ không khả dụng.");
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                // Sản phẩm không khả dụng
                NativeInterfaceJava.logDebug(TAG, "Sản phẩm không khả dụng.");
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.ERROR:
                NativeInterfaceJava.releasePendingOrder();
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                // Item đã được sở hữu, cần tiêu thụ trước khi mua lại
                NativeInterfaceJava.logDebug(TAG, "Item đã được sở hữu. Người dùng cần tiêu thụ trước khi mua lại.");
                isPendingPurchase = false;
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                // Người dùng không sở hữu item, có thể cho phép mua lại
                NativeInterfaceJava.releasePendingOrder();
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                NativeInterfaceJava.logDebug(TAG, "Tính năng không được hỗ trợ.");
                break;
            default:
                NativeInterfaceJava.logDebug(TAG, "Lỗi không xác định: " + responseCode);
                break;
        }
    }

    /**
     * Queries details for the single productId; each returned entry is logged and, when
     * shouldPurchase is true, passed to initiatePurchase. An empty list or a failed query launches
     * nothing and leaves isPendingPurchase unchanged.
     */
    private static void queryProductDetails(String productId, boolean shouldPurchase) {
        QueryProductDetailsParams queryParams = QueryProductDetailsParams.newBuilder()
                .setProductList(
                        Collections.singletonList(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(productId)
                                        .setProductType(BillingClient.ProductType.INAPP)
                                        .build()
                        )
                )
                .build();

        billingClient.queryProductDetailsAsync(queryParams, (billingResult, productDetailsList) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && productDetailsList != null) {
                for (ProductDetails productDetails : productDetailsList) {
                    NativeInterfaceJava.logDebug(TAG, "Product fetched: " + productDetails.getName());
                    if (shouldPurchase) {
                        initiatePurchase(productDetails);
                    }
                }
            } else {
                NativeInterfaceJava.logDebug(TAG, "Product details query error: " + billingResult.getDebugMessage());
            }
        });
    }

    /**
     * Marks a purchase pending, then opens the Play purchase screen for one product; the final
     * outcome arrives later through the listener set in initIAB.
     */
    private static void initiatePurchase(ProductDetails productDetails) {
        NativeInterfaceJava.logDebug(TAG, "initiatePurchase");

        isPendingPurchase = true;

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                        Collections.singletonList(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .build()
                        )
                )
                .build();

        // The cast requires that initIAB was given an Activity as its context; any other Context
        // type throws ClassCastException here.
        BillingResult billingResult = billingClient.launchBillingFlow((Activity) mContext, billingFlowParams);

        // Only a launch failure is handled here, by clearing the flag; handleBillingError is not
        // called.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            NativeInterfaceJava.logDebug(TAG, "Billing flow error: " + billingResult.getDebugMessage());

            NativeInterfaceJava.logDebug(TAG, "isPendingPurchase = false");

            isPendingPurchase = false;
        }
    }

    /**
     * Handles listener results for the product named by itemString. A PURCHASED, unacknowledged
     * purchase goes to acknowledgePurchase; an already acknowledged one is only logged; a PENDING
     * one is saved and reported to the user.
     */
    private static void handlePurchase(Purchase purchase, String itemString) {
        if (purchase.getProducts().contains(itemString)) {
            NativeInterfaceJava.logDebug(TAG, "Purchase successful: " + purchase.getProducts());

            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged()) {
                    acknowledgePurchase(purchase);
                } else {
                    NativeInterfaceJava.logDebug(TAG, "Purchase đã được acknowledge trước đó.");
                }
            } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                NativeInterfaceJava.logDebug(TAG, "Purchase pending: " + purchase.getProducts());
                isPendingPurchase = true;
                // The flag stays set, so a running poll keeps querying until the pending purchase
                // changes state.
                savePendingOrder(purchase);
            } else {
                NativeInterfaceJava.logDebug(TAG, "Purchase state: " + purchase.getPurchaseState());
            }
        }
    }

    /**
     * Stores the purchase's original JSON under KEY_PENDING_PURCHASE, overwriting any earlier
     * value, so only the latest pending purchase is kept; then shows the pending message.
     */
    private static void savePendingOrder(Purchase purchase) {
        NativeInterfaceJava.logDebug(TAG, "savePendingOrder - purchase.getPurchaseToken(): " + purchase.getPurchaseToken());

        // Lưu JSON gốc của Purchase vào SharedPreferences
        String originalJson = purchase.getOriginalJson();
        SessionStore.storeStringWithKeyAndValue(mContext, SessionStore.KEY_PENDING_PURCHASE, originalJson);

        NativeInterfaceJava.showMessageIapPending();
    }

    /**
     * Acknowledges by token asynchronously. Success continues to CongTim for consumption and
     * reporting, and failure goes to handleBillingError; isPendingPurchase is cleared either way.
     */
    private static void acknowledgePurchase(Purchase purchase) {
        NativeInterfaceJava.logDebug(TAG, "acknowledgePurchase - purchase.getPurchaseToken(): " + purchase.getPurchaseToken());

        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> {
            NativeInterfaceJava.logDebug(TAG, "acknowledgePurchase - billingResult.getResponseCode(): " + billingResult.getResponseCode());

            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                NativeInterfaceJava.logDebug(TAG, "acknowledgePurchase.");
                CongTim(purchase);
            } else {
                NativeInterfaceJava.logDebug(TAG, "Acknowledge purchase error: " + billingResult.getDebugMessage());
                handleBillingError(billingResult);
            }

            NativeInterfaceJava.logDebug(TAG, "acknowledgePurchase");
            NativeInterfaceJava.logDebug(TAG, "isPendingPurchase = false");

            // Runs after both branches, so the flag ends false even while CongTim's consume is
            // still in progress.
            isPendingPurchase = false;
        });
    }

    /**
     * Finishes a completed purchase: logs its fields, clears isPendingPurchase and consumes it by
     * token. Only after a successful consume does it call NativeInterface.onAndroidPurchaseSuccess
     * in JavaScript with the signature, original JSON and package name.
     */
    public static void CongTim(Purchase purchase) {

        NativeInterfaceJava.logDebug(TAG, "CongTim - purchase.getProducts(): " + purchase.getProducts());
        NativeInterfaceJava.logDebug(TAG, "CongTim - purchase.getSignature(): " + purchase.getSignature());
        NativeInterfaceJava.logDebug(TAG, "CongTim - purchase.getPurchaseToken(): " + purchase.getPurchaseToken());
        NativeInterfaceJava.logDebug(TAG, "CongTim - purchase.getOrderId(): " + purchase.getOrderId());
        NativeInterfaceJava.logDebug(TAG, "CongTim - purchase.getOriginalJson(): " + purchase.getOriginalJson());

        isPendingPurchase = false;

        // Tiêu thụ sản phẩm để người dùng có thể mua lại
        String purchaseToken = purchase.getPurchaseToken();
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();

        billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    NativeInterfaceJava.logDebug(TAG, "Sản phẩm đã được tiêu thụ, người dùng có thể mua lại.");

                    // The call is built as a JavaScript source string with each argument inside
                    // double quotes; the original JSON is passed through Util.escape before being
                    // placed there.
                    NativeInterfaceJava.callJSFunction("NativeInterface.onAndroidPurchaseSuccess(\"" + purchase.getSignature() + "\",\"" + Util.escape(purchase.getOriginalJson()) + "\",\"" + NativeInterfaceJava.getPackageName() + "\")");

                } else {
                    NativeInterfaceJava.logDebug(TAG, "Lỗi khi tiêu thụ sản phẩm: " + billingResult.getDebugMessage());
                    // A failed consume reports through handleBillingError, and the JavaScript
                    // success call is not made.
                    handleBillingError(billingResult);
                }
            }
        });
    }
}
