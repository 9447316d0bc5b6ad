/*
 * Adapts a one-time offer to PokerAppInAppPurchaseItem. Price calls go to the offer details, and
 * the product details are kept so a purchase can be launched. getPriceAmountMicros returns
 * micro-units, so 4.99 is returned as 4990000.
 */
package au.com.melridex.android.babyfeeding.billing;

import com.android.billingclient.api.ProductDetails;

public class PokerAppOneTime implements PokerAppInAppPurchaseItem {
    private final ProductDetails.OneTimePurchaseOfferDetails baseDetail;
    private ProductDetails productDetail;

    public PokerAppOneTime(ProductDetails.OneTimePurchaseOfferDetails baseDetail, ProductDetails productDetail) {
        this.baseDetail = baseDetail;
        this.productDetail = productDetail;
    }

    @Override
    public ProductDetails getProductDetail() {
        return this.productDetail;
    }

    @Override
    public String getFormattedPrice() {
        return this.baseDetail.getFormattedPrice();
    }

    @Override
    public long getPriceAmountMicros() {
        return this.baseDetail.getPriceAmountMicros();
    }

    /**
     * A one-time offer carries no offer token here, so the caller leaves the flow parameter unset.
     */
    @Override
    public String getNextOfferToken() {
        return null;
    }
}
