/*
 * Receives product details and immediately launches the billing purchase screen for that single
 * product. The purchase outcome reaches the BillingClient's own PurchasesUpdatedListener, not this
 * class.
 */
package au.com.melridex.android.babyfeeding.billing;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;

import java.util.Collections;
import java.util.List;

class InitiatePurchaseAfterInfoRetrievedListener implements UpgradeInfoRetrievedListener {
    private Activity activity;
    private BillingClient billingClient;

    public InitiatePurchaseAfterInfoRetrievedListener(Activity activity, BillingClient billingClient) {
        this.activity = activity;
        this.billingClient = billingClient;
    }

    @Override
    public void onReceived(PokerAppInAppPurchaseItem item) {
        String offerToken = item.getNextOfferToken();

        BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder =
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(item.getProductDetail());

        // An offer token is set only when the item provides one. PokerAppOneTime always returns
        // null, so one-time products go through without a token.
        if (item.getNextOfferToken() != null) {
            productDetailsParamsBuilder = productDetailsParamsBuilder.setOfferToken(offerToken);
        }

        // The billing flow is given a list holding just this one product.
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = Collections.singletonList(
                productDetailsParamsBuilder.build()
        );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // The returned BillingResult is not inspected, so a failed launch goes unnoticed here.
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }
}
