/*
 * Declares the feed operations the app calls: starting, adding, updating, stopping, continuing and
 * deleting feeds. It also declares reads of pages, ranges, latest feeds and averages.
 */
package au.com.melridex.android.babyfeeding.history;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.utilities.date.HourlyDuration;

import java.util.Date;
import java.util.List;

/**
 * Breast feeds and the feed history; implemented by FeedingServiceImpl.
 */
public interface FeedingService {

    List<FeedingHistory> getCompletedByPage(int pageNumber, int pageSize);

    List<FeedingHistory> getCompleted(Date startDate, Date endDate);

    FeedingHistory getLatest();

    FeedingHistory getLatestByType(FeedingType type);

    List<FeedingHistory> getLatest(int numberOfItems);

    /**
     * Average over the given number of recent feeds, as an HourlyDuration.
     */
    HourlyDuration getAverageForLastFeeds(int numberOfFeeds);

    boolean hasRecentActivity();

    FeedingHistory getFirstBefore(Date date);

    FeedingHistory start(FeedingType feedingType);

    /**
     * Unlike start, which takes only a type, add takes both a start and an end time.
     */
    FeedingHistory add(FeedingType feedingType, Date startTime, Date endTime);

    FeedingHistory update(FeedingHistory feedingHistory);

    boolean isFeedInProgress();

    void stop();

    void deleteAll();

    void delete(Long id);

    FeedingHistory continueFeeding();
}
