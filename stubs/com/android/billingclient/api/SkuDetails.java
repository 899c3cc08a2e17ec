// Stand-in for the Play Billing client (SkuDetails): a product and its price, made only by a test's call.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;

    /**
     * Built from an id and a price, not from the library's JSON.
     */
    SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
