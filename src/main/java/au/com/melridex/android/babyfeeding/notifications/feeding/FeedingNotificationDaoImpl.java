/*
 * Stores and loads rows of the feeding_notifications table, wrapping each operation in an
 * anonymous DatabaseCommand run by a DatabaseCommandExecutor with WRITE or READ access. Times are
 * formatted for SQL on the way in and parsed back on the way out by one shared
 * BabyFeedingDateFormatter. Loaded notifications carry id, time, type and trigger id, but no
 * feeding history object.
 */
package au.com.melridex.android.babyfeeding.notifications.feeding;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.utilities.date.BabyFeedingDateFormatter;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.ArrayList;
import java.util.List;

public class FeedingNotificationDaoImpl implements FeedingNotificationDao {

    private static final BabyFeedingDateFormatter FORMATTER = new BabyFeedingDateFormatter();
    private final Context context;
    private final DatabaseCommandExecutor executor;

    public FeedingNotificationDaoImpl(Context context) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context);
    }

    @Override
    public void create(final FeedingNotification feedingNotification) {
        executor.execute(new DatabaseCommand<Object>(){
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                // The id is passed as NULL and the time is wrapped in SQLite's datetime(). Only
                // the feeding history's id is written, so that history must already have one.
                database.execSQL("insert into feeding_notifications(id, type, time, feeding_history_id, feeding_notification_trigger_id) values (NULL, ?, datetime(?), ?, ?)",new Object[] {
                        feedingNotification.getType().name(),
                        FORMATTER.formatForSql(feedingNotification.getTime()),
                        feedingNotification.getFeedingHistory().getId(),
                        feedingNotification.getFeedingNotificationTriggerId() });
                // An insert yields nothing useful, so the command returns null.
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    @Override
    public List<FeedingNotification> findAllByTypeAndFeedingHistory(final FeedingNotificationType type, final Long feedingHistoryId) {
        return executor.execute(new DatabaseCommand<List<FeedingNotification>>() {
            @Override
            public List<FeedingNotification> execute(SQLiteDatabase database, List<Cursor> cursors) {
                List<FeedingNotification> notifications = new ArrayList<FeedingNotification>();
                // A null column list selects every column, so the index reads below follow the
                // table's column order, not the insert's column list. Rows come back newest time
                // first.
                Cursor cursor = database.query("feeding_notifications", null, "type = ? AND feeding_history_id = ?", new String[] {
                    type.name(), String.valueOf(feedingHistoryId) }, null, null, "time DESC");
                // The cursor goes into the executor-supplied list instead of being closed here.
                cursors.add(cursor);
                // On an empty result isAfterLast is already true, so the loop is skipped and an
                // empty list is returned.
                cursor.moveToFirst();
                while( ! cursor.isAfterLast() ) {
                    // Index 0 is the id, 1 the time, 2 the type and 4 the trigger id. Index 3, the
                    // feeding history id, is skipped because the query already fixed it.
                    long id = cursor.getLong(0);
                    String loadedTime = cursor.getString(1);
                    String loadedType = cursor.getString(2);
                    String loadedTriggerId = cursor.getString(4);
                    // The feeding history is left null, and the trigger id text is parsed into a
                    // Long.
                    FeedingNotification notification = new FeedingNotification(
                            FORMATTER.parseForSql(loadedTime),
                            FeedingNotificationType.valueOf(loadedType),
                            null,
                            Long.valueOf(loadedTriggerId));
                    notification.setId(id);
                    notifications.add(notification);
                    cursor.moveToNext();
                }
                return notifications;
            }
        }, DatabaseAccessType.READ);
    }

}
