/*
 * Read-only view of a store product: its details, price, and offer token for launching a purchase.
 */
package au.com.melridex.android.babyfeeding.billing;

import com.android.billingclient.api.ProductDetails;

public interface PokerAppInAppPurchaseItem {
    ProductDetails getProductDetail();

    String getFormattedPrice();

    long getPriceAmountMicros();

    String getNextOfferToken();
}
