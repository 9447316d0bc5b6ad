/*
 * Stores excretion reminder triggers in the excretions_notification_triggers table through a
 * DatabaseCommandExecutor, with one anonymous command per operation. Reads and the insert both
 * work by column position rather than by column name. The constructor that takes a control passes
 * it to the executor for every command.
 */
package au.com.melridex.android.babyfeeding.notifications.excretions;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.ArrayList;
import java.util.List;

public class ExcretionNotificationTriggersDaoImpl implements ExcretionNotificationTriggersDao {

    private final Context context;
    private final DatabaseCommandExecutor executor;

    public ExcretionNotificationTriggersDaoImpl(Context context) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context);
    }

    public ExcretionNotificationTriggersDaoImpl(Context context, BabyIdControl control) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context, control);
    }

    /**
     * Returns triggers from shortest to longest duration. The null column list returns every
     * column, read by index, so the table's columns must stay in the order id, repeating, type,
     * duration.
     */
    @Override
    public List<ExcretionsNotificationTrigger> getAll() {
        return executor.execute(new DatabaseCommand<List<ExcretionsNotificationTrigger>>() {
            @Override
            public List<ExcretionsNotificationTrigger> execute(SQLiteDatabase database, List<Cursor> cursors) {
                List<ExcretionsNotificationTrigger> result = new ArrayList<ExcretionsNotificationTrigger>();

                Cursor cursor = database.query("excretions_notification_triggers", null, null, new String[0], null, null, "notification_duration_in_milliseconds ASC");
                cursors.add(cursor);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    long id = cursor.getLong(0);
                    // Only a stored 1 counts as repeating; 0 or any other value reads as false.
                    boolean repeating = cursor.getInt(1) == 1;
                    // valueOf throws IllegalArgumentException for a stored name that matches no
                    // ExcretionsTriggerType constant.
                    ExcretionsTriggerType type = ExcretionsTriggerType.valueOf(cursor.getString(2));
                    long durationInMilliseconds = cursor.getLong(3);
                    result.add(new ExcretionsNotificationTrigger(id, type, repeating, durationInMilliseconds));
                    cursor.moveToNext();
                }

                return result;
            }
        }, DatabaseAccessType.READ);
    }

    /**
     * Removes only the stored row; any alarm already set for this id is left for
     * ExcretionsAlarmSynchronizer to cancel.
     */
    @Override
    public void delete(final Long id) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursors) {
                database.execSQL("delete from excretions_notification_triggers where id = ?", new Object[]{id});
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    /**
     * The insert has no column list, so the three values must follow the table's column order
     * after id. NULL fills the id position, and the trigger's own id is neither written nor
     * updated afterwards.
     */
    @Override
    public void create(final ExcretionsNotificationTrigger trigger) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Void execute(SQLiteDatabase database, List<Cursor> cursors) {
                database.execSQL(
                        "insert into excretions_notification_triggers values (NULL, ?, ?, ?)",
                        new Object[]{trigger.isRepeating() ? 1 : 0, trigger.getType().name(), trigger.getDurationInMilliseconds()}

                );
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    @Override
    public int getCount() {
        return executor.execute(new DatabaseCommand<Integer>() {
            @Override
            public Integer execute(SQLiteDatabase database, List<Cursor> cursors) {
                Cursor cursor = database.rawQuery("select count(*) from excretions_notification_triggers", new String[0]);
                cursors.add(cursor);

                // count(*) always yields a row, so the 0 fallback only covers a cursor with none.
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
                return 0;
            }
        }, DatabaseAccessType.READ);
    }
}
