package au.com.melridex.android.babyfeeding.client.android;

import au.com.melridex.android.babyfeeding.history.FeedingHistory;

/**
 * Hands the latest feed to the listeners that continue it; null when there is none.
 */
public interface LatestFeedHistoryProvider {
    FeedingHistory getLatest();
}
