/*
 * Summarises left and right feeds over a from-to range as a total feed count and a total time
 * split into hours and leftover minutes. Both type reports must be non-null.
 */
package au.com.melridex.android.babyfeeding.reporting;

import java.util.Date;

public class FeedingReport {

    private final Date from;
    private final Date to;

    private final FeedingTypeReport leftTypeReport;
    private final FeedingTypeReport rightTypeReport;

    public FeedingReport(Date from,
                         Date to,
                         FeedingTypeReport leftTypeReport,
                         FeedingTypeReport rightTypeReport) {
        this.from = from;
        this.to = to;
        this.leftTypeReport = leftTypeReport;
        this.rightTypeReport = rightTypeReport;
    }

    public FeedingTypeReport getLeftTypeReport() {
        return leftTypeReport;
    }

    public FeedingTypeReport getRightTypeReport() {
        return rightTypeReport;
    }

    public Date getFrom() {
        return from;
    }

    public Date getTo() {
        return to;
    }

    public Integer getCountOfAllFeeds() {
        return leftTypeReport.getCountOfAllFeeds() +
               rightTypeReport.getCountOfAllFeeds();
    }

    /**
     * Integer division; 135 summed minutes gives 2.
     */
    public Long getTotalFeedingHours() {
        return getDurationInMinutes() / 60;
    }

    /**
     * Remainder after whole hours; 135 minutes gives 15, so the pair reads 2 h 15 min.
     */
    public Long getTotalFeedingMinutesInHour() {
        return getDurationInMinutes() - getTotalFeedingHours() * 60;
    }

    /**
     * Adds the two reports' truncated minutes; the minutes of the other feeding types are not
     * included here.
     */
    private Long getDurationInMinutes() {
        return leftTypeReport.getDurationInMinutes() + rightTypeReport.getDurationInMinutes();
    }

}
