/*
 * Callback announcing which item a completed purchase unlocked.
 */
package au.com.melridex.android.babyfeeding.billing;

public interface ItemPurchasedListener {
    void onPurchased(FeedBabyPurchaseItem purchaseItem);
}
