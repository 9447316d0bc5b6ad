/*
 * Replaces the numeric sub-category references in the general notes table and in both notification
 * trigger tables with the name of a GeneralNotesSubCategoryType, then drops the gen_notes_sub_cat
 * lookup table. onUpgrade first reads that lookup table into a map from row id to type and hands
 * the same map to each of the three table rebuilds. Only after that does it drop the lookup table.
 * Each rebuild renames the old table, creates the new layout under the original name, copies the
 * rows one by one with their ids kept, and drops the renamed copy. Last, the loading screen is
 * marked not required in application properties.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesCategoryType;
import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesSubCategoryType;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistry;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

import java.util.HashMap;
import java.util.Map;

public class Migration62 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context migrationContext) {
        final ApplicationPropertiesRegistry applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(migrationContext);


        // Built before any rebuild because the table it reads is dropped below; an empty lookup
        // table gives an empty map, and then every row with a non-null sub-category is left out of
        // the rebuilt tables.
        final Map<Long, GeneralNotesSubCategoryType> subCategoryTypeToRowIds = extractSubCategoryTypeToRowIds(db, migrationContext);

        migrateGeneralNotesTable(db, subCategoryTypeToRowIds);
        migrateGeneralNotesTriggersTable(db, subCategoryTypeToRowIds);
        migrateGeneralNotesTimeOfDayTriggersTable(db, subCategoryTypeToRowIds);

        // Dropped only after all three rebuilds have finished with the map; nothing later reads
        // it.
        db.execSQL("drop table gen_notes_sub_cat;");

        applicationPropertiesRegistry.markLoadingScreenNotRequired();
    }

    /**
     * Rebuilds general_notes_notification_triggers so that sub_category_type holds a type name.
     * Old columns are read by position (0 id, 1 repeatingAlarm, 2 sub-category id, 3 category
     * type, 4 duration), so the copy depends on the old table's column order. Every value is read
     * as a string and bound back, and SQLite applies the new columns' type affinity to it.
     */
    private void migrateGeneralNotesTriggersTable(SQLiteDatabase db, Map<Long, GeneralNotesSubCategoryType> subCategoryTypeToRowIds) {
        // The rename frees the original name for the new table while the old rows stay readable
        // under the suffixed name.
        db.execSQL("ALTER TABLE general_notes_notification_triggers rename to general_notes_notification_triggers_M62;");

        db.execSQL("CREATE TABLE general_notes_notification_triggers (" +
                   "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                   "repeatingAlarm INTEGER, " +
                   "sub_category_type varchar(100), " +
                   "category_type varchar(50), " +
                   "notification_duration_in_milliseconds LONG);"
        );

        Cursor cursor = db.query("general_notes_notification_triggers_M62", null, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            String id = cursor.getString(0);
            String repeatingAlarm = cursor.getString(1);
            String subCategory = cursor.getString(2);
            String categoryType = cursor.getString(3);
            String notificationDurationInMilliseconds = cursor.getString(4);

            // Rows without a sub-category are still copied, with NULL in sub_category_type and the
            // category type kept.
            if (subCategory == null) {
                db.execSQL("insert into general_notes_notification_triggers(id, repeatingAlarm, sub_category_type, category_type, notification_duration_in_milliseconds) values " +
                        "(?, ?, NULL, ?, ?)", new Object[]{id, repeatingAlarm, categoryType, notificationDurationInMilliseconds});
            } else {
                // A stored id such as "7" is parsed to 7L and looked up; a value that is not a
                // number throws NumberFormatException and stops the migration.
                GeneralNotesSubCategoryType subCategoryType = subCategoryTypeToRowIds.get(Long.parseLong(subCategory));

                // If the id is missing from the map or maps to null, the row is not inserted and
                // is lost when the old table is dropped; if 7 maps to type X, the new row stores
                // X.name().
                if (subCategoryType != null) {
                    db.execSQL("insert into general_notes_notification_triggers(id, repeatingAlarm, sub_category_type, category_type, notification_duration_in_milliseconds) values " +
                            "(?, ?, ?, ?, ?)", new Object[]{id, repeatingAlarm, subCategoryType.name(), categoryType, notificationDurationInMilliseconds});
                }
            }

            cursor.moveToNext();
        }

        cursor.close();

        db.execSQL("drop table general_notes_notification_triggers_M62;");
    }

    /**
     * Same rebuild for time_of_day_general_notes_notification_triggers, reading old columns by
     * position 0 to 5 (id, repeatingAlarm, hour, minute, sub-category id, category type), with the
     * same rules for null, unmapped and non-numeric sub-categories.
     */
    private void migrateGeneralNotesTimeOfDayTriggersTable(SQLiteDatabase db, Map<Long, GeneralNotesSubCategoryType> subCategoryTypeToRowIds) {
        db.execSQL("ALTER TABLE time_of_day_general_notes_notification_triggers rename to time_of_day_general_notes_notification_triggers_M62;");

        db.execSQL("CREATE TABLE time_of_day_general_notes_notification_triggers (" +
                   "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                   "repeatingAlarm INTEGER, " +
                   "start_time_hour INTEGER, " +
                   "start_time_minute INTEGER, " +
                   "sub_category_type varchar(100), " +
                   "category_type varchar(50) " +
                   ");"
        );

        Cursor cursor = db.query("time_of_day_general_notes_notification_triggers_M62", null, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            String id = cursor.getString(0);
            String repeatingAlarm = cursor.getString(1);
            String startTimeHour = cursor.getString(2);
            String startTimeMinute = cursor.getString(3);
            String subCategory = cursor.getString(4);
            String categoryType = cursor.getString(5);

            if (subCategory == null) {
                db.execSQL("insert into time_of_day_general_notes_notification_triggers(id, repeatingAlarm, start_time_hour, start_time_minute, sub_category_type, category_type) values " +
                        "(?, ?, ?, ?, NULL, ?)", new Object[]{id, repeatingAlarm, startTimeHour, startTimeMinute, categoryType});
            } else {
                GeneralNotesSubCategoryType subCategoryType = subCategoryTypeToRowIds.get(Long.parseLong(subCategory));

                if (subCategoryType != null) {
                    db.execSQL("insert into time_of_day_general_notes_notification_triggers(id, repeatingAlarm, start_time_hour, start_time_minute, sub_category_type, category_type) values " +
                            "(?, ?, ?, ?, ?, ?)", new Object[]{id, repeatingAlarm, startTimeHour, startTimeMinute, subCategoryType.name(), categoryType});
                }
            }

            cursor.moveToNext();
        }

        cursor.close();

        db.execSQL("drop table time_of_day_general_notes_notification_triggers_M62;");
    }

    /**
     * Same rebuild for gen_notes, reading old columns by position 0 to 6; the old table gets the
     * suffix _Migration62 instead of _M62.
     */
    private void migrateGeneralNotesTable(SQLiteDatabase db, Map<Long, GeneralNotesSubCategoryType> subCategoryTypeToRowIds) {
        db.execSQL("ALTER TABLE gen_notes rename to gen_notes_Migration62;");

        // The uses_timer default applies only when a column is left out of an insert; the copy
        // always supplies it, so each row keeps its old value, including NULL.
        db.execSQL("CREATE TABLE gen_notes (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "sub_category_type varchar(100), " +
                "category_type varchar(50), " +
                "start_time LONG, " +
                "end_time LONG, " +
                "uses_timer INTEGER DEFAULT 0, " +
                "notes TEXT " +
                ");");

        Cursor cursor = db.query("gen_notes_Migration62", null, null, null, null, null, null);

        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            String id = cursor.getString(0);
            String subCategory = cursor.getString(1);
            String categoryType = cursor.getString(2);
            String startTime = cursor.getString(3);
            String endTime = cursor.getString(4);
            String usesTimer = cursor.getString(5);
            String notes = cursor.getString(6);

            if (subCategory == null) {
                db.execSQL("insert into gen_notes(id, sub_category_type, category_type, start_time, end_time, uses_timer, notes) values " +
                        "(?, NULL, ?, ?, ?, ?, ?)", new Object[]{id, categoryType, startTime, endTime, usesTimer, notes});
            } else {
                // Unmapped or non-numeric sub-category ids are handled as in the trigger tables:
                // skipped or thrown.
                GeneralNotesSubCategoryType subCategoryType = subCategoryTypeToRowIds.get(Long.parseLong(subCategory));

                if (subCategoryType != null) {
                    db.execSQL("insert into gen_notes(id, sub_category_type, category_type, start_time, end_time, uses_timer, notes) values " +
                            "(?, ?, ?, ?, ?, ?, ?)", new Object[]{id, subCategoryType.name(), categoryType, startTime, endTime, usesTimer, notes});
                }
            }

            cursor.moveToNext();
        }

        cursor.close();

        db.execSQL("drop table gen_notes_Migration62;");
    }

    /**
     * Builds the map from lookup row id to type by turning the stored category name into a
     * category with valueOfSafely, then resolving the stored sub-category label within that
     * category through fromSubCategoryLabel, using the migration context.
     */
    private Map<Long, GeneralNotesSubCategoryType> extractSubCategoryTypeToRowIds(SQLiteDatabase db, Context migrationContext) {
        Map<Long, GeneralNotesSubCategoryType> subCategoryTypeToId = new HashMap<Long, GeneralNotesSubCategoryType>();

        Cursor cursor = db.rawQuery("select id, category_type, sub_category_name from gen_notes_sub_cat", new String[0]);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            // The id is boxed as Long, so later lookups with Long.parseLong results match by
            // value.
            Long id = cursor.getLong(0);
            String categoryTypeName = cursor.getString(1);
            String sub_category_name = cursor.getString(2);

            subCategoryTypeToId.put(id, GeneralNotesSubCategoryType.fromSubCategoryLabel(migrationContext, GeneralNotesCategoryType.valueOfSafely(categoryTypeName), sub_category_name));

            cursor.moveToNext();
        }

        cursor.close();

        return subCategoryTypeToId;
    }

    @Override
    public int toVersion() {
        return 62;
    }

}
