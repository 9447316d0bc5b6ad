/*
 * Builds reports from feeding history through the history DAO, the feeding service and the session
 * aggregator, all created from the Android context. Daily session reports group completed feeds
 * into sessions and then emit one report per calendar day from the day of 'to' back to 'from',
 * newest first. Hourly reports spread each feed's duration over the clock hours it covers and
 * return 24 per-hour totals counting back from 'to'.
 */
package au.com.melridex.android.babyfeeding.reporting;

import android.content.Context;

import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingHistoryDao;
import au.com.melridex.android.babyfeeding.history.FeedingHistorySqlLiteDao;
import au.com.melridex.android.babyfeeding.history.FeedingService;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.history.aggregation.session.FeedingSession;
import au.com.melridex.android.babyfeeding.history.aggregation.session.FeedingSessionAggregator;
import au.com.melridex.android.babyfeeding.history.aggregation.session.FeedingSessionAggregatorImpl;
import au.com.melridex.android.babyfeeding.utilities.date.MinutelyDuration;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class ReportsTopologyImpl implements ReportsTopology {

    private final FeedingHistoryDao feedingHistoryDao;
    private final FeedingService feedingService;
    private final FeedingSessionAggregator feedingSessionAggregator;

    public ReportsTopologyImpl(Context context) {
        this.feedingHistoryDao = new FeedingHistorySqlLiteDao(context);
        this.feedingService = new FeedingServiceImpl(context);
        this.feedingSessionAggregator = new FeedingSessionAggregatorImpl(new ApplicationPropertiesRegistryImpl(context));
    }

    @Override
    public List<DailyFeedingReport> getDailyReportsFor(Date from, Date to) {
        throw new RuntimeException("not supported");
    }

    @Override
    public List<DailyFeedingSessionReport> getDailySessionReportsFor(Date from, Date to) {
        final List<FeedingHistory> allFeedingHistories = feedingService.getCompleted(from, to);
        List<FeedingSession> feedingSessions = feedingSessionAggregator.aggregate(allFeedingHistories);
        Map<Date, List<FeedingSession>> aggregatedFeedingSessions = feedingSessionAggregator.groupByDay(feedingSessions);

        ArrayList dates = new ArrayList(aggregatedFeedingSessions.keySet());
        Collections.sort(dates, new Comparator<Date>() {
            @Override
            public int compare(Date lhs, Date rhs) {
                return rhs.compareTo(lhs);
            }
        });

        List<DailyFeedingSessionReport> dailyFeedingSessionReports = new ArrayList<DailyFeedingSessionReport>();

        // Days are stepped from midnight of 'to' back while not before 'from', so a 'from' after
        // midnight leaves its own day out; e.g. from Mon 09:00 to Wed gives Wed, Tue.
        Date currentDate = new DateTime(to).withTimeAtStartOfDay().toDate();
        while (currentDate.before(from) == false) {
            // The map lookup uses Date equality, so it only finds sessions whose group key is that
            // same midnight instant; any other day gets an empty list, keeping one report per day.
            List<FeedingSession> currentFeedingSessions = aggregatedFeedingSessions.get(currentDate);
            if (currentFeedingSessions == null) {
                currentFeedingSessions = new ArrayList<FeedingSession>();
            }
            dailyFeedingSessionReports.add(new DailyFeedingSessionReport(currentDate, currentFeedingSessions));
            currentDate = new DateTime(currentDate).minusDays(1).toDate();
        }

        return dailyFeedingSessionReports;
    }

    @Override
    public List<HourlyFeedingReport> getHourlyReportsFor(Date from, Date to) {
        List<FeedingHistory> allHistories = feedingHistoryDao.getAll(from, to);

        // Keyed by hour of day only, so the same hour on different days within the range is summed
        // into one total.
        HashMap<Integer, Long> milliSecondsPerHour = new HashMap<Integer, Long>();

        // Each feed is cut at hour boundaries; e.g. a 30-minute feed starting 10:45 puts 15
        // minutes on hour 10 (up to 11:00) and the remaining 15 on hour 11.
        for (FeedingHistory feedingHistory : allHistories) {
            DateTime startTime = new DateTime(feedingHistory.getStartTime());
            DateTime currentTime = startTime;
            long remainingDuration = feedingHistory.getDurationInMilliseconds();

            while (remainingDuration > 0) {
                int hourOfDay = currentTime.getHourOfDay();
                // The next full hour after currentTime; after the first step currentTime sits on
                // the hour, so each later step spans a whole hour.
                DateTime end = currentTime.withMillisOfSecond(0).withSecondOfMinute(0).withMinuteOfHour(0).plusHours(1);
                long deltaToEndOfDuration = end.toDate().getTime() - currentTime.toDate().getTime();
                long nextRemainingDuration = remainingDuration - deltaToEndOfDuration;

                Long millisecondsToAdd = 0L;
                Long existing = milliSecondsPerHour.get(hourOfDay);
                if (existing != null) {
                    millisecondsToAdd = existing;
                }

                // If the feed runs past the boundary only the time up to it is added; otherwise
                // the leftover is added, and the loop ends because remaining drops to zero or
                // below.
                if (nextRemainingDuration > 0) {
                    millisecondsToAdd += deltaToEndOfDuration;
                } else {
                    millisecondsToAdd += remainingDuration;
                }

                milliSecondsPerHour.put(hourOfDay, millisecondsToAdd);

                remainingDuration = nextRemainingDuration;
                currentTime = end;
            }
        }

        List<HourlyFeedingReport> reports = new ArrayList<HourlyFeedingReport>();
        DateTime latestHour = new DateTime(to);
        // Walks back 24 hours from 'to'; hours with no feeding get zero, and each report's time is
        // truncated to the start of its hour.
        for (int index = 0; index < 24; index++) {
            DateTime currentHour = latestHour.minusHours(index);
            int hourOfDay = currentHour.getHourOfDay();
            Long minutes = milliSecondsPerHour.get(hourOfDay);
            if (minutes == null) {
                minutes = 0L;
            }

            MinutelyDuration minutelyDuration = new MinutelyDuration(minutes);
            HourlyFeedingReport report = new HourlyFeedingReport(minutelyDuration, currentHour.withMillisOfSecond(0).withSecondOfMinute(0).withMinuteOfHour(0).toDate());
            reports.add(report);
        }

        return reports;
    }

    @Override
    public List<FeedDurationReport> getFeedDurationsFor(Date from, Date to) {
        throw new RuntimeException("unsupported operation");
    }

    @Override
    public AggregatedPeriodFeedingReport getPeriodFeedingReportFrom(Date from) {
        return null;
    }
}
