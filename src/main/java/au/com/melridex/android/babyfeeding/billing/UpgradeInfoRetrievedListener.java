/*
 * Callback that receives an upgrade's store details once they have been retrieved.
 */
package au.com.melridex.android.babyfeeding.billing;

public interface UpgradeInfoRetrievedListener {
    void onReceived(PokerAppInAppPurchaseItem item);
}
