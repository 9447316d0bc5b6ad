/*
 * Enumerates the seven feed-button layouts, each pairing two drawable resources with a label
 * string resource. valueSafely restores a layout from its stored name, defaulting to ALL. getNext
 * steps through a fixed cycle that visits every layout once before returning to ALL.
 */
package au.com.melridex.android.babyfeeding.utilities.properties;

import android.content.Context;

import au.com.veltelor.android.babyfeeding.client.android.R;

public enum FeedButtonLayoutConfigurationType {

    /**
     * Constructor arguments are, in order, the drawable returned by getOnImageResource, the
     * drawable returned by getPressableResource and the label string. New constants must keep this
     * order.
     */
    ALL(
            R.drawable.feed_button_configuration_all_on,
            R.drawable.feed_button_configuration_all,
            R.string.feed_button_layout_configuration_type_all),
    BREAST(
            R.drawable.feed_button_configuration_breast_on,
            R.drawable.feed_button_configuration_breast,
            R.string.feed_button_layout_configuration_type_breast),
    BOTTLE_AND_SOLIDS(
            R.drawable.feed_button_configuration_bottle_and_solids,
            R.drawable.feed_button_configuration_bottle_and_solids,
            R.string.feed_button_layout_configuration_type_bottle_and_solids),
    BREAST_AND_BOTTLE(
            R.drawable.feed_button_configuration_breast_and_bottle_on,
            R.drawable.feed_button_configuration_breast_and_bottle,
            R.string.feed_button_layout_configuration_type_breast_and_bottle),
    BOTTLE(
            R.drawable.feed_button_configuration_bottle_on,
            R.drawable.feed_button_configuration_bottle,
            R.string.feed_button_layout_configuration_type_bottle),
    SOLIDS(
            R.drawable.feed_button_configuration_solids_on,
            R.drawable.feed_button_configuration_solid,
            R.string.feed_button_layout_configuration_type_solids),
    BREAST_AND_SOLIDS(
            R.drawable.feed_button_configuration_breast_and_solids_on,
            R.drawable.feed_button_configuration_breast_and_solids,
            R.string.feed_button_layout_configuration_type_breast_and_solids);

    /**
     * Matching is exact and case-sensitive. A null, unknown or outdated stored name gives ALL, so
     * a usable layout is always returned.
     */
    public static FeedButtonLayoutConfigurationType valueSafely(String valueString) {
        FeedButtonLayoutConfigurationType toReturn = ALL;

        for(FeedButtonLayoutConfigurationType feedButtonLayoutType : values()) {
            if (feedButtonLayoutType.name().equals(valueString)) {
                toReturn = feedButtonLayoutType;
                break;
            }
        }

        return toReturn;
    }

    private final int onImageResource;
    private final int pressableResource;
    private final int labelResourceId;

    FeedButtonLayoutConfigurationType(int onImageResource, int pressableResource, int labelResourceId) {
        this.onImageResource = onImageResource;
        this.pressableResource = pressableResource;
        this.labelResourceId = labelResourceId;
    }

    /**
     * The label is resolved from the resource on each call, so its text follows the given
     * context's current locale.
     */
    public String getLabel(Context context) {
        String ret = context.getString(labelResourceId);
        return ret;
    }

    public int getPressableResource() {
        return pressableResource;
    }

    public int getOnImageResource() {
        return onImageResource;
    }

    /**
     * The cycle follows declaration order and wraps, for example BOTTLE to SOLIDS to
     * BREAST_AND_SOLIDS to ALL. Every constant has a case, so the return after the switch is there
     * only to satisfy the compiler.
     */
    public FeedButtonLayoutConfigurationType getNext() {
        switch (this) {
            case ALL:
                return BREAST;
            case BREAST:
                return BOTTLE_AND_SOLIDS;
            case BOTTLE_AND_SOLIDS:
                return BREAST_AND_BOTTLE;
            case BREAST_AND_BOTTLE:
                return BOTTLE;
            case BOTTLE:
                return SOLIDS;
            case SOLIDS:
                return BREAST_AND_SOLIDS;
            case BREAST_AND_SOLIDS:
                return ALL;
        }

        return ALL;
    }
}
