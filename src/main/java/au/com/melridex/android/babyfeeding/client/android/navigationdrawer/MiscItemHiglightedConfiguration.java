package au.com.melridex.android.babyfeeding.client.android.navigationdrawer;

/**
 * Whether a drawer row stands out until the user has seen to it, and what a tap on it records.
 */
interface MiscItemHiglightedConfiguration {

    boolean isHighlighted();

    void onClick();
}
