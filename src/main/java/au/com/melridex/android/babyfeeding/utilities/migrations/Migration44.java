/*
 * Adds a default quantity and a default unit column to medicines, and reports 44 as its version.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.medicines.MedicationMeasurementType;

public class Migration44 implements MigrationTo {

    @Override
    public void onUpgrade(SQLiteDatabase database, Context context) {
        // SQLite fills existing rows with the column default, so every current medicine gets 0.0.
        database.execSQL("ALTER TABLE medicines ADD COLUMN default_quantity NUMERIC(10,2) default 0.0;");

        // The IMPERIAL enum name is quoted into the SQL as the literal default, so existing
        // medicines take that unit.
        database.execSQL("ALTER TABLE medicines ADD COLUMN default_measurement_type VARCHAR(30) default '" + MedicationMeasurementType.IMPERIAL.name() + "';");
    }

    @Override
    public int toVersion() {
        return 44;
    }

}
