/*
 * Upgrade step to schema version 63 that rebuilds the medicines table with a medicine_image_type
 * column. The old table is renamed aside and a new one is created. Each old row is copied across
 * with its id and an image type chosen by name, and then the old table is dropped. If nothing was
 * copied, CreateDefaultMedicine inserts a starter row so the table is not left empty. Finally the
 * properties registry is told the loading screen is not required.
 */
package au.com.melridex.android.babyfeeding.utilities.migrations;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import au.com.melridex.android.babyfeeding.medicines.MedicationMeasurementType;
import au.com.melridex.android.babyfeeding.medicines.PreBundledMedicineImageType;
import au.com.melridex.android.babyfeeding.utilities.properties.ApplicationPropertiesRegistryImpl;
import au.com.veltelor.android.babyfeeding.client.android.R;

public class Migration63 implements MigrationTo {

    @Override
    public int toVersion() {
        return 63;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, Context context) {
        // Renaming first frees the name medicines for the new table, and the copy loop below reads
        // from the renamed one.
        db.execSQL("ALTER TABLE medicines rename to medicines_Migration63;");

        db.execSQL(
                "CREATE TABLE medicines (id INTEGER PRIMARY KEY AUTOINCREMENT, name varchar(255), color_code varchar(255), "+
                        "medicine_image_type varchar(255), default_quantity NUMERIC(10,2) default 0.0, " +
                        "default_measurement_type VARCHAR(30) default '" + MedicationMeasurementType.IMPERIAL.name() + "');"
        );

        boolean hasAtLeastOneMedicine = false;
        String firstMedicineName = context.getString(R.string.medicines_default_first_medicine);
        Cursor cursor = db.rawQuery("select id, name, color_code, default_quantity, default_measurement_type from medicines_Migration63 order by id asc", new String[]{});

        cursor.moveToFirst();
        // On an empty table, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and hasAtLeastOneMedicine stays false.
        while(!cursor.isAfterLast()) {
            String id = cursor.getString(0);
            String name = cursor.getString(1);
            String color_code = cursor.getString(2);
            String default_quantity = cursor.getString(3);
            String default_measurement_type = cursor.getString(4);

            PreBundledMedicineImageType preBundledMedicineImageType = PreBundledMedicineImageType.NO_IMAGE;
            // Only a row whose name equals the localized default-medicine string gets PANADOL_1.
            // For example, a user-created medicine gets NO_IMAGE, and so does a default medicine
            // the user has renamed.
            if (firstMedicineName.equals(name)) {
                preBundledMedicineImageType = PreBundledMedicineImageType.PANADOL_1;
            }

            // Ids are inserted explicitly, so every medicine keeps the same id after the rebuild.
            db.execSQL("insert into medicines(id, name, color_code, medicine_image_type, default_quantity, default_measurement_type) values (?, ?, ?, ?, ?, ?)",
                    new Object[]{id, name, color_code, preBundledMedicineImageType.name(), default_quantity, default_measurement_type});

            hasAtLeastOneMedicine = true;
            cursor.moveToNext();
        }
        cursor.close();

        if (!hasAtLeastOneMedicine) {
            CreateDefaultMedicine.create(db, context);
        }

        db.execSQL("drop table medicines_Migration63;");

        markFinished(context);
    }

    private void markFinished(Context context) {
        ApplicationPropertiesRegistryImpl applicationPropertiesRegistry = new ApplicationPropertiesRegistryImpl(context);
        applicationPropertiesRegistry.markLoadingScreenNotRequired();
    }
}
