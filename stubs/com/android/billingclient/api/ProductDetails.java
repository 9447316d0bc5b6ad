// Stand-in for Google Play Billing Library com.android.billingclient.api.ProductDetails: the store's description
// of a one-time product, with its one-time offer price.
package com.android.billingclient.api;

public final class ProductDetails {
    public static final class OneTimePurchaseOfferDetails {
        private OneTimePurchaseOfferDetails() {
        }

        public String getFormattedPrice() {
            return "$4.99";
        }

        public long getPriceAmountMicros() {
            return 4990000L;
        }
    }

    final String productId;
    private final String productType;

    ProductDetails(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }

    public String getProductType() {
        return productType;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.SkuType.INAPP.equals(productType) ? new OneTimePurchaseOfferDetails() : null;
    }
}
