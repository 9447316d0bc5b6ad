/*
 * Stores and loads general-notes reminders in the time_of_day_general_notes_notification_triggers
 * table. Each call is wrapped in a DatabaseCommand that the executor runs with READ or WRITE
 * access. Reading maps columns by position into TimeOfDayGeneralNotesNotification objects, ordered
 * by time of day. Saving writes the same columns back, storing enum names and repeating as 1 or 0
 * so the read side can decode them. Rows are only inserted, counted or deleted, never updated.
 */
package au.com.melridex.android.babyfeeding.notifications.timeofday.generalnotes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.client.android.secondbaby.BabyIdControl;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesCategoryType;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesSubCategoryType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseAccessType;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommand;
import au.com.melridex.android.babyfeeding.utilities.db.DatabaseCommandExecutor;

import java.util.ArrayList;
import java.util.List;

public class TimeOfDayGeneralNotesNotificationTriggerDao {

    private final Context context;
    private final DatabaseCommandExecutor executor;

    public TimeOfDayGeneralNotesNotificationTriggerDao(Context context) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context);
    }

    /**
     * Passes babyIdControl through to the executor; the one-argument constructor builds the
     * executor from the context alone.
     */
    public TimeOfDayGeneralNotesNotificationTriggerDao(Context context, BabyIdControl babyIdControl) {
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context, babyIdControl);
    }

    public List<TimeOfDayGeneralNotesNotification> getAll() {
        return getAllWithoutDependencies();
    }

    public List<TimeOfDayGeneralNotesNotification> getAllWithoutDependencies() {
        return executor.execute(new DatabaseCommand<List<TimeOfDayGeneralNotesNotification>>() {
            @Override
            public List<TimeOfDayGeneralNotesNotification> execute(SQLiteDatabase database, List<Cursor> allCursors) {
                List<TimeOfDayGeneralNotesNotification> notifications = new ArrayList<TimeOfDayGeneralNotesNotification>();
                // Ordering by hour, then minute, returns 07:05 before 07:30 before 19:00. The
                // cursor is added to the executor-supplied list rather than closed here.
                Cursor cursor = database.query("time_of_day_general_notes_notification_triggers", null, null, new String[] {  }, null, null, "start_time_hour ASC, start_time_minute asc");
                allCursors.add(cursor);
                cursor.moveToFirst();
                // Columns are read by index and assume the table order id, repeating, hour,
                // minute, sub category, category.
                while (cursor.isAfterLast() == false) {
                    long id = cursor.getLong(0);
                    int repeatingAsInt = cursor.getInt(1);
                    // Only a stored 1 counts as repeating; 0 or any other value reads as false.
                    boolean repeating = repeatingAsInt == 1 ? true : false;
                    int startTimeHour = cursor.getInt(2);
                    int startTimeMinute = cursor.getInt(3);
                    // Category is decoded before the sub category because the sub category lookup
                    // needs it. Enum.valueOf throws if the stored name is null or matches no
                    // constant.
                    GeneralNotesCategoryType category = GeneralNotesCategoryType.valueOf(cursor.getString(5));
                    String subCategoryAsString = cursor.getString(4);
                    GeneralNotesSubCategoryType subCategory;
                    // A null or whitespace-only sub category means none, so the notification gets
                    // null without any lookup.
                    if (subCategoryAsString == null || "".equals(subCategoryAsString.trim())) {
                        subCategory = null;
                    } else {
                        subCategory = GeneralNotesSubCategoryType.valueOfSafely(category, subCategoryAsString);
                    }
                    notifications.add(new TimeOfDayGeneralNotesNotification(id, repeating, startTimeHour, startTimeMinute, subCategory, category));
                    cursor.moveToNext();
                }
                return notifications;
            }
        }, DatabaseAccessType.READ);
    }

    public void delete(final Long id) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                // Deletes only rows with this id. An unknown id deletes nothing, and so does null,
                // because id = NULL is never true in SQL.
                database.execSQL("delete from time_of_day_general_notes_notification_triggers where id = ?", new Object[] { id });
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    public int getCount() {
        return executor.execute(new DatabaseCommand<Integer>() {
            @Override
            public Integer execute(SQLiteDatabase database, List<Cursor> allCursors) {
                Cursor cursor = database.rawQuery("select count(*) from time_of_day_general_notes_notification_triggers", new String[] {  });
                allCursors.add(cursor);
                // count(*) returns one row, so the 0 branch only guards an empty cursor.
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                } else {
                    return 0;
                }
            }
        }, DatabaseAccessType.READ);
    }

    public void save(final TimeOfDayGeneralNotesNotification notification) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase database, List<Cursor> cursors) {
                GeneralNotesCategoryType category = notification.getCategory();
                int isRepeatingAsInt = notification.isRepeating() ? 1 : 0;
                // The two inserts differ only in whether sub_category_type is the literal NULL or
                // a bound name. Category must be non-null, since its name is bound in both
                // branches.
                if (notification.getSubCategory() == null) {
                    // id is given NULL, so every save adds a new row even if the notification
                    // already has an id, and the object's id is left unchanged.
                    database.execSQL("insert into time_of_day_general_notes_notification_triggers(" +
                            "id, " +
                            "repeatingAlarm, " +
                            "start_time_hour, " +
                            "start_time_minute, " +
                            "sub_category_type, " +
                            "category_type" +
                            ") values(" +
                            "NULL, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "NULL, " +
                            "?" +
                            ")", new Object[] { isRepeatingAsInt, notification.getHourInTwentyFourHourFormat(), notification.getMinuteInHour(), category.name() });
                } else {
                    String subCategory = notification.getSubCategory().name();
                    database.execSQL("insert into time_of_day_general_notes_notification_triggers(" +
                            "id, " +
                            "repeatingAlarm, " +
                            "start_time_hour, " +
                            "start_time_minute, " +
                            "sub_category_type, " +
                            "category_type" +
                            ") values(" +
                            "NULL, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?" +
                            ")", new Object[] { isRepeatingAsInt, notification.getHourInTwentyFourHourFormat(), notification.getMinuteInHour(), subCategory, category.name() });
                }
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

}
