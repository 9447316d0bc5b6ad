package au.com.melridex.android.babyfeeding.client.android.reports;

/**
 * The unit a time frame's graph labels count in.
 */
public enum TimeFrameType {
    DAY,
    WEEK,
    MONTH
}
