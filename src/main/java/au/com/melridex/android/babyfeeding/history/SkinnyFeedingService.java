/*
 * Reads the most recent finished feeds with one raw SQL query run through DatabaseCommandExecutor.
 * It then loads each feed's pauses through the history DAO. The query runs inside an anonymous
 * DatabaseCommand with READ access. Pause loading happens after that command returns.
 */
package au.com.melridex.android.babyfeeding.history;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.FeedingType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SkinnyFeedingService {

    private DatabaseCommandExecutor databaseCommandExecutor;

    private final FeedingHistorySqlLiteDao feedingHistoryDao;

    public SkinnyFeedingService(Context context) {
        databaseCommandExecutor = new DatabaseCommandExecutor(context);
        feedingHistoryDao = new FeedingHistorySqlLiteDao(context);
    }

    /**
     * itemCount is joined straight into the LIMIT clause, so a negative or zero count reaches
     * SQLite unchanged.
     */
    public List<FeedingHistory> getCompletedByItemCount(final int itemCount) {
        List<FeedingHistory> feedings = databaseCommandExecutor.execute(new DatabaseCommand<List<FeedingHistory>>() {
            @Override
            public List<FeedingHistory> execute(SQLiteDatabase writableDatabase, List<Cursor> cursors) {
                List<FeedingHistory> feedingHistories = new ArrayList<FeedingHistory>();
                // The end_time filter ensures that the later Long.valueOf on the end column never
                // receives null.
                Cursor cursor = writableDatabase.rawQuery("select * from feeding_histories where end_time is not null order by start_time desc limit " + itemCount, new String[]{});
                // The cursor goes into the executor's list rather than being closed in this
                // method.
                cursors.add(cursor);

                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Columns are read by position from select *, so the table's column order must
                    // be id, type, start, end.
                    long rowId = cursor.getLong(0);
                    String feedingType = cursor.getString(1);
                    String startTime = cursor.getString(2);
                    String endTime = cursor.getString(3);

                    FeedingHistory feedingHistory = new FeedingHistory();
                    feedingHistory.setId(rowId);
                    // An unknown type name makes Enum.valueOf throw IllegalArgumentException and
                    // abandons the whole read.
                    feedingHistory.setFeedingType(FeedingType.valueOf(feedingType));
                    // Times are stored as millisecond strings and parsed back into Date.
                    feedingHistory.setStartTime(new Date(Long.valueOf(startTime)));
                    feedingHistory.setEndTime(new Date(Long.valueOf(endTime)));
                    feedingHistories.add(feedingHistory);

                    cursor.moveToNext();
                }
                return feedingHistories;
            }
        }, DatabaseAccessType.READ);

        // Each feed triggers its own pause lookup.
        for (FeedingHistory feedingHistory : feedings) {
            feedingHistoryDao.insertPausesFor(feedingHistory);
        }

        return feedings;
    }
}
