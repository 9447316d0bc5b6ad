/*
 * Stores feeding notification triggers in the feeding_notification_triggers table and reads them
 * back, running every query and write as a DatabaseCommand through one DatabaseCommandExecutor
 * marked READ or WRITE. Rows are not deleted: deActivate clears the active flag. findAllByType and
 * getCountByType see only active rows, while get and getCount see all of them. findNextByType
 * builds on findAllByType to pick the first trigger whose delay, counted from a given start time,
 * has not yet run out. Rows map to FeedingNotificationTrigger by column position, so create and
 * the readers must keep the same column order.
 */
package au.com.melridex.android.babyfeeding.notifications.feeding.triggers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.notifications.feeding.FeedingNotificationType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FeedingNotificationTriggerDaoImpl implements FeedingNotificationTriggerDao {

    private final Context context;
    private final DatabaseCommandExecutor executor;

    public FeedingNotificationTriggerDaoImpl(Context context) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context);
    }

    /**
     * Same as the other constructor, but this one hands the BabyIdControl to the executor; the
     * single-argument form does not.
     */
    public FeedingNotificationTriggerDaoImpl(Context context, BabyIdControl babyIdControl) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context, babyIdControl);
    }

    @Override
    public List<FeedingNotificationTrigger> findAllByType(final FeedingNotificationType type) {
        return executor.execute(new DatabaseCommand<List<FeedingNotificationTrigger>>() {
            @Override
            public List<FeedingNotificationTrigger> execute(SQLiteDatabase database, List<Cursor> executedCursors) {
                List<FeedingNotificationTrigger> completedNotificationsToReturn = new ArrayList<FeedingNotificationTrigger>();

                // Returns only active triggers of the given type, shortest delay first. The type
                // is bound by its enum name, so stored types must match FeedingNotificationType
                // constant names, or valueOf below throws IllegalArgumentException.
                Cursor completedNotificationsCursor = database.query("feeding_notification_triggers", null, "type = ? and active = 1", new String[]{type.name()}, null, null, "notification_duration_in_milliseconds ASC");
                // The cursor goes into the executor's list instead of being closed here, the same
                // pattern every read in this class follows.
                executedCursors.add(completedNotificationsCursor);
                completedNotificationsCursor.moveToFirst();

                while (!completedNotificationsCursor.isAfterLast()) {
                    long id = completedNotificationsCursor.getLong(0);
                    // This local type shadows the method parameter from here on; the parameter was
                    // already used in the query above.
                    String type = completedNotificationsCursor.getString(1);
                    long durationInMilliseconds = completedNotificationsCursor.getLong(2);
                    // Column 3 is skipped: it holds the active flag, which create writes as 1.
                    // Column 4 is the repeating flag, stored as 1 or 0.
                    boolean repeatingAlarm = completedNotificationsCursor.getInt(4) == 1;

                    completedNotificationsToReturn.add(new FeedingNotificationTrigger(id, FeedingNotificationType.valueOf(type), durationInMilliseconds, repeatingAlarm));

                    completedNotificationsCursor.moveToNext();
                }

                return completedNotificationsToReturn;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    public FeedingNotificationTrigger findNextByType(final FeedingNotificationType type, final long milliseconds) {
        // Measures how long ago the start time was; for example, a feed started 50 minutes ago
        // gives 3,000,000 ms.
        long timeSpentMilliseconds = System.currentTimeMillis() - milliseconds;

        List<FeedingNotificationTrigger> allTriggersInOrder = findAllByType(type);
        // Sorts ascending by delay, so the loop returns the shortest delay that is still in the
        // future.
        Collections.sort(allTriggersInOrder, new Comparator<FeedingNotificationTrigger>() {
            @Override
            public int compare(FeedingNotificationTrigger first, FeedingNotificationTrigger second) {
                return first.getNotificationDurationInMilliseconds().compareTo(second.getNotificationDurationInMilliseconds());
            }
        });

        for(FeedingNotificationTrigger trigger : allTriggersInOrder) {
            // With 3,000,000 ms spent and delays of 30, 60 and 90 minutes, 1,800,000 − 3,000,000
            // is negative but 3,600,000 − 3,000,000 = 600,000, so the 60-minute trigger is
            // returned.
            if (trigger.getNotificationDurationInMilliseconds() - timeSpentMilliseconds > 0) {
                return trigger;
            }
        }

        // Returns null when there are no active triggers of this type or every delay has already
        // passed.
        return null;
    }

    @Override
    public FeedingNotificationTrigger get(final Long id) {
        return executor.execute(new DatabaseCommand<FeedingNotificationTrigger>() {
            @Override
            public FeedingNotificationTrigger execute(SQLiteDatabase database, List<Cursor> executedCursors) {
                // There is no active filter, so a deactivated trigger can still be fetched by id;
                // an id with no row gives null.
                Cursor cursor = database.query("feeding_notification_triggers", null, "id = ?", new String[]{String.valueOf(id)}, null, null, null);
                executedCursors.add(cursor);

                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(0);
                    String type = cursor.getString(1);
                    long notificationDuration = cursor.getLong(2);
                    boolean repeatingAlarm = cursor.getInt(4) == 1;

                    return new FeedingNotificationTrigger(id, FeedingNotificationType.valueOf(type), notificationDuration, repeatingAlarm);
                }

                return null;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    public void deActivate(final Long id) {
        this.executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> executedCursors) {
                // This is a soft delete: the row stays, but findAllByType and getCountByType stop
                // returning it.
                database.execSQL("update feeding_notification_triggers set active = 0 where id = ?", new Object[]{id});
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    @Override
    public void create(final FeedingNotificationTrigger completedNotification) {
        this.executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> executedCursors) {
                int repeatAlarmValue = completedNotification.isRepeatingAlarm() ? 1 : 0;

                // NULL lets the database assign the id, and the literal 1 marks the row active;
                // the trigger's own id is not written.
                database.execSQL("insert into feeding_notification_triggers values (NULL, ?, ?, 1, ?)", new Object[]{completedNotification.getType(), completedNotification.getNotificationDurationInMilliseconds(), repeatAlarmValue});
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    @Override
    public int getCount() {
        return executor.execute(new DatabaseCommand<Integer>() {
            @Override
            public Integer execute(SQLiteDatabase database, List<Cursor> executedCursors) {
                // Counts every row, deactivated ones included.
                Cursor cursor = database.rawQuery("select count(*) from feeding_notification_triggers", new String[]{});
                executedCursors.add(cursor);

                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }

                return 0;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    public int getCountByType(FeedingNotificationType type) {
        return executor.execute(new DatabaseCommand<Integer>() {
            @Override
            public Integer execute(SQLiteDatabase database, List<Cursor> executedCursors) {
                // Unlike getCount, this counts only active rows of the given type.
                Cursor cursor = database.rawQuery("select count(*) from feeding_notification_triggers where type = ? and active = 1", new String[]{type.name()});
                executedCursors.add(cursor);

                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }

                return 0;
            }
        }, DatabaseAccessType.READ);
    }
}
