/*
 * Reads and writes the sleeping_notification_triggers table. Each operation wraps its SQL in a
 * DatabaseCommand and hands it to a DatabaseCommandExecutor with a read or write access type. The
 * executor, built with or without a BabyIdControl depending on the constructor, supplies the
 * database. Cursors are added to the executor's openCursors list rather than closed here.
 */
package au.com.melridex.android.babyfeeding.notifications.sleepings;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.ArrayList;
import java.util.List;

public class SleepingNotificationTriggerDao {

    private final Context context;

    private final DatabaseCommandExecutor executor;

    public SleepingNotificationTriggerDao(Context context) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context);
    }

    public SleepingNotificationTriggerDao(Context context, BabyIdControl bid) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context, bid);
    }

    /**
     * Columns are read by position from an all-columns query, so the table's column order must be
     * id, repeatingAlarm, duration, the same order the insert names them. Rows come back shortest
     * duration first. An empty table gives an empty list, because moveToFirst leaves the cursor
     * after the last row.
     */
    public List<SleepingNotificationTrigger> getAll() {
        return executor.execute(new DatabaseCommand<List<SleepingNotificationTrigger>>() {
            @Override
            public List<SleepingNotificationTrigger> execute(SQLiteDatabase database, List<Cursor> openCursors) {
                List<SleepingNotificationTrigger> result = new ArrayList<SleepingNotificationTrigger>();
                Cursor cursor = database.query("sleeping_notification_triggers",
                        null,
                        null,
                        new String[]{},
                        null, null, "notification_duration_in_milliseconds ASC");

                openCursors.add(cursor);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    long id = cursor.getLong(0);
                    // The flag is stored as an integer, and only 1 reads as true.
                    boolean repeatingAlarm = cursor.getInt(1) == 1;
                    long durationInMilliseconds = cursor.getLong(2);
                    result.add(new SleepingNotificationTrigger(id, repeatingAlarm, durationInMilliseconds));
                    cursor.moveToNext();
                }
                return result;
            }
        }, DatabaseAccessType.READ);
    }

    public void delete(final Long id) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> openCursors) {
                // Deleting an id that is not stored changes nothing.
                database.execSQL("delete from sleeping_notification_triggers where id = ?",
                        new Object[]{
                                id
                        });
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    public void create(final SleepingNotificationTrigger trigger) {
        executor.execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> openCursors) {
                boolean repeatingAlarm = trigger.isRepeatingAlarm();
                Long durationInMilliseconds = trigger.getDurationInMilliseconds();
                // Binding NULL for id leaves the key to the database, so the trigger's own id is
                // ignored. The boolean is bound as 1 or 0, which matches the == 1 check in getAll.
                database.execSQL("insert into sleeping_notification_triggers(id, repeatingAlarm, notification_duration_in_milliseconds) values(NULL, ?, ?)",
                        new Object[]{
                                repeatingAlarm,
                                durationInMilliseconds});
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    public int getCount() {
        return executor.execute(new DatabaseCommand<Integer>() {
            @Override
            public Integer execute(SQLiteDatabase database, List<Cursor> openCursors) {
                // count(*) always yields exactly one row, so moveToFirst lands on a row even for
                // an empty table.
                Cursor cursor = database.rawQuery("select count(*) from sleeping_notification_triggers", new String[]{});
                openCursors.add(cursor);
                cursor.moveToFirst();
                int count = cursor.getInt(0);
                return count;
            }
        }, DatabaseAccessType.READ);
    }

}
