package au.com.melridex.android.babyfeeding.today;

/**
 * The order of the today screen's records, stored by name.
 */
public enum TodayOrdering {
    MORE_RECENT
}
