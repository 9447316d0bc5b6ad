package au.com.melridex.android.babyfeeding.client.android.reports;

/**
 * The report shown first, stored by name.
 */
public enum ReportType {
    FEED_DAILY_DURATIONS
}
