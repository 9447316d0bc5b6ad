/*
 * Stores duration reminders in the pumping_notification_triggers table, reading and writing
 * through a DatabaseCommandExecutor. Each operation wraps its SQL in a DatabaseCommand and marks
 * it as READ or WRITE access. The optional BabyIdControl is passed to the executor, so the baby it
 * selects decides which data these commands see. Rows are read by column position: id, repeating
 * flag, type name, duration. That order must match the one used by the positional insert.
 */
package au.com.melridex.android.babyfeeding.notifications.pumpings;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.ArrayList;
import java.util.List;

public class PumpingNotificationTriggersDaoImpl implements PumpingNotificationTriggersDao {

    private final Context context;
    private final DatabaseCommandExecutor executor;

    public PumpingNotificationTriggersDaoImpl(Context context) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(this.context);
    }

    public PumpingNotificationTriggersDaoImpl(Context context, BabyIdControl babyIdControl) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(this.context, babyIdControl);
    }

    @Override
    public List<PumpingNotificationTrigger> getAll() {
        // Returns the triggers shortest duration first. An empty table gives an empty list,
        // because moveToFirst on an empty cursor leaves isAfterLast true.
        return executor.execute(new DatabaseCommand<List<PumpingNotificationTrigger>>() {
            @Override
            public List<PumpingNotificationTrigger> execute(SQLiteDatabase db, List<Cursor> cursors) {
                List<PumpingNotificationTrigger> triggers = new ArrayList<PumpingNotificationTrigger>();

                Cursor cursor = db.query("pumping_notification_triggers", null, null, new String[]{}, null, null, "notification_duration_in_milliseconds ASC");
                // The cursor is added to the executor's list, not closed here.
                cursors.add(cursor);
                cursor.moveToFirst();

                while (!cursor.isAfterLast()) {
                    long id = cursor.getLong(0);
                    // Only a stored 1 means repeating. Any other value reads as false, which
                    // matches create writing 1 or 0.
                    boolean repeating = cursor.getInt(1) == 1 ? true : false;
                    // The type is stored as the enum constant's name. Enum.valueOf throws
                    // IllegalArgumentException for a string that is not a constant name.
                    PumpingSideTriggerType type = PumpingSideTriggerType.valueOf(cursor.getString(2));
                    long durationInMilliseconds = cursor.getLong(3);

                    triggers.add(new PumpingNotificationTrigger(id, type, repeating, durationInMilliseconds));

                    cursor.moveToNext();
                }

                return triggers;
            }
        }, DatabaseAccessType.READ);
    }

    @Override
    public void delete(final Long id) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase db, List<Cursor> cursors) {
                // When no row has that id, no rows are deleted.
                db.execSQL("delete from pumping_notification_triggers where id = ?", new Object[]{id});
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    @Override
    public void create(final PumpingNotificationTrigger trigger) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase db, List<Cursor> cursors) {
                // The insert is positional. NULL goes to the first column, and the values follow
                // in the order getAll reads them: repeating as 1 or 0, the type's enum name, then
                // the duration. Any id already on the trigger is not written.
                db.execSQL("insert into pumping_notification_triggers values (NULL, ?, ?, ?)",
                        new Object[]{trigger.isRepeating() ? 1 : 0, trigger.getType().name(), trigger.getDurationInMilliseconds()});
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    @Override
    public int getCount() {
        return executor.execute(new DatabaseCommand<Integer>() {
            @Override
            public Integer execute(SQLiteDatabase db, List<Cursor> cursors) {
                Cursor cursor = db.rawQuery("select count(*) from pumping_notification_triggers", new String[]{});
                cursors.add(cursor);
                // Returns 0 when the count query yields no row.
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
                return 0;
            }
        }, DatabaseAccessType.READ);
    }
}
