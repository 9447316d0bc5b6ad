/*
 * Turns a FeedingHistory into the arguments FeedingPauseDao needs, so that a feeding's pauses are
 * trimmed to its current start and end times; the BabyIdControl constructor passes that control
 * straight through to the DAO.
 */
package au.com.melridex.android.babyfeeding.history.pauses;

import android.content.Context;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;

public class FeedingPauseServiceDao {

    private final Context context;

    private final FeedingPauseDao dao;

    public FeedingPauseServiceDao(Context context) {
        this.context = context;
        this.dao = new FeedingPauseDao(context);
    }

    public FeedingPauseServiceDao(Context context, BabyIdControl babyIdControl) {
        this.context = context;
        this.dao = new FeedingPauseDao(context, babyIdControl);
    }

    public void updatePausesFor(FeedingHistory history) {
        dao.deleteAllOutsideTimeRange(history.getId(), history.getStartTime(), history.getEndTime());
    }
}
