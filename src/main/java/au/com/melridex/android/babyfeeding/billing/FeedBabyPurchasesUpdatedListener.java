/*
 * Turns purchase updates into callbacks. ITEM_ALREADY_OWNED notifies the owner listener, then
 * processing continues as for OK. Any other non-OK code returns early. Each update in the
 * PURCHASED state is then passed on as a raw Purchase.
 */
package au.com.melridex.android.babyfeeding.billing;

import au.com.melridex.android.babyfeeding.utilities.FeedBabyLogger;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

class FeedBabyPurchasesUpdatedListener implements PurchasesUpdatedListener {

    private final ItemAlreadyOwnedListener itemAlreadyOwnedListener;
    private final DetailedItemPurchasedListener itemPurchasedListener;

    FeedBabyPurchasesUpdatedListener(ItemAlreadyOwnedListener itemAlreadyOwnedListener, DetailedItemPurchasedListener itemPurchasedListener) {
        this.itemAlreadyOwnedListener = itemAlreadyOwnedListener;
        this.itemPurchasedListener = itemPurchasedListener;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        FeedBabyLogger.i("#onPurchasesUpdated with response code [" + billingResult.getResponseCode() + "]");
        // This branch has no return. Example: ITEM_ALREADY_OWNED together with one completed
        // purchase fires onItemOwnedReceived and then onPurchased.
        if (BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED == billingResult.getResponseCode()) {
            FeedBabyLogger.i("User already owns this item! processing now");
            itemAlreadyOwnedListener.onItemOwnedReceived();
        } else if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            FeedBabyLogger.w("#onPurchasesUpdated was not successful. Aborting now");
            return;
        }

        // A null list is only logged, so a successful result without purchases produces no
        // callback.
        if (list != null) {
            FeedBabyLogger.i("#onPurchasesUpdated with [" + list.size() + "] purchases");
            for (Purchase purchase : list) {
                FeedBabyLogger.i("#onPurchasesUpdated found purchased item with [" + purchase.getSkus().size() + "] skus");
                // Purchases in any other state, such as pending, are counted in the log but not
                // passed on.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    itemPurchasedListener.onPurchased(purchase);
                }
            }
        } else {
            FeedBabyLogger.i("#onPurchasesUpdated found ZERO purchases");
        }
    }
}
