/*
 * Reads and writes rows of the general_notes_notification_triggers table, each operation wrapped
 * in an anonymous DatabaseCommand and run by a DatabaseCommandExecutor with READ or WRITE access.
 * Query cursors are added to the list the executor passes into each command. Each row becomes a
 * GeneralNotesNotificationTrigger: a repeat flag, a duration in milliseconds, a category and an
 * optional subcategory, with both enums stored by name. The column order read in
 * getAllWithoutDependencies matches the column list written by create.
 */
package au.com.melridex.android.babyfeeding.notifications.generalnotes;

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

public class GeneralNotesTriggerDao {

    private final Context context;
    private final DatabaseCommandExecutor executor;

    public GeneralNotesTriggerDao(final Context context){
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context);
    }

    /**
     * Same as the one-argument constructor, except that the BabyIdControl is passed on to the
     * executor.
     */
    public GeneralNotesTriggerDao(final Context context, final BabyIdControl babyIdControl){
        this.context = context;
        this.executor = new DatabaseCommandExecutor(context, babyIdControl);
    }

    public List<GeneralNotesNotificationTrigger> getAll() {
        // Triggers here carry only enum values, so there are no related rows to load and getAll
        // simply delegates.
        return getAllWithoutDependencies();
    }

    public List<GeneralNotesNotificationTrigger> getAllWithoutDependencies() {
        return executor.execute(new DatabaseCommand<List<GeneralNotesNotificationTrigger>>() {
            @Override
            public List<GeneralNotesNotificationTrigger> execute(SQLiteDatabase db,
                                                                       List<Cursor> cursors) {
                List<GeneralNotesNotificationTrigger> generalNotesNotificationTriggers = new ArrayList<GeneralNotesNotificationTrigger>();
                // A null column array selects every column, so the values below are read by
                // position, and rows arrive shortest duration first.
                Cursor cursor = db.query("general_notes_notification_triggers", null, null, new String[]{}, null, null, "notification_duration_in_milliseconds ASC");
                cursors.add(cursor);
                // On an empty table moveToFirst leaves the cursor after the last row, so the loop
                // is skipped and an empty list is returned.
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    Long id = cursor.getLong(0);
                    // Column 1 is the repeat flag; only the value 1 means repeating, and any other
                    // value means not repeating.
                    boolean repeating = cursor.getInt(1) == 1;
                    // Column 3 holds the category name; Enum.valueOf throws if the stored text is
                    // not a constant of GeneralNotesCategoryType.
                    GeneralNotesCategoryType category = GeneralNotesCategoryType.valueOf(cursor.getString(3));
                    GeneralNotesSubCategoryType subCategory = null;
                    // Column 2 holds the subcategory name and is read before the duration in
                    // column 4.
                    String subCategoryTypeStr = cursor.getString(2);
                    // A null, empty or whitespace-only subcategory leaves subCategory null;
                    // otherwise the name is resolved against the category read above.
                    if (!(subCategoryTypeStr == null || "".equals(subCategoryTypeStr.trim()))) {
                        subCategory = GeneralNotesSubCategoryType.valueOfSafely(category, subCategoryTypeStr);
                    }
                    long durationInMilliseconds = cursor.getLong(4);

                    GeneralNotesNotificationTrigger generalNotesNotificationTrigger = new GeneralNotesNotificationTrigger(id, repeating, durationInMilliseconds, category, subCategory);
                    generalNotesNotificationTriggers.add(generalNotesNotificationTrigger);
                    cursor.moveToNext();
                }
                return generalNotesNotificationTriggers;
            }
        }, DatabaseAccessType.READ);
    }

    public void delete(final Long id) {
        executor.execute(new DatabaseCommand<Object>() {
            @Override
            public Object execute(SQLiteDatabase db, List<Cursor> cursors) {
                // The id is bound as a parameter; if no row matches, nothing is deleted and no
                // error is raised.
                db.execSQL("delete from general_notes_notification_triggers where id = ?", new Object[]{id});
                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    public void create(final GeneralNotesNotificationTrigger trigger) {
        executor.execute(new DatabaseCommand<Void>() {
            @Override
            public Void execute(SQLiteDatabase db, List<Cursor> cursors) {
                GeneralNotesCategoryType categoryType = trigger.getCategory();
                boolean repeatingAlarm = trigger.isRepeating();
                Long durationInMilliseconds = trigger.getDurationInMilliseconds();

                // The id column is given NULL in both statements, so trigger.getId() is never
                // written by this method.
                if (trigger.getSubCategory() == null) {
                    // The Boolean repeat flag is bound as the integer 1 or 0, which is the value
                    // getAllWithoutDependencies compares against 1.
                    db.execSQL("insert into general_notes_notification_triggers(id, repeatingAlarm, sub_category_type, category_type, notification_duration_in_milliseconds) values(NULL, ?, NULL, ?, ?)", new Object[]{repeatingAlarm, categoryType.name(), durationInMilliseconds});
                } else {
                    String subCategory = trigger.getSubCategory().name();
                    db.execSQL("insert into general_notes_notification_triggers(id, repeatingAlarm, sub_category_type, category_type, notification_duration_in_milliseconds) values(NULL, ?, ?, ?, ?)", new Object[]{repeatingAlarm, subCategory, categoryType.name(), durationInMilliseconds});
                }

                return null;
            }
        }, DatabaseAccessType.WRITE);
    }

    public int getCount() {
        return executor.execute(new DatabaseCommand<Integer>(){

            @Override
            public Integer execute(SQLiteDatabase db, List<Cursor> cursors) {
                Cursor cursor = db.rawQuery("select count(*) from general_notes_notification_triggers", new String[]{});
                cursors.add(cursor);
                // count(*) always yields exactly one row, so moveToFirst succeeds even on an empty
                // table and the count is 0.
                cursor.moveToFirst();
                return cursor.getInt(0);
            }

        }, DatabaseAccessType.READ);
    }
}
