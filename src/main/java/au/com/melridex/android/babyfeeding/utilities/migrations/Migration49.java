/*
 * Upgrade step to schema version 49 that adds one sub-category, named from the localized swimming
 * string, under the ACTIVITY general-notes category.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.generalnotes.GeneralNotesCategoryType;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class Migration49 implements MigrationTo {

    @Override
    public int toVersion() {
        return 49;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
        // The name is resolved in the device's language at upgrade time and stored as plain text,
        // so a later locale change does not rename the row.
        db.execSQL(
                "INSERT INTO gen_notes_sub_cat(id, category_type, sub_category_name) values (NULL, ?, ?);",
                new Object[]{GeneralNotesCategoryType.ACTIVITY.name(), context.getString(R.string.general_notes_sub_category_type_swimming)});
    }
}
