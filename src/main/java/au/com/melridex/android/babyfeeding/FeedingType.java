package au.com.melridex.android.babyfeeding;

import au.com.veltelor.android.babyfeeding.client.android.R;

/**
 * Kinds of feed. The constant's name is what feeding_histories.type stores.
 */
public enum FeedingType {

    LEFT(R.string.feeding_type_left),
    RIGHT(R.string.feeding_type_right),
    BOTTLE(R.string.feeding_type_bottle),
    SOLIDS(R.string.feeding_type_solids);

    private final int resource;

    FeedingType(int resource) {
        this.resource = resource;
    }

    /**
     * The string resource of this type's label.
     */
    public int getResource() {
        return resource;
    }
}
