/*
 * Stores pumping time-of-day triggers in the time_of_day_pumping_notification_triggers table. Each
 * method wraps its SQL in an anonymous DatabaseCommand and passes it to the
 * DatabaseCommandExecutor with READ or WRITE access. Any cursor opened inside a command is added
 * to tobeClosedCursors rather than closed in place. Rows are read by column position: id,
 * repeating flag, hour, minute and type name. This must match the order in which save inserts
 * values.
 */
package au.com.melridex.android.babyfeeding.notifications.timeofday.pumpings;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.notifications.pumpings.PumpingsTimeOfDayTriggerType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.ArrayList;
import java.util.List;

public class TimeOfDayPumpingsNotificationTriggerDao {
    private final Context context;
    private final DatabaseCommandExecutor executor;

    public TimeOfDayPumpingsNotificationTriggerDao(Context context) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context);
    }

    /**
     * Same as above, except the executor is built with the given BabyIdControl.
     */
    public TimeOfDayPumpingsNotificationTriggerDao(Context context, BabyIdControl babyIdControl) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context, babyIdControl);
    }

    public List<TimeOfDayPumpingNotification> getAll() {
        return executor.execute(new DatabaseCommand<List<TimeOfDayPumpingNotification>>() {
            @Override
            public List<TimeOfDayPumpingNotification> execute(SQLiteDatabase database, List<Cursor> tobeClosedCursors) {
                List<TimeOfDayPumpingNotification> results = new ArrayList<TimeOfDayPumpingNotification>();

                // No selection is given, so every row is returned. The order by hour, then minute,
                // puts the list in clock order: 06:45, then 07:05, then 19:00.
                Cursor cursor = database.query("time_of_day_pumping_notification_triggers", null, null, new String[]{}, null, null, "start_time_hour ASC, start_time_minute asc");
                tobeClosedCursors.add(cursor);

                // On an empty table moveToFirst fails and isAfterLast is already true, so the loop
                // is skipped and an empty list comes back.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    long id = cursor.getLong(0);
                    // The flag is stored as an integer, and only exactly 1 reads as true.
                    boolean repeating = cursor.getInt(1) == 1;
                    int hourInTwentyFourHourFormat = cursor.getInt(2);
                    int minuteInHour = cursor.getInt(3);
                    // valueOf throws if the stored name matches no enum constant, and that aborts
                    // the whole read.
                    PumpingsTimeOfDayTriggerType type = PumpingsTimeOfDayTriggerType.valueOf(cursor.getString(4));

                    results.add(new TimeOfDayPumpingNotification(id, repeating, hourInTwentyFourHourFormat, minuteInHour, type));
                    cursor.moveToNext();
                }

                return results;
            }
        }, DatabaseAccessType.READ);
    }

    public void delete(final Long id) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> tobeClosedCursors) {
                // The id is bound as a parameter. An id with no matching row deletes nothing.
                database.execSQL("delete from time_of_day_pumping_notification_triggers where id = ?", new Object[]{id});
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    public int getCount() {
        return executor.execute(new DatabaseCommand<Integer>() {
            @Override
            public Integer execute(SQLiteDatabase database, List<Cursor> tobeClosedCursors) {
                Cursor cursor = database.rawQuery("select count(*) from time_of_day_pumping_notification_triggers", new String[]{});
                tobeClosedCursors.add(cursor);
                // count(*) yields a single row. The 0 fallback covers a cursor that has none.
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
                return 0;
            }
        }, DatabaseAccessType.READ);
    }

    public void save(final TimeOfDayPumpingNotification notification) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> tobeClosedCursors) {
                // With no column list, the values must follow the table's column order. NULL in
                // the first column lets the database assign the id, so saving the same object
                // twice inserts two rows. The type is written as name() for getAll's valueOf to
                // read back; a null type throws here.
                database.execSQL("insert into time_of_day_pumping_notification_triggers values (NULL, ?, ?, ?, ?)",
                        new Object[]{
                                notification.isRepeating() ? 1 : 0,
                                notification.getHourInTwentyFourHourFormat(),
                                notification.getMinuteInHour(),
                                notification.getType().name()
                        }
                );
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }
}
