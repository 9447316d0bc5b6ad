/*
 * Stores and removes the pauses recorded inside a feeding. Each row in feeding_pauses is tied to a
 * feeding history id and holds start and end times in epoch milliseconds. Every operation is
 * wrapped in an anonymous DatabaseCommand and run by the one executor built in the constructor,
 * with writes flagged WRITE and reads flagged READ. The two constructors differ only in whether a
 * BabyIdControl is passed to that executor; every method is shared.
 */
package au.com.melridex.android.babyfeeding.history.pauses;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.history.FeedingHistory;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.Date;
import java.util.List;

public class FeedingPauseDao {

    private final Context context;

    /**
     * Built once per DAO and reused by every method, so all SQL here runs through the same
     * executor.
     */
    private DatabaseCommandExecutor executor;

    public FeedingPauseDao(Context context) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context);
    }

    public FeedingPauseDao(Context context, BabyIdControl babyIdControl) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context, babyIdControl);
    }

    /**
     * Keeps only the pauses that lie strictly inside the feeding: a pause for this feeding is
     * deleted if it starts at or before startTime, or ends at or after endTime. For a feeding from
     * 10:00 to 10:30, a pause from 10:05 to 10:10 stays, while one starting exactly at 10:00 or
     * ending at 10:40 is removed. startTime must be non-null because getTime is called on it.
     */
    public void deleteAllOutsideTimeRange(final Long feedingHistoryId, final Date startTime, final Date endTime) {
        executor.execute(new DatabaseCommand<Void>() {

            @Override
            public Void execute(SQLiteDatabase db, List<Cursor> cursors) {
                long startTimeMillis = startTime.getTime();
                // A feeding with no end time uses the current moment as its upper bound.
                long endTimeMillis = System.currentTimeMillis();
                if (endTime != null) {
                    endTimeMillis = endTime.getTime();
                }

                String preparedSQL = "delete from feeding_pauses where feeding_history_id = ? AND (start_time <= ? OR end_time >= ?)";
                Object[] preparedParams = new Object[] { feedingHistoryId, startTimeMillis, endTimeMillis };
                db.execSQL(preparedSQL, preparedParams);
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    public void create(final FeedingHistory feedingHistory, final FeedingPause feedingPause) {
        if (feedingPause == null || feedingHistory == null) return;
        executor.execute(new DatabaseCommand<Void>() {

            @Override
            public Void execute(SQLiteDatabase db, List<Cursor> cursors) {
                Date startTime = feedingPause.getStartTime();
                // without a start time the pause is taken to have begun one second ago
                long startTimeMillis = System.currentTimeMillis() - (1 * 1000);
                if (startTime != null) {
                    startTimeMillis = startTime.getTime();
                }

                Date endTime = feedingPause.getEndTime();
                // A pause with no end time is closed at the moment of insertion.
                long endTimeMillis = System.currentTimeMillis();
                if (endTime != null) {
                    endTimeMillis = endTime.getTime();
                }

                Long feedingHistoryId = feedingHistory.getId();

                // No column list is given, so the values must follow the table's column order: id
                // passed as NULL, then start, end and the owning history id.
                String preparedSQL = "insert into feeding_pauses values (NULL, ?, ?, ?)";
                Object[] preparedParams = new Object[] { String.valueOf(startTimeMillis), String.valueOf(endTimeMillis), feedingHistoryId };
                db.execSQL(preparedSQL, preparedParams);
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    private Long getLatestId() {
        return executor.execute(new DatabaseCommand<Long>() {

            @Override
            public Long execute(SQLiteDatabase db, List<Cursor> cursors) {
                // Reads the row with the highest id and returns its first column, or null when the
                // table is empty.
                String preparedSQL = "select * from feeding_pauses order by id desc limit 1";
                Cursor rawQuery = db.rawQuery(preparedSQL, new String[]{});
                // The cursor is handed to the executor's list rather than closed here.
                cursors.add(rawQuery);
                if(rawQuery.moveToFirst()) {
                    return rawQuery.getLong(0);
                }
                return null;
            }
        }, DatabaseAccessType.READ);
    }

    public int getCount() {
        return executor.execute(new DatabaseCommand<Integer>() {

            @Override
            public Integer execute(SQLiteDatabase db, List<Cursor> cursors) {

                String preparedSQL = "select count(*) from feeding_pauses";
                String[] preparedParams = new String[] {};
                Cursor rawQuery = db.rawQuery(preparedSQL, preparedParams);
                cursors.add(rawQuery);
                // count(*) always yields exactly one row, so moveToFirst always finds it; an empty
                // table gives 0.
                rawQuery.moveToFirst();
                return rawQuery.getInt(0);
            }
        }, DatabaseAccessType.READ);
    }
}
