/*
 * Labelled items that a purchase can unlock. LIFETIME is the only one.
 */
package au.com.melridex.android.babyfeeding.billing;

public enum FeedBabyPurchaseItem {
    LIFETIME("Lifetime Access");

    private final String label;

    FeedBabyPurchaseItem(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
