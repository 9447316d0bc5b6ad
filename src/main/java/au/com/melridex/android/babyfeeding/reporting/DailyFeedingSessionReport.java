/*
 * Holds a day's feeding sessions and sums their durations in minutes.
 */
package au.com.melridex.android.babyfeeding.reporting;

import au.com.melridex.android.babyfeeding.history.aggregation.session.FeedingSession;

import java.util.Date;
import java.util.List;

public class DailyFeedingSessionReport {

    private final Date day;
    private final List<FeedingSession> sessions;

    public DailyFeedingSessionReport(Date day, List<FeedingSession> sessions) {
        this.day = day;
        this.sessions = sessions;
    }

    public Date getDay() {
        return day;
    }

    /**
     * Sums into an int and widens it on return; an empty list gives 0, and the list must not be
     * null.
     */
    public long getDurationInMinutes() {
        int summary = 0;

        for (FeedingSession session : sessions) {
            summary += session.getSessionDurationInMinutes();
        }

        return summary;
    }

}
