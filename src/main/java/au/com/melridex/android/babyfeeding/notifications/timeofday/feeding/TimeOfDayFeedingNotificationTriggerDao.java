/*
 * Lists, counts, inserts and deletes rows of time_of_day_feeding_notification_triggers, and picks
 * the next trigger by ranking them with TimeOfDayTriggerAtTimeCalculator. Each database operation
 * is an anonymous DatabaseCommand run by the DatabaseCommandExecutor with a READ or WRITE tag, and
 * each cursor is added to cursorsToBeClosed rather than closed here. Both save and getAll rely on
 * the column order id, repeating, hour, minute, feed type name. findNext builds on getAll and
 * sorts in memory after the read has finished.
 */
package au.com.melridex.android.babyfeeding.notifications.timeofday.feeding;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.notifications.TimeOfDayTriggerAtTimeCalculator;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TimeOfDayFeedingNotificationTriggerDao {

    private final Context context;
    private final DatabaseCommandExecutor executor;
    private final TimeOfDayTriggerAtTimeCalculator timeCalculator;

    public TimeOfDayFeedingNotificationTriggerDao(Context context) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context);
        this.timeCalculator = new TimeOfDayTriggerAtTimeCalculator();
    }

    /**
     * Differs from the other constructor only in passing the given BabyIdControl on to the
     * executor.
     */
    public TimeOfDayFeedingNotificationTriggerDao(Context context, BabyIdControl babyIdControl) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context, babyIdControl);
        this.timeCalculator = new TimeOfDayTriggerAtTimeCalculator();
    }

    public List<TimeOfDayFeedingNotification> getAll() {
        return executor.execute(new DatabaseCommand<List<TimeOfDayFeedingNotification>>() {

            public List<TimeOfDayFeedingNotification> execute(SQLiteDatabase database, List<Cursor> cursorsToBeClosed) {
                List<TimeOfDayFeedingNotification> list = new ArrayList<TimeOfDayFeedingNotification>();

                // Every row is returned, sorted by hour and then by minute. An empty table gives
                // an empty list.
                Cursor cursor = database.query("time_of_day_feeding_notification_triggers", null, null, new String[] {}, null, null, "start_time_hour ASC, start_time_minute asc");
                cursorsToBeClosed.add(cursor);

                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    // Only 1 means repeating, which matches the 1 or 0 that save writes.
                    boolean repeating = cursor.getInt(1) == 1;
                    int hour = cursor.getInt(2);
                    int minute = cursor.getInt(3);
                    // A stored name that matches no feed type constant makes valueOf throw, which
                    // fails the whole read.
                    TimeOfDayFeedingNotificationFeedType type = TimeOfDayFeedingNotificationFeedType.valueOf(cursor.getString(4));

                    list.add(new TimeOfDayFeedingNotification(Long.valueOf(id), repeating, hour, minute, type));
                }

                return list;
            }

        }, DatabaseAccessType.READ);
    }

    /**
     * Returns the trigger with the smallest calculated value, or null when there are none.
     */
    public TimeOfDayFeedingNotification findNext() {
        List<TimeOfDayFeedingNotification> allTimeOfDayNotifications = this.getAll();

        if(allTimeOfDayNotifications.isEmpty()){
            return null;
        }

        // Ranks the triggers by the long that calculate returns for each hour and minute. If one
        // trigger gets 500 and another gets 200, the one with 200 comes first. calculate runs
        // again on every comparison rather than once per trigger. Collections.sort is stable, so
        // triggers with equal values keep getAll's hour-then-minute order, and the earliest of
        // them is returned.
        Collections.sort(allTimeOfDayNotifications, new Comparator<TimeOfDayFeedingNotification>() {
            @Override
            public int compare(TimeOfDayFeedingNotification time1, TimeOfDayFeedingNotification time2) {
                return Long.valueOf(timeCalculator.calculate(time1.getHourInTwentyFourHourFormat(), time1.getMinuteInHour())).compareTo(
                       Long.valueOf(timeCalculator.calculate(time2.getHourInTwentyFourHourFormat(), time2.getMinuteInHour())));
            }
        });

        // Safe to index because the empty case returned earlier. The list is a fresh one from
        // getAll, so sorting it in place changes nothing stored.
        return allTimeOfDayNotifications.get(0);
    }

    public void delete(final Long id) {
        executor.execute(new DatabaseCommand<Object>() {
            public Object execute(SQLiteDatabase database, List<Cursor> cursorsToBeClosed) {
                // The id is bound as a parameter. An id that matches no row deletes nothing.
                database.execSQL("delete from time_of_day_feeding_notification_triggers where id = ?", new Object[] { id });
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    public int getCount(){
        return executor.execute(new DatabaseCommand<Integer>() {
            @Override
            public Integer execute(SQLiteDatabase database, List<Cursor> cursorsToBeClosed) {
                Cursor cursor = database.rawQuery("select count(*) from time_of_day_feeding_notification_triggers", new String[]{});
                cursorsToBeClosed.add(cursor);

                // count(*) always gives one row, so the 0 fallback only covers a missing row.
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
                return 0;
            }
        }, DatabaseAccessType.READ);
    }

    public void save(final TimeOfDayFeedingNotification timeOfDayFeedingNotification) {
        executor.execute(new DatabaseCommand<Object>() {
                             public Object execute(SQLiteDatabase database, List<Cursor> cursorsToBeClosed) {
                                 // The values fill the columns by position with NULL in the id
                                 // slot. The object's id is ignored and not set back, so saving a
                                 // loaded trigger adds a duplicate row instead of updating it.
                                 database.execSQL("insert into time_of_day_feeding_notification_triggers values (NULL, ?, ?, ?, ?)", new Object[]{
                                         timeOfDayFeedingNotification.isRepeating() ? 1 : 0, // repeating
                                         timeOfDayFeedingNotification.getHourInTwentyFourHourFormat(),
                                         timeOfDayFeedingNotification.getMinuteInHour(),
                                         timeOfDayFeedingNotification.getFeedType().name()
                                 });
                                 return null;
                             }
                         }, DatabaseAccessType.WRITE
        );
    }
}
