/*
 * Records and queries feeds through a history DAO, a pause DAO and a pause-updating DAO. Starting
 * a feed also calls a sleep manager. Both constructors build the same four collaborators; the
 * second passes a BabyIdControl to each one. Most query methods delegate directly to the history
 * DAO. The methods that write records order their DAO calls so that pauses and end times stay
 * consistent with the stored feed.
 */
package au.com.melridex.android.babyfeeding.history;

import android.content.Context;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.client.android.sleepings.StopSleepManager;
import au.com.melridex.android.babyfeeding.history.pauses.FeedingPause;
import au.com.melridex.android.babyfeeding.history.pauses.FeedingPauseDao;
import au.com.melridex.android.babyfeeding.history.pauses.FeedingPauseServiceDao;
import au.com.melridex.android.babyfeeding.utilities.date.HourlyDuration;

import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class FeedingServiceImpl implements FeedingService {

    private final FeedingHistoryDao feedingHistoryDao;
    private final FeedingPauseDao feedingPauseDao;
    private final FeedingPauseServiceDao feedingPauseServiceDao;
    private final StopSleepManager stopSleepManager;

    public FeedingServiceImpl(Context context) {
        feedingHistoryDao = new FeedingHistorySqlLiteDao(context);
        feedingPauseDao = new FeedingPauseDao(context);
        feedingPauseServiceDao = new FeedingPauseServiceDao(context);
        stopSleepManager = new StopSleepManager(context);
    }

    /**
     * Each collaborator gets the same BabyIdControl, so all four work with the same baby.
     */
    public FeedingServiceImpl(Context context, BabyIdControl babyIdControl) {
        feedingHistoryDao = new FeedingHistorySqlLiteDao(context, babyIdControl);
        feedingPauseDao = new FeedingPauseDao(context, babyIdControl);
        feedingPauseServiceDao = new FeedingPauseServiceDao(context, babyIdControl);
        stopSleepManager = new StopSleepManager(context, babyIdControl);
    }

    /**
     * Only the first item of the page is checked. It is removed when it is still running, so a
     * page can hold one item fewer than pageSize.
     */
    @Override
    public List<FeedingHistory> getCompletedByPage(int pageNumber, int pageSize) {
        List<FeedingHistory> all = feedingHistoryDao.getAllByPage(pageNumber, pageSize);

        if (!all.isEmpty()) {
            FeedingHistory first = all.get(0);

            if (first.isInProgress()) {
                all.remove(first);
            }
        }

        return all;
    }

    @Override
    public List<FeedingHistory> getCompleted(Date startDate, Date endDate) {
        DateTime startDateTime = new DateTime(startDate);
        startDateTime = startDateTime.withTimeAtStartOfDay();

        DateTime endDateTime = new DateTime(endDate);
        endDateTime = endDateTime.millisOfDay().withMaximumValue();

        return feedingHistoryDao.getAll(startDateTime.toDate(), endDateTime.toDate());
    }

    @Override
    public FeedingHistory getLatest() {
        return feedingHistoryDao.getLatest();
    }

    @Override
    public FeedingHistory getLatestByType(FeedingType type) {
        return feedingHistoryDao.getLatestByType(type);
    }

    @Override
    public List<FeedingHistory> getLatest(int numberOfItems) {
        return feedingHistoryDao.getLatest(numberOfItems);
    }

    /**
     * The DAO total is averaged by TotalDuration, so no feeds gives a zero duration.
     */
    @Override
    public HourlyDuration getAverageForLastFeeds(int numberOfFeeds) {
        TotalDuration averageForLastFeeds = feedingHistoryDao.getTotalDurationForLastFeeds(numberOfFeeds);
        return new HourlyDuration(averageForLastFeeds.getAverage());
    }

    /**
     * Looks back three days from now and counts only LEFT and RIGHT feeds; other feeding types
     * never count. The RIGHT query is skipped once LEFT finds one.
     */
    @Override
    public boolean hasRecentActivity() {
        int daysToSearch = 3;

        // check for last 3 days feeds

        int leftCount = feedingHistoryDao.getCountByType(new DateTime().minusDays(daysToSearch).toDate(), new Date(), FeedingType.LEFT);

        if (leftCount > 0) {
            return true;
        }

        int rightCount = feedingHistoryDao.getCountByType(new DateTime().minusDays(daysToSearch).toDate(), new Date(), FeedingType.RIGHT);

        if (rightCount > 0) {
            return true;
        }
        return false;
    }

    @Override
    public FeedingHistory getFirstBefore(Date date) {
        return feedingHistoryDao.getFirstBefore(date);
    }

    /**
     * The new record starts at the current time. The sleep is stopped after the record is created,
     * so starting a feed also ends any running sleep.
     */
    @Override
    public FeedingHistory start(FeedingType feedingType) {
        FeedingHistory feedingHistory = new FeedingHistory(new Date(), feedingType);
        FeedingHistory returnFeedingHistory = feedingHistoryDao.create(feedingHistory);

        stopSleepManager.stopSleep();

        return returnFeedingHistory;
    }

    /**
     * The end time is set on the record returned by create and saved with a second update. This
     * stores a feed that is already finished.
     */
    @Override
    public FeedingHistory add(FeedingType feedingType, Date startTime, Date endTime) {
        FeedingHistory feedingHistory = new FeedingHistory(startTime, feedingType);
        FeedingHistory returnFeedingHistory = feedingHistoryDao.create(feedingHistory);

        returnFeedingHistory.setEndTime(endTime);
        feedingHistoryDao.update(returnFeedingHistory);

        return feedingHistory;
    }

    /**
     * Pauses are written before the history row is updated.
     */
    @Override
    public FeedingHistory update(FeedingHistory feedingHistory) {
        feedingPauseServiceDao.updatePausesFor(feedingHistory);
        return feedingHistoryDao.update(feedingHistory);
    }

    /**
     * Only the latest record is examined. When there is no record at all, the result is false.
     */
    @Override
    public boolean isFeedInProgress() {
        FeedingHistory latestFeedingHistoryItem = getLatest();
        return latestFeedingHistoryItem != null && latestFeedingHistoryItem.isInProgress();
    }

    @Override
    public void stop() {
        feedingHistoryDao.endAll();
    }

    @Override
    public void deleteAll() {
        feedingHistoryDao.purgeAll();
    }

    @Override
    public void delete(Long id) {
        feedingHistoryDao.purge(id);
    }

    /**
     * Expects a latest feed to exist. It records a pause spanning the gap, then clears the end
     * time so that feed counts as in progress again. The record is read once more, so the caller
     * gets the stored state.
     */
    @Override
    public FeedingHistory continueFeeding() {
        FeedingHistory latestFeedingHistoryItem = feedingHistoryDao.getLatest();

        FeedingPause feedingPause = FeedingPause.forContinueing(latestFeedingHistoryItem);
        feedingPauseDao.create(latestFeedingHistoryItem, feedingPause);

        latestFeedingHistoryItem.setEndTime(null);
        feedingHistoryDao.update(latestFeedingHistoryItem);

        return feedingHistoryDao.getLatest();
    }
}
