/*
 * Declares how feeds are read, written and deleted. Feeds are listed by time range, page or count.
 * Single latest feeds are found overall, by type or by bottle liquid. It also declares counts and
 * a total duration over a number of recent feeds.
 */
package au.com.melridex.android.babyfeeding.history;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.history.bottle.BottleFeedingHistory;
import au.com.melridex.android.babyfeeding.history.bottle.BottleLiquidType;

import java.util.Date;
import java.util.List;

/**
 * Storage of feeding_histories rows; implemented by FeedingHistorySqlLiteDao.
 */
public interface FeedingHistoryDao {

    List<FeedingHistory> getAll();

    List<FeedingHistory> getAll(Date from, Date to);

    /**
     * Returns only a count for one type in the range, where getAll(from, to) returns the feeds
     * themselves.
     */
    int getCountByType(Date from, Date to, FeedingType feedingType);

    List<FeedingHistory> getAllByPage(int page, int itemsPerPage);

    List<FeedingHistory> getAll(int maxNumberOfItems);

    FeedingHistory create(FeedingHistory feedingHistory);

    FeedingHistory update(FeedingHistory feedingHistory);

    void purgeAll();

    void purge(Long id);

    void endAll();

    FeedingHistory getLatest();

    FeedingHistory getLatestByType(FeedingType feedingType);

    BottleFeedingHistory getLatestBottleByLiquidType(BottleLiquidType bottleLiquidType);

    List<FeedingHistory> getLatest(int limit);

    int getCount();

    FeedingHistory getFirstBefore(Date date);

    TotalDuration getTotalDurationForLastFeeds(int numberOfFeedsIntoThePast);
}
