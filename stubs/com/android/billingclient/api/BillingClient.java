// Stand-in for the Play Billing client. The Play Store is absent here, so it answers unpaid: the
// connection is set up (OK); it knows no product and no purchase but those a test's own call adds
// (addProductForTest, addPurchaseForTest); launchBillingFlow reports USER_CANCELED, or OK with the
// purchase a test added for that product; acknowledgePurchase answers OK and marks it acknowledged.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_ALREADY_OWNED = 7;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private static final Map<String, SkuDetails> products = new LinkedHashMap<>();
    private static final List<Purchase> purchases = new ArrayList<>();

    /** Only tests call this: the product becomes known, at the given price. */
    public static void addProductForTest(String sku, String price) {
        products.put(sku, new SkuDetails(sku, price));
    }

    /** Only tests call this: a purchase of the product, not yet acknowledged. */
    public static void addPurchaseForTest(String sku) {
        purchases.add(new Purchase(sku, "GPA.test-" + purchases.size(), "token-" + purchases.size()));
    }

    /** Only tests call this: forgets the products and purchases that tests added. */
    public static void clearForTest() {
        products.clear();
        purchases.clear();
    }

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here; the library's client uses it to connect.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * No effect here, unlike the library's builder.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Answers at once on the caller's thread and never calls onBillingServiceDisconnected,
        // whereas the library answers asynchronously.
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> found = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            if (products.containsKey(sku)) {
                found.add(products.get(sku));
            }
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), found);
    }

    /**
     * The activity is ignored and no purchase screen is shown; the listener is called before this
     * returns.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> bought = new ArrayList<>();
        for (Purchase purchase : purchases) {
            if (purchase.getSkus().contains(params.getSkuDetails().getSku())) {
                bought.add(purchase);
            }
        }
        if (bought.isEmpty()) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), bought);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * The type is ignored here, where the library returns only purchases of that type.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), new ArrayList<>(purchases));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(params.getPurchaseToken())) {
                purchase.acknowledge();
            }
        }
        responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK));
    }
}
