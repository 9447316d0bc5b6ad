package au.com.melridex.android.babyfeeding.history.aggregation.session;

import java.util.Date;
import java.util.List;

/**
 * Feeding sessions read from the history; implemented by FeedingSessionsServiceImpl.
 */
public interface FeedingSessionsService {

    List<FeedingSession> getAllForDay(Date date);

    FeedingSession getLatestFeedingSession();

    FeedingSession getLatestWithFeedOnDate(Date date);
}
