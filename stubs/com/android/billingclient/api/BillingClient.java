// Stand-in for Google Play Billing Library 5/6 com.android.billingclient.api.BillingClient (no registry serves it).
// It answers as a store for an account that has bought nothing: no purchases owned, and a purchase flow that
// ends without completing (USER_CANCELED). Only test code may mark the account paid (package-private statics).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BillingClient {
    /** Purchases the store holds for this account. */
    static final List<Purchase> owned = new ArrayList<>();
    /** Whether a launched purchase flow completes (the buyer pays). */
    static boolean paid;

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    public static final class Builder {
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

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(BillingClientStateListener stateListener) {
        // Setup always reports OK, and onBillingServiceDisconnected is never called.
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The params are ignored: every owned purchase is returned, whatever product type is asked
     * for.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>(owned);
        handler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK), purchases));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        // Details are made for every requested product, with no check that the store offers it.
        for (QueryProductDetailsParams.Product product : params.products) {
            details.add(new ProductDetails(product.productId, product.productType));
        }
        handler.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    /**
     * No purchase screen is shown: the outcome comes from the static flag and the owned list, and
     * the returned result is always OK.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.productId;
        int code = paid ? BillingResponseCode.OK : BillingResponseCode.USER_CANCELED;
        for (Purchase purchase : owned) {
            if (purchase.getProducts().contains(productId)) {
                code = BillingResponseCode.ITEM_ALREADY_OWNED;
            }
        }
        List<Purchase> bought = null;
        if (code == BillingResponseCode.OK) {
            bought = Collections.singletonList(new Purchase(productId));
            owned.addAll(bought);
        }
        BillingResult result = new BillingResult(code);
        List<Purchase> purchases = bought;
        handler.post(() -> listener.onPurchasesUpdated(result, purchases));
        return new BillingResult(BillingResponseCode.OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        for (Purchase purchase : owned) {
            if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.acknowledged = true;
            }
        }
        handler.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(BillingResponseCode.OK)));
    }
}
