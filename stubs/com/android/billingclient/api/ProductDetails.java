// Stand-in for Google Play Billing (it can't be had here): see README.
// No store listing here: a product is named by its id.
package com.android.billingclient.api;

public class ProductDetails {
    final String productId;
    final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getName() {
        return productId;
    }
}
