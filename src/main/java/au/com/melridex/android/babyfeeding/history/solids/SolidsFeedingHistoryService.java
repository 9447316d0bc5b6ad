/*
 * Coordinates the DAOs for solids feeds. start and add build a SolidsFeedingHistory of type SOLIDS
 * with a note made from the food types and hand it to SolidsDao. update and delete touch the
 * pauses, the shared feeding history and the solids detail in a fixed order. hasRecentActivity
 * counts recent solids feeds, and start also stops any running sleep through StopSleepManager.
 */
package au.com.melridex.android.babyfeeding.history.solids;

import android.content.Context;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.client.android.sleepings.StopSleepManager;
import au.com.melridex.android.babyfeeding.history.FeedingHistoryDao;
import au.com.melridex.android.babyfeeding.history.FeedingHistorySqlLiteDao;
import au.com.melridex.android.babyfeeding.history.SolidsFeedingHistory;
import au.com.melridex.android.babyfeeding.history.pauses.FeedingPauseServiceDao;

import java.util.Date;

import org.joda.time.DateTime;

public class SolidsFeedingHistoryService {

    private static final String SEPERATOR = ", ";

    private final Context context;
    private final FeedingHistoryDao feedingHistoryDao;
    private final SolidsDao solidsDao;
    private final FeedingPauseServiceDao feedingPauseServiceDao;
    private StopSleepManager stopSleepManager;

    public SolidsFeedingHistoryService(Context context) {
        this.context = context;
        this.feedingHistoryDao = new FeedingHistorySqlLiteDao(context);
        this.solidsDao = new SolidsDao(context);
        this.feedingPauseServiceDao = new FeedingPauseServiceDao(context);
        this.stopSleepManager = new StopSleepManager(context);
    }

    /**
     * Starts a feed now with no end time; the returned object is the one passed to create, and the
     * insert does not set its id.
     */
    public SolidsFeedingHistory start(SolidsFeedingHistoryDetail solidsFeedingHistoryDetail) {
        SolidsFeedingHistory history = new SolidsFeedingHistory();
        initializeNote(solidsFeedingHistoryDetail, history);
        history.setStartTime(new Date());
        history.setFeedingType(FeedingType.SOLIDS);
        SolidsFeedingHistory solidsFeedingHistory = create(history, solidsFeedingHistoryDetail);

        // The sleep is stopped only after the feed rows have been written.
        stopSleepManager.stopSleep();

        return solidsFeedingHistory;
    }

    public SolidsFeedingHistory add(SolidsFeedingHistoryDetail solidsFeedingHistoryDetail, Date startTime, Date endTime) {
        SolidsFeedingHistory history = new SolidsFeedingHistory();
        initializeNote(solidsFeedingHistoryDetail, history);
        history.setStartTime(startTime);
        history.setEndTime(endTime);
        history.setFeedingType(FeedingType.SOLIDS);
        solidsDao.add(history, solidsFeedingHistoryDetail);
        return history;
    }

    /**
     * Builds "fed " followed by each food type's label and ", ", then strips the last separator;
     * two types labelled A and B give "fed A, B". With no food types the note is left unset.
     */
    private void initializeNote(SolidsFeedingHistoryDetail solidsFeedingHistoryDetail, SolidsFeedingHistory history) {
        if (!solidsFeedingHistoryDetail.getSolidsFoodTypes().isEmpty()) {
            String note = "fed ";
            for (SolidsFoodType solidsFoodType : solidsFeedingHistoryDetail.getSolidsFoodTypes()) {
                note += solidsFoodType.getLabel(context) + SEPERATOR;
            }
            // The separator holds no regex metacharacters, so the pattern ", $" matches only the
            // trailing separator.
            note = note.replaceAll(SEPERATOR + "$", "");
            history.setNote(note);
        }
    }

    /**
     * Pauses are trimmed to the new time range before the history row is rewritten, then the
     * detail and its food types are replaced.
     */
    public SolidsFeedingHistory update(SolidsFeedingHistory solidsFeedingHistory) {
        feedingPauseServiceDao.updatePausesFor(solidsFeedingHistory);
        feedingHistoryDao.update(solidsFeedingHistory);
        solidsDao.update(solidsFeedingHistory.getDetail());
        return solidsFeedingHistory;
    }

    /**
     * Detail and food type rows are removed before the parent history row.
     */
    public void delete(SolidsFeedingHistory solidsFeedingHistory) {
        solidsDao.purge(solidsFeedingHistory.getId(), solidsFeedingHistory.getDetail().getId());
        feedingHistoryDao.purge(solidsFeedingHistory.getId());
    }

    /**
     * Changes only the detail and its food types, leaving the stored times and note as they are.
     */
    public void tweak(SolidsFeedingHistoryDetail solidsFeedingHistoryDetail) {
        solidsDao.update(solidsFeedingHistoryDetail);

    }

    public SolidsFeedingHistory create(SolidsFeedingHistory history, SolidsFeedingHistoryDetail detail) {
        solidsDao.create(history, detail);
        return history;
    }

    public boolean hasRecentActivity() {
        // Counts SOLIDS feeds between exactly three days ago and the current moment.
        int recentCount = feedingHistoryDao.getCountByType(new DateTime().minusDays(3).toDate(), new Date(), FeedingType.SOLIDS);
        return recentCount > 0;
    }
}
