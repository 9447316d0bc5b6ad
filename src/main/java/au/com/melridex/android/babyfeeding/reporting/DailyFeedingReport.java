/*
 * Combines one day's left, right, bottle and solids reports into day totals and per-type shares.
 * Counts and minutes are sums over the four reports. Percentages are taken from raw milliseconds,
 * so they are not affected by the per-report truncation to minutes. All four reports must be
 * non-null.
 */
package au.com.melridex.android.babyfeeding.reporting;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

public class DailyFeedingReport {

    private final Date day;

    private final FeedingTypeReport leftTypeReport;
    private final FeedingTypeReport rightTypeReport;
    private final FeedingTypeReport bottleTypeReport;
    private final FeedingTypeReport solidsTypeReport;

    public DailyFeedingReport(Date day,
                              FeedingTypeReport leftTypeReport,
                              FeedingTypeReport rightTypeReport,
                              FeedingTypeReport bottleTypeReport,
                              FeedingTypeReport solidsTypeReport) {
        this.day = day;
        this.leftTypeReport = leftTypeReport;
        this.rightTypeReport = rightTypeReport;
        this.bottleTypeReport = bottleTypeReport;
        this.solidsTypeReport = solidsTypeReport;
    }

    public FeedingTypeReport getSolidsTypeReport() {
        return solidsTypeReport;
    }

    public Date getDay() {
        return day;
    }

    public FeedingTypeReport getBottleTypeReport() {
        return bottleTypeReport;
    }

    public FeedingTypeReport getLeftTypeReport() {
        return leftTypeReport;
    }

    public FeedingTypeReport getRightTypeReport() {
        return rightTypeReport;
    }

    public Integer getCountOfAllFeeds() {
        return leftTypeReport.getCountOfAllFeeds() +
               rightTypeReport.getCountOfAllFeeds() +
               solidsTypeReport.getCountOfAllFeeds() +
               bottleTypeReport.getCountOfAllFeeds();
    }

    /**
     * Integer division of the summed minutes; 135 gives 2 hours.
     */
    public Long getTotalFeedingHours() {
        return getDurationInMinutes() / 60;
    }

    /**
     * Remainder after whole hours; 135 minutes gives 15.
     */
    public Long getTotalFeedingMinutesInHour() {
        return getDurationInMinutes() - getTotalFeedingHours() * 60;
    }

    /**
     * Sums each report's already truncated minutes, so two reports of 90 seconds each give 1 + 1 =
     * 2.
     */
    public Long getDurationInMinutes() {
        return leftTypeReport.getDurationInMinutes() +
               rightTypeReport.getDurationInMinutes() +
               solidsTypeReport.getDurationInMinutes() +
               bottleTypeReport.getDurationInMinutes();
    }

    /**
     * Share of the day's total feeding milliseconds, rounded half up to one decimal; 30 minutes
     * out of 120 gives 25.0. A zero total returns 0 rather than building a BigDecimal from NaN.
     */
    public BigDecimal getPercentageFor(FeedingTypeReport feedingTypeReport) {
        double dividend = getTotalFeedTimeInMilliseconds();
        if (dividend == 0) {
            return BigDecimal.ZERO;
        }

        double percent = feedingTypeReport.getDurationInMilliseconds();
        percent /= dividend;
        percent *= 100;

        return new BigDecimal(percent).setScale(1, RoundingMode.HALF_UP);
    }
 
    private long getTotalFeedTimeInMilliseconds() {
        return leftTypeReport.getDurationInMilliseconds() +
               rightTypeReport.getDurationInMilliseconds() +
               bottleTypeReport.getDurationInMilliseconds() +
               solidsTypeReport.getDurationInMilliseconds();
    }

}
