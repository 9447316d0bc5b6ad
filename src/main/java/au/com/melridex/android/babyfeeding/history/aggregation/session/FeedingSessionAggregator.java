/*
 * Declares two steps: turning a list of feeds into sessions, then sorting those sessions into
 * lists keyed by a Date for each day.
 */
package au.com.melridex.android.babyfeeding.history.aggregation.session;

import au.com.melridex.android.babyfeeding.history.FeedingHistory;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Joins feeds into sessions; implemented by FeedingSessionAggregatorImpl.
 */
public interface FeedingSessionAggregator {

    List<FeedingSession> aggregate(List<FeedingHistory> feedingHistories);

    Map<Date, List<FeedingSession>> groupByDay(List<FeedingSession> feedingSessions);
}
