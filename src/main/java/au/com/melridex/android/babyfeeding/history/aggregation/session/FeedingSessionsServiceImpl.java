/*
 * Serves feeding sessions by loading raw feeding histories for a three-day window from the DAO and
 * passing them through the session aggregator. Each query reads from midnight of the day before
 * the target day to the last millisecond of the day after, so a session straddling midnight is
 * aggregated whole before any filtering. The two constructors differ only in whether a
 * BabyIdControl is passed to the DAO and the feeding service.
 */
package au.com.melridex.android.babyfeeding.history.aggregation.session;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.history.FeedingHistoryDao;
import au.com.melridex.android.babyfeeding.history.FeedingHistorySqlLiteDao;
import au.com.melridex.android.babyfeeding.history.FeedingService;
import au.com.melridex.android.babyfeeding.history.FeedingServiceImpl;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

public class FeedingSessionsServiceImpl implements FeedingSessionsService {

    private final Context context;
    private FeedingHistoryDao feedingHistoryDao;
    private FeedingSessionAggregator aggregator;
    private FeedingService feedingService;

    /**
     * Builds its own collaborators from the context; here the DAO and feeding service get no
     * BabyIdControl.
     */
    public FeedingSessionsServiceImpl(Context context) {
        this.context = context;
        feedingHistoryDao = new FeedingHistorySqlLiteDao(context);
        aggregator = new FeedingSessionAggregatorImpl(new ApplicationPropertiesRegistryImpl(context));
        feedingService = new FeedingServiceImpl(context);
    }

    public FeedingSessionsServiceImpl(Context context, BabyIdControl babyIdControl) {
        this.context = context;
        feedingHistoryDao = new FeedingHistorySqlLiteDao(context, babyIdControl);
        aggregator = new FeedingSessionAggregatorImpl(new ApplicationPropertiesRegistryImpl(context));
        feedingService = new FeedingServiceImpl(context, babyIdControl);
    }

    @Override
    public List<FeedingSession> getAllForDay(Date date) {
        DateTime dateTimeStartOfDay = new DateTime(date).withTimeAtStartOfDay();
        // Last millisecond of the target day, used as the inclusive upper bound when filtering.
        DateTime dateTimeEndOfDay = new DateTime(date).millisOfDay().withMaximumValue();
        DateTime nextDay = dateTimeStartOfDay.plusDays(1).millisOfDay().withMaximumValue();
        DateTime preceedingDay = dateTimeStartOfDay.minusDays(1);
        List<FeedingHistory> allFeedingHistories = feedingHistoryDao.getAll(preceedingDay.toDate(), nextDay.toDate());

        List<FeedingSession> output = aggregator.aggregate(allFeedingHistories);

        Iterator<FeedingSession> feedingSessionIterator = output.iterator();

        Date endOfDay = dateTimeEndOfDay.toDate();
        Date startOfDay = dateTimeStartOfDay.toDate();

        while (feedingSessionIterator.hasNext()) {
            FeedingSession feedingSession = feedingSessionIterator.next();
            Date feedStartTime = feedingSession.getStartTime();

            // A session is kept only if it starts inside the target day, with both bounds
            // inclusive; a session that starts the evening before and ends today is dropped.
            if (feedStartTime.before(startOfDay) || feedStartTime.after(endOfDay)) {
                feedingSessionIterator.remove();
            }
        }

        return output;
    }

    @Override
    public FeedingSession getLatestFeedingSession() {
        // With no latest history there are no sessions to build.
        FeedingHistory latest = feedingService.getLatest();

        if (latest == null) {
            return null;
        }

        final Date latestStartTime = latest.getStartTime();
        DateTime dateTimeStartOfDay = new DateTime(latestStartTime).withTimeAtStartOfDay();
        DateTime nextDay = dateTimeStartOfDay.plusDays(1).millisOfDay().withMaximumValue();
        DateTime preceedingDay = dateTimeStartOfDay.minusDays(1);
        // The window is centred on the day the latest history started.
        List<FeedingHistory> allFeedingHistories = feedingHistoryDao.getAll(preceedingDay.toDate(), nextDay.toDate());

        List<FeedingSession> feedingSessions = aggregator.aggregate(allFeedingHistories);

        if (feedingSessions.isEmpty()) {
            return null;
        }

        // Aggregated sessions are ordered newest end first, and in-progress histories are left
        // out, so this is the newest completed session in the window.
        return feedingSessions.get(0);
    }

    @Override
    public FeedingSession getLatestWithFeedOnDate(Date date) {
        DateTime dateTimeStartOfDay = new DateTime(date).withTimeAtStartOfDay();
        DateTime dateTimeEndOfDay = new DateTime(date).millisOfDay().withMaximumValue();
        DateTime nextDay = dateTimeStartOfDay.plusDays(1).millisOfDay().withMaximumValue();
        DateTime preceedingDay = dateTimeStartOfDay.minusDays(1);
        // Uses the same three-day window as getAllForDay, but applies no day filter before taking
        // the newest session.
        List<FeedingHistory> allFeedingHistories = feedingHistoryDao.getAll(preceedingDay.toDate(), nextDay.toDate());

        List<FeedingSession> sessions = aggregator.aggregate(allFeedingHistories);

        return sessions.get(0);
    }

}
