package com.android.billingclient.api;

/** Test-only: turns the billing stand-in into a store where the buyer pays or already owns a product. */
public final class PaidStore {
    private PaidStore() {
    }

    public static void buyerPays() {
        BillingClient.paid = true;
    }

    public static void owns(String productId) {
        BillingClient.owned.add(new Purchase(productId));
    }

    public static void reset() {
        BillingClient.paid = false;
        BillingClient.owned.clear();
    }
}
