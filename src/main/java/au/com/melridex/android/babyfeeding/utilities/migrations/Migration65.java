/*
 * Adds pumping_time_end and uses_timer columns to PUMPINGS. It then sets each row's end time equal
 * to its pumping_time, so every existing pumping ends when it starts, and uses_timer comes from
 * its default of 0. Finally the loading screen is marked not required.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;

public class Migration65 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase db, Context migrationContext) {

        // The columns must exist before the update statements below refer to pumping_time_end.
        addPumpingTimeEndColumn(db);
        addUsesTimerColumn(db);

        Cursor cursor = db.rawQuery("select id, pumping_time from PUMPINGS", new String[0]);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            String pumpingId = cursor.getString(0);
            String pumpingTime = cursor.getString(1);

            // Runs one update per row; an empty table gives no updates.
            db.execSQL("update PUMPINGS set pumping_time_end = ? where id = ?", new Object[]{pumpingTime, pumpingId});

            cursor.moveToNext();
        }
        cursor.close();

        markFinished(migrationContext);
    }

    private void addPumpingTimeEndColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE PUMPINGS ADD COLUMN pumping_time_end LONG DEFAULT NULL;");
    }

    private void addUsesTimerColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE PUMPINGS ADD COLUMN uses_timer INTEGER DEFAULT 0;");
    }

    private void markFinished(Context migrationContext) {
        new ApplicationPropertiesRegistryImpl(migrationContext).markLoadingScreenNotRequired();
    }

    @Override
    public int toVersion() {
        return 65;
    }

}
