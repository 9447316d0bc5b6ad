/*
 * Lists, counts, inserts and deletes rows of time_of_day_excretion_notification_triggers, mapping
 * each row to a TimeOfDayExcretionNotification. Every operation is an anonymous DatabaseCommand
 * run by the DatabaseCommandExecutor and tagged READ or WRITE. Commands add their cursors to
 * cursorsToBeClosed instead of closing them. Both save and getAll work by column position, so they
 * depend on the same five-column order: id, repeating, hour, minute, type name.
 */
package au.com.melridex.android.babyfeeding.notifications.timeofday.excretions;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.notifications.excretions.ExcretionsTimeOfDayTriggerType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.ArrayList;
import java.util.List;

public class TimeOfDayExcretionNotificationTriggerDao {

    private final Context context;
    private final DatabaseCommandExecutor executor;

    public TimeOfDayExcretionNotificationTriggerDao(Context context) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context);
    }

    /**
     * Differs from the other constructor only in passing the given BabyIdControl on to the
     * executor.
     */
    public TimeOfDayExcretionNotificationTriggerDao(Context context, BabyIdControl babyIdControl) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context, babyIdControl);
    }

    public List<TimeOfDayExcretionNotification> getAll() {
        return executor.execute(new DatabaseCommand<List<TimeOfDayExcretionNotification>>() {

            public List<TimeOfDayExcretionNotification> execute(SQLiteDatabase database, List<Cursor> cursorsToBeClosed) {
                List<TimeOfDayExcretionNotification> list = new ArrayList<TimeOfDayExcretionNotification>();

                // No selection is given, so every row comes back, ordered by hour and then minute
                // within the same hour. An empty table yields an empty list.
                Cursor cursor = database.query("time_of_day_excretion_notification_triggers", null, null, new String[] {}, null, null, "start_time_hour ASC, start_time_minute asc");
                cursorsToBeClosed.add(cursor);

                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    // Only the value 1 counts as repeating, which matches the 1 or 0 that save
                    // writes.
                    boolean repeating = cursor.getInt(1) == 1;
                    int hour = cursor.getInt(2);
                    int minute = cursor.getInt(3);
                    // The type is stored by enum name, so a stored string that names no constant
                    // makes valueOf throw, and the whole read fails instead of skipping the row.
                    ExcretionsTimeOfDayTriggerType type = ExcretionsTimeOfDayTriggerType.valueOf(cursor.getString( 4));

                    list.add(new TimeOfDayExcretionNotification(Long.valueOf(id), repeating, hour, minute, type));
                }

                return list;
            }

        }, DatabaseAccessType.READ);
    }

    public void delete(final Long id) {
        executor.execute(new DatabaseCommand<Object>() {
            public Object execute(SQLiteDatabase database, List<Cursor> cursorsToBeClosed) {
                // The id is bound as a parameter rather than built into the SQL. An id that
                // matches no row deletes nothing.
                database.execSQL("delete from time_of_day_excretion_notification_triggers where id = ?", new Object[] { id });
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    public int getCount(){
        return executor.execute(new DatabaseCommand<Integer>() {
            @Override
            public Integer execute(SQLiteDatabase database, List<Cursor> cursorsToBeClosed) {
                Cursor cursor = database.rawQuery("select count(*) from time_of_day_excretion_notification_triggers", new String[]{});
                cursorsToBeClosed.add(cursor);

                // count(*) gives one row even for an empty table, so the fallback to 0 is reached
                // only if no row comes back at all.
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
                return 0;
            }
        }, DatabaseAccessType.READ);
    }

    public void save(final TimeOfDayExcretionNotification timeOfDayExcretionNotification) {
        executor.execute(new DatabaseCommand<Object>() {
                             public Object execute(SQLiteDatabase database, List<Cursor> cursorsToBeClosed) {
                                 // With no column list, the five values fill the table's columns
                                 // in order. NULL takes the id position, and the object's own id
                                 // is neither written nor set afterwards, so every call adds a new
                                 // row, even for an object that was loaded by getAll.
                                 database.execSQL("insert into time_of_day_excretion_notification_triggers values (NULL, ?, ?, ?, ?)", new Object[]{
                                         timeOfDayExcretionNotification.isRepeating() ? 1 : 0, // repeating
                                         timeOfDayExcretionNotification.getHourInTwentyFourHourFormat(),
                                         timeOfDayExcretionNotification.getMinuteInHour(),
                                         timeOfDayExcretionNotification.getType().name()
                                 });
                                 return null;
                             }
                         }, DatabaseAccessType.WRITE
        );
    }
}
