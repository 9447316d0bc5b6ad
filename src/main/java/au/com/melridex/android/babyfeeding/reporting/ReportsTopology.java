package au.com.melridex.android.babyfeeding.reporting;

import java.util.Date;
import java.util.List;

/**
 * Feed reports; ReportsTopologySqlImpl reads them with SQL, ReportsTopologyImpl through the feed
 * services.
 */
public interface ReportsTopology {

    List<DailyFeedingReport> getDailyReportsFor(Date from, Date to);

    List<DailyFeedingSessionReport> getDailySessionReportsFor(Date from, Date to);

    List<HourlyFeedingReport> getHourlyReportsFor(Date from, Date to);

    List<FeedDurationReport> getFeedDurationsFor(Date from, Date to);

    AggregatedPeriodFeedingReport getPeriodFeedingReportFrom(Date from);
}
