/*
 * Groups finished feeds and links each group to the older one. A session can then report its span,
 * the time spent feeding and the gap since the session before.
 */
package au.com.melridex.android.babyfeeding.history.aggregation.session;

import au.com.melridex.android.babyfeeding.history.FeedingHistory;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Finished feeds close enough together to count as one feeding. The previous session is the next
 * older one.
 */
public class FeedingSession {

    private final List<FeedingHistory> feedingHistories = new ArrayList<FeedingHistory>();
    private FeedingSession previousFeedingSession;

    public void addFeedingHistory(FeedingHistory feedingHistory) {
        feedingHistories.add(feedingHistory);
    }

    public void addFeedingHistories(List<FeedingHistory> histories) {
        feedingHistories.addAll(histories);
    }

    public void setPreviousFeedingSession(FeedingSession previousFeedingSession) {
        this.previousFeedingSession = previousFeedingSession;
    }

    /**
     * Returns null when the session is empty. On equal start times the feed added first wins,
     * because before is strict.
     */
    public FeedingHistory getEarliestFeedingHistory() {
        FeedingHistory earliest = null;
        for (FeedingHistory feedingHistory : feedingHistories) {
            if (earliest == null || feedingHistory.getStartTime().before(earliest.getStartTime())) {
                earliest = feedingHistory;
            }
        }
        return earliest;
    }

    /**
     * Needs at least one feed; otherwise the earliest feed is null and this throws.
     */
    public Date getStartTime() {
        return getEarliestFeedingHistory().getStartTime();
    }

    /**
     * Every feed needs an end time. An empty session gives null.
     */
    public Date getEndTime() {
        Date end = null;
        for (FeedingHistory feedingHistory : feedingHistories) {
            if (end == null || feedingHistory.getEndTime().after(end)) {
                end = feedingHistory.getEndTime();
            }
        }
        return end;
    }

    /**
     * Minutes spent feeding: the feeds' durations (pauses left out) added up.
     */
    public long getSessionDurationInMinutes() {
        // Sums milliseconds before dividing, so two feeds of 90 seconds each give 3 minutes, not
        // 2.
        long milliseconds = 0;
        for (FeedingHistory feedingHistory : feedingHistories) {
            milliseconds += feedingHistory.getDurationInMilliseconds();
        }
        return milliseconds / 60000L;
    }

    public boolean isEarliestSession() {
        return previousFeedingSession == null;
    }

    /**
     * From the end of the previous session to the start of this one.
     */
    public long getMinutesSinceLastSession() {
        // Call only when isEarliestSession is false, since the previous session is null otherwise.
        // Example: the previous session ends at 08:40 and this one starts at 11:05, giving 145
        // minutes. The result is truncated, and negative if the sessions overlap.
        return (getStartTime().getTime() - previousFeedingSession.getEndTime().getTime()) / 60000L;
    }
}
