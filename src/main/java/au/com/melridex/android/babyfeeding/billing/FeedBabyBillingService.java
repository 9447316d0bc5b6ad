/*
 * Connects to the Play Billing library, restores and records the lifetime upgrade, looks up its
 * price, and starts and completes its purchase. After initialize() connects, updatePurchaseState()
 * works through a queue of product types, one asynchronous query at a time, and calls the
 * completion listener once the queue is empty. purchaseLifetime() fetches the product details,
 * hands them to a listener that launches the billing flow, and the result comes back through
 * purchasesUpdatedListener into handlePurchase(). Both paths compare product IDs against the
 * single sku field and call registry.registerBackdoor() on a match.
 */
package au.com.melridex.android.babyfeeding.billing;

import android.app.Activity;

import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FeedBabyBillingService {
    private final Activity activity;
    private final ItemAlreadyOwnedListener itemAlreadyOwnedListener;
    private final ItemPurchasedListener itemPurchasedListener;
    private BillingClient billingClient;
    /**
     * Set to SKU_PRO by the constructor and never changed, so every product query and purchase
     * match in this class uses that one ID.
     */
    private String sku;
    private ApplicationPropertiesRegistryImpl registry;
    private static final String SKU_PRO = "pro_upgrade_live";

    private Map<String, SkuDetails> skuToSkuDetails;

    public FeedBabyBillingService(Activity activity, ItemAlreadyOwnedListener itemAlreadyOwnedListener, ItemPurchasedListener itemPurchasedListener) {
        this.activity = activity;
        this.itemAlreadyOwnedListener = itemAlreadyOwnedListener;
        this.itemPurchasedListener = itemPurchasedListener;
        // The purchasesUpdatedListener field initializer runs before the constructor body, so the
        // listener is already non-null when it is passed to the builder here.
        this.billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        this.sku = SKU_PRO;
        this.skuToSkuDetails = new HashMap<>();
        this.registry = new ApplicationPropertiesRegistryImpl(activity);
    }

    private String getSku() {
        return sku;
    }

    /**
     * Starts the connection asynchronously. completedListener is called only after the connection
     * succeeds and every queued product type has been queried.
     */
    public void initialize(BillingInitializationFinishedListener completedListener) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any setup result other than OK ends here, and completedListener is never called.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    FeedBabyLogger.i("The BillingClient is ready. You can query purchases here.");
                    updatePurchaseState(completedListener);
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Only logs. Nothing here reconnects, so the next call must call initialize()
                // again.
                FeedBabyLogger.i("#onBillingServiceDisconnected ... Try to restart the connection on the next request to Google Play by calling the startConnection() method.");
            }
        });
    }

    public void updatePurchaseState(BillingInitializationFinishedListener listener) {
        // The queue holds only INAPP, so one query runs before onComplete.
        updatePurchaseState(listener, new LinkedList<>(Arrays.asList(BillingClient.SkuType.INAPP)));
    }

    /**
     * Recursive over productTypes: each successful response removes the head of the queue and
     * recurses. Example: [INAPP] is queried, the list becomes [], and the next call fires
     * onComplete.
     */
    private void updatePurchaseState(BillingInitializationFinishedListener completedListener, LinkedList<String> productTypes) {
        if (productTypes.isEmpty()) {
            completedListener.onComplete();
            return;
        }

        String productType = productTypes.getFirst();
        FeedBabyLogger.i("Querying purchases for productType [" + productType + "]");
        billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(productType).build(),
                new PurchasesResponseListener() {
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                        FeedBabyLogger.i("Got Billing Response Code [" + billingResult.getResponseCode() + "] for querying productType [" + productType + "]");
                        // On a non-OK response the head is not removed and there is no recursion,
                        // so the chain stops and completedListener is never called.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // The set merges IDs across all returned purchases, so a product owned
                            // through several purchases counts once.
                            Set<String> productIds = new HashSet<>();
                            for (Purchase purchase : purchaseList) {
                                for (String productId : purchase.getProducts()) {
                                    productIds.add(productId);
                                    FeedBabyLogger.i("Found productId [" + productId + "] was purchased! Hooray!");
                                }
                            }

                            Set<String> upgradeSkuList = new HashSet<>();
                            upgradeSkuList.add(sku);

                            if (BillingClient.SkuType.INAPP.equals(productType)) {
                                boolean foundPurchasedItemInApps = false;

                                String skuThatPurchased = null;

                                // Stops at the first accepted ID. Example: with IDs {"x",
                                // SKU_PRO}, "x" is logged and skipped and SKU_PRO is chosen.
                                for (String productId : productIds) {
                                    if (!upgradeSkuList.contains(productId)) {
                                        FeedBabyLogger.i("Purchased ProductID found [" + productId + "] but not in list of accepted SKUs " + upgradeSkuList + ". Not unlocking upgrade.");
                                        continue;
                                    }

                                    skuThatPurchased = productId;
                                    foundPurchasedItemInApps = true;
                                    break;
                                }

                                if (foundPurchasedItemInApps) {
                                    FeedBabyLogger.i("Found a LIFETIME PURCHASE [" + skuThatPurchased + "] was purchased in list: [" + Arrays.toString(productIds.toArray()) + "]. Marking lifetime purchased.");
                                    // Nothing in this class undoes this call, so a restored
                                    // purchase is only ever recorded, never cleared.
                                    registry.registerBackdoor();
                                }
                            }

                            // The head must be removed before recursing. Without that, the same
                            // type would be queried again and again.
                            productTypes.remove(productType);
                            updatePurchaseState(completedListener, productTypes);
                        }
                    }
                }
        );
    }

    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // An OK result with a null list does nothing.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                itemAlreadyOwnedListener.onItemOwnedReceived();
            }
        }
    };

    /**
     * Ends the billing connection. Pending asynchronous callbacks are not cancelled here.
     */
    public void cleanup() {
        FeedBabyLogger.d("#cleanup: start");
        if (billingClient != null) {
            FeedBabyLogger.d("#cleanup: billingClient is present... ending connection");
            billingClient.endConnection();
        }
    }

    public void purchaseLifetime() {
        // Flow: product details are fetched, then the listener launches the purchase screen, and
        // the outcome arrives later in purchasesUpdatedListener.
        queryForLifetimeUpgrade(new InitiatePurchaseAfterInfoRetrievedListener(activity, billingClient));
    }

    public void queryForLifetimeUpgrade(UpgradeInfoRetrievedListener upgradeInfoRetrievedListener) {
        FeedBabyLogger.d("#queryForLifetimeUpgrade");
        queryForProducts(upgradeInfoRetrievedListener, sku, BillingClient.SkuType.INAPP);
    }

    /**
     * Builds a query for exactly one product with the given ID and type.
     */
    private void queryForProducts(UpgradeInfoRetrievedListener upgradeInfoRetrievedListener, String sku, String productType) {
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                Arrays.asList(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(sku)
                                                .setProductType(productType)
                                                .build()))
                        .build();

        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
            public void onProductDetailsResponse(BillingResult billingResult,
                                                 List<ProductDetails> productDetailsList) {
                // Any failure ends the request silently, and upgradeInfoRetrievedListener is never
                // called.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    FeedBabyLogger.w("#onProductDetailsResponse failed with response code [" + billingResult.getResponseCode() + "]. Not calling back.");
                    return;
                }

                // An empty list, for example when the ID is unknown to the store, also leaves the
                // listener uncalled.
                if (productDetailsList.isEmpty()) {
                    FeedBabyLogger.w("#onProductDetailsResponse No Product IDs found ... ignoring.");
                    return;
                }

                FeedBabyLogger.d("#onProductDetailsResponse Found at least one Product ... Using the first one.");
                // Only one product was requested, so the first entry is the one that matters.
                ProductDetails productDetails = productDetailsList.get(0);
                // Details of any other product type are dropped without a callback.
                if (BillingClient.SkuType.INAPP.equals(productDetails.getProductType())) {
                    ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = productDetails.getOneTimePurchaseOfferDetails();
                    notifyOneTimeDetailFound(upgradeInfoRetrievedListener, productDetails, oneTimePurchaseOfferDetails);
                }
            }
        });
    }

    private void notifyOneTimeDetailFound(UpgradeInfoRetrievedListener upgradeInfoRetrievedListener, ProductDetails productDetail, ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails) {
        // Posts both the wrapping and the callback to the activity's UI thread, whichever thread
        // delivered the response, so the listener can work with views.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PokerAppInAppPurchaseItem pokerAppItem = new PokerAppOneTime(oneTimePurchaseOfferDetails, productDetail);
                upgradeInfoRetrievedListener.onReceived(pokerAppItem);
            }
        });
    }

    /**
     * Only purchases in the PURCHASED state are handled. Pending ones are neither unlocked nor
     * acknowledged here.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            for (String productId : purchase.getProducts()) {
                // Each product in the purchase is checked on its own. Only the sku unlocks
                // LIFETIME, and other IDs are logged.
                if (sku.equals(productId)) {
                    registry.registerBackdoor();
                    itemPurchasedListener.onPurchased(FeedBabyPurchaseItem.LIFETIME);
                } else {
                    FeedBabyLogger.i("ProductID found [" + productId + "] but not equal to expected purchase sku [" + sku + "]. Not unlocking upgrade.");
                }
            }

            // Acknowledge the purchase
            if (!purchase.isAcknowledged()) {
                // Acknowledges every completed, unacknowledged purchase, whether or not its
                // products matched the sku.
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(
                        acknowledgePurchaseParams,
                        new AcknowledgePurchaseResponseListener() {
                            // Logs the same message whatever response code arrives.
                            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                                FeedBabyLogger.i("Purchase acknowledged.");
                            }
                        });
            }
        }

    }
}
