/*
 * Holds a feeding summary for a date range, split into four per-type aggregates (left, right,
 * bottle and solids), and derives totals and shares from them. Every total sums the durations of
 * all four aggregates, so none of them may be null. The hour and minute figures are built from the
 * whole-minute total. Values are computed on each call, so they reflect any feeds added to the
 * aggregates after construction.
 */
package au.com.melridex.android.babyfeeding.reporting;

import au.com.melridex.android.babyfeeding.FeedingType;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;

public class AggregatedPeriodFeedingReport {

    private final Date from;
    private final Date to;

    private final AggregatedPeriodFeedingReportType leftTypeReport;
    private final AggregatedPeriodFeedingReportType rightTypeReport;
    private final AggregatedPeriodFeedingReportType bottleTypeReport;
    private final AggregatedPeriodFeedingReportType solidsTypeReport;

    /**
     * Both dates are the current time and every aggregate starts with zero feeds and zero
     * duration, so every total is 0 and getPercentage returns zero.
     */
    public static AggregatedPeriodFeedingReport empty() {
        return new AggregatedPeriodFeedingReport(
                new Date(), new Date(),
                new AggregatedPeriodFeedingReportType(FeedingType.LEFT),
                new AggregatedPeriodFeedingReportType(FeedingType.RIGHT),
                new AggregatedPeriodFeedingReportType(FeedingType.BOTTLE),
                new AggregatedPeriodFeedingReportType(FeedingType.SOLIDS));
    }

    public AggregatedPeriodFeedingReport(Date from, Date to,
                                         AggregatedPeriodFeedingReportType leftTypeReport,
                                         AggregatedPeriodFeedingReportType rightTypeReport,
                                         AggregatedPeriodFeedingReportType bottleTypeReport,
                                         AggregatedPeriodFeedingReportType solidsTypeReport) {
        this.from = from;
        this.to = to;
        this.leftTypeReport = leftTypeReport;
        this.rightTypeReport = rightTypeReport;
        this.bottleTypeReport = bottleTypeReport;
        this.solidsTypeReport = solidsTypeReport;
    }

    public long getTotalTimeInMilliseconds() {

        return this.leftTypeReport.getDurationInMilliseconds() +
                this.rightTypeReport.getDurationInMilliseconds() +
                this.bottleTypeReport.getDurationInMilliseconds() +
                this.solidsTypeReport.getDurationInMilliseconds();

    }

    /**
     * Gives the whole hours of the minute total, truncated, so 125 minutes gives 2.
     */
    public Long getTotalHours() {
        return getTotalDurationInMinutes() / 60 ;
    }

    /**
     * Gives the minutes left after the whole hours: 125 minutes gives 125 - 2 * 60 = 5, which
     * stays within 0 to 59 for a non-negative total.
     */
    public Long getTotalMinutesInHour() {
        return getTotalDurationInMinutes() - ( getTotalHours() * 60 );
    }

    /**
     * Both divisions truncate, so partial minutes are dropped: 119999 ms gives 1 minute.
     */
    public Long getTotalDurationInMinutes() {
        return (getTotalTimeInMilliseconds() / 1000) / 60;
    }

    public AggregatedPeriodFeedingReportType getLeftTypeReport() {
        return leftTypeReport;
    }

    public AggregatedPeriodFeedingReportType getRightTypeReport() {
        return rightTypeReport;
    }

    public AggregatedPeriodFeedingReportType getBottleTypeReport() {
        return bottleTypeReport;
    }

    public Date getFrom() {
        return from;
    }

    public Date getTo() {
        return to;
    }

    public AggregatedPeriodFeedingReportType getSolidsTypeReport() {
        return solidsTypeReport;
    }

    /**
     * Gives the aggregate's share of the total, rounded half-up to one decimal: 20 of 60 minutes
     * gives 33.333… and then 33.3. A zero total returns zero instead of dividing by zero. The
     * argument's duration is used as it is, so it need not be one of this report's four
     * aggregates.
     */
    public BigDecimal getPercentage(AggregatedPeriodFeedingReportType aggregatedPeriodFeedingReportType) {

        double totalDuration = getTotalDurationInMilliseconds();
        double duration = aggregatedPeriodFeedingReportType.getDurationInMilliseconds();

        if (totalDuration == 0) return BigDecimal.ZERO;

        double percent = duration / totalDuration * 100;

        return new BigDecimal(percent).setScale(1, RoundingMode.HALF_UP);

    }

    /**
     * Computes the same four-way sum as getTotalTimeInMilliseconds, for use by getPercentage.
     */
    private long getTotalDurationInMilliseconds() {
        return leftTypeReport.getDurationInMilliseconds() +
                rightTypeReport.getDurationInMilliseconds() +
                bottleTypeReport.getDurationInMilliseconds() +
                solidsTypeReport.getDurationInMilliseconds();
    }

}
