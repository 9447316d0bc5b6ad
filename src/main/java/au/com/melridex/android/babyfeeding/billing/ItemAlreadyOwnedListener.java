/*
 * Callback for a purchase attempt reported as ITEM_ALREADY_OWNED.
 */
package au.com.melridex.android.babyfeeding.billing;

public interface ItemAlreadyOwnedListener {
    void onItemOwnedReceived();
}
