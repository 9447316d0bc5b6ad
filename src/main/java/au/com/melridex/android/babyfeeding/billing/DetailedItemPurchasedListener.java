/*
 * Callback that receives the raw library Purchase for a completed purchase.
 */
package au.com.melridex.android.babyfeeding.billing;

import com.android.billingclient.api.Purchase;

public interface DetailedItemPurchasedListener {
    void onPurchased(Purchase purchase);
}
