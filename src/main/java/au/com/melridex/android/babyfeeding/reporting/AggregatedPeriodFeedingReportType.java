/*
 * Accumulates the feed count and duration for one feeding type: addFeed adds a feed, minusPause
 * removes paused time, and the minute, hour and average getters derive from the stored
 * milliseconds.
 */
package au.com.melridex.android.babyfeeding.reporting;

import au.com.melridex.android.babyfeeding.FeedingType;

public class AggregatedPeriodFeedingReportType {

    private final FeedingType feedingType;
    private int countOfAllFeeds;
    private long durationInMilliseconds;

    public AggregatedPeriodFeedingReportType(FeedingType feedingType) {
        this.feedingType = feedingType;
        this.countOfAllFeeds = 0;
        this.durationInMilliseconds = 0;
    }

    public long getDurationInMilliseconds() {
        return durationInMilliseconds;
    }

    /**
     * Takes an integer average of whole minutes, so 50 minutes over 3 feeds gives 16, and no feeds
     * gives 0.
     */
    public int getMinutesPerFeed() {
        if (countOfAllFeeds == 0) return 0;
        return (int) (getDurationInMinutes() / countOfAllFeeds);
    }

    public int getCountOfAllFeeds() {
        return countOfAllFeeds;
    }

    public void addFeed(long durationInMilliseconds) {
        this.durationInMilliseconds += durationInMilliseconds;
        countOfAllFeeds++;
    }

    /**
     * Lowers only the duration; the feed count stays the same.
     */
    public void minusPause(long pauseTimeInMilliseconds) {
        this.durationInMilliseconds -= pauseTimeInMilliseconds;
    }

    public Long getTotalFeedingHours() {
        return getDurationInMinutes() / 60 ;
    }

    public Long getTotalFeedingMinutesInHour() {
        return getDurationInMinutes() - ( getTotalFeedingHours() * 60 );
    }

    /**
     * Truncates to whole minutes, so 119999 ms gives 1.
     */
    public Long getDurationInMinutes() {
        return (durationInMilliseconds / 1000) / 60;
    }

}
